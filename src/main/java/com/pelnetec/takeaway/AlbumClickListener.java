/*
 * Dialog button handler for ImgSearchActivity that opens a picker over the external image store.
 */
package com.pelnetec.takeaway;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Picks a picture from the gallery; the result comes back as request 4.
 */
class AlbumClickListener implements DialogInterface.OnClickListener {
	final ImgSearchActivity owner;

	AlbumClickListener(ImgSearchActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 4 tells this result apart from CameraClickListener's 3 in the same
		// activity.
		owner.startActivityForResult(intent, 4);
	}
}
