package com.melmemex.sdk_oversea.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmemex.sdk_oversea.CorePlatform;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.ui.view.HiddenPopUp;

/**
 * Base of the SDK fragments: a title bar (return text that shows the title, a menu) above the
 * fragment's own view. Subclasses load their data in onInitData, build their view in onInitView and
 * set their title in onInitTitle.
 */
public abstract class BaseFragment extends Fragment {

    protected BaseActivity mActivity;

    protected Context mContext;

    protected CorePlatform mCorePlatform;

    /**
     * The return button of the title bar; its text is the page title.
     */
    protected TextView mTitleReturnTextView;

    private View mTopLayout;

    private ViewGroup mContentLayout;

    private HiddenPopUp mMenu;

    private boolean mIsSameLayoutBetweenLandAndPort = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (BaseActivity) activity;
        mContext = activity;
        mCorePlatform = CorePlatform.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView = inflater.inflate(ResourceStringResolver.getResId(mContext, "lib_fragment_base", "layout"), container, false);
        mTopLayout = baseView.findViewById(ResourceStringResolver.getResId(mContext, "lib_top_layout_id", "id"));
        mContentLayout = (ViewGroup) baseView.findViewById(ResourceStringResolver.getResId(mContext, "content_layout", "id"));
        mTitleReturnTextView = (TextView) baseView.findViewById(ResourceStringResolver.getResId(mContext, "lib_base_top_goback", "id"));
        mTitleReturnTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        baseView.findViewById(ResourceStringResolver.getResId(mContext, "lib_base_top_right", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenu == null) {
                    mMenu = new HiddenPopUp(mActivity);
                }
                mMenu.showAndHide(v);
            }
        });
        fillContent(baseView);
        return baseView;
    }

    /**
     * A fragment whose layout differs between landscape and portrait builds its view again when the
     * orientation changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!mIsSameLayoutBetweenLandAndPort && getView() != null) {
            fillContent(getView());
        }
    }

    private void fillContent(View baseView) {
        mContentLayout.removeAllViews();
        View content = onInitView(baseView);
        if (content != null) {
            mContentLayout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        onInitTitle(false);
    }

    /**
     * Loads what the fragment shows; runs once, before onInitView.
     */
    protected abstract void onInitData();

    /**
     * Builds the fragment's own view (placed under the title bar).
     *
     * @param view the fragment's whole view, title bar included
     */
    protected abstract View onInitView(View view);

    /**
     * Sets up the title bar; a lined title gets a line under it.
     */
    protected void onInitTitle(boolean linedTitle) {
        if (linedTitle) {
            mTopLayout.setBackgroundResource(ResourceStringResolver.getResId(mContext, "lib_base_top_line", "drawable"));
        }
    }

    /**
     * The return button: back to the previous fragment, or the screen closes.
     */
    protected void goBack() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            mActivity.finishPlatform();
        }
    }

    protected void setIsSameLayoutBetweenLandAndPort(boolean isSame) {
        this.mIsSameLayoutBetweenLandAndPort = isSame;
    }

    /**
     * Shows the fragment of the tag in this one's place; back returns here.
     */
    protected void switchFragment(String tag, Bundle args) {
        mActivity.switchFragment(tag, args);
    }
}
