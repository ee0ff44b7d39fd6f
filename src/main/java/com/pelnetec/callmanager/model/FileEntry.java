package com.pelnetec.callmanager.model;

/**
 * One entry of a folder listing (FileOperate.listFiles).
 */
public class FileEntry {
	private String name;
	private String path;
	private boolean isDirectory;

	public FileEntry(String name, String path, long totalSpace, long length, String parent, boolean isDirectory) {
		this.name = name;
		this.path = path;
		this.isDirectory = isDirectory;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public boolean isDirectory() {
		return isDirectory;
	}
}
