/*
 * Moves the browser by calling showFiles with either the root path or the parent of currentPath.
 */
package com.pelnetec.app.support;

import android.view.View;

import java.io.File;

/** Goes back to the root, or one folder up but not above the root. */
class FileReturnClickListener implements View.OnClickListener {

	final FileManagerActivity activity;
	private final boolean toRoot;

	FileReturnClickListener(FileManagerActivity fileManagerActivity, boolean toRoot) {
		this.activity = fileManagerActivity;
		this.toRoot = toRoot;
	}

	@Override
	public void onClick(View v) {
		// At the root, going up reloads the root, so getParent is never taken there. For example,
		// going up from root/a/b shows root/a.
		if (toRoot || activity.currentPath.equals(activity.rootPath)) {
			activity.showFiles(activity.rootPath);
		} else {
			activity.showFiles(new File(activity.currentPath).getParent());
		}
	}
}
