/*
 * Shows a temporary account's nickname, platform logo and avatar, and offers log out or an upgrade
 * by email registration or Facebook. onInitData reads the account and the payment flag from the
 * arguments; onInitView builds the views and click handlers from them. The login screen is started
 * with 4 for email or 3 for Facebook. When either flow returns result 1, the fragment either
 * closes the activity with a prompt to pay again or switches to PersonHomeFragment.
 */
package com.melmemex.sdk_oversea.ui.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmemex.sdk_oversea.annotation.ResourceBinding;
import com.melmemex.sdk_oversea.api.ImageLoader;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.ui.BaseFragment;
import com.melmemex.sdk_oversea.ui.login.LoginActivity;
import com.melmemex.sdk_oversea.ui.login.StartAccountActivity;
import com.melmemex.sdk_oversea.util.ToastManager;
import com.melmemex.sdk_oversea.util.ViewInjector;
import com.melmemex.sdk_oversea.EvdavanPlatform;

/**
 * 显示临时账号的界面，包含如下内容：
 * <ul>
 * <li>显示临时账号的昵称</li>
 * <li>点击退出登陆按钮</li>
 * <li>点击邮箱可进行登录并绑定</li>
 * </ul>
 */
public class TempAccountFragment extends BaseFragment {

    /**
     * 显示“通过邮箱进行绑定”的view
     */
    @ResourceBinding(name = "lib_perfect_by_email", type = "id")
    private TextView emailTextView;
    /**
     * 显示“通过facebook进行绑定”的view
     */
    @ResourceBinding(name = "lib_perfect_by_facebook", type = "id")
    private TextView facebookTextView;
    /**
     * 显示账户的用户名
     */
    @ResourceBinding(name = "lib_account_username", type = "id")
    private TextView usernameTextView;
    /**
     * 显示账户头像的view
     */
    @ResourceBinding(name = "lib_account_avatar", type = "id")
    private ImageView avatarImg;
    /**
     * 界面上的“退出登陆”按钮
     */
    @ResourceBinding(name = "lib_acount_exit", type = "id")
    private Button exitBtn;

    /**
     * 是否从支付跳转过来，绑定成功后提示重新支付
     */
    private boolean fromPayment;

    /**
     * Read once in onInitData; when it is null the name, logo and avatar are left unset.
     */
    private Account account;

    @Override
    protected View onInitView(View view) {
        LayoutInflater layoutInflater = mActivity.getLayoutInflater();
        int layoutResId = ResourceStringResolver.getResId(mContext, "lib_fragment_temp_account", "layout");
        // The view passed in is ignored; a fresh layout is inflated with no parent.
        view = layoutInflater.inflate(layoutResId, null);
        ViewInjector.inject(this, view);
        if (account != null) {
            usernameTextView.setText(account.getNick());
            // The platform logo sits to the right of the name and is chosen by the account's
            // platform value.
            usernameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(Account.getPlatformLogoResId(mContext, account.getPlatform())), null);
            ImageLoader.getInstance(this.mContext).display(avatarImg, account.getAvatar());
        }

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out, opens the start screen, then finishes this activity so the logged-out
                // page is not left behind.
                EvdavanPlatform.getInstance().logoutAccount(mContext);
                StartAccountActivity.start(mContext);
                getActivity().finish();
            }
        });

        emailTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument, 4 here and 3 for Facebook, is the value onActivityResult
                // checks to recognise a finished upgrade.
                LoginActivity.start(mContext, "RegisterFragment", 0, 4);
            }
        });

        facebookTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.start(mContext, "FacebookWebViewFragment", 1, 3);
            }
        });

        return view;
    }

    @Override
    protected void onInitTitle(boolean linedTitle) {
        super.onInitTitle(true);
        mTitleReturnTextView.setText(ResourceStringResolver.getString(mContext, "TempAccountFragment_perfect_account"));
    }

    @Override
    protected void onInitData() {
        setIsSameLayoutBetweenLandAndPort(false);

        this.account = mCorePlatform.getAccount(mContext);

        // Without arguments fromPayment stays false; AccountActivity supplies them only when the
        // flag is true.
        if (getArguments() != null) {
            this.fromPayment = getArguments().getBoolean("EXTRA_FROM_PAYMENT");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result of 1 from either upgrade flow counts; every other result just reaches the
        // base handling.
        if ((requestCode == 4 || requestCode == 3) && resultCode == 1) {
            // After a payment redirect the user is told to pay again and the activity closes;
            // otherwise the profile page replaces this one.
            if (fromPayment) {
                ToastManager.getInstance(mContext).showSimpleToast(ResourceStringResolver.getString(mContext, "TempAccountFragment_reclick_payment"));
                getActivity().finish();
            } else {
                switchFragment("PersonHomeFragment", null);
            }
        }

        // Runs in every case, after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
