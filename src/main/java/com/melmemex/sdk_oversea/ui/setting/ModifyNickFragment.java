/*
 * Lets the user change the nickname of the current account. onInitData loads the account, and
 * onInitView binds the field and button and fills the field with the current nickname. A confirm
 * tap trims the entry, rejects an empty one with a toast, and otherwise hands the nickname, the
 * account and a callback to AccountManager.ModifyNickTask. The callback closes the page only when
 * it reports 0.
 */
package com.melmemex.sdk_oversea.ui.setting;

import android.view.View;
import android.widget.Button;

import com.melmemex.sdk_oversea.AccountManager;
import com.melmemex.sdk_oversea.EvdavanPlatform;
import com.melmemex.sdk_oversea.annotation.ResourceBinding;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.ui.BaseFragment;
import com.melmemex.sdk_oversea.ui.view.EditTextWithClearButton;
import com.melmemex.sdk_oversea.util.StringUtil;
import com.melmemex.sdk_oversea.util.ToastManager;
import com.melmemex.sdk_oversea.util.ViewInjector;

/**
 * Changes the nickname of the current account through {@link AccountManager.ModifyNickTask}.
 */
public class ModifyNickFragment extends BaseFragment {

    /**
     * Bound by ViewInjector in onInitView and prefilled with the current nickname when an account
     * was loaded.
     */
    @ResourceBinding(name = "lib_nick", type = "id")
    private EditTextWithClearButton mNickEditText;

    @ResourceBinding(name = "lib_confirm", type = "id")
    private Button mConfirmButton;

    /**
     * May be null; onInitView then leaves the field empty, and the task still receives it as is.
     */
    private Account mAccount;

    @Override
    protected void onInitData() {
        mAccount = mCorePlatform.getAccount(mContext);
    }

    @Override
    protected View onInitView(View view) {
        View content = mActivity.getLayoutInflater().inflate(ResourceStringResolver.getResId(mContext, "lib_fragment_modify_nick", "layout"), null);
        ViewInjector.inject(this, content);
        if (mAccount != null) {
            mNickEditText.setText(mAccount.getNick());
        }
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyNick();
            }
        });
        return content;
    }

    @Override
    protected void onInitTitle(boolean linedTitle) {
        super.onInitTitle(true);
        mTitleReturnTextView.setText(ResourceStringResolver.getString(mContext, "ModifyNickFragment_modify"));
    }

    private void modifyNick() {
        // Trimmed, so a blank entry counts as empty: "  " becomes "" and is rejected, while " Ann
        // " is sent as "Ann".
        String nick = mNickEditText.getText().toString().trim();
        if (StringUtil.isEmpty(nick)) {
            ToastManager.getInstance(mContext).showSimpleToast(ResourceStringResolver.getString(mContext, "ModifyNickFragment_nick_null"));
            return;
        }
        // The task gets the same account object this page holds; what it updates is up to
        // AccountManager.
        new AccountManager.ModifyNickTask(mContext, nick, mAccount, new EvdavanPlatform.OnAccountListener() {
            @Override
            public void onCallBack(int msgid) {
                // 0 is success: the page closes; on failure it stays for another try.
                if (msgid == 0) {
                    goBack();
                }
            }
        }).execute();
    }
}
