/*
 * Both public helpers go through request, which opens one connection per call and writes a body
 * only for POST. It reads the whole response into memory and always disconnects in finally.
 */
package com.pelnetec.suanllbz.network;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP through HttpURLConnection, so the JVM's proxy settings apply. Each call answers
 * the body as sent ("" when empty), or null when the request fails or the server answers an error
 * status.
 */
public class HttpUtil {

	public static String httpGet(String url) {
		return request(url, null, null);
	}

	/** Sends the params form-encoded in UTF-8. */
	public static String httpPost(String url, Map<String, String> params) {
		try {
			String body = "";
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Keys go in as given while values are URL-encoded, joined with & in the map's
				// iteration order. For example, a→1 and b→"x y" gives a=1&b=x+y.
				body += (body.equals("") ? "" : "&") + e.getKey() + "=" + URLEncoder.encode(e.getValue(), "UTF-8");
			}
			return request(url, body.getBytes("UTF-8"), "application/x-www-form-urlencoded");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A GET without a body, else a POST of the body. */
	public static String request(String url, byte[] body, String contentType) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 15 s to connect and 30 s per read; a timeout is caught below and yields null.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream os = conn.getOutputStream();
				os.write(body);
				os.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				out.write(b, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 regardless of any charset the server declares.
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.i("HttpUtil", url + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
