/*
 * Acts on a tap in the file list. A folder is opened by calling showFiles with its path, and a
 * file ending in .3gp is handed to the AudioRecorder singleton to play. Any other file is ignored.
 */
package com.pelnetec.app.support;

import android.view.View;
import android.widget.AdapterView;

import com.pelnetec.callmanager.model.FileEntry;

class FileItemClickListener implements AdapterView.OnItemClickListener {

	final FileManagerActivity activity;

	FileItemClickListener(FileManagerActivity fileManagerActivity) {
		this.activity = fileManagerActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes activity.files, which showFiles sets together with the adapter, so both
		// lists keep the same order.
		FileEntry file = activity.files.get(position);
		if (file.isDirectory()) {
			activity.showFiles(file.getPath());
		} else if (file.getName().endsWith(".3gp")) {
			AudioRecorder.getInstance().playAudio(file.getPath());
		}
	}
}
