/*
 * Runs on the Looper of the thread that built it. It passes the Drawable that LoadThread posts to
 * the stored callback, along with the URL and a fixed tag of 0.
 */
package com.pelnetec.suanllbz.network;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class LoadHandler extends Handler {
    private final AsyncImageLoader.ImageCallback callback;
    private final String url;
    final AsyncImageLoader loader;

    LoadHandler(AsyncImageLoader asyncImageLoader, AsyncImageLoader.ImageCallback callback, String url) {
        this.loader = asyncImageLoader;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void handleMessage(Message message) {
        Log.i("AsyncImageLoader", "已获取drawable,开始回调...");
        callback.onImageLoaded((Drawable) message.obj, url,0);
    }
}
