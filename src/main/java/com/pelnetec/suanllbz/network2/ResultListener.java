/*
 * Callback that HttpHelper invokes on the main thread with the request id, the result code and the
 * parsed data.
 */
package com.pelnetec.suanllbz.network2;

/**
 * Answer of an HttpHelper request: code 100 is success, 199 failure, other codes come from the
 * server as they are.
 */
public interface ResultListener {
	void onResult(int requestId, int code, Object data);
}
