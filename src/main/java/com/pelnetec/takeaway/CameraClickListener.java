/*
 * Dialog button handler for ImgSearchActivity that starts the camera's capture intent.
 */
package com.pelnetec.takeaway;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelnetec.suanllbz.config.AppConfig;

import java.io.File;

/**
 * Takes a picture with the camera into AppConfig.cameraImagePath; the result comes back as
 * request 3.
 */
class CameraClickListener implements DialogInterface.OnClickListener {
	final ImgSearchActivity owner;

	CameraClickListener(ImgSearchActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the full picture is written to this file instead of being
		// returned in the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppConfig.cameraImagePath)));
		// Request code 3 tells this result apart from AlbumClickListener's 4 in the same activity.
		owner.startActivityForResult(intent, 3);
	}
}
