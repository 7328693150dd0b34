/*
 * Lists the accounts stored in the local database and logs in with whichever one the user taps.
 * onInitData loads the list, using an empty one if the database returns null. onInitView shows
 * each entry by nickname and platform logo. A tap starts SelectLoginTask, which reads that
 * account's stored token, asks the server to validate the session and, on success, finishes the
 * login with that same token. The other-login button switches to the start screen instead.
 */
package com.melmemex.sdk_oversea.ui.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melmemex.sdk_oversea.LoginHelper;
import com.melmemex.sdk_oversea.annotation.ResourceBinding;
import com.melmemex.sdk_oversea.api.AccountApi;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.bean.BaseResult;
import com.melmemex.sdk_oversea.bean.UserInfo;
import com.melmemex.sdk_oversea.db.DatabaseManager;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.ui.AsyncApiTask;
import com.melmemex.sdk_oversea.ui.BaseFragment;
import com.melmemex.sdk_oversea.ui.view.NoScrollListView;
import com.melmemex.sdk_oversea.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts saved on this device: choosing one checks its saved session with the server and
 * logs in with it; another way leads to the start screen.
 */
public class SelectAccountFragment extends BaseFragment {

    @ResourceBinding(name = "lib_select_list", type = "id")
    private NoScrollListView mAccountListView;

    @ResourceBinding(name = "lib_start_account_other_login", type = "id")
    private Button mOtherLoginButton;

    /**
     * Never null after onInitData; the adapter and the click listener share this one list, so a
     * row position is also an index into it.
     */
    private List<Account> mAccounts;

    @Override
    protected void onInitData() {
        mAccounts = DatabaseManager.getInstance(mContext).getAccountList();
        if (mAccounts == null) {
            // A null list from the database becomes an empty one, so the adapter gets a non-null
            // list and the screen shows no rows.
            mAccounts = new ArrayList<Account>();
        }
    }

    @Override
    protected View onInitView(View view) {
        view = mActivity.getLayoutInflater().inflate(ResourceStringResolver.getResId(mContext, "lib_fragment_select_account", "layout"), null);
        ViewInjector.inject(this, view);
        // Resource ids are looked up by name at run time; the row layout must contain a TextView
        // with the id lib_selected_account_name.
        final int itemLayout = ResourceStringResolver.getResId(mContext, "lib_select_account_popup_item", "layout");
        final int nameId = ResourceStringResolver.getResId(mContext, "lib_selected_account_name", "id");
        mAccountListView.setAdapter(new ArrayAdapter<Account>(mContext, itemLayout, nameId, mAccounts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The superclass inflates or reuses the row and fills the name view with the
                // account's toString; the lines below then overwrite that text with the nickname.
                View item = super.getView(position, convertView, parent);
                Account account = getItem(position);
                TextView name = (TextView) item.findViewById(nameId);
                name.setText(account.getNick());
                // The platform logo is drawn to the left of the name; the four arguments are the
                // left, top, right and bottom drawables.
                name.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(Account.getPlatformLogoResId(mContext, account.getPlatform())), null, null, null);
                return item;
            }
        });
        mAccountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The click position indexes mAccounts directly, which holds because the adapter
                // was built on this same list.
                new SelectLoginTask(mAccounts.get(position)).execute();
            }
        });
        mOtherLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null arguments are passed, as the start screen reads none.
                switchFragment("START_ACCOUNT_FRAGMENT", null);
            }
        });
        return view;
    }

    @Override
    protected void onInitTitle(boolean linedTitle) {
        super.onInitTitle(linedTitle);
        mTitleReturnTextView.setText(ResourceStringResolver.getString(mContext, "SelectAccountFragment_1"));
    }

    /**
     * Checks the chosen account's saved token with the server and logs in with it.
     */
    private final class SelectLoginTask extends AsyncApiTask {

        private Account account;

        private String token;

        SelectLoginTask(Account account) {
            super(mActivity, ResourceStringResolver.getString(mContext, "lib_logining"));
            this.account = account;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The token comes from the database by user id rather than from the Account row, and
            // is kept in the field so onSuccess can hand it to finishLogin.
            token = DatabaseManager.getInstance(mContext).getToken(account.getUserId());
            return new AccountApi(mContext).validateSession(account.getUserId(), token);
        }

        @Override
        protected void onSuccess(BaseResult result) {
            // The server's user info plus the locally stored token become the logged-in session.
            LoginHelper.finishLogin(mActivity, (UserInfo) result.getResult(), token);
        }

        @Override
        protected void onFailure(BaseResult result) {
            LoginActivity.showFailure(mContext, result, "lib_login_fail");
        }
    }
}
