/*
 * Hosts the account screen and chooses between PersonHomeFragment and TempAccountFragment. The
 * static start method launches it with a payment flag. handleIntent closes the platform UI when no
 * account exists; otherwise it records the flag and picks the fragment tag from the login status.
 * switchCurrentFragment then shows that fragment and passes the flag only to the temporary-account
 * one. The activity listens to AccountManager from onCreate to onDestroy and forwards camera,
 * album and crop results to the fragment on screen.
 */
package com.melmemex.sdk_oversea.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melmemex.sdk_oversea.AccountManager;
import com.melmemex.sdk_oversea.EvdavanPlatform;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.ui.BaseActivity;
import com.melmemex.sdk_oversea.util.Logger;

/**
 * 用于显示Account相关的一些Fragment，可选的Fragment有：
 * <ul>
 * <li>{@link PersonHomeFragment}</li>
 * <li>{@link TempAccountFragment}</li>
 * </ul>
 * 可启动选取Fragment并打开界面
 */
public class AccountActivity extends BaseActivity implements AccountManager.AccountListener {

    /**
     * Either "PersonHomeFragment" or "TempAccountFragment"; set in handleIntent and carried across
     * recreation through the saved instance state.
     */
    private String fragmentTag;
    /**
     * Read from the EXTRA_FROM_PAYMENT extra; it is forwarded only when the temporary-account
     * fragment is shown.
     */
    private boolean fromPayment;

    /**
     * @param fromPayment 用于标记是不是从支付跳转过来，仅对临时账号有效
     */
    public static void start(Context context, boolean fromPayment) {
        Intent intent = new Intent(context, AccountActivity.class);
        // NEW_TASK allows starting from a non-activity context; SINGLE_TOP reuses an instance
        // already on top instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("EXTRA_FROM_PAYMENT", fromPayment);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeListener in onDestroy, so account updates only reach this activity
        // while it exists.
        AccountManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().removeListener(this);
    }

    /**
     * The account is gone (deleted on a settings page): this page closes, as after Log out.
     */
    @Override
    public void onAccountDataUpdate(Account account) {
        if (account == null) {
            finish();
        }
    }

    @Override
    public final void finishPlatform() {
        // Besides the base close, the platform is told that its UI is hidden.
        super.finishPlatform();
        EvdavanPlatform.getInstance().platformHidden(mContext);
    }

    @Override
    protected final Class<? extends Fragment> getFragmentClass(String tag) {
        // Any tag other than the two known names yields null.
        Class<? extends Fragment> clz = null;
        if ("PersonHomeFragment".equals(tag)) {
            clz = PersonHomeFragment.class;
        } else if ("TempAccountFragment".equals(tag)) {
            clz = TempAccountFragment.class;
        }

        return clz;
    }

    @Override
    protected final void switchCurrentFragment() {
        // Arguments are built only when both conditions hold; otherwise null is passed and
        // TempAccountFragment keeps fromPayment at false.
        if ("TempAccountFragment".equals(fragmentTag) && fromPayment) {
            Bundle args = new Bundle();
            args.putBoolean("EXTRA_FROM_PAYMENT", true);
            showFragment(fragmentTag, args);
        } else {
            showFragment(fragmentTag, null);
        }
    }

    @Override
    protected final void handleIntent(Intent intent) {
        // With no current account there is nothing to show, so the platform UI closes and both
        // fields keep their previous values.
        if (EvdavanPlatform.getInstance().getCurrentAccount(mContext) == null) {
            finishPlatform();
            return;
        }

        fromPayment = intent.getBooleanExtra("EXTRA_FROM_PAYMENT", false);
        // Status 1 selects the full profile page; any other value selects the temporary-account
        // page.
        fragmentTag = EvdavanPlatform.getInstance().getLoginStatus(this) == 1 ? "PersonHomeFragment" : "TempAccountFragment";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.print("requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);

        // 拍照、相册和裁剪的结果交给当前Fragment处理
        if (requestCode == 9 || requestCode == 8 || requestCode == 10) {
            // 8, 9 and 10 are the request codes PhotoSelector uses for camera, album and crop. It
            // starts those activities through its Activity context, so their results arrive here
            // and must be handed to the fragment.
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onRestoreInstanceState restores the same fragment tag after recreation.
        outState.putString("EXTRA_FRAGMENT_TAG", fragmentTag);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fragmentTag = savedInstanceState.getString("EXTRA_FRAGMENT_TAG");
    }
}
