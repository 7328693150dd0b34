package com.melmemex.sdk_oversea.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.melmemex.sdk_oversea.EvdavanPlatform;
import com.melmemex.sdk_oversea.ui.BaseActivity;

/**
 * Shows one settings page of the logged-in account, chosen by tag:
 * <ul>
 * <li>MODIFY_NICK_FRAGMENT: {@link ModifyNickFragment}</li>
 * <li>MODIFY_PWD_FRAGMENT: {@link ModifyPasswordFragment}</li>
 * <li>DeleteAccountFragment, FacebookBindFragment, FacebookUnbindFragment</li>
 * </ul>
 */
public class SettingActivity extends BaseActivity {

    private String fragmentTag;

    public static void start(Context context, String tag) {
        // Callers may pass a non-Activity context (the share entry), which needs a new task.
        Intent intent = new Intent(context, SettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_FRAGMENT_TAG", tag);
        context.startActivity(intent);
    }

    @Override
    protected final Class<? extends Fragment> getFragmentClass(String tag) {
        Class<? extends Fragment> clz = null;
        if ("MODIFY_NICK_FRAGMENT".equals(tag)) {
            clz = ModifyNickFragment.class;
        } else if ("MODIFY_PWD_FRAGMENT".equals(tag)) {
            clz = ModifyPasswordFragment.class;
        } else if ("DeleteAccountFragment".equals(tag)) {
            clz = DeleteAccountFragment.class;
        } else if ("FacebookBindFragment".equals(tag)) {
            clz = FacebookBindFragment.class;
        } else if ("FacebookUnbindFragment".equals(tag)) {
            clz = FacebookUnbindFragment.class;
        }
        return clz;
    }

    @Override
    protected final void handleIntent(Intent intent) {
        // Every page works on the current account, so without one the screen closes at once.
        if (EvdavanPlatform.getInstance().getCurrentAccount(mContext) == null) {
            finishPlatform();
            return;
        }
        fragmentTag = intent.getStringExtra("EXTRA_FRAGMENT_TAG");
    }

    @Override
    protected final void switchCurrentFragment() {
        showFragment(fragmentTag, null);
    }
}
