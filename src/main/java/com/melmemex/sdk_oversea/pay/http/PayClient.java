/*
 * Builds signed form parameters for the payment server's charge endpoints, sends them, and returns
 * the JSON reply parsed into a BaseResult. Each public method fills a fresh HashMap and calls
 * signParams to add a timestamp and an MD5 signature. It then passes the map to requestResult,
 * which checks connectivity, sends a POST with a UTF-8 UrlEncodingEncoder and parses the reply
 * with Gson. The calls block on network I/O, so they belong off the UI thread.
 */
package com.melmemex.sdk_oversea.pay.http;

import android.content.Context;

import com.dravobex.mksn.billing.Purchase;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evdavan.pay.PayManager;
import com.melmemex.sdk_oversea.pay.core.AppConfig;
import com.melmemex.sdk_oversea.pay.core.OrderInfo;
import com.melmemex.sdk_oversea.api.HttpUtil;
import com.melmemex.sdk_oversea.bean.BaseResult;
import com.melmemex.sdk_oversea.pay.bean.OrderResult;
import com.melmemex.sdk_oversea.util.Logger;
import com.melmemex.sdk_oversea.util.NetworkUtil;
import com.melmemex.sdk_oversea.util.FileNameUtil;
import jp.co.galterix.android.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PayClient {

	private Context context;
	private HttpUtil httpUtil;

	public PayClient(Context context) {
		// Only the application context is kept, so a caller's shorter-lived context is not
		// retained by this client.
		this.context = context.getApplicationContext();
		httpUtil = new HttpUtil();
	}

	/**
	 * 服务器请求，无网络时返回的对象code为-1,该函数需要在子线程中调用，才能有效防止阻塞UI线程
	 * 
	 * @param url
	 *            请求URL
	 * @param params
	 *            请求参数
	 * @param token
	 *            解析JSON字符串的类型
	 * @param context
	 *            指定上下文
	 * @return 返回一个结果
	 */
	private <T> BaseResult<T> requestResult(String url,
			Map<String, String> params, TypeToken<BaseResult<T>> token,
			Context context) {
		// Returned as-is when the reply is empty or Gson throws, in which case no code is set
		// here; with no network its code is set to -1.
		BaseResult<T> result = new BaseResult<T>();
		Logger.debug("Downloader",
				"out:getBaseResult(url, params, typeToken, context)"
						+ NetworkUtil.getInstance(context).isNetworkAvailable());
		if (!NetworkUtil.getInstance(context).isNetworkAvailable()) {
			Logger.debug("Downloader",
					"out:getBaseResult(url, params, typeToken, context)"
							+ NetworkUtil.getInstance(context).isNetworkAvailable());
			result.setCode(-1);
		} else {
			HttpRequest httpRequest = new HttpRequest(this.context, url,
					params);
			HashMap<String, String> headers = new HashMap<String, String>();
			httpRequest.setHeaders(headers);
			// Replaces the default QueryEncoder so values are encoded explicitly as UTF-8 rather
			// than with the platform default charset.
			httpRequest.setEncoder(new UrlEncodingEncoder(this, "UTF-8"));
			String response = HttpUtil.fetchText(httpRequest);
			Logger.d("Downloader", url + "\n" + response);
			if (!StringUtils.isEmpty(response)) {
				try {
					// Only fields marked with Gson's @Expose are filled; the TypeToken carries the
					// generic type BaseResult<T>, which erasure would otherwise hide.
					result = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().
							fromJson(response, token.getType());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 对参数列表进行增加时间戳和签名，以void类型返回
	 * 
	 * @param params
	 *            Map<String,String>对象参数列表
	 * @param key
	 *            密钥
	 */
	private void signParams(Map<String, String> params, String key) {
		// 增加时间戳
		params.put("t", Long.toString(System.currentTimeMillis() / 1000));
		// 获取签名
		List<Map.Entry<String, String>> objectList = new ArrayList<Map.Entry<String, String>>(
				params.entrySet());
		// Sorting with String.compareTo puts uppercase before lowercase; the signed text is the
		// values alone in key order, with no keys or separators, then the secret, so {appId=5,
		// t=1700, userId=9} with secret k gives "517009k".
		Collections.sort(objectList, new EntryKeyComparator(this));
		StringBuilder keyBuilder = new StringBuilder("");
		for (Map.Entry<String, String> entry : objectList) {
			keyBuilder.append(entry.getValue());
		}
		keyBuilder.append(key);
		// Mutates the caller's map, adding t (Unix seconds) and sign; any entry added after this
		// point is sent but not covered by the signature.
		params.put("sign", FileNameUtil.md5(keyBuilder.toString()));

	}

	/**
	 * 创建订单
	 * 
	 * @param payManager
	 *            用户及应用信息
	 * @param orderInfo
	 *            订单信息
	 * @return 下单结果
	 */
	public final BaseResult<OrderResult> createOrder(PayManager payManager,
			OrderInfo orderInfo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", Long.toString(payManager.getUserId()));
		params.put("appId", Integer.toString(payManager.getAppId()));
		params.put("token", payManager.getToken());
		params.put("appOrder", orderInfo.getAppOrder());
		params.put("productId", orderInfo.getProductId());
		params.put("amount", Integer.toString(orderInfo.getAmount()));
		params.put("platform", Integer.toString(2));
		params.put("payType", Integer.toString(1));
		// Optional fields are added only when non-empty, so absent ones are neither signed nor
		// sent.
		if (!StringUtils.isEmpty(orderInfo.getExt())) {
			params.put("ext", orderInfo.getExt());
		}
		if (!StringUtils.isEmpty(orderInfo.getCurrency())) {
			params.put("currency", orderInfo.getCurrency());
		}
		if (!StringUtils.isEmpty(orderInfo.getPriceStr())) {
			params.put("priceStr", orderInfo.getPriceStr());
		}
		signParams(params, payManager.getAppKey());
		// desc不参与签名
		params.put("desc", orderInfo.getDesc());
		// Orders go to the v11 endpoint; desc is dropped by the encoder when it is null or empty.
		return requestResult(ChargeUrls.CHARGE_V11_URL, params,
				new TypeToken<BaseResult<OrderResult>>() {
				}, context);
	}

	/**
	 * 上报支付订单
	 * 
	 * @param purchase
	 *            购买信息
	 * @param userName
	 *            用于签名的密钥
	 * @return 上报结果
	 */
	public final BaseResult<Object> reportPurchase(Purchase purchase, String userName) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", purchase.getOrderId());
		params.put("productId", purchase.getProductId());
		params.put("productToken", purchase.getProductToken());
		params.put("tradeNo", purchase.getTradeNo());
		// Converts epoch milliseconds to a 14-digit local time string in the device's default time
		// zone, so devices set to different zones produce different strings for the same purchase.
		params.put("purchaseTime",
				new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(purchase
						.getPurchaseTime())));
		// The second argument is used as the signing secret.
		signParams(params, userName);
		return requestResult(ChargeUrls.CHARGE_V2_URL, params,
				new TypeToken<BaseResult<Object>>() {
				}, context);
	}

	/**
	 * 将购买数据提交到服务器进行验证
	 * 
	 * @param purchaseData
	 *            购买时获取的信息
	 * @param dataSignature
	 *            购买数据的签名
	 * @return 验证结果
	 */
	public final BaseResult<Object> verifyPurchaseData(String purchaseData,
			String dataSignature) {
		Map<String, String> params = new HashMap<String, String>();
		// The app id and signing key are read from the AppConfig singleton at call time rather
		// than from a PayManager; the request goes to the v4 endpoint.
		params.put("appId", Integer.toString(AppConfig.getInstance().getAppId()));
		params.put("purchaseData", purchaseData);
		params.put("dataSign", dataSignature);
		signParams(params, AppConfig.getInstance().getAppKey());
		return requestResult(ChargeUrls.CHARGE_V4_URL, params,
				new TypeToken<BaseResult<Object>>() {
				}, context);
	}
}
