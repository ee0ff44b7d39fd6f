/*
 * Downscales pictures in place. resizeImageFile decodes the file, picks the target size, scales it
 * through scaleBitmap and overwrites the same path with saveBitmap at JPEG quality 90.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks and saves the pictures ImgSearchActivity takes or picks, as JPEG files.
 */
public class ImageSaver {

	/**
	 * Rewrites the JPEG file at path so that its longer side is at most maxSide; with keepRatio
	 * false it becomes maxSide x maxSide. A smaller picture is left as it is.
	 */
	public static void resizeImageFile(Context context, String path, int maxSide, boolean keepRatio) throws IOException {
		// decodeFile returns null for a file it cannot decode, which makes the next line throw.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side > maxSide) {
			// With keepRatio, both sides scale by maxSide/side in integer math: a 3000x2000
			// picture with maxSide 1000 becomes 1000x666.
			saveBitmap(scaleBitmap(context, bitmap, keepRatio ? bitmap.getWidth() * maxSide / side : maxSide,
					keepRatio ? bitmap.getHeight() * maxSide / side : maxSide), path);
		}
	}

	public static Bitmap scaleBitmap(Context context, Bitmap bitmap, int width, int height) {
		// The true flag asks for filtering, which gives smoother scaling.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** Writes the bitmap to path as JPEG, making its folder first. */
	public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}
}
