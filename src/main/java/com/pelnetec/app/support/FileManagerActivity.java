/*
 * Browses external storage. onCreate records the storage root, wires the list and two return
 * buttons, and shows the root. showFiles is the only way to change folder: it sets currentPath and
 * files and replaces the list adapter. Both listeners read those fields, so the fields and the
 * shown list must always be set together.
 */
package com.pelnetec.app.support;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelnetec.callmanager.model.FileEntry;
import com.pelnetec.suanllbz.network.FileOperate;
import com.pelnetec.takeaway.R;

import java.util.ArrayList;
import java.util.List;

/** Browses the phone's storage from its root; a recording is played when tapped. */
public class FileManagerActivity extends Activity {

	/**
	 * Set once in onCreate; FileReturnClickListener uses it as the highest folder it will show.
	 */
	String rootPath;
	String currentPath;
	List<FileEntry> files;
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filemanager);
		rootPath = Environment.getExternalStorageDirectory().getPath();
		listView = (ListView) findViewById(R.id.filelist);
		listView.setOnItemClickListener(new FileItemClickListener(this));
		findViewById(R.id.return_root).setOnClickListener(new FileReturnClickListener(this, true));
		findViewById(R.id.return_up).setOnClickListener(new FileReturnClickListener(this, false));
		showFiles(rootPath);
	}

	final void showFiles(String path) {
		currentPath = path;
		files = FileOperate.listFiles(path);
		List<String> names = new ArrayList<String>();
		for (FileEntry file : files) {
			// Folders get a trailing slash, e.g. "Music/", to set them apart from files.
			names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}
}
