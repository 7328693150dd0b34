/*
 * Contract each channel SDK adapter fulfils: account login and logout, purchases, optional center,
 * forum and feedback screens, and lifecycle hooks forwarded from the host Activity. The has*
 * queries report whether the matching enter* and get*Name methods apply. AbstractChannelPlatform
 * supplies a default for onReceiptSended only.
 */
package com.dravobex.mksn;

import android.app.Activity;

public interface ChannelPlatformInterface {
	/**
	 * Returns an int, while getPlatformID returns the channel code as a String.
	 */
	int getPlatformName();

	void setActivity(Activity activity);

	boolean isGuest();

	public void onDestroy();

	public boolean hasPlatformCenter();

	public void enterPlatformCenter();

	public String getPlatformCenterName();

	public boolean hasPlatformForum();

	public void enterPlatformForum();

	public String getPlatformForumName();

	public boolean hasFeedback();

	public void enterPlatformFeedback();

	public String getPlatformFeedbackName();

	public boolean showExitScreen();

	public void showPauseScreen();

	public void enterService(String position, String roleid, String rolename);

	public void login();

	public boolean isLogined();

	public void changeAccount(); // 界面切换账号

	public void setValues(String param);

	public void loginGameCallback();

	public void logoutPlatform();

	// 普通充值接口
	public int purchase(String subject, String cpProductId,
			String paymentCenterName, int amount, String currency,
			int smsOverride, String serverId, String roleId,
			String callBackInfo, String callbackUrl);

	public void onResume();

	public void onPause();

	public void onStop();

	public void onRestart();

	void release();

	// 获得适配器所用渠道SDK对应的ID值
	String getChannelID();

	// 获得适配器所用渠道SDK对应的帐号
	String getUserID();

	// 获得适配器所用渠道SDK对应的用户名
	String getUserName();

	// 获得适配器所用渠道SDK对应的Token，sessionId
	String getSessionId();

	void guestRegister();

	// 获取渠道编码
	String getPlatformID();

	/**
	 * AbstractChannelPlatform implements this as a no-op, so only adapters that act on a sent
	 * receipt need to override it.
	 */
	void onReceiptSended(String receiptData);

}
