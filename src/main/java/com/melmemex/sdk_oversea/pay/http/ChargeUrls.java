package com.melmemex.sdk_oversea.pay.http;

/**
 * 充值接口请求Url地址
 */
public final class ChargeUrls {

	/**
	 * The constants below copy this value at class initialisation, so reassigning it later leaves
	 * them unchanged. It is read from the system property evdavan.pay.base, defaulting to the
	 * service's own address.
	 */
	protected static String SERVER_URL = System.getProperty("evdavan.pay.base", "https://kr.example");

	protected static final String CHARGE_V11_URL = SERVER_URL + "/m/charge/v11.json";

	protected static final String CHARGE_V2_URL = SERVER_URL + "/m/charge/v2.json";

	protected static final String CHARGE_V3_URL = SERVER_URL + "/m/charge/v3.json";

	protected static final String CHARGE_V4_URL = SERVER_URL + "/m/charge/v4.json";
}
