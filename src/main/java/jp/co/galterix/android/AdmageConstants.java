/*
 * Holds the shared string and number constants for the SDK: the names of its settings keys, the
 * URL query parameter names, the special event names, and request path templates whose {n}
 * placeholders are filled in by index. As an interface it holds no state, so any class can read
 * these values by name or by implementing it.
 */
package jp.co.galterix.android;

public interface AdmageConstants {
	public static final String ANALYTICS_QUEUE_INTERVAL_KEY = "ANALYTICS_QUEUE_INTERVAL";
	public static final String ANALYTICS_ENCRYPT_KEY = "ANALYTICS_ENCRYPT";
	public static final String ANALYTICS_DEBUG_KEY = "ANALYTICS_DEBUG";
	public static final String ANALYTICS_APP_KEY_NAME = "ANALYTICS_APP_KEY";

	// URLテンプレート
	public static final String TEXT_PATH_TEMPLATE = "/p/txt?_app={0}";
	/**
	 * Same as CONVERSION_PATH_TEMPLATE, with a fourth placeholder for the event, so arguments 0 to
	 * 2 keep the same order (app, xuid, xuniq) in both.
	 */
	public static final String CONVERSION_EVENT_PATH_TEMPLATE = "/p/cv?_app={0}&_xuid={1}&_xuniq={2}&_xevent={3}";
	public static final String CONVERSION_PATH_TEMPLATE = "/p/cv?_app={0}&_xuid={1}&_xuniq={2}";
	public static final String LS_PATH_TEMPLATE = "/p/ls?_app={0}&_xuid={1}&_xuniq={2}";
	public static final String CONVERSION_OVERWRITE_PATH_TEMPLATE = "/p/cvow?_app={0}&_xuid={1}&_xuniq={2}";
	/**
	 * Has only two placeholders and uses {1} for _xuniq rather than _xuid, so arguments built for
	 * the other conversion templates cannot be passed to it unchanged.
	 */
	public static final String CONVERSION_OUT_PATH_TEMPLATE = "/p/cv?_app={0}&_out=1&_xuniq={1}";
	/**
	 * Takes five arguments in order: app, tracking id, xuniq, the current track value and the
	 * previous track value ({4}).
	 */
	public static final String TRACK_PATH_TEMPLATE = "/p/track?_app={0}&_xtid={1}&_xuniq={2}&_xtrack={3}&_pre_xtrack={4}";
	/**
	 * Takes six device and build arguments in order, ending with the SDK version at {5}.
	 */
	public static final String TMCK_PATH_TEMPLATE = "/p/tmck?_app={0}&bundle_id={1}&_bv={2}&model={3}&os_ver={4}&sdk_ver={5}";

	public static final String APP_INFO_NAME = "appinfo";

	// sdk_test値
	public static final String SDK_TEST_PARAM = "_sdktest";
	// isrand値
	public static final String IS_RANDOM_PARAM = "_isrand";
	// cv_point値
	public static final String CV_POINT_PARAM = "_cvpoint";
	// article値
	public static final String ARTICLE_PARAM = "_article";
	// buid値
	public static final String BUID_PARAM = "_buid";
	// xtid値
	public static final String XTID_PARAM = "_xtid";
	// android_id値
	public static final String ANDROID_ID_PARAM = "android_id";
	// bundle_id値
	public static final String BUNDLE_ID_PARAM = "bundle_id";
	// model値
	public static final String MODEL_PARAM = "model";
	// os_ver値
	public static final String OS_VER_PARAM = "os_ver";
	// hash値
	public static final String HASH_PARAM = "_hash";
	// use_bw値
	public static final String USE_BW_PARAM = "_use_bw";
	// cv_target値
	public static final String CV_TARGET_PARAM = "_cv_target";
	// xuniq_type値
	public static final String XUNIQ_TYPE_PARAM = "_xuniq_type";

	/**
	 * Each event name is wrapped in double underscores on both sides.
	 */
	public static final String ADMAGE_CONVERSION_EVENT = "__ADMAGE_CONVERSION__";
	public static final String WEB_CONVERSION_COMPLETED_EVENT = "__ADMAGE_WEB_CONVERSION_COMPLETED__";
	public static final String APP_CONVERSION_COMPLETED_EVENT = "__ADMAGE_APP_CONVERSION_COMPLETED__";
	public static final String CONVERSION_PAGE_OPENED_EVENT = "__ADMAGE_CONVERSION_PAGE_OPENED__";
	public static final String USING_UUID_EVENT = "__ADMAGE_USING_UUID__";
	public static final String RANDOM_DEVICE_ID_EVENT = "__ADMAGE_RANDOM_DEVICE_ID__";
	public static final String TRACKING_XTID_EVENT = "__ADMAGE_TRACKING_XTID__";

	/**
	 * These plain integers are named only by their value and carry no other meaning here.
	 */
	public static final int VALUE_ONE = 1;
	public static final int VALUE_TWO = 2;
	public static final int VALUE_THREE = 3;
	public static final int VALUE_FOUR = 4;
	public static final int VALUE_FIVE = 5;
	public static final int VALUE_SIX = 6;

	// URLパラメータ名
	public static final String APP_INNER_PARAM = "_app_inner";
	public static final String APP_PARAM = "_app";
	public static final String XUNIQ_PARAM = "_xuniq";
	public static final String APP_XUID_PARAM = "_app_xuid";
	/**
	 * Holds the same "_xtid" string as XTID_PARAM, so code using either name builds the same
	 * parameter.
	 */
	public static final String XTID_KEY_PARAM = "_xtid";
	public static final String SDK_PARAM = "_sdk";

	public static final String ADMAGE_NAME = "ADMAGE";
	public static final String FOX_ANALYTICS_NAME = "FOX-ANALYTICS";

	/**
	 * A compile-time constant, so Java inlines it into other classes that read it and also into
	 * USER_AGENT_TEMPLATE below. Classes that read it must be recompiled after a change.
	 */
	public static final String SDK_VERSION = "v2.8.1";

	public static final int COUNT_TWO = 2;
	public static final int COUNT_EIGHT = 8;

	/**
	 * The version is fixed when the class is compiled. The three {n} slots are left for values
	 * filled in at run time.
	 */
	public static final String USER_AGENT_TEMPLATE = "ADMAGESMPHSDK/Android/" + SDK_VERSION + "/CZ/{0}/{1}/{2}";

	/**
	 * Names of the settings keys that the SDK reads its app id, server URLs and options from.
	 */
	public static final String APP_ID_KEY = "APPADFORCE_APP_ID";
	public static final String APP_OPTIONS_KEY = "APPADFORCE_APP_OPTIONS";
	public static final String SERVER_URL_KEY = "APPADFORCE_SERVER_URL";
	public static final String INSTALL_CV_KEY = "APPADFORCE_INSTALL_CV";
	public static final String TEST_MODE_KEY = "APPADFORCE_TEST_MODE";
	public static final String CRYPTO_SALT_KEY = "APPADFORCE_CRYPTO_SALT";
	public static final String ANALYTICS_SERVER_URL_KEY = "ANALYTICS_SERVER_URL";

	/**
	 * Ordered as app, xuid, xtid, xuniq. "_xuid" is written as a literal because no constant above
	 * holds it.
	 */
	public static final String[] PARAM_NAMES = {APP_PARAM,"_xuid",XTID_PARAM,XUNIQ_PARAM};
	/**
	 * A boxed Boolean, so it can be passed where a nullable flag object is expected.
	 */
	public static final Boolean DEFAULT_FLAG = false;
}
