/*
 * A background thread that runs the blocking loadDrawable for one URL. On success it caches the
 * result and posts it to the handler. A null result is neither cached nor posted, so the callback
 * never fires.
 */
package com.pelnetec.suanllbz.network;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class LoadThread extends Thread {
    private final Handler handler;
    private final String url;
    final AsyncImageLoader loader;

    LoadThread(AsyncImageLoader asyncImageLoader, String url, Handler handler) {
        this.loader = asyncImageLoader;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        Drawable drawable = loader.loadDrawable(url);
        if (drawable != null) {
            // The cache is filled before posting, so a loadDrawableAsync call made from the
            // callback already finds the image in memory.
            loader.drawableCache.put(url, new SoftReference<Drawable>(drawable));
            Message message = handler.obtainMessage(0, drawable);
            handler.sendMessage(message);
        }
    }
}
