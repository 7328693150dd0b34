/*
 * Holds the settings for one HTTP request: URL, method code, parameter map, headers, body, content
 * type, timeouts and an optional proxy. It also turns the parameters into a query string through a
 * pluggable ParamEncoder. The constructor chooses the proxy once from the network state at
 * construction, and the other members are plain accessors read by whatever sends the request.
 * buildQueryString delegates to the encoder, which is the shared QueryEncoder instance until
 * setEncoder replaces it.
 */
package com.melmemex.sdk_oversea.pay.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import com.melmemex.sdk_oversea.util.NetworkUtil;
import jp.co.galterix.android.util.StringUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Http请求类
 */
public final class HttpRequest {

	private short requestMethod;

	private String url;

	private Map<String, String> params;

	/**
	 * Default encoder: joins values as key=value pairs separated by '&', URL-encoding only the
	 * values with the one-argument URLEncoder.encode, which uses the platform default charset;
	 * pair order follows the map's key iteration order.
	 */
	static final class QueryEncoder implements ParamEncoder {

		/**
		 * 根据请求参数生成固定编码的请求查询字符串
		 * 
		 * @param params
		 *            规定的请求参数
		 * @return 经过URLEncoder转码过后的字符串参数
		 */
		@Override
		public final String encode(Map<String, String> params) {
			String result;
			if (params == null) {
				result = null;
			} else {
				final StringBuilder queryStrBuilder = new StringBuilder();
				String key = null;
				String value = null;
				for (Iterator<String> keys = params.keySet().iterator(); keys
						.hasNext();) {
					key = keys.next().toString();
					value = params.get(key);
					// Null or empty values are left out entirely, so {id=3, type=""} yields
					// "id=3".
					if (!StringUtils.isEmpty(value)) {
						queryStrBuilder.append(key).append("=")
								.append(URLEncoder.encode(value)).append("&");
					}
				}

				// Every appended pair ends in '&', so this strips the last one; an empty map, or
				// one holding only empty values, yields "" rather than null.
				if (queryStrBuilder.length() > 1) {
					queryStrBuilder.deleteCharAt(queryStrBuilder.length() - 1);
				}
				result = queryStrBuilder.toString();
			}
			return result;
		}
	}

	/**
	 * One stateless instance shared as the starting encoder by every HttpRequest.
	 */
	private static ParamEncoder defaultEncoder = new QueryEncoder();
	private String charset = "UTF-8";
	/**
	 * Both timeouts are in milliseconds, 25 seconds each.
	 */
	private int connectTimeout = 25000;
	private int readTimeout = 25000;
	private String contentType = "application/x-www-form-urlencoded;charset=UTF-8";

	private String userAgent = "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; .NET4.0C; .NET4.0E)";
	private String response;
	private HashMap<String, String> headers;
	private ParamEncoder encoder = defaultEncoder;
	private Proxy proxy;
	private String body = "";
	private String referer;

	/**
	 * A POST request (method 1).
	 */
	public HttpRequest(Context context, String url,
			Map<String, String> params) {
		this(context, url, (short) 1, params);
	}

	/**
	 * Method codes are 0 GET, 1 POST, 2 PUT, 3 DELETE. A proxy is set only when the network type
	 * is 0, SDK_INT is 16 or lower and an address is found; in every other case it stays null.
	 */
	public HttpRequest(Context context, String url, short method,
			Map<String, String> params) {
		this.url = url;
		this.requestMethod = method;
		this.params = params;
		NetworkUtil info = NetworkUtil.getInstance(context);
		// 仅在旧版本系统上使用系统代理
		if (info.getNetworkType() == ConnectivityManager.TYPE_MOBILE) {
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
				InetSocketAddress inetSocketAddress = info.getProxyAddress();
				if (inetSocketAddress != null) {
					proxy = new Proxy(Proxy.Type.HTTP, inetSocketAddress);
				}
			} else {
				proxy = null;
			}
		} else {
			proxy = null;
		}
	}

	public final String getResponse() {
		return response;
	}

	public final void setEncoder(ParamEncoder encoder) {
		this.encoder = encoder;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Stores the map reference as given, so later changes the caller makes to that map are seen
	 * through getHeaders.
	 */
	public final void setHeaders(HashMap<String, String> headers) {
		this.headers = headers;
	}

	public final HashMap<String, String> getHeaders() {
		return headers;
	}

	public final void setBody(String body) {
		this.body = body;
	}

	public final String getUrl() {
		return url;
	}

	public final short getRequestMethod() {
		return requestMethod;
	}

	public final Map<String, String> getParams() {
		return params;
	}

	public final int getConnectTimeout() {
		return connectTimeout;
	}

	public final int getReadTimeout() {
		return readTimeout;
	}

	public final Proxy getProxy() {
		return proxy;
	}

	public final String getBody() {
		return body;
	}

	public final String getContentType() {
		return contentType;
	}

	public final void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public final String getReferer() {
		return referer;
	}

	/**
	 * 构建查询字符串
	 * 
	 * @return 返回查询字符串，形如“id=3&type=text”
	 */
	public final String buildQueryString() {
		// Returns null when params is null; the output depends on whichever encoder is current, so
		// setEncoder must run before this if another encoding is wanted.
		return encoder.encode(params);
	}

	/**
	 * 编码生成查询字符串
	 */
	public interface ParamEncoder {

		/**
		 * 参数编码
		 * 
		 * @param params
		 *            请求参数，使用键值对绑定
		 * @return 经过编码后返回的查询字符串
		 */
		public abstract String encode(Map<String, String> params);
	}

}
