/*
 * Wraps an Apache HttpClient response and turns its entity into text or a JSON object. Stream
 * errors, an empty body and bad JSON all surface as HttpResponseException. readJson builds on
 * readBody, and readBody closes the entity stream it opens.
 */
package com.solverex.seller.http;

import com.solverex.seller.exception.HttpResponseException;
import com.solverex.seller.util.AppLogger;
import com.solverex.seller.util.StreamUtils;
import com.solverex.seller.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpResult {
	private HttpResponse response = null;

	public HttpResult(HttpResponse response) {
		this.response = response;
	}

	public String readBody() throws HttpResponseException {
		InputStream stream = null;
		String content = null;
		try {
			stream = response.getEntity().getContent();
			content = StreamUtils.readString(stream);
			// A null stream or empty text is reported as an error rather than returned to the
			// caller.
			if (stream == null || StringUtil.isEmpty(content)) {
				throw new HttpResponseException("服务器无响应");
			}
		} catch (IllegalStateException e) {
			throw new HttpResponseException(e.getMessage());
		} catch (IOException e) {
			throw new HttpResponseException(e.getMessage());
		} finally {
			// This runs on both success and failure, so the entity stream is released either way.
			StreamUtils.closeQuietly(stream);
		}
		return content;
	}

	/**
	 * The reply body as text; like readBody it can be read only once.
	 */
	public String getBody() throws HttpResponseException {
		return readBody();
	}

	public JSONObject readJson() throws HttpResponseException {
		String responseData = readBody();
		JSONObject jo = null;
		try {
			jo = new JSONObject(responseData);
		} catch (JSONException e) {
			// The raw text is logged before rethrowing so that a malformed reply can be inspected.
			AppLogger.logThrowable("Response", "JSON格式有误: " + responseData, e);
			throw new HttpResponseException(e.getMessage());
		}
		return jo;
	}
}
