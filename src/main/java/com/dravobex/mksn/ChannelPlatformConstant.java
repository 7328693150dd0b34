/*
 * Shared compile-time settings and status codes for the channel layer: display and debug switches,
 * a payment callback endpoint, numeric SDK identifiers, and the login and payment result codes.
 */
package com.dravobex.mksn;

public class ChannelPlatformConstant {
	/**
	 * Payment result callback endpoint, stored as a fixed string constant.
	 */
	public static final String CP_PAY_SYNC_URL = "http://203.0.113.10:8090/Host/tag/htdocs/anb/3.01/api/Platform/LsdkCallBack";
	// 横竖屏配置
	public static final boolean IS_LANDSCAPE = false;

	// 背景透明设置
	public static final boolean IS_BG_TRANSPARENT = false;

	// 调试/发布模式配置
	public static final boolean DEBUG_MODE = false;

	public static final int AUTO_LOGIN = 256;

	public static final int UC_SERVER_ID = 1963;

	/**
	 * SDK identifiers are distinct consecutive ints from 1 to 10.
	 */
	public static final int SDK_91 = 1;
	public static final int SDK_UC = 2;
	public static final int SDK_QH = 3;
	public static final int SDK_DJ = 4;
	public static final int SDK_XM = 5;
	public static final int SDK_DK = 6;
	public static final int SDK_TIGER = 7;
	public static final int SDK_OPPO = 8;
	public static final int SDK_HW = 9;
	public static final int SDK_GOOGLE = 10;

	/**
	 * Login result codes run from 0 to 3.
	 */
	public final static int LOGIN_STATUS_SUCCESS = 0; // 登陆成功
	public final static int LOGIN_STATUS_GUEST_SUCCESS = 1; // 登陆成功并有游客账号
	public final static int LOGIN_STATUS_ERROR = 2; // 登陆失败
	public final static int LOGIN_STATUS_LOGOUT = 3; // 注销成功

	/**
	 * Payment codes start at 3, so PAY_STATUS_SUCCESS has the same value as LOGIN_STATUS_LOGOUT
	 * and the two sets are only told apart by the context they are reported in.
	 */
	public final static int PAY_STATUS_SUCCESS = 3; // 支付成功(已消费)
	public final static int PAY_STATUS_SUBMITTED = 4; // 提交成功(未消费)
	public final static int PAY_STATUS_ERROE = 5;// 支付/提交失败

	
}
