/*
 * Runs one request set up at construction time and turns the JSON reply into a BaseBean of the
 * given class. execute takes the application's shared HttpClientHelper and merges the common
 * params into its cookies. It builds form pairs from the alternating name/value varargs plus the
 * account token, then sends a GET or a POST. It parses the reply with Gson and, if asked, stores
 * the raw JSON keyed by url and the joined params. Request and parse failures are not thrown; they
 * yield a BaseBean with status -3, the task key and a localized message.
 */
package com.solverex.seller.http;

import android.text.TextUtils;

import com.solverex.seller.R;
import com.solverex.seller.app.AngApplication;
import com.solverex.seller.exception.HttpRequestException;
import com.solverex.seller.exception.HttpResponseException;
import com.solverex.seller.exception.IllegalUrlException;
import com.solverex.seller.exception.NetworkNotFoundException;
import com.solverex.seller.db.dao.JsonDataDao;
import com.solverex.seller.manager.AccountManager;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.util.AppLogger;
import com.solverex.seller.util.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class HttpTask implements HTTPConstant {
    /**
     * Set only on the fallback bean built on failure, not on a successfully parsed one.
     */
    private int taskKey;
    private Class<? extends BaseBean> beanClass;
    private String url;
    private String method;
    /**
     * Alternating names and values, e.g. ("page", "1", "size", "20").
     */
    private String[] params;
    private boolean cacheResult;

    public HttpTask(int taskKey, String url, String method,
	    Class<? extends BaseBean> beanClass, boolean cacheResult, String... params) {
	this.taskKey = taskKey;
	this.url = url;
	this.method = method;
	this.beanClass = beanClass;
	this.cacheResult = cacheResult;
	this.params = params;
    }

    public BaseBean execute() {
	HttpClientHelper httpHelper = prepareClient();
	String json = null;
	BaseBean bean = null;
	String errorMsg = null;

	if (AppLogger.debugEnabled) {
	    try {
		HashMap<String, String> map = httpHelper.getCookies();
		StringBuilder builder = new StringBuilder("Cookie[");
		for (Map.Entry<String, String> entry : map.entrySet()) {
		    builder.append(entry.getKey() + ", " + entry.getValue()
			    + ", ");
		}
		builder.append("]");
		AppLogger.logPair("Request", builder.toString());
	    } catch (Exception e) {

	    }
	}

	ArrayList<BasicNameValuePair> param = buildParams(params);
	try {
	    // Only an exact "POST" selects post; any other method string, including "post", is sent as
	    // GET.
	    if (HTTPConstant.METHOD_POST.equals(method)) {
		json = httpHelper.post(url, param).getBody().toString();
	    } else {
		json = httpHelper.get(url, param).getBody().toString();
	    }

	    if (AppLogger.debugEnabled) {
		StringBuffer buffer = new StringBuffer(json);
		String linePrefix = "";
		int line = 3000;
		// Splits the logged body into 3000-character pieces: a 7000-character body gives lineCount
		// 3 and pieces [0,3000), [3000,6000) and [6000,7000).
		int lineCount = (buffer.length() / line);
		if (buffer.length() % line > 0) {
		    lineCount++;
		}

		if (lineCount > 1) {
		    int begin = 0;
		    int end = 0;
		    for (int i = 1; i <= lineCount; i++) {
			linePrefix = "LINE =" + i + ", ";
			if ((i * line) >= buffer.length()) {
			    end = buffer.length();
			} else {
			    end = i * line;
			}
			AppLogger.logPair("Request", linePrefix + "url = " + url
				+ ", json = " + buffer.substring(begin, end));
			begin = end;
		    }
		} else {
		    AppLogger.logPair("Request", linePrefix + "url = " + url
			    + ", json = " + buffer.toString());
		}
	    }

	    bean = new Gson().fromJson(json, beanClass);

	    // Caching happens before the null-bean check, so the raw JSON is stored even when it did
	    // not parse into a bean. The key joins params with commas, so ("page","1") gives "page,1";
	    // the token added by buildParams is not part of it.
	    if (cacheResult) {
		StringBuilder builder = new StringBuilder();
		if (params != null) {
		    int length = params.length;
		    for (int i = 0; i < length; i++) {
			builder.append(params[i]);
			if (i != length - 1) {
			    builder.append(",");
			}
		    }
		}
		JsonDataDao.getInstance()
			.saveJson(url, builder.toString(), json);
	    }

	    if (bean == null) {
		AppLogger.logError("Request",
			"parse Json 2 BaseBean error: bean is NULL");
		errorMsg = StringUtil.getString(R.string.json_parse_exception);
	    }
	} catch (Exception e) {
	    AppLogger.logThrowable("Request", "http request error:", e);
	    e.printStackTrace();
	    // All four request exception types map to the same message; any other exception gets the
	    // generic one.
	    if (e instanceof HttpResponseException) {
		errorMsg = StringUtil.getString(R.string.http_request_exception);
	    } else if (e instanceof IllegalUrlException) {
		errorMsg = StringUtil.getString(R.string.http_request_exception);
	    } else if (e instanceof HttpRequestException) {
		errorMsg = StringUtil.getString(R.string.http_request_exception);
	    } else if (e instanceof NetworkNotFoundException) {
		errorMsg = StringUtil.getString(R.string.http_request_exception);
	    } else {
		errorMsg = StringUtil.getString(R.string.exception);
	    }
	} finally {
	    // Runs after both success and failure, so a bean that is null here, or was never set, is
	    // replaced by the status -3 fallback.
	    if (bean == null) {
		bean = new BaseBean();
		bean.setTaskKey(taskKey);
		bean.setStatus(-3);
		if (!TextUtils.isEmpty(errorMsg)) {
		    bean.setMsg(errorMsg);
		} else {
		    bean.setMsg(StringUtil.getString(R.string.exception));
		}
	    }
	}
	return bean;
    }

    /**
     * Returns the shared http client with the common params added to its
     * cookies.
     */
    private HttpClientHelper prepareClient() {
	HttpClientHelper httpHelper = AngApplication.httpClient;
	HashMap<String, String> cookies = httpHelper.getCookies();
	if (cookies == null) {
	    cookies = new HashMap<String, String>();
	    httpHelper.setCookies(cookies);
	}
	// The shared cookie map is changed in place, so the "ua" entry stays for every later request
	// on this client, uploads included.
	cookies.putAll(AngApplication.httpClient.getCommonParams());
	return httpHelper;
    }

    /**
     * build the arraylist params
     */
    private ArrayList<BasicNameValuePair> buildParams(String[] params) {
	ArrayList<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
	if (params == null) {
	    return param;
	}

	int length = params.length;
	if (AppLogger.debugEnabled) {
	    AppLogger.logPair("Request", "params = " + Arrays.toString(params));
	}
	// Reads params[i] and params[i + 1], so the count must be even.
	for (int i = 0; i < length; i += 2) {
	    param.add(new BasicNameValuePair(params[i], params[i + 1]));
	}

	// The token is appended after the caller's pairs whenever the account holds a non-empty one.
	if (!TextUtils.isEmpty(AccountManager.getInstance().getToken())) {
	    param.add(new BasicNameValuePair("token", AccountManager
		    .getInstance().getToken()));
	}
	return param;
    }
}
