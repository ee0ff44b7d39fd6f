/*
 * Wraps HttpUtil in a callback style. request starts a new thread for each call and sends either a
 * GET with the params appended to the URL, a form POST, or a multipart upload. It then unwraps the
 * msg/data envelope of the reply. The result is posted to a handler on the main looper, so the
 * listener runs on the UI thread. The listener is read only when the result is delivered, so a
 * listener set after the call still receives it.
 */
package com.pelnetec.suanllbz.network2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelnetec.suanllbz.network.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Runs one request on a background thread and answers the listener on the main thread. The server
 * answers {"msg":code,"data":...}; data comes back as a VersionInfo for 218 and as its JSON text
 * otherwise ("" when there is none). No connection or a reply that is not JSON answers 199 with
 * null. Values are sent as the caller gives them; the params named in attachments are file paths
 * and go up as files in a multipart body.
 */
public class HttpHelper {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ResultListener listener;

	public HttpHelper(Context context) {
	}

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

	public void request(final String method, final String url, final Map<String, String> params, final int requestId,
			boolean cached, final List<String> attachments) {
		new Thread() {
			@Override
			public void run() {
				int code = 199;
				Object data = null;
				try {
					String response;
					// Any method other than post, in any letter case, is sent as GET.
					if (!method.equalsIgnoreCase("post")) {
						String query = "";
						if (params != null) {
							for (Map.Entry<String, String> e : params.entrySet()) {
								// Each pair is appended as &key=value directly after the url, so
								// the url is expected to already contain its query part.
								query += "&" + e.getKey() + "=" + e.getValue();
							}
						}
						response = HttpUtil.httpGet(url + query);
					} else if (attachments == null || attachments.isEmpty()) {
						response = HttpUtil.httpPost(url, params);
					} else {
						response = upload(url, params, attachments);
					}
					Log.i("HttpHelper", requestId + " response=" + response);
					if (response != null) {
						JSONObject envelope = new JSONObject(response);
						// A null or missing data field gives an empty string rather than null, so
						// a successful non-218 request always hands the listener a String.
						String json = envelope.isNull("data") ? "" : envelope.getString("data");
						data = requestId == 218 ? DataParser.parse(json, 218) : json;
						// msg is read last. If building data throws, code stays 199 even when the
						// server sent a different msg.
						code = envelope.getInt("msg");
					}
				} catch (Exception e) {
					e.printStackTrace();
					data = null;
				}
				final int resultCode = code;
				final Object result = data;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onResult(requestId, resultCode, result);
						}
					}
				});
			}
		}.start();
	}

	private static String upload(String url, Map<String, String> params, List<String> attachments) throws Exception {
		// The boundary includes the current time, so it differs between uploads.
		String boundary = "----takeaway" + System.currentTimeMillis();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Each param becomes one part. A key listed in attachments has its value read as a
			// path and that file's bytes streamed into the part; any other key has its value
			// written as UTF-8 text.
			boolean isFile = attachments.contains(e.getKey());
			String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\""
					+ (isFile ? "; filename=\"" + new File(e.getValue()).getName() + "\"\r\nContent-Type: application/octet-stream" : "")
					+ "\r\n\r\n";
			body.write(head.getBytes("UTF-8"));
			if (isFile) {
				InputStream in = new FileInputStream(e.getValue());
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) != -1) {
					body.write(b, 0, n);
				}
				in.close();
			} else {
				body.write(e.getValue().getBytes("UTF-8"));
			}
			body.write("\r\n".getBytes("UTF-8"));
		}
		body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return HttpUtil.request(url, body.toByteArray(), "multipart/form-data; boundary=" + boundary);
	}
}
