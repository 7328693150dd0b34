/*
 * Opens a URL in a WebView with JavaScript enabled and ties a WebViewControlLayout bar to it.
 * start() puts the URL in the EXTRA_URL extra, which onCreate loads after wiring the bar. The
 * page-start and page-finish callbacks switch the refresh image state and recompute whether back
 * and forward are enabled from the WebView's history. The bar's buttons move through that history,
 * reload the page or close the activity, and onDestroy destroys the WebView.
 */
package com.melmemex.sdk_oversea.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.ui.BaseActivity;
import com.melmemex.sdk_oversea.ui.view.WebViewControlLayout;

/**
 * A web page of the game (customer support, forum) in a WebView, with the control bar of
 * {@link WebViewControlLayout}: back, forward, refresh and close.
 */
public class GameWebViewActivity extends Activity {

    /**
     * Created from the layout in onCreate, used by every bar listener, and destroyed in onDestroy.
     */
    private WebView mWebView;

    private WebViewControlLayout mControlLayout;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, GameWebViewActivity.class);
        // Lets the call work from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_URL", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.applyScreenSettings(this);
        setContentView(ResourceStringResolver.getResId(this, "lib_fragment_webview", "layout"));
        mWebView = (WebView) findViewById(ResourceStringResolver.getResId(this, "lib_webview", "id"));
        mControlLayout = (WebViewControlLayout) findViewById(ResourceStringResolver.getResId(this, "lib_webview_control", "id"));

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // True while a page loads and false once it finishes; what the state shows is up
                // to WebViewControlLayout.
                mControlLayout.setRefreshImageViewState(true);
                // Rechecked on both start and finish, because the history changes as navigation
                // begins.
                updateNavigationState();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mControlLayout.setRefreshImageViewState(false);
                updateNavigationState();
            }
        });

        mControlLayout.setGoBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps with no history do nothing; updateNavigationState also disables these
                // buttons in that case.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });
        mControlLayout.setGoForwardListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                }
            }
        });
        mControlLayout.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.reload();
            }
        });
        mControlLayout.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only finishes the activity; the WebView is torn down in onDestroy.
                finish();
            }
        });
        // Sets the first state before any load; with no history yet, both buttons come out
        // disabled.
        updateNavigationState();

        // The URL comes only from the extra set by start().
        mWebView.loadUrl(getIntent().getStringExtra("EXTRA_URL"));
    }

    private void updateNavigationState() {
        // Reads the WebView's own history, so the buttons follow both bar taps and links followed
        // inside the page.
        mControlLayout.setGoBackEnableState(mWebView.canGoBack());
        mControlLayout.setGoForwardEnableState(mWebView.canGoForward());
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy; it must not be used after this.
        mWebView.destroy();
        super.onDestroy();
    }
}
