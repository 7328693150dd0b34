/*
 * Encodes a parameter map as a query string in a chosen charset, falling back to UTF-8 when the
 * charset is null or empty; PayClient installs it with UTF-8. Null or empty values are skipped and
 * the trailing '&' removed, so {a=1, b=""} gives "a=1".
 */
package com.melmemex.sdk_oversea.pay.http;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

final class UrlEncodingEncoder implements HttpRequest.ParamEncoder {

	UrlEncodingEncoder(PayClient payClient, String charset) {
		this.payClient = payClient;
		this.charset = charset;
	}

	private final PayClient payClient;
	private final String charset;

	/**
	 * 编码生成以指定字符集编码的请求字符串 如：a=1&b=2
	 * 
	 * @param params
	 *            请求参数
	 * @return 请求字符串
	 */
	@Override
	public final String encode(Map<String, String> params) {
		String result;

		try {
			if (null == params) {
				result = null;
			} else {
				final StringBuilder queryStrBuilder = new StringBuilder();
				final String enc = TextUtils.isEmpty(charset) ? "UTF-8"
						: charset;
				String key = null;
				String value = null;
				for (Iterator<String> keys = params.keySet().iterator(); keys
						.hasNext();) {
					key = keys.next().toString();
					value = params.get(key);
					if (!TextUtils.isEmpty(value)) {
						queryStrBuilder.append(key).append("=")
								.append(URLEncoder.encode(value, enc))
								.append("&");
					}
				}
				if (queryStrBuilder.length() > 1) {
					queryStrBuilder.deleteCharAt(queryStrBuilder.length() - 1);
				}
				result = queryStrBuilder.toString();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = "";
		}

		return result;
	}
}
