/*
 * Singleton entry point of the SDK for a game. It forwards app setup, screen settings and account
 * lookups to CorePlatform, opens login and account screens, and routes payment to a PayManager.
 * Login runs in a LoginTask off the main thread; its status goes to gotoLoginInterface, which
 * either reports success through finishLogin or opens an account screen. Payment results come back
 * through finishPay to the listener saved by payment. The login and pay listeners are single
 * fields, so each new call replaces the one before.
 */
package com.melmemex.sdk_oversea;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.evdavan.pay.PayManager;
import com.evdavan.pay.PayOrder;
import com.melmemex.sdk_oversea.api.AccountApi;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.bean.BaseResult;
import com.melmemex.sdk_oversea.bean.CompleteAccountRemind;
import com.melmemex.sdk_oversea.bean.ShareParams;
import com.melmemex.sdk_oversea.gcm.GcmHelper;
import com.melmemex.sdk_oversea.pay.google.GooglePayConfig;
import com.melmemex.sdk_oversea.pay.google.GooglePayInitializer;
import com.melmemex.sdk_oversea.pay.google.GooglePayManager;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.ui.home.AccountActivity;
import com.melmemex.sdk_oversea.ui.login.LoginActivity;
import com.melmemex.sdk_oversea.ui.login.StartAccountActivity;
import com.melmemex.sdk_oversea.ui.login.TemporaryAccountTipsActivity;
import com.melmemex.sdk_oversea.ui.setting.GameWebViewActivity;
import com.melmemex.sdk_oversea.ui.setting.SettingActivity;
import com.melmemex.sdk_oversea.ui.view.DialogCreater;
import com.melmemex.sdk_oversea.util.Logger;
import com.melmemex.sdk_oversea.util.NetworkUtil;
import com.melmemex.sdk_oversea.util.StringUtil;
import com.melmemex.sdk_oversea.util.ToastManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 此类为老虎平台的入口, 入口方法有 {@link #initAppInfo(Context, int, String, int)}，
 * {@link #setScreenOrientation(int)}, {@link #loginForGame(Context, OnLoginListener)},
 * {@link #switchAccount(Context)}, {@link #payment(Context, PayOrder, OnPayProcessListener)}
 */
public class EvdavanPlatform implements CoreInterface, Proguard {

	private static final String TAG = "EvdavanPlatform";

	/**
	 * 使用老虎用户中心进行登录，注册，绑定帐号功能
	 */
	public static final short NORMAL_LOGIN = 0;
	/**
	 * 使用内容独立webview来进行登录
	 */
	public static final short EMAIL_LOGIN_UNIQUE = 1;
	/**
	 * 使用内容独立webview来进行登录
	 */
	public static final short FACEBOOK_LOGIN_UNIQUE = 2;

	/**
	 * Created eagerly; the private constructor keeps other instances from being made.
	 */
	private static final EvdavanPlatform INSTANCE = new EvdavanPlatform();
	private OnLoginListener mOnLoginListener;
	private OnPayProcessListener mOnPayProcessListener;

	/**
	 * 用于标记平板用户中心的登录类型
	 */
	private short mPlatformLoginType = NORMAL_LOGIN;

	/**
	 * Guards against a second LoginTask: LoginTask's constructor sets it, and onPostExecute or
	 * onCancelled clears it. loginForGame skips login while it is set, but switchAccount does not
	 * check it.
	 */
	private AtomicBoolean mIsLogining = new AtomicBoolean(false);

	/**
	 * Assigned only by initPayForGoogle. setFullScreen, setScreenOrientation, setDebugMode and the
	 * pay branch of payment call it, so initPayForGoogle must run before them.
	 */
	private PayManager payManager;

	private EvdavanPlatform() {
	}

	/**
	 * Passes a pay result to the listener saved by the latest payment call that reached startPay;
	 * with none saved, it only logs.
	 */
	private void finishPay(int paycode) {
		if (mOnPayProcessListener != null) {
			mOnPayProcessListener.finishPayProcess(paycode);
		} else {
			Logger.warn(TAG, "OnPayProcessListener is null");
		}
	}

	/**
	 * 支付过程回调
	 */
	public interface OnPayProcessListener {
		/**
		 * 支付完成回调
		 */
		void finishPayProcess(int paycode);
	}

	/**
	 * 切换账号完成后进行回调
	 */
	public interface OnAccountListener {
		/**
		 * 操作完成回调
		 * 
		 * @param msgid
		 */
		void onCallBack(int msgid);
	}

	/**
	 * 分享完成回调
	 */
	public interface OnShareListener {
		void onShareCallBack(int shareResult);
	}

	/**
	 * 获取实例类
	 * 
	 * @return
	 */
	public static EvdavanPlatform getInstance() {
		return INSTANCE;
	}

	/**
	 * 初始化包名，appid和渠道id
	 * 
	 * @param context
	 * @param appid
	 * @param appkey
	 * @param channel_id
	 */
	public void initAppInfo(Context context, int appid, String appkey, int channel_id) {
		// A null context fails fast. The app info is stored before CorePlatform.initData and
		// fetchAppUrls run.
		if (context == null) {
			throw new IllegalArgumentException("context is null!");
		}
		CorePlatform.getInstance().initAppInfo(context, appid, appkey, channel_id);
		CorePlatform.initData(context);
		CorePlatform.getInstance().fetchAppUrls();
	}

	/**
	 * 设置图片，提示框，弹出框等是否全屏
	 * 
	 * @param fullScreen
	 *            true为全屏，false为不全屏
	 */
	public void setFullScreen(boolean fullScreen) {
		// Updates CorePlatform and then the pay manager's config; the second call needs
		// initPayForGoogle to have run.
		CorePlatform.getInstance().setFullScreen(fullScreen);
		payManager.setFullScreen(fullScreen);
	}

	/**
	 * 判断当前画面的全屏设置
	 * 
	 * @return true为全屏，false为不全屏
	 */
	public boolean isFullScreen() {
		return CorePlatform.getInstance().isFullScreen();
	}

	/**
	 * 设置屏幕方向
	 */
	public void setScreenOrientation(int screenOrientation) {
		// Same order and precondition as setFullScreen: CorePlatform first, then payManager.
		CorePlatform.getInstance().setScreenOrientation(screenOrientation);
		payManager.setScreenOrientation(screenOrientation);
	}

	/**
	 * 获取屏幕方向
	 */
	public int getScreenOrientation() {
		return CorePlatform.getInstance().getScreenOrientation();
	}

	/**
	 * 获取appid
	 * 
	 * @return
	 */
	public int getAppId() {
		return CorePlatform.getInstance().getAppId();
	}

	/**
	 * 获取渠道id
	 * 
	 * @return
	 */
	public int getChannelId() {
		return CorePlatform.getInstance().getChannelId();
	}

	/**
	 * 检查用户是否有绑定任何一个第三方渠道，没有则显示绑定提示
	 * 
	 * @param context
	 *            activity同context
	 */
	public void checkGuestAccount(Context context) {
		if (context == null) {
			Logger.warn(TAG, "context is null");
		} else {
			// Does nothing without a current account. With one, the welcome dialog always shows. A
			// platform of -1, the same value payment sends to the account-completion dialog, also
			// starts CompleteAccountTask to ask the server whether to prompt.
			Account account = getCurrentAccount(context);
			if (account != null) {
				showDialog(context, account);
				if (account.getPlatform() == -1) {
					CompleteAccountTask mTask = new CompleteAccountTask(context, account);
					mTask.execute();
				}
			}
		}
	}

	/**
	 * 显示自动登录后的欢迎界面
	 * 
	 * @param context
	 * @param account
	 */
	private void showDialog(Context context, Account account) {
		// The Handler uses the calling thread's looper and dismisses the dialog 5000 ms later only
		// if it is still showing. Exceptions from dismiss are caught and printed.
		final Dialog dialog = DialogCreater.createWelcomeDialog(context, account.getNick());
		dialog.show();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 5000);

	}

	/**
	 * 获取当前登陆用户
	 */
	public Account getCurrentAccount(Context context) {
		return CorePlatform.getInstance().getAccount(context);
	}

	/**
	 * 设置开启游戏页面
	 * 
	 * @param isShowRegisterService
	 *            如果true显示，false不显示
	 */
	public void setShowRegisterService(boolean isShowRegisterService) {
		// Only passes the flag on to CorePlatform.setAllowAutoLogin.
		CorePlatform.getInstance().setAllowAutoLogin(isShowRegisterService);
	}

	/**
	 * 设置老虎sdk是否工作在debug模式下
	 * 
	 * @param flag
	 */
	public void setDebugMode(boolean flag) {
		// Turns on SDK logging and the pay config's debug flag; the latter needs payManager to be
		// set.
		Logger.setDebug(flag);
		payManager.setDebugLog(flag);
	}

	/**
	 * 设置是否开启WIFI时候电源锁
	 * 
	 * @param context
	 * @param isPowerLock
	 */
	public void setOpenWifiPowerLock(Context context, boolean isPowerLock) {
		NetworkUtil.getInstance(context).setWifiPowerLock(isPowerLock);
	}

	/**
	 * 设置登陆使用的平台 仅仅分为用户中心登陆和独立webview登陆，
	 * 
	 * @see #NORMAL_LOGIN
	 * @see #EMAIL_LOGIN_UNIQUE
	 * @see #FACEBOOK_LOGIN_UNIQUE
	 * @return 登陆使用的平台类型
	 */
	public short getPlatformLoginType() {
		return mPlatformLoginType;
	}

	/**
	 * 返回当前登录平台的状态码
	 * 
	 * @param context
	 * @return 第三方平台登录状态
	 */
	public int getLoginStatus(Context context) {
		return CorePlatform.getInstance().getLoginPlatform(context);
	}

	/**
	 * 登陆入口方法。用于集成时使用
	 * 
	 * @param context
	 *            当前image/activity
	 * @param onLoginListener
	 *            处理登陆回调事件
	 */
	public void loginForGame(Context context, OnLoginListener onLoginListener) {
		loginForGame(context, onLoginListener, true);
	}

	/**
	 * 登陆入口方法。直接调用此方法登陆
	 * 
	 * @param context
	 *            当前image/activity
	 * @param onLoginListener
	 *            处理登陆回调事件
	 * @param needAutoLogin
	 *            是否进行自动登陆。true自动登陆，false强制登陆
	 */
	public void loginForGame(Context context, OnLoginListener onLoginListener, boolean needAutoLogin) {
		// Proceeds only when CorePlatform has app info. Then, unless a login is already running,
		// it resets the type to NORMAL_LOGIN, saves the listener and starts login. A call made
		// during a login is dropped without calling its listener. Without app info, a toast shows
		// and the listener saved earlier, not the one passed here, receives status 2.
		if (CorePlatform.getInstance().ensureAppInfo(context)) {
			if (!mIsLogining.get()) {
				mPlatformLoginType = NORMAL_LOGIN;
				mOnLoginListener = onLoginListener;
				login(context, needAutoLogin);
			}
		} else {
			ToastManager.getInstance(context).showCustomToast(
					ResourceStringResolver.getString(context, "lib_init_app_error"));
			finishLogin(context, 2);
		}
	}

	/**
	 * 使用邮箱登陆老虎平台
	 * 
	 * @param context
	 * @param onLoginListener
	 */
	public void doEmailLogin(Context context, OnLoginListener onLoginListener) {
		// Sets the email type and opens the local-login screen, with no app-info or in-progress
		// check.
		mPlatformLoginType = EMAIL_LOGIN_UNIQUE;
		mOnLoginListener = onLoginListener;
		LoginActivity.start(context, "LOCAL_LOGIN_FRAGMENT");
	}

	/**
	 * 使用facebook登陆老虎平台
	 * 
	 * @param context
	 * @param onLoginListener
	 */
	public void doFacebookLogin(Context context, OnLoginListener onLoginListener) {
		mPlatformLoginType = FACEBOOK_LOGIN_UNIQUE;
		mOnLoginListener = onLoginListener;
		LoginActivity.start(context, "FacebookWebViewFragment");
	}

	/**
	 * 判断第三方平台是否登陆，并进行处理
	 * 
	 * @param context
	 * @param needAutoLogin
	 *            是否进行自动登陆
	 */
	private void login(Context context, boolean needAutoLogin) {
		// When checkNetwork returns false, no task starts and no listener is called.
		if (NetworkUtil.getInstance(context).checkNetwork()) {
			LoginTask loginTask = new LoginTask(context, needAutoLogin);
			loginTask.execute();
		}
	}

	/**
	 * 判断登陆完成后对界面的调整
	 * 
	 * @param context
	 * @param loginStatus
	 */
	private void gotoLoginInterface(Context context, int loginStatus) {
		// Status 1 reports success at once. Other statuses change the UI only for NORMAL_LOGIN: 2
		// opens the select-account screen, 3 the start-account screen, and anything else only
		// logs. For the email and Facebook types, every status other than 1 only logs. None of
		// these non-1 paths calls the login listener.
		if (loginStatus == 1) {
			Logger.info(TAG, "Constant.LOGIN_SUCCESS");
			finishLogin(context, 1);
		} else {
			short type = EvdavanPlatform.getInstance().getPlatformLoginType();
			switch (type) {
			// 老虎平台用户中心界面调整
			case NORMAL_LOGIN: {
				switch (loginStatus) {
				case 2: {
					Logger.info(TAG, "Constant.LOGIN_SUCCESS");
					StartAccountActivity.start(context, "SELECT_ACCOUNT_FRAGMENT");
					break;
				}
				case 3: {
					Logger.info(TAG, "Constant.LOGIN_SUCCESS");
					StartAccountActivity.start(context, "START_ACCOUNT_FRAGMENT");
					break;
				}
				default: {
					Logger.warn(TAG, "EvdavanPlatform.NORMAL_LOGIN.default");
					break;
				}
				}
				break;
			}
			default: {
				Logger.warn(TAG, "platformLoginType.default platformLoginType = " + type);
				break;
			}
			}
		}
	}

	/**
	 * 调用客服中心
	 * 
	 * @param context
	 */
	public void openCustomerSupportWebView(Context context) {
		String url = PreferencesManager.getCsUrl(context);
		openGameWebView(context, url);
	}

	/**
	 * 调用论坛地址
	 * 
	 * @param context
	 */
	public void openBBSWebView(Context context) {
		String url = PreferencesManager.getBbsUrl(context);
		openGameWebView(context, url);
	}

	/**
	 * 调用老虎的评价页面
	 * 
	 * @param context
	 */
	public void openAssessWebView(Context context) {
		String url = PreferencesManager.getAssessUrl(context);
		openGameAssessView(context, url);
	}

	/**
	 * 打开评价页面
	 * 
	 * @param context
	 * @param url
	 */
	private void openGameAssessView(Context context, String url) {
		// With no stored URL, it asks CorePlatform to fetch the app URLs and runs a network check
		// instead of opening anything.
		if (TextUtils.isEmpty(url)) {
			CorePlatform.getInstance().fetchAppUrls();
			NetworkUtil.getInstance(context).checkNetwork();
		} else {
			CorePlatform.getInstance().openUrl(url);
		}
	}

	/**
	 * 打开内嵌的webview
	 * 
	 * @param context
	 * @param url
	 */
	private void openGameWebView(Context context, String url) {
		// An empty URL starts a fetch, but the web view is still opened with the empty value.
		if (TextUtils.isEmpty(url)) {
			CorePlatform.getInstance().fetchAppUrls();
		}
		GameWebViewActivity.start(context, url);
	}

	/**
	 * 创建启动活动界面
	 * 
	 * @param context
	 */
	public void startAccountHome(Context context) {
		// Needs both a logged-in account and app info; each failure shows its own toast and opens
		// nothing.
		if (getCurrentAccount(context) == null) {
			ToastManager.getInstance(context).showCustomToast(
					ResourceStringResolver.getString(context, "lib_no_user_login"));
			return;
		}
		if (CorePlatform.getInstance().ensureAppInfo(context)) {
			AccountActivity.start(context, false);
		} else {
			ToastManager.getInstance(context).showCustomToast(
					ResourceStringResolver.getString(context, "lib_init_app_error"));
		}
	}

	/**
	 * 切换登录
	 * 
	 * @param context
	 */
	public void switchAccount(Context context) {
		// Runs a forced, non-auto login. Unlike loginForGame, it checks neither mIsLogining nor
		// app info, and it keeps the earlier login listener and login type.
		login(context, false);
	}

	/**
	 * 登出当前帐号
	 * 
	 * @param context
	 */
	public void logoutAccount(Context context) {
		Account currentAccount = getCurrentAccount(context);
		// Only an existing account is removed. finishLogin then calls NetworkUtil.onLogout and
		// reports status 5 to the saved login listener.
		if (currentAccount != null) {
			CorePlatform.removeAccount(context, currentAccount);
			finishLogin(context, 5);
		}
	}

	/**
	 * 支付
	 * 
	 * @param context
	 * @param order
	 * @param onPayProcessListener
	 */
	public void payment(final Context context, PayOrder order, OnPayProcessListener onPayProcessListener) {
		// Silent when checkNetwork fails. It needs an account, app info and an order. If any is
		// missing, only a missing account shows a toast; every miss is logged, and no pay callback
		// fires.
		if (NetworkUtil.getInstance(context).checkNetwork()) {
			final Account account = getCurrentAccount(context);
			if (account != null && CorePlatform.getInstance().getAppInfo() != null && order != null) {
				/*
				 * 判断是否需要进行支付确认
				 */
				/*
				 * 如果帐号为自动创建的帐号，则需要跳转到帐号绑定界面，如果帐号为其他的则跳过
				 */
				if (account.getPlatform() == -1) {
					// An account with platform -1 is not sent to payment. A dialog offers to open
					// AccountActivity with true or to dismiss, and the pay listener is neither
					// saved nor called.
					DialogCreater.showCommonDialog(context,
							ResourceStringResolver.getString(context, "EvdavanPlatform_tips"),
							ResourceStringResolver.getString(context, "EvdavanPlatform_complete_account_for_payment"),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									AccountActivity.start(context, true);
								}
							}, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
				} else {
					// The listener is saved before startPay so finishPay can reach it from the
					// result callback. The close callback logs the user out of CorePlatform.
					mOnPayProcessListener = onPayProcessListener;
					payManager.startPay(context, order, account.getUserId(), account.getToken(),  new PayManager.CloseCallback() {
						public void onClose() {
							CorePlatform.getInstance().logout(context);
						}
					}, new PayManager.PayResultCallback() {
						public void onResult(int result) {
							finishPay(result);
						}
					});
				}
			} else {
				if (account == null) {
					ToastManager.getInstance(context).showCustomToast(
							ResourceStringResolver.getString(context, "lib_no_user_login"));
				}
				Logger.warn(TAG, "not login or no AppInfo or no Order");
			}
		}
	}

	/**
	 * 分享功能入口
	 * 
	 * @param context
	 * @param onShareListener
	 */
	public void toShareByFacebook(Context context, ShareParams params, OnShareListener onShareListener) {
		// No account shows a toast. An account with an empty Facebook value opens the bind screen
		// and reports 1 to a non-null listener. Otherwise, null params show a toast and non-null
		// params go to FacebookShareManager.
		Account account = getCurrentAccount(context);
		if (account == null) {
			ToastManager.getInstance(context).showCustomToast(
					ResourceStringResolver.getString(context, "lib_no_user_login"));
		} else if (StringUtil.isEmpty(account.getFacebook())) {
			SettingActivity.start(context, "FacebookBindFragment");
			if (onShareListener != null) {
				onShareListener.onShareCallBack(1);
			}
		} else {
			if (params == null) {
				ToastManager.getInstance(context).showCustomToast(
						ResourceStringResolver.getString(context, "lib_share_params_null"));
			} else {
				FacebookShareManager.getInstance().share(context, params, onShareListener);
			}
		}
	}

	/**
	 * 登录过程回调
	 */
	public interface OnLoginListener {
		/**
		 * 登录完成回调
		 * 
		 * @param loginstatus
		 */
		public void finishLoginProgress(int loginstatus);
	}

	/**
	 * 确认登录完成并进行回调
	 * 
	 * @param loginstatus
	 */
	public void finishLogin(Context context, int loginstatus) {
		// Status 1 tells NetworkUtil of a login and 5 of a logout; every other value only logs. In
		// all cases, the saved login listener then receives the status.
		switch (loginstatus) {
		case 1: {
			Logger.info(TAG, "ResponseCode.PLATFORM_LOGIN_SUCCES");
			NetworkUtil.getInstance(context).onLoginSuccess();
			break;
		}
		case 5: {
			Logger.info(TAG, "ResponseCode.PLATFORM_LOGOUT");
			NetworkUtil.getInstance(context).onLogout();
			break;
		}
		default: {
			Logger.info(TAG, "Default");
			break;
		}
		}
		if (mOnLoginListener != null) {
			mOnLoginListener.finishLoginProgress(loginstatus);
		} else {
			Logger.warn(TAG, "OnLoginListener is null");
		}
	}

	/**
	 * Reports status 4 to the login listener through finishLogin.
	 */
	public void platformHidden(Context context) {
		Logger.debug("EvdavanPlatform", "platformHidden");
		finishLogin(context, 4);
	}

	/**
	 * 注册Google推送
	 * 
	 * @param context
	 * @param senderId
	 */
	public void registerGooglePush(Context context, String senderId) {
		// Rejects a null context or an empty sender id before registering with GcmHelper.
		if (context == null || TextUtils.isEmpty(senderId)) {
			throw new IllegalArgumentException("context or senderId is null!");
		}
		GcmHelper.getInstance().register(context, senderId);
	}

	/**
	 * 初始化google play支付的信息
	 * 
	 * @param context
	 */
	public void initPayForGoogle(Context context) {
		new GooglePayInitializer();
		// Takes the GooglePayManager singleton and fills a GooglePayConfig with CorePlatform's id,
		// key and channel. The context is held only through a WeakReference, so the config does
		// not keep it from being collected. setConfig also copies id, key and channel into
		// PayGlobals.
		payManager = GooglePayManager.getInstance();
		GooglePayConfig config = new GooglePayConfig();
		config.setAppId(CorePlatform.getInstance().getAppId());
		config.setAppKey(CorePlatform.getInstance().getAppKey());
		config.setChannelId(CorePlatform.getInstance().getChannelId());
		config.contextRef = new WeakReference<Context>(context);
		payManager.setConfig(config);
	}

	/**
	 * 查询临时帐号是否需要提示完善帐号
	 */
	private final class CompleteAccountTask extends AsyncTask {
		private Context context;
		private Account account;

		public CompleteAccountTask(Context context, Account account) {
			this.context = context;
			this.account = account;
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			// Runs the server query off the main thread and hands the BaseResult to onPostExecute.
			return new AccountApi(context).getCompleteAccountRemind(account);
		}

		@Override
		protected final void onPostExecute(Object o) {
			BaseResult result = (BaseResult) o;
			super.onPostExecute(result);
			// Opens the tips screen only for code 0 with remind 1. NEW_TASK lets a context that is
			// not an Activity start it.
			if (result.getCode() == 0 && ((CompleteAccountRemind) result.getResult()).getRemind() == 1) {
				Intent intent = new Intent(context, TemporaryAccountTipsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * 后台执行登录，自动登录时显示登录中对话框
	 */
	private final class LoginTask extends AsyncTask {
		private Dialog dialog;
		private Context context;
		private boolean needAutoLogin;

		public LoginTask(Context context, boolean needAutoLogin) {
			this.context = context;
			this.needAutoLogin = needAutoLogin;
			// Setting the flag in the constructor, before execute, means a second loginForGame
			// made right after this one already sees it set.
			EvdavanPlatform.this.mIsLogining.set(true);
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			Short status;
			// Both paths return a Short status, which onPostExecute passes to gotoLoginInterface.
			if (needAutoLogin) {
				status = LoginHelper.autoLogin(context);
			} else {
				status = LoginHelper.login(context);
			}
			return status;
		}

		@Override
		protected final void onCancelled() {
			super.onCancelled();
			// onPostExecute does not run after a cancel, so the flag must be cleared here too, or
			// later logins would stay blocked.
			EvdavanPlatform.this.mIsLogining.set(false);
		}

		@Override
		protected final void onPostExecute(Object o) {
			Short status = (Short) o;
			super.onPostExecute(status);
			// Only auto login created the dialog, so only that path dismisses it. The flag is
			// cleared after the status has been handled.
			if (needAutoLogin && dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			EvdavanPlatform.this.gotoLoginInterface(context, status.shortValue());
			EvdavanPlatform.this.mIsLogining.set(false);
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before the background work; the dialog is built at most once
			// per task.
			if (needAutoLogin) {
				if (dialog == null) {
					dialog = DialogCreater.createLoginingDialog(context,
							ResourceStringResolver.getString(context, "EvdavanPlatform_auto_login"));
				}
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
		}
	}
}
