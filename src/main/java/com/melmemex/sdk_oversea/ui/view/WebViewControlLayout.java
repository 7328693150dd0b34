/*
 * Builds the control bar for a web view with back, forward, refresh and delete controls. Each
 * constructor stores the context and runs initView, which inflates a layout found by name, hands
 * the result to ViewInjector and styles the bar. The annotated view fields are never assigned in
 * this class itself, so every setter relies on that injection having filled them. Callers then
 * attach click listeners and switch the enabled and refresh states through the public methods.
 */
package com.melmemex.sdk_oversea.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melmemex.sdk_oversea.annotation.ResourceBinding;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.util.DensityUtil;
import com.melmemex.sdk_oversea.util.ViewInjector;

/**
 * WebView的控件
 */
public class WebViewControlLayout extends RelativeLayout {

    /**
     * Each annotated field names an id resource, and these fields are read only after
     * ViewInjector.inject has run in initView.
     */
    @ResourceBinding(name = "lib_go_back", type = "id")
    private ImageView mGoBackImageView;

    @ResourceBinding(name = "lib_go_back_layout", type = "id")
    private View mGoBackLayout;

    @ResourceBinding(name = "lib_go_forward", type = "id")
    private ImageView mGoForwardImageView;

    @ResourceBinding(name = "lib_go_forward_layout", type = "id")
    private View mGoForwardLayout;

    @ResourceBinding(name = "lib_refresh_layout", type = "id")
    private View mRefreshLayout;

    @ResourceBinding(name = "lib_refresh", type = "id")
    private ImageView mRefreshImageView;

    @ResourceBinding(name = "lib_control_layout", type = "id")
    private View mControlBackwardOrForwardLayout;

    @ResourceBinding(name = "lib_top_delete_layout", type = "id")
    private View mDeleteLayout;

    @ResourceBinding(name = "lib_top_delete", type = "id")
    private ImageView mDeleteImageView;

    /**
     * Kept for the inflater service, the resource lookups by name and DensityUtil, both in
     * initView and in setRefreshImageViewState.
     */
    private Context mContext;


    public WebViewControlLayout(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public WebViewControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public WebViewControlLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * All three constructors end here, so the bar gets the same content and styling whether it is
     * built from code or from XML.
     */
    private void initView() {
        String webViewControlLayoutName = "lib_webview_control_layout";
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout id is resolved at run time from its name and the "layout" type rather than
        // through a generated resource field.
        int webViewControlLayoutId = ResourceStringResolver.getResId(mContext, webViewControlLayoutName, "layout");
        // With attachToRoot true, the inflated content is added as a child of this layout and the
        // returned view is this layout itself, so injection searches the whole bar.
        View view = layoutInflater.inflate(webViewControlLayoutId, this, true);
        ViewInjector.inject(this, view);

        //设置背景颜色
        setBackgroundColor(Color.parseColor("#1d1d1d"));
        //设置间距
        int padding = DensityUtil.dp(mContext, 15);
        // Left and right padding are equal and top and bottom are zero; the 15 is passed through
        // DensityUtil.dp with the context before it is used as pixel padding.
        this.setPadding(padding, 0, padding, 0);

    }


    /**
     * 设置删除控件的监听者
     */
    public void setDeleteListener(OnClickListener listener) {
        // The listener goes on the delete container, not the inner image, so the whole container
        // area takes the click.
        mDeleteLayout.setOnClickListener(listener);
    }

    /**
     * 设置向后控件是否可用
     */
    public void setGoBackEnableState(boolean enableState) {
        // The enabled state is set on the same container view that receives the back click
        // listener, not on the image inside it.
        mGoBackLayout.setEnabled(enableState);
    }

    /**
     * 设置向后控件的监听者
     */
    public void setGoBackListener(OnClickListener listener) {
        mGoBackLayout.setOnClickListener(listener);
    }

    /**
     * 设置向前控件是否可用
     */
    public void setGoForwardEnableState(boolean enableState) {
        mGoForwardLayout.setEnabled(enableState);
    }

    /**
     * 设置向前控件的监听者
     */
    public void setGoForwardListener(OnClickListener listener) {
        mGoForwardLayout.setOnClickListener(listener);
    }

    /**
     * 设置刷新ImageView的状态
     *
     * @param state 正在刷新为true，正常状态为false
     */
    public void setRefreshImageViewState(boolean state) {
        // A true value swaps in the refreshing drawable and starts the loading animation; a false
        // value detaches the animation and restores the normal drawable.
        if (state) {
            int refreshingDrawableId = ResourceStringResolver.getResId(mContext, "lib_refreshing", "drawable");
            // The drawable is applied as the background, not the image source, in the same way as
            // in the false branch.
            mRefreshImageView.setBackgroundResource(refreshingDrawableId);
            String loadingAnimationName = "lib_loading_animation";
            int loadingAnimationId = ResourceStringResolver.getResId(mContext, loadingAnimationName, "anim");
            Animation animation = AnimationUtils.loadAnimation(mContext, loadingAnimationId);
            mRefreshImageView.startAnimation(animation);
        } else {
            mRefreshImageView.setAnimation(null);
            int refreshNormalDrawableId = ResourceStringResolver.getResId(mContext, "lib_refresh_normal", "drawable");
            mRefreshImageView.setBackgroundResource(refreshNormalDrawableId);
        }
    }

    /**
     * 设置刷新控件的监听者
     */
    public void setRefreshListener(OnClickListener listener) {
        mRefreshLayout.setOnClickListener(listener);
    }
}
