package com.melmemex.sdk_oversea.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.melmemex.sdk_oversea.LoginHelper;
import com.melmemex.sdk_oversea.ui.BaseActivity;

/**
 * The login entry screen. Fragments:
 * <ul>
 * <li>START_ACCOUNT_FRAGMENT: {@link StartAccountFragment} (quick start, email, Facebook)</li>
 * <li>SELECT_ACCOUNT_FRAGMENT: {@link SelectAccountFragment} (the accounts saved on this device)</li>
 * </ul>
 * A login screen started from here closes it when it logs the user in.
 */
public class StartAccountActivity extends BaseActivity {

    /**
     * Request code of the login screens started from here.
     */
    static final int REQUEST_LOGIN = 1;

    private String fragmentTag;

    /**
     * Opens the saved-account list when accounts are saved, else the start screen.
     */
    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, String tag) {
        Intent intent = new Intent(context, StartAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("EXTRA_FRAGMENT_TAG", tag);
        context.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(String tag) {
        Class<? extends Fragment> clz = null;
        if ("START_ACCOUNT_FRAGMENT".equals(tag)) {
            clz = StartAccountFragment.class;
        } else if ("SELECT_ACCOUNT_FRAGMENT".equals(tag)) {
            clz = SelectAccountFragment.class;
        }
        return clz;
    }

    @Override
    protected void handleIntent(Intent intent) {
        fragmentTag = intent.getStringExtra("EXTRA_FRAGMENT_TAG");
        if (fragmentTag == null) {
            fragmentTag = LoginHelper.login(this).shortValue() == 2 ? "SELECT_ACCOUNT_FRAGMENT" : "START_ACCOUNT_FRAGMENT";
        }
    }

    @Override
    protected void switchCurrentFragment() {
        showFragment(fragmentTag, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
