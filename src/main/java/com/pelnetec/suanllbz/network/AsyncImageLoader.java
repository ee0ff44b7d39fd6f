/*
 * Loads images through three sources in turn: a soft-reference memory cache, a copy saved on
 * external storage, and an HTTP download. loadDrawableAsync answers synchronously from
 * drawableCache when it can. Otherwise it pairs a LoadHandler with a LoadThread; the thread runs
 * the blocking loadDrawable, stores the result in drawableCache and posts it back through the
 * handler to the caller's callback. loadDrawable keeps a download on the card and then decodes it
 * from there. Without a card it decodes straight from the connection.
 */
package com.pelnetec.suanllbz.network;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import com.pelnetec.suanllbz.config.AppConfig;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class AsyncImageLoader {
	private int requestCount = 0;
	 /**
	  * Maps URL to drawable. Only LoadThread fills it, after a successful load. A key can stay
	  * after its drawable was collected, so a hit also needs a non-null get().
	  */
	 HashMap<String, SoftReference<Drawable>> drawableCache = new HashMap<String, SoftReference<Drawable>>();

	public interface ImageCallback {
		public void onImageLoaded(Drawable drawable, String url, int tag);
	}

	/**
	 * Returns null whenever a load is started, and the image then arrives through the callback
	 * with tag 0. If the load yields null, the callback is never called. The handler is built
	 * here, so it binds to this thread's Looper.
	 */
	public Drawable loadDrawableAsync(String imageUrl, ImageCallback callback) {
		if (drawableCache.containsKey(imageUrl)) {
			Log.i("AsyncImageLoader", "返回SoftReference<Drawable>");
			SoftReference<Drawable> reference = drawableCache.get(imageUrl);
			Drawable drawable = reference.get();
			if (drawable != null) {
				return drawable;
			}
		}
		LoadHandler handler = new LoadHandler(this, callback, imageUrl);
		new LoadThread(this, imageUrl, handler).start();
		return null;
	}

	/**
	 * Blocking load. It returns null for a null, empty or "null" URL, and when an exception or
	 * OutOfMemoryError is caught.
	 */
	public Drawable loadDrawable(String imageUrl) {
		Drawable drawable = null;
		try {
			if (imageUrl != null && !imageUrl.equals("") && !imageUrl.equals("null")) {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					File sdcardDir = new File(AppConfig.imageDir);
					if (!sdcardDir.exists() && !sdcardDir.isDirectory()) {
						sdcardDir.mkdirs();
					}

					// The image's place on the card comes from the URL, so the same URL always
					// finds the same file.
					File imageFile = new File(ImagePaths.getImagePath(imageUrl));
					if (imageFile.exists()) {
						Log.i("AsyncImageLoader", "读卡返回图片:url=" + imageUrl);
						FileInputStream file = new FileInputStream(imageFile);
						try {
							drawable = Drawable.createFromStream(file, "src");
						} finally {
							file.close();
						}

					} else {
						Log.i("AsyncImageLoader", "读网络:url=" + imageUrl);
						URL url = new URL(imageUrl);
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						// Each request sends the image's own URL as the referer header.
						conn.setRequestProperty("referer", imageUrl);
						
						conn.connect();
						InputStream is = (InputStream) conn.getContent();
						if (is != null) {
							DataInputStream in = new DataInputStream(is);
							FileOutputStream out = new FileOutputStream(imageFile);
							int ch = 0;
							byte[] b = new byte[1024];
							try {
								while ((ch = in.read(b)) != -1) {
									out.write(b, 0, ch);
								}
							} finally {
								out.close();
								// A download that broke off leaves no partial file to be decoded later.
								if (ch != -1) {
									imageFile.delete();
								}
								in.close();
							}
							// After saving to the card, the recursive call decodes the image
							// through the file branch.
							// 递归读
							return loadDrawable(imageUrl);
						}
					}
				} else {
					// Without a card nothing is saved, so each call for a URL downloads it again.
					Log.i("AsyncImageLoader", "无卡:url=" + imageUrl);
					URL url = new URL(imageUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestProperty("referer", imageUrl);
					conn.connect();
					InputStream is = (InputStream) conn.getContent();
					try {
						drawable = Drawable.createFromStream(is, "src");
					} finally {
						if (is != null) {
							is.close();
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError err) {
			err.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}
}
