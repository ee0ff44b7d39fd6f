/*
 * Stores and reads JSON text as files in a fixed directory on external storage, naming each file
 * with CacheKeyHelper.toFileName(key) so that write and read with the same key reach the same
 * file. read treats a file last modified more than a day ago as expired and deletes it. Both
 * methods create the directory when it is absent, and neither touches the disk when storage is not
 * mounted.
 */
package com.pelnetec.suanllbz.network;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Caches JSON strings as files in one fixed directory, one file per key as mapped by
 * CacheKeyHelper.toFileName.
 */
public class JsonFileCache {

    /**
     * 获取JSON数据缓存对象
     */
    public static String read(String key) {
        BufferedReader reader = null;
        try {
            // Without a mounted card, read returns null and write returns false.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // This path must match the one in write, or reads will miss what writes stored.
                String cacheDir = Environment.getExternalStorageDirectory() + "/pelnetec/cache_json";
                File sd = new File(cacheDir);
                if(!sd.exists() || !sd.isDirectory()){
                	sd.mkdirs();
                }

                File cache = new File(cacheDir + "/" + CacheKeyHelper.toFileName(key));

                // cached data older than one day is discarded
                Long createTime = cache.lastModified();
                Long nowTime = Long.valueOf(System.currentTimeMillis());
                // 24*60*60*1000 is 86,400,000 ms. A file written 25 hours ago is deleted and null
                // is returned, while one written 23 hours ago is read.
                if (nowTime - createTime > 24 * 60 * 60 * 1000) {
                    cache.delete();
                } else if (cache.exists()) {
                    FileReader fileReader = new FileReader(cache);
                    reader = new BufferedReader(fileReader);

                    String content = "";
                    String line;
                    // readLine strips line ends, so the lines are joined with nothing between
                    // them.
                    while ((line = reader.readLine()) != null) {
                        content += line;
                    }
                    return content;
                }
            }
        } catch (IOException e) {
			return null;
		} finally {
            // Runs on every path, including the early returns, and closes the reader whenever it
            // was opened.
            FileOperate.close(reader);
        }
        return null;
    }
    
    /**
     * 保存JSON数据缓存对象
     */
    public static boolean write(String key,String value) throws IOException {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String cacheDir = Environment.getExternalStorageDirectory() + "/pelnetec/cache_json";
            File sd = new File(cacheDir);
            if(!sd.exists() || !sd.isDirectory()){
                boolean mkdir = sd.mkdirs();
                Log.i("CacheJsonData","创建目录>"+cacheDir+">"+mkdir);
            }

            File cache = new File(cacheDir + "/" + CacheKeyHelper.toFileName(key));
            OutputStream output = null;
            try {
                // FileOutputStream truncates an existing file, so each write replaces the entry
                // and resets its age for read's one-day check.
                output = new FileOutputStream(cache);
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                byte[] b = value.getBytes();
                output.write(b);
                output.flush();
                Log.i("CacheJsonData", "数据缓存成功");
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                FileOperate.close(output);
            }
        }
        // Reached when storage is not mounted or writing threw. true is returned only after the
        // bytes are written and flushed.
        return false;
    }
}
