package com.melmemex.sdk_oversea.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.melmemex.sdk_oversea.EvdavanPlatform;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.util.Logger;

/**
 * Base of the SDK screens: one container in which fragments are shown by tag. Subclasses map tags
 * to classes in getFragmentClass, read their intent in handleIntent and show the first fragment in
 * switchCurrentFragment; each fragment draws its own title bar (see BaseFragment).
 */
public abstract class BaseActivity extends FragmentActivity {

    private static final String TAG = "BaseActivity";

    protected Context mContext;

    private int mContainerId;

    /**
     * The game's settings for the SDK's screens (EvdavanPlatform.setFullScreen and
     * setScreenOrientation), applied when a screen is created.
     */
    public static void applyScreenSettings(Activity activity) {
        if (EvdavanPlatform.getInstance().isFullScreen()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        int orientation = EvdavanPlatform.getInstance().getScreenOrientation();
        // An orientation the game never set leaves the screen's own.
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.setRequestedOrientation(orientation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyScreenSettings(this);
        mContext = this;
        setContentView(ResourceStringResolver.getResId(this, "lib_activity_base_layout", "layout"));
        mContainerId = ResourceStringResolver.getResId(this, "mainLayout", "id");
        handleIntent(getIntent());
        if (!isFinishing()) {
            switchCurrentFragment();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
        if (!isFinishing()) {
            switchCurrentFragment();
        }
    }

    /**
     * Results of activities started by this screen go to the fragment on show (those a fragment
     * started itself carry its index in the upper bits and reach it through the support library).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getCurrentFragment();
        if (fragment != null && (requestCode >> 16) == 0) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Maps a fragment tag to its class; null for a tag this screen does not know.
     */
    protected abstract Class<? extends Fragment> getFragmentClass(String tag);

    /**
     * Reads what to show from the intent that started (or was brought to) this screen.
     */
    protected abstract void handleIntent(Intent intent);

    /**
     * Shows the fragment chosen in handleIntent.
     */
    protected abstract void switchCurrentFragment();

    /**
     * Shows the fragment of the tag in place of the current one, without a way back to it.
     */
    public void showFragment(String tag, Bundle args) {
        Fragment current = getCurrentFragment();
        if (current != null && tag != null && tag.equals(current.getTag())) {
            return;
        }
        Fragment fragment = newFragment(tag, args);
        if (fragment == null) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction().replace(mContainerId, fragment, tag).commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    /**
     * Shows the fragment of the tag in place of the current one; back returns to the current one.
     */
    public void switchFragment(String tag, Bundle args) {
        Fragment fragment = newFragment(tag, args);
        if (fragment == null) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(mContainerId, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(mContainerId);
    }

    /**
     * Closes this SDK screen.
     */
    public void finishPlatform() {
        finish();
    }

    private Fragment newFragment(String tag, Bundle args) {
        Class<? extends Fragment> clz = getFragmentClass(tag);
        if (clz == null) {
            Logger.warn(TAG, "no fragment for tag " + tag);
            return null;
        }
        try {
            Fragment fragment = clz.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            Logger.warn(TAG, "cannot create " + clz.getName() + ": " + e);
            return null;
        }
    }
}
