/*
 * Shows a reminder screen with two actions, both of which close it: completing opens the account
 * page, and closing just finishes. It applies BaseActivity's screen settings but extends plain
 * Activity, so none of BaseActivity's fragment handling applies.
 */
package com.melmemex.sdk_oversea.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.ui.BaseActivity;
import com.melmemex.sdk_oversea.ui.home.AccountActivity;

/**
 * Reminds the user of a temporary account to complete it; completing leads to the account page.
 */
public class TemporaryAccountTipsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.applyScreenSettings(this);
        setContentView(ResourceStringResolver.getResId(this, "lib_fragment_temporary_account_tips", "layout"));
        findViewById(ResourceStringResolver.getResId(this, "lib_complete_layout", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account page is started before finish, so this reminder leaves the back
                // stack as soon as the user moves on.
                AccountActivity.start(TemporaryAccountTipsActivity.this, false);
                finish();
            }
        });
        findViewById(ResourceStringResolver.getResId(this, "close", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
