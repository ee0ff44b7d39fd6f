/*
 * Maps an image URL to a local file path under AppConfig.imageDir: an http URL becomes the
 * directory plus CacheKeyHelper.toFileName(url), a path already inside the directory is returned
 * as is, and anything else gives null, as does unmounted external storage.
 */
package com.pelnetec.suanllbz.network;

import android.os.Environment;
import android.util.Log;

import java.io.File;

import com.pelnetec.suanllbz.config.AppConfig;

public class ImagePaths {
	private static String TAG= "Util";

	
	public static String getImagePath(String url){
		// 判断sd卡是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if(!sdCardExist){
			return null;
		}
		if(url!=null && url.startsWith("http")){
			url = AppConfig.imageDir
					+ CacheKeyHelper.toFileName(url);
		}else{
			// 不是下载图片，而是APP内存储的图片
			if(url!=null && url.contains(AppConfig.imageDir)){
				return url;
			}
			return null;
		}
		// The directory is created only for downloaded images, and a failed mkdirs gives null
		// rather than a path that cannot be written.
		File file = new File(AppConfig.imageDir);
		// 判断文件目录是否存在
		if (!file.exists() && !file.isDirectory()) {
			Log.i(TAG, "创建img文件夹>" + file + ">");
			if (!file.mkdirs()) {
				return null;
			}
		}
		return url;
	}
}
