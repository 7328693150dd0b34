/*
 * Shows the current account's bound email under a lined title; the change button switches to
 * SendEmailFragment, where the new email is entered.
 */
package com.melmemex.sdk_oversea.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melmemex.sdk_oversea.annotation.ResourceBinding;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.ui.BaseFragment;
import com.melmemex.sdk_oversea.util.ViewInjector;

/**
 * Shows the bound email; its button leads to entering a new one.
 */
public class ChangeEmailFragment extends BaseFragment {

    @ResourceBinding(name = "lib_bind_account", type = "id")
    private TextView mEmailTextView;

    @ResourceBinding(name = "lib_change_bind", type = "id")
    private Button mChangeButton;

    private Account mAccount;

    @Override
    protected void onInitData() {
        mAccount = mCorePlatform.getAccount(mContext);
    }

    @Override
    protected View onInitView(View view) {
        View content = mActivity.getLayoutInflater().inflate(ResourceStringResolver.getResId(mContext, "lib_fragment_change_email", "layout"), null);
        ViewInjector.inject(this, content);
        // With no account, the text stays as the layout has it instead of failing.
        if (mAccount != null) {
            mEmailTextView.setText(ResourceStringResolver.getString(mContext, "ChangeEmailFragment_bind_info") + mAccount.getEmail());
        }
        mChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No new email exists yet, because the next step collects it, so no arguments are
                // passed.
                switchFragment("SendEmailFragment", null);
            }
        });
        return content;
    }

    @Override
    protected void onInitTitle(boolean linedTitle) {
        // Always lined, whatever value BaseFragment passes.
        super.onInitTitle(true);
        mTitleReturnTextView.setText(ResourceStringResolver.getString(mContext, "ChangeEmailFragment_change_email"));
    }
}
