/*
 * Downloads the file at url on a background thread into a fixed folder under external storage,
 * then reports back to MainActivity. When no exception is thrown, it calls owner.postMessage with
 * the full saved path. A protocol or I/O failure sends message code 199 to owner.handler instead.
 * The finally block closes both streams on every path.
 */
package com.pelnetec.takeaway;

import android.os.Environment;
import android.util.Log;

import com.pelnetec.suanllbz.network.FileOperate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class ApkDownloadThread extends Thread {
	final MainActivity owner;
	private final String fileName;
	private final String url;

	ApkDownloadThread(MainActivity owner, String name, String url) { this.owner=owner; this.fileName=name; this.url=url; }

	public void run() {
		int value = 0;
		// The folder path ends with a slash, so appending fileName gives the full file path.
		String path = Environment.getExternalStorageDirectory() + "/exampleco/takeawaybz/";
		String fullPath = path + fileName;
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			Log.i("downFile_url", url);
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			entity.getContentLength();
			is = entity.getContent();
			if (is != null) {
				File fileDir = new File(path);
				// If the folder cannot be made, the FileOutputStream below throws
				// FileNotFoundException, which the IOException branch reports as code 199.
				if (!fileDir.exists() && !fileDir.isDirectory())
					fileDir.mkdirs();
				File targetFile = new File(fullPath);
				fos = new FileOutputStream(targetFile);
				byte[] buf = new byte[1024];
				int ch = -1;
				// Copies in 1 KB chunks and writes only the ch bytes each read returned; value
				// adds up the total byte count.
				while ((ch = is.read(buf)) != -1) {
					fos.write(buf, 0, ch);
					value += ch;
				}
			}
			if (fos != null) {
				fos.flush();
				fos.close();
			}
			// Runs whenever no exception was thrown, including when getContent returned null and
			// no file was written.
			owner.postMessage(fullPath);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			owner.handler.obtainMessage(199).sendToTarget();
		} catch (IOException e) {
			e.printStackTrace();
			owner.handler.obtainMessage(199).sendToTarget();
		} finally {
			FileOperate.close(fos);
			FileOperate.close(is);
		}
	}
}
