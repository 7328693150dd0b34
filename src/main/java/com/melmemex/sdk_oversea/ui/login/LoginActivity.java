package com.melmemex.sdk_oversea.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.melmemex.sdk_oversea.bean.BaseResult;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.ui.BaseActivity;
import com.melmemex.sdk_oversea.util.ToastManager;

/**
 * The login screens. Fragments:
 * <ul>
 * <li>LOCAL_LOGIN_FRAGMENT: {@link LocalLoginFragment} (email and password)</li>
 * <li>RegisterFragment: {@link RegisterFragment} (new account; mode 0 completes the temporary
 * account)</li>
 * <li>FacebookWebViewFragment: {@link FacebookWebViewFragment} (Facebook sign-in; mode 1 binds it
 * to the temporary account)</li>
 * </ul>
 */
public class LoginActivity extends BaseActivity {

    /**
     * Mode of a plain login.
     */
    public static final int MODE_LOGIN = -1;

    private String fragmentTag;

    private int mode;

    /**
     * Opens the fragment of the tag for a plain login.
     */
    public static void start(Context context, String tag) {
        start(context, tag, MODE_LOGIN, -1);
    }

    /**
     * Opens the fragment of the tag in the mode (0 complete, 1 bind the temporary account). From an
     * activity with a request code not below 0 the result goes back to that activity.
     */
    public static void start(Context context, String tag, int mode, int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_TAG", tag);
        intent.putExtra("EXTRA_MODE", mode);
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * A failed call: the server's message was shown already; without one the fallback string is.
     */
    public static void showFailure(Context context, BaseResult result, String fallbackName) {
        if (result == null || TextUtils.isEmpty(result.getMsg())) {
            ToastManager.getInstance(context).showSimpleToast(ResourceStringResolver.getString(context, fallbackName));
        }
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(String tag) {
        Class<? extends Fragment> clz = null;
        if ("LOCAL_LOGIN_FRAGMENT".equals(tag)) {
            clz = LocalLoginFragment.class;
        } else if ("RegisterFragment".equals(tag)) {
            clz = RegisterFragment.class;
        } else if ("FacebookWebViewFragment".equals(tag)) {
            clz = FacebookWebViewFragment.class;
        }
        return clz;
    }

    @Override
    protected void handleIntent(Intent intent) {
        fragmentTag = intent.getStringExtra("EXTRA_FRAGMENT_TAG");
        mode = intent.getIntExtra("EXTRA_MODE", MODE_LOGIN);
    }

    @Override
    protected void switchCurrentFragment() {
        Bundle args = new Bundle();
        args.putInt("EXTRA_MODE", mode);
        showFragment(fragmentTag, args);
    }
}
