/*
 * Adapts the EvdavanPlatform singleton to the channel interface the game drives. SDK calls that
 * need a context pass the activity field, which stays null until setActivity runs. Login and pay
 * outcomes arrive later through the two listener fields. These turn the SDK's raw codes into
 * ChannelPlatformConstant statuses and forward them to the ResultListener, if one is set. Queries
 * that depend on the account (guest, logged in, user id, name, session) read the SDK's current
 * account each time, so they give false or empty strings while nobody is logged in.
 */
package com.dravobex.mksn;

import android.app.Activity;

import com.evdavan.pay.PayOrder;
import com.melmemex.sdk_oversea.EvdavanPlatform;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;

/**
 * Adapter of the Google Play channel SDK (EvdavanPlatform): the game drives it through
 * ChannelPlatformInterface and receives the login and pay statuses of ChannelPlatformConstant
 * through its ResultListener.
 */
public class GooglePlayChannelPlatform extends AbstractChannelPlatform {

	/**
	 * Where the game receives the LOGIN_STATUS_* and PAY_STATUS_* codes.
	 */
	public interface ResultListener {
		/**
		 * Receives a LOGIN_STATUS_* value from loginListener; it is never called for the SDK's
		 * code 4.
		 */
		void onLoginResult(int loginStatus);

		/**
		 * Receives PAY_STATUS_SUBMITTED when the SDK reports code 0 for an order, and
		 * PAY_STATUS_ERROE for any other code.
		 */
		void onPayResult(int payStatus);
	}

	/**
	 * Context for the SDK calls that take one; LauncherActivity sets it in onCreate before it
	 * calls login.
	 */
	private Activity activity;
	/**
	 * Optional; while it is null, login and pay results are dropped.
	 */
	private ResultListener resultListener;

	/**
	 * Handed to loginForGame on each login() call. SDK code 1 means success, 5 means logout and 4
	 * is ignored; every other code is treated as an error.
	 */
	private final EvdavanPlatform.OnLoginListener loginListener = new EvdavanPlatform.OnLoginListener() {
		@Override
		public void finishLoginProgress(int loginstatus) {
			// 4 only tells that the account screens were closed: the login is unchanged.
			if (loginstatus == 4) {
				return;
			}
			int status;
			if (loginstatus == 1) {
				// Guest or full success depends on the account the SDK holds now. For example,
				// code 1 with a current account whose platform is -1 gives
				// LOGIN_STATUS_GUEST_SUCCESS.
				status = isGuest() ? ChannelPlatformConstant.LOGIN_STATUS_GUEST_SUCCESS
						: ChannelPlatformConstant.LOGIN_STATUS_SUCCESS;
			} else if (loginstatus == 5) {
				status = ChannelPlatformConstant.LOGIN_STATUS_LOGOUT;
			} else {
				status = ChannelPlatformConstant.LOGIN_STATUS_ERROR;
			}
			if (resultListener != null) {
				resultListener.onLoginResult(status);
			}
		}
	};

	/**
	 * Given to each payment call; it only reports whether the SDK accepted the order, not whether
	 * the purchase completed.
	 */
	private final EvdavanPlatform.OnPayProcessListener payListener = new EvdavanPlatform.OnPayProcessListener() {
		@Override
		public void finishPayProcess(int paycode) {
			// 0: the order is placed and the purchase flow starts; other codes are failures.
			int status = paycode == 0 ? ChannelPlatformConstant.PAY_STATUS_SUBMITTED
					: ChannelPlatformConstant.PAY_STATUS_ERROE;
			if (resultListener != null) {
				resultListener.onPayResult(status);
			}
		}
	};

	/**
	 * Replaces any earlier listener; passing null turns reporting off.
	 */
	public void setResultListener(ResultListener resultListener) {
		this.resultListener = resultListener;
	}

	@Override
	public int getPlatformName() {
		return ChannelPlatformConstant.SDK_GOOGLE;
	}

	@Override
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Asks the SDK every time rather than caching, so logouts and account switches show up at
	 * once; null when no account is logged in.
	 */
	private Account currentAccount() {
		return EvdavanPlatform.getInstance().getCurrentAccount(activity);
	}

	@Override
	public boolean isGuest() {
		Account account = currentAccount();
		// Platform -1 marks a temporary account (see Account); having no account counts as not a
		// guest.
		return account != null && account.getPlatform() == -1;
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public boolean hasPlatformCenter() {
		return true;
	}

	@Override
	public void enterPlatformCenter() {
		EvdavanPlatform.getInstance().startAccountHome(activity);
	}

	@Override
	public String getPlatformCenterName() {
		// Looked up by resource name, so the label follows the app's string resources and locale.
		return ResourceStringResolver.getString(activity, "platform_center_name");
	}

	@Override
	public boolean hasPlatformForum() {
		return true;
	}

	@Override
	public void enterPlatformForum() {
		EvdavanPlatform.getInstance().openBBSWebView(activity);
	}

	@Override
	public String getPlatformForumName() {
		return ResourceStringResolver.getString(activity, "platform_forum_name");
	}

	@Override
	public boolean hasFeedback() {
		return true;
	}

	@Override
	public void enterPlatformFeedback() {
		EvdavanPlatform.getInstance().openCustomerSupportWebView(activity);
	}

	@Override
	public String getPlatformFeedbackName() {
		return ResourceStringResolver.getString(activity, "platform_feedback_name");
	}

	/** The SDK has no exit screen of its own: the game shows its own. */
	@Override
	public boolean showExitScreen() {
		return false;
	}

	@Override
	public void showPauseScreen() {
	}

	@Override
	public void enterService(String position, String roleid, String rolename) {
	}

	@Override
	public void login() {
		// Nothing is returned here; the outcome arrives later in loginListener.
		EvdavanPlatform.getInstance().loginForGame(activity, loginListener);
	}

	@Override
	public boolean isLogined() {
		return currentAccount() != null;
	}

	@Override
	public void changeAccount() {
		EvdavanPlatform.getInstance().switchAccount(activity);
	}

	@Override
	public void setValues(String param) {
	}

	@Override
	public void loginGameCallback() {
	}

	@Override
	public void logoutPlatform() {
		EvdavanPlatform.getInstance().logoutAccount(activity);
	}

	@Override
	public int purchase(String subject, String cpProductId, String paymentCenterName, int amount, String currency,
			int smsOverride, String serverId, String roleId, String callBackInfo, String callbackUrl) {
		// Without a user, or for a temporary account, payment only shows its message and starts
		// no order.
		Account account = currentAccount();
		PayOrder order = new PayOrder();
		order.setProductId(cpProductId);
		order.setDesc(subject);
		order.setAmount(amount);
		order.setCurrency(currency);
		// The game's callBackInfo is stored as the order's app order field.
		order.setAppOrder(callBackInfo);
		EvdavanPlatform.getInstance().payment(activity, order, payListener);
		// This return value is decided from the account read before payment was called, not by the
		// SDK. A non-temporary account gives PAY_STATUS_SUBMITTED, and no account or platform -1
		// gives PAY_STATUS_ERROE. The SDK's own verdict comes separately through payListener.
		return account != null && account.getPlatform() != -1 ? ChannelPlatformConstant.PAY_STATUS_SUBMITTED
				: ChannelPlatformConstant.PAY_STATUS_ERROE;
	}

	// The SDK has no lifecycle hooks, so the forwarded lifecycle calls have nothing to do.
	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void release() {
	}

	@Override
	public String getChannelID() {
		// The SDK's numeric channel id, as decimal text.
		return Integer.toString(EvdavanPlatform.getInstance().getChannelId());
	}

	@Override
	public String getUserID() {
		Account account = currentAccount();
		// An empty string rather than null when nobody is logged in; the user name and session id
		// behave the same way.
		return account == null ? "" : Long.toString(account.getUserId());
	}

	@Override
	public String getUserName() {
		Account account = currentAccount();
		return account == null ? "" : account.getNick();
	}

	@Override
	public String getSessionId() {
		Account account = currentAccount();
		// The session id handed to the game is the account's login token.
		return account == null ? "" : account.getToken();
	}

	@Override
	public void guestRegister() {
		EvdavanPlatform.getInstance().checkGuestAccount(activity);
	}

	@Override
	public String getPlatformID() {
		// The numeric SDK_GOOGLE constant, as text.
		return Integer.toString(getPlatformName());
	}
}
