/*
 * Sends GET, form POST and multipart upload requests through one pooled Apache HttpClient built
 * once in the constructor. get, post and postFile all lead to execute. execute resolves the URL
 * against a server address read from string resources, builds the request, and applies timeouts,
 * retry policy, gzip and cookie headers. It then treats any status other than 200 as a failure: it
 * drains the body and throws HttpRequestException. upload builds its own multipart request and
 * shares only URI building, cookie handling and the client. The client's interceptors request gzip
 * and unwrap gzip bodies, and a non-empty cookie map goes out as one Cookie header.
 */
package com.solverex.seller.http;

import android.content.Context;

import com.solverex.seller.R;
import com.solverex.seller.app.AngApplication;
import com.solverex.seller.exception.HttpRequestException;
import com.solverex.seller.exception.IllegalUrlException;
import com.solverex.seller.exception.NetworkNotFoundException;
import com.solverex.seller.util.AppLogger;
import com.solverex.seller.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpClientHelper {
    /**
     * Single client reused by every request; its thread-safe connection manager lets concurrent
     * calls share it.
     */
    private DefaultHttpClient httpClient = null;

    /**
     * Pairs written into the Cookie header by addCookies; the map is held by reference, so changes
     * made after setCookies affect later requests.
     */
    private HashMap<String, String> cookies;

    /**
     * Used to read the environment and server address string resources.
     */
    private Context context = null;
    /**
     * Set by buildUri on every call whose environment resource is "formal" or "personal"; for any
     * other value it keeps what it held before.
     */
    private String serverAddress;
    private String apiVersion = "2.0.0";

    /**
     * The context must be set before any request, since buildUri reads resources through it; the
     * client is built once per instance.
     */
    public HttpClientHelper() {
	context = AngApplication.getContext();
	initClient();
    }

    public void setCookies(HashMap<String, String> cookies) {
	this.cookies = cookies;
    }

    public HashMap<String, String> getCookies() {
	return cookies;
    }

    /**
     * Returns a fresh map holding only the "ua" entry; HttpTask merges it into the cookie map, not
     * into the request params.
     */
    public HashMap<String, String> getCommonParams() {
	HashMap<String, String> params = new HashMap<String, String>();
	params.put("ua", AngApplication.ua);
	return params;
    }

    /**
     * Encodes params into the query string: "/a/list" with page=1 becomes "/a/list?page=1", and
     * "/a/list?x=2" becomes "/a/list?x=2&page=1". An empty list still appends a bare "?" or "&".
     * The params are also passed to execute, but createRequest gives a GET no entity, so they
     * travel only in the URL.
     */
    public HttpResult get(String url, ArrayList<BasicNameValuePair> params)
	    throws IllegalUrlException, HttpRequestException,
	    NetworkNotFoundException {

	if (params == null) {
	    params = new ArrayList<BasicNameValuePair>();
	}

	if (url.indexOf("?") < 0) {
	    url = url + "?" + encodeParams(params);
	} else {
	    url = url + "&" + encodeParams(params);
	}

	return execute(url, params, HTTPConstant.METHOD_GET);
    }

    /**
     * Sends params as a UTF-8 url-encoded form body through postFile and execute.
     */
    public HttpResult post(String url, ArrayList<BasicNameValuePair> params)
	    throws IllegalUrlException, HttpRequestException,
	    NetworkNotFoundException {
	return postFile(url, params, null);
    }
    
    /**
     * Uses the shared pooled client, with no per-request timeouts. The form entity is
     * replaced by the multipart one before sending. Every file goes under the same part name
     * "photo". Params must not be null, because UrlEncodedFormEntity is built from them first.
     */
    public HttpResult upload(String url, File[] files, ArrayList<BasicNameValuePair> params)
	    throws IllegalUrlException, HttpRequestException,
	    NetworkNotFoundException, FileNotFoundException, UnsupportedEncodingException {
	AppLogger.logWarningPair("HttpClient", "uploading photo to [" + url + "]...");
        HttpPost httppost = new HttpPost(buildUri(url));
        httppost.addHeader("Accept-Charset", "UTF-8");
	httppost.addHeader("Cache-Control", "no-cache");
	
	// Built with the default charset; it is replaced when the multipart entity is set below.
	httppost.setEntity(new UrlEncodedFormEntity(params));
	MultipartEntity reqEntity = new MultipartEntity();
	if(files != null && files.length > 0) {
	    for(int i = 0; i < files.length; i++) {
		reqEntity.addPart("photo", new FileBody(files[i]));
	    }
	}
	
	// Form fields are added as UTF-8 text parts after the files, so one multipart body carries
	// both.
	if(params != null && !params.isEmpty()) {
	    for(BasicNameValuePair value : params) {
		reqEntity.addPart(value.getName(), new StringBody(value.getValue(), Charset.forName("UTF-8")));
	    }
	}
	httppost.setEntity(reqEntity);
	// upload skips prepareRequest, so its Accept-Encoding header comes only from the request
	// interceptor. It also uses whatever retry handler the client already holds.
	addCookies(httppost);
	
	HttpResponse response = null;
	HttpResult result;
	try {
	    // Any exception here, including an IOException that is no longer retried, is logged and
	    // rethrown as HttpRequestException with the cause kept.
	    response = httpClient.execute(httppost);
	    result = new HttpResult(response);
	} catch (Exception e) {
	    AppLogger.logThrowable("HttpClient", e.getMessage(), e);
	    throw new HttpRequestException(e.getMessage(), e);
	}

	// Only status 200 counts as success, so other 2xx codes such as 201 also throw.
	if (response == null || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
	    String statusCode = "";
	    if(response != null && response.getStatusLine() != null) {
		statusCode = "[statusCode=" + response.getStatusLine().getStatusCode() + "]";
	    }
	    AppLogger.logThrowable("HttpClient", "http response from [" + url 
		    + "] is null..." + statusCode, null);
	    // Consuming the entity before throwing frees the pooled connection for reuse.
	    EntityUtils.consumeQuietly(response == null ? null : response.getEntity());
	    throw new HttpRequestException("getting HttpResponse error: " + url);
	}
	
	return result;
    }
    
    /**
     * Treats null params as an empty form and sends them as a url-encoded POST through execute.
     */
    public HttpResult postFile(String url, ArrayList<BasicNameValuePair> params, File file)
	    throws IllegalUrlException, HttpRequestException,
	    NetworkNotFoundException {

	if (params == null) {
	    params = new ArrayList<BasicNameValuePair>();
	}
	return execute(url, params, HTTPConstant.METHOD_POST);
    }

    /**
     * The URI is resolved first, so a malformed address fails before any network work.
     * prepareRequest must run before httpClient.execute, so the timeouts, retry handler and
     * headers apply to this call.
     */
    private HttpResult execute(String url, ArrayList<BasicNameValuePair> params,
	    String method) throws IllegalUrlException, HttpRequestException,
	    NetworkNotFoundException {
	AppLogger.logWarningPair("HttpClient", "sending " + method + " request to [" + url + "]...");
	HttpUriRequest request = createRequest(method, buildUri(url), params);
	prepareRequest(request);

	HttpResponse response = null;
	HttpResult result = null;
	try {
	    response = httpClient.execute(request);
	    result = new HttpResult(response);
	} catch (Exception e) {
	    AppLogger.logThrowable("HttpClient", e.getMessage(), e);
	    throw new HttpRequestException(e.getMessage(), e);
	}

	// Same rule as in upload; here the reason phrase is logged as well.
	if (response == null || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
	    String statusCode = "", statusMsg = "";
	    if(response != null && response.getStatusLine() != null) {
		statusCode = "[statusCode=" + response.getStatusLine().getStatusCode() + "]";
		statusMsg = response.getStatusLine().getReasonPhrase();
	    }
	    AppLogger.logThrowable("HttpClient", "http response from [" + url 
		    + "] is null..." + statusCode + " ReasonPhrase = " + statusMsg, null);
	    EntityUtils.consumeQuietly(response == null ? null : response.getEntity());
	    throw new HttpRequestException("getting HttpResponse error: " + url);
	}

	return result;
    }

    /**
     * Caps the pool at 10 connections in total and registers plain http on port 80 and https on
     * 443 with the default SSL socket factory.
     */
    private void initClient() {
	BasicHttpParams params = new BasicHttpParams();
	ConnManagerParams.setMaxTotalConnections(params, 10);
	HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

	SchemeRegistry schemeRegistry = new SchemeRegistry();
	schemeRegistry.register(new Scheme("http", PlainSocketFactory
		.getSocketFactory(), 80));
	schemeRegistry.register(new Scheme("https", SSLSocketFactory
		.getSocketFactory(), 443));

	ThreadSafeClientConnManager clientConnectionManager = new ThreadSafeClientConnManager(
		params, schemeRegistry);
	httpClient = new DefaultHttpClient(clientConnectionManager, params);

	// Index 0 places the gzip request interceptor ahead of the client's other request
	// interceptors.
	httpClient.addRequestInterceptor(requestInterceptor, 0);
	httpClient.addResponseInterceptor(responseInterceptor);
    }

    /**
     * Any method other than "POST" (ignoring case) becomes a GET with no body. For POST,
     * expect-continue is off, so the body is sent at once without waiting for a 100 Continue
     * reply. Params are encoded as a UTF-8 form, and a null list gives no entity.
     */
    private HttpUriRequest createRequest(String method, URI uri,
	    ArrayList<BasicNameValuePair> params) throws HttpRequestException {
	HttpRequestBase httpRequest = null;
	if (HTTPConstant.METHOD_POST.equalsIgnoreCase(method)) {
	    HttpPost post = new HttpPost(uri);
	    httpRequest = post;
	    post.getParams().setBooleanParameter(
		    "http.protocol.expect-continue", false);
	    try {
		post.setEntity((params != null) ? new UrlEncodedFormEntity(
			params, "UTF-8") : null);
	    } catch (Exception e) {
		throw new HttpRequestException(e.getMessage());
	    }
	} else {
	    HttpGet get = new HttpGet(uri);
	    httpRequest = get;
	}

	return httpRequest;
    }

    /**
     * Rereads the environment resource on every call. Absolute http or https URLs pass through
     * unchanged. Any other URL is appended directly to serverAddress with no separator added, so
     * the address and the path must join cleanly. A syntax error surfaces as HttpRequestException
     * with a localized message.
     */
    private URI buildUri(String url) throws HttpRequestException {
	String environment = context.getResources().getString(
		R.string.publish_environment);
	if ("formal".equals(environment)) {
	    serverAddress = context.getResources().getString(
		    R.string.server_address_formal);
	} else if ("personal".equals(environment)) {
	    serverAddress = context.getResources().getString(
		    R.string.server_address_personal);
	}

	URI uri = null;
	try {
	    // relative paths are resolved against the server address
	    if (!url.startsWith("http://") && !url.startsWith("https://")) {
		url = serverAddress + url;
	    }
	    uri = new URI(url);
	} catch (URISyntaxException e) {
	    throw new HttpRequestException(context.getResources().getString(
		    R.string.server_request_exception));
	}

	AppLogger.logPair("createURI", uri.toString());
	return uri;
    }

    private void prepareRequest(HttpUriRequest request) {
	// Connect and read timeouts are both 20000 ms, set on this request's params only.
	HttpConnectionParams.setConnectionTimeout(request.getParams(), 20000);
	HttpConnectionParams.setSoTimeout(request.getParams(), 20000);

	// Sets the retry policy on the shared client, so it also governs later upload calls on this
	// client.
	httpClient.setHttpRequestRetryHandler(retryHandler);

	request.addHeader("Accept-Encoding", "gzip");
	request.addHeader("Accept-Charset", "UTF-8,*;q=0.5");
	request.addHeader("Cache-Control", "no-cache");

	addCookies(request);
    }

    /**
     * Joins every entry as key=value with a trailing semicolon: {ua=x, sid=7} gives "ua=x;sid=7;",
     * in HashMap iteration order. A null or empty map instead removes any Cookie header already on
     * the request.
     */
    private void addCookies(HttpUriRequest request) {
	if (cookies == null || cookies.isEmpty()) {
	    request.removeHeaders("Cookie");
	    return;
	}

	StringBuilder cookieStr = new StringBuilder();
	for (Map.Entry<String, String> ent : cookies.entrySet()) {
	    cookieStr.append(ent.getKey());
	    cookieStr.append("=");
	    cookieStr.append(ent.getValue());
	    cookieStr.append(";");
	}

	if (!StringUtil.isBlank(cookieStr.toString())) {
	    request.addHeader("Cookie", cookieStr.toString());
	}
    }

    /**
     * Adds gzip only when the header is absent, so requests already given one by prepareRequest
     * don't get a second.
     */
    private static HttpRequestInterceptor requestInterceptor = new HttpRequestInterceptor() {
	@Override
	public void process(HttpRequest request, HttpContext context)
		throws HttpException, IOException {
	    if (!request.containsHeader("Accept-Encoding")) {
		request.addHeader("Accept-Encoding", "gzip");
	    }
	}
    };

    /**
     * Wraps the entity when any Content-Encoding element name contains "gzip"; other encodings are
     * left as received.
     */
    private static HttpResponseInterceptor responseInterceptor = new HttpResponseInterceptor() {
	@Override
	public void process(final HttpResponse response, final HttpContext context)
		throws HttpException, IOException {
	    final HttpEntity entity = response.getEntity();
	    // A response without a body (e.g. 204 or 304) has no entity to unwrap.
	    if (entity == null) {
		return;
	    }
	    final Header ceheader = entity.getContentEncoding();
	    if (ceheader != null) {
		final HeaderElement[] codecs = ceheader.getElements();
		for (int i = 0; i < codecs.length; i++) {
		    if (codecs[i].getName().indexOf("gzip") >= 0) {
			response.setEntity(new GzipEntity(response.getEntity()));
			return;
		    }
		}
	    }
	}
    };

    /**
     * Decompresses on read: each getContent call wraps a new stream from the wrapped entity in a
     * GZIPInputStream.
     */
    private static class GzipEntity extends HttpEntityWrapper {

	public GzipEntity(final HttpEntity entity) {
	    super(entity);
	}

	@Override
	public InputStream getContent() throws IOException, IllegalStateException {

	    // the wrapped entity's getContent() decides about repeatability
	    final InputStream wrappedin = wrappedEntity.getContent();

	    return new GZIPInputStream(wrappedin);
	}

	@Override
	public long getContentLength() {
	    // length of ungzipped content is not known
	    return -1;
	}

    }

    /**
     * Retries only when the server closed the connection without replying
     * (NoHttpResponseException) and the count is below 3. Any other IOException, including an SSL
     * handshake failure, ends the request.
     */
    private static HttpRequestRetryHandler retryHandler = new HttpRequestRetryHandler() {
	@Override
	public boolean retryRequest(IOException exception, int retriedCount,
		HttpContext context) {
	    if (retriedCount >= 3) {
		return false;
	    } else if (exception instanceof NoHttpResponseException) {
		return true;
	    } else if (exception instanceof SSLHandshakeException) {
		return false;
	    } else {
		return false;
	    }
	}
    };

    /**
     * Encodes names and values with URLEncoder in UTF-8 and joins the pairs with "&": [q="a b",
     * n="1"] gives "q=a+b&n=1". Null input gives an empty string.
     */
    private String encodeParams(ArrayList<BasicNameValuePair> params)
	    throws HttpRequestException {
	if (params == null) {
	    return "";
	}

	StringBuilder buf = new StringBuilder();
	int i = 0;
	while (i < params.size()) {
	    if (i != 0) {
		buf.append("&");
	    }
	    try {
		buf.append(URLEncoder.encode(params.get(i).getName(), "UTF-8"));
		buf.append("=");
		buf.append(URLEncoder.encode(params.get(i).getValue(), "UTF-8"));
	    } catch (UnsupportedEncodingException e) {
		throw new HttpRequestException(e.getMessage(), e);
	    }
	    i++;
	}

	return buf.toString();
    }

}
