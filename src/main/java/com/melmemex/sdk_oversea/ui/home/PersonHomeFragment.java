/*
 * Shows the logged-in account's profile and sends each entry to its editing screen. onInitData
 * loads the account, registers with AccountManager and creates the PhotoSelector. onInitView
 * relies on those values: it inflates the layout, binds the annotated views, fills them and
 * attaches click handlers. Later account changes refresh the views through onAccountDataUpdate
 * until onDetach removes the listener. Avatar changes go through PhotoSelector; the crop result
 * leads to an upload of the saved file.
 */
package com.melmemex.sdk_oversea.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmemex.sdk_oversea.AccountManager;
import com.melmemex.sdk_oversea.EvdavanPlatform;
import com.melmemex.sdk_oversea.annotation.ResourceBinding;
import com.melmemex.sdk_oversea.api.ImageLoader;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.ui.BaseFragment;
import com.melmemex.sdk_oversea.ui.login.EmailActivity;
import com.melmemex.sdk_oversea.ui.login.StartAccountActivity;
import com.melmemex.sdk_oversea.ui.setting.SettingActivity;
import com.melmemex.sdk_oversea.util.Logger;
import com.melmemex.sdk_oversea.util.StringUtil;
import com.melmemex.sdk_oversea.util.ViewInjector;

/**
 * 显示已登陆账号信息的Fragment。
 */
public class PersonHomeFragment extends BaseFragment implements AccountManager.AccountListener {

    /**
     * 显示账户邮箱的View
     */
    @ResourceBinding(name = "lib_email_textview", type = "id")
    private TextView mEmailTextView;
    /**
     * 显示账户昵称的View
     */
    @ResourceBinding(name = "lib_nickname", type = "id")
    private TextView mNicknameTextView;
    /**
     * 显示facebook绑定状态的View
     */
    @ResourceBinding(name = "lib_facebook_textview", type = "id")
    private TextView mFacebookTextView;
    /**
     * 显示用户id的View
     */
    @ResourceBinding(name = "lib_userid_textview", type = "id")
    private TextView mUserIdTextView;
    /**
     * 显示账户头像的View
     */
    @ResourceBinding(name = "lib_account_avatar", type = "id")
    private ImageView mAvatarImg;
    /**
     * 修改昵称的入口
     */
    @ResourceBinding(name = "lib_rl_name", type = "id")
    private RelativeLayout mNameLayout;
    /**
     * 完善邮箱和修改密码邮箱的入口
     */
    @ResourceBinding(name = "lib_rl_email", type = "id")
    private RelativeLayout mEmailLayout;
    /**
     * 修改密码的入口
     */
    @ResourceBinding(name = "lib_rl_modifypwd", type = "id")
    private RelativeLayout mModifyPwdLayout;
    /**
     * 删除帐号的入口
     */
    @ResourceBinding(name = "lib_rl_deleteaccount", type = "id")
    private RelativeLayout mDeleteAccountLayout;
    /**
     * 界面上的退出登陆按钮
     */
    @ResourceBinding(name = "lib_acount_exit", type = "id")
    private Button mExitBtn;

    /**
     * 绑定/解绑 facebook帐号的入口
     */
    @ResourceBinding(name = "lib_rl_facebook", type = "id")
    private RelativeLayout mFacebookLayout;

    /**
     * Created in onInitData; opened from the avatar click and fed camera and album results from
     * onActivityResult.
     */
    private PhotoSelector mPhotoSelect;

    /**
     * Cached account used by the click handlers; replaced on every account update and may be null.
     */
    private Account mAccount;

    @Override
    public void onAccountDataUpdate(Account account) {
        // A null account is stored but leaves the views untouched, because setViewData skips null.
        this.mAccount = account;
        setViewData(account);
    }

    @Override
    protected View onInitView(View view) {
        LayoutInflater layoutInflater = mActivity.getLayoutInflater();
        int layoutResId = ResourceStringResolver.getResId(mContext, "lib_fragment_person_home", "layout");
        // The view passed in is ignored; the layout is always inflated fresh with no parent.
        view = layoutInflater.inflate(layoutResId, null);
        // The annotated fields stay null until this call, so setViewData and setViewActions must
        // come after it.
        ViewInjector.inject(this, view);
        setViewData(mAccount);
        setViewActions();
        return view;
    }

    @Override
    protected void onInitData() {
        setIsSameLayoutBetweenLandAndPort(false);
        AccountManager.getInstance().addListener(this);
        mAccount = mCorePlatform.getAccount(mContext);
        mPhotoSelect = new PhotoSelector(mContext);
    }

    @Override
    protected void onInitTitle(boolean linedTitle) {
        // The incoming flag is ignored; the title is always lined.
        super.onInitTitle(true);
        mTitleReturnTextView.setText(ResourceStringResolver.getString(mContext, "PersonHomeFragment_title"));
    }

    @Override
    protected void goBack() {
        // Back closes the whole activity instead of returning to an earlier fragment.
        mActivity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results are dropped. Code 10 is the crop result, which carries the saved path.
        // Any other code, such as 8 for the camera or 9 for the album, goes to PhotoSelector,
        // which then starts the crop.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10) {
                uploadAvatar(data);
            } else {
                mPhotoSelect.handleResult(requestCode, data);
            }

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the addListener call in onInitData.
        AccountManager.getInstance().removeListener(this);
    }

    /**
     * 为view添加监听器
     */
    private void setViewActions() {
        mAvatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhotoSelect.show();
            }
        });

        mExitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out, opens the start screen, then finishes this activity so the profile of
                // the logged-out account is not left on the back stack.
                EvdavanPlatform.getInstance().logoutAccount(mContext);
                StartAccountActivity.start(mContext);
                getActivity().finish();
            }
        });

        mNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.start(getActivity(), "MODIFY_NICK_FRAGMENT");
            }
        });

        mEmailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the cached mAccount, so it needs a non-null account at click time. With no
                // email, MODE_BIND_EMAIL opens email completion. Otherwise MODE_CHANGE_EMAIL is used.
                if (StringUtil.isEmpty(mAccount.getEmail())) {
                    // 打开完善邮箱页面
                    Intent intent = EmailActivity.newIntent(mContext, EmailActivity.MODE_BIND_EMAIL);
                    startActivity(intent);
                } else {
                    Intent intent = EmailActivity.newIntent(mContext, EmailActivity.MODE_CHANGE_EMAIL);
                    startActivity(intent);
                }

            }
        });

        mModifyPwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.start(getActivity(), "MODIFY_PWD_FRAGMENT");
            }
        });

        mDeleteAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.start(getActivity(), "DeleteAccountFragment");
            }
        });

        mFacebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty Facebook value counts as unbound and opens the bind page; otherwise the
                // unbind page opens. Like the email handler, this needs mAccount to be non-null at
                // click time.
                if (StringUtil.isEmpty(mAccount.getFacebook())) {
                    SettingActivity.start(getActivity(), "FacebookBindFragment");
                } else {
                    SettingActivity.start(getActivity(), "FacebookUnbindFragment");
                }
            }
        });
    }

    /**
     * 根据Account对象中的各个属性设置相应的view
     */
    private void setViewData(Account account) {
        // With a null account every view keeps what it last showed.
        if (account != null) {
            mNicknameTextView.setText(account.getNick());
            mUserIdTextView.setText(Long.toString(account.getUserId()));

            // The password entry appears only for accounts with an email; without an email the
            // email text keeps its previous content.
            if (!StringUtil.isEmpty(account.getEmail())) {
                mEmailTextView.setText(account.getEmail());
                mModifyPwdLayout.setVisibility(View.VISIBLE);
            } else {
                mModifyPwdLayout.setVisibility(View.GONE);
            }

            // An empty avatar URL leaves whatever image is already shown.
            if (!StringUtil.isEmpty(account.getAvatar())) {
                ImageLoader.getInstance(this.mContext).display(mAvatarImg, account.getAvatar());
            }

            // The bound state picks both the label and its color from resources.
            if (StringUtil.isEmpty(account.getFacebook())) {
                mFacebookTextView.setText(ResourceStringResolver.getString(mContext, "PersonHomeFragment_unbind"));
                mFacebookTextView.setTextColor(getResources().getColor(ResourceStringResolver.getResId(mContext, "lib_personhome_unbind", "color")));
            } else {
                mFacebookTextView.setText(ResourceStringResolver.getString(mContext, "PersonHomeFragment_bind"));
                mFacebookTextView.setTextColor(getResources().getColor(ResourceStringResolver.getResId(mContext, "lib_personhome_bind", "color")));
            }
        }
    }

    private void uploadAvatar(Intent data) {
        // Reads the same "save-path" key that PhotoSelector.cropImage gave the crop screen as its
        // target file.
        String path = data.getStringExtra("save-path");
        Logger.print("filePath:" + path);
        mCorePlatform.uploadAvatar(this.mContext, path);
    }
}
