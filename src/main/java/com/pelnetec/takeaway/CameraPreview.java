/*
 * Holds the default camera only while this view's surface exists: surfaceCreated opens it and
 * starts the preview, and surfaceDestroyed stops and releases it. The camera field is the only
 * state the two callbacks share.
 */
package com.pelnetec.takeaway;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the camera's preview while the surface exists.
 */
class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private Camera camera;

	CameraPreview(Context context) {
		super(context);
		// Without registering itself as the holder's callback, neither the create nor the destroy
		// step would ever run.
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The null check also covers the case where Camera.open threw in surfaceCreated.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
