/*
 * Robolectric tests that drive the account page and the screens it opens, plus sharing and the web
 * pages, against the server that SdkTestSupport provides. Each test first creates a user directly
 * through AccountApi and saves it with LoginHelper, so the SDK treats that user as logged in. It
 * then works the screens by view resource name through the SdkTestSupport helpers. Results are
 * checked in up to three places: the views on the page, the current account in DatabaseManager,
 * and the server, queried with a fresh AccountApi. The listener tests collect their callback codes
 * in the shared results list.
 */
package com.melmemex.sdk_oversea.ui.setting;

import static com.melmemex.sdk_oversea.SdkTestSupport.accountHome;
import static com.melmemex.sdk_oversea.SdkTestSupport.click;
import static com.melmemex.sdk_oversea.SdkTestSupport.next;
import static com.melmemex.sdk_oversea.SdkTestSupport.signInWithFacebook;
import static com.melmemex.sdk_oversea.SdkTestSupport.string;
import static com.melmemex.sdk_oversea.SdkTestSupport.type;
import static com.melmemex.sdk_oversea.SdkTestSupport.view;
import static com.melmemex.sdk_oversea.SdkTestSupport.waitFinishing;
import static com.melmemex.sdk_oversea.SdkTestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmemex.sdk_oversea.EvdavanPlatform;
import com.melmemex.sdk_oversea.LoginHelper;
import com.melmemex.sdk_oversea.PreferencesManager;
import com.melmemex.sdk_oversea.SdkTestSupport;
import com.melmemex.sdk_oversea.api.AccountApi;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.bean.BaseResult;
import com.melmemex.sdk_oversea.bean.ShareParams;
import com.melmemex.sdk_oversea.bean.UserInfo;
import com.melmemex.sdk_oversea.db.DatabaseManager;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.ui.home.AccountActivity;
import com.melmemex.sdk_oversea.ui.home.PersonHomeFragment;
import com.melmemex.sdk_oversea.ui.home.TempAccountFragment;
import com.melmemex.sdk_oversea.ui.login.BaseAuthCodeFragment;
import com.melmemex.sdk_oversea.ui.login.EmailActivity;
import com.melmemex.sdk_oversea.ui.login.EmailCreateSetPwdFragment;
import com.melmemex.sdk_oversea.ui.login.StartAccountActivity;
import com.melmemex.sdk_oversea.util.avatar.CropImageActivity;
import com.melmemex.stub.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The account page and the screens it opens (nickname, avatar, password, email, delete, Facebook),
 * share and the web pages, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Application context used to build APIs, read the database and inspect started activities and
     * toasts.
     */
    private Application app;

    /**
     * A plain activity that is set up for every test; the SDK launches its screens from it.
     */
    private Activity host;

    /**
     * Used to read values only the server holds, such as captchas and recorded shares.
     */
    private StandInServer server;

    /**
     * A singleton, so it carries over between tests; only the results list and the other instance
     * fields are new for each test.
     */
    private final EvdavanPlatform platform = EvdavanPlatform.getInstance();

    /**
     * Codes reported by login and share listeners, in arrival order; JUnit creates a new test
     * instance per method, so it starts empty.
     */
    private final List<Integer> results = new ArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Done before server() so that the support code is bound to this test's host.
        SdkTestSupport.init(host);
        server = SdkTestSupport.server();
    }

    @Test
    public void accountPagesShowTheAccount() throws Exception {
        Account account = emailUser("page@example.com");
        AccountActivity home = accountHome(host);
        // A normally logged-in account opens on the personal page, not the temporary one.
        assertTrue(home.getCurrentFragment() instanceof PersonHomeFragment);
        assertEquals(account.getNick(), text(home, "lib_nickname"));
        assertEquals(Long.toString(account.getUserId()), text(home, "lib_userid_textview"));
        assertEquals("page@example.com", text(home, "lib_email_textview"));
        // An email-only account shows the PersonHomeFragment_unbind text in the Facebook row.
        assertEquals(string("PersonHomeFragment_unbind"), text(home, "lib_facebook_textview"));
        assertEquals(View.VISIBLE, view(home, "lib_rl_modifypwd").getVisibility());

        // A Facebook account without email: no password row.
        facebookUser("fb.page");
        // facebookUser saved a new login, so the page is opened again to show that account.
        home = accountHome(host);
        assertEquals(string("PersonHomeFragment_bind"), text(home, "lib_facebook_textview"));
        assertEquals(View.GONE, view(home, "lib_rl_modifypwd").getVisibility());

        // The temporary page, opened from payment: once completed, the game is asked to pay again.
        BaseResult<UserInfo> temp = new AccountApi(app).tempLogin();
        // A null token is passed here, whereas facebookUser passes the token from its sign-in.
        LoginHelper.saveLoginAccount(app, temp.getResult(), null);
        // The true flag makes the page open on TempAccountFragment instead of PersonHomeFragment.
        AccountActivity.start(host, true);
        home = next(AccountActivity.class);
        assertTrue(home.getCurrentFragment() instanceof TempAccountFragment);
        assertEquals(temp.getResult().getNick(), text(home, "lib_account_username"));
        click(home, "lib_perfect_by_email");
        // Sends result code 1 with no data back for the activity the email button started, which
        // triggers the toast and finishing checked next.
        shadowOf(home).receiveResult(shadowOf(app).getNextStartedActivity(), 1, null);
        assertToast(string("TempAccountFragment_reclick_payment"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void nicknameIsChanged() throws Exception {
        Account account = emailUser("nick@example.com");
        AccountActivity home = accountHome(host);
        SettingActivity nick = open(home, "lib_rl_name", SettingActivity.class);
        assertTrue(nick.getCurrentFragment() instanceof ModifyNickFragment);
        // Two spaces are rejected with the same toast as an empty name, so whitespace-only input
        // counts as empty.
        type(nick, "lib_nick", "  ");
        click(nick, "lib_confirm");
        assertToast(string("ModifyNickFragment_nick_null"));

        type(nick, "lib_nick", "Neo");
        click(nick, "lib_confirm");
        waitFinishing(nick);
        // The page that opened the setting screen already shows the new name once that screen
        // closes.
        assertEquals("Neo", text(home, "lib_nickname"));
        assertEquals("Neo", DatabaseManager.getInstance(app).getCurrentLoginAccount().getNick());
        assertEquals("Neo", new AccountApi(app).validateSession(account.getUserId(), account.getToken()).getResult().getNick());
    }

    /**
     * Native graphics mode, so compress and decode work on real pixels and the sizes checked below
     * are real.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarIsCroppedUploadedAndShown() throws Exception {
        emailUser("avatar@example.com");
        AccountActivity home = accountHome(host);
        // Position 0 in the source dialog is the album, which starts an ACTION_GET_CONTENT
        // request.
        Intent album = chooseAvatarSource(home, 0);
        ShadowActivity shadowHome = shadowOf(home);
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());

        // The host's gallery hands the picked image over as content://.
        Uri picked = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 300x200 PNG: wider than tall, so the crop has to produce a square from it.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Reading the picked URI through the content resolver now yields these PNG bytes.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Returning the picked URI to the account page makes it start the crop screen for result.
        shadowHome.receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));

        Intent cropIntent = shadowHome.getNextStartedActivityForResult().intent;
        // Robolectric does not launch started activities, so the crop screen is built from the
        // intent the page sent.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        click(crop, "save");
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent cropped = shadowOf(crop).getResultIntent();
        // The crop result carries a file path under save-path rather than the image itself.
        Bitmap saved = BitmapFactory.decodeFile(cropped.getStringExtra("save-path"));
        // The 300x200 input comes out as a 96x96 square.
        assertEquals(96, saved.getWidth());
        assertEquals(96, saved.getHeight());

        // Handing the crop result back to the page starts the upload and the avatar refresh.
        shadowHome.receiveResult(cropIntent, Activity.RESULT_OK, cropped);
        final ImageView avatar = (ImageView) view(home, "lib_account_avatar");
        // The upload and image load run asynchronously, so the test polls until the ImageView
        // holds a decoded bitmap.
        SdkTestSupport.waitFor("avatar shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return avatar.getDrawable() instanceof BitmapDrawable;
            }
        });
        String url = DatabaseManager.getInstance(app).getCurrentLoginAccount().getAvatar();
        // The saved avatar URL points into the server's /avatar/ path.
        assertTrue(url.startsWith(AccountApi.apiUrl("/avatar/")));
        byte[] uploaded = new AccountApi(app).downloadBytes(url);
        // The server holds the cropped 96-pixel image, not the 300x200 original.
        assertEquals(96, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPhotoIsCroppedForTheAvatar() throws Exception {
        emailUser("camera@example.com");
        AccountActivity home = accountHome(host);
        // Position 1 in the source dialog is the camera, which starts ACTION_IMAGE_CAPTURE.
        Intent camera = chooseAvatarSource(home, 1);
        ShadowActivity shadowHome = shadowOf(home);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // On this platform the camera hands the photo back as a small bitmap.
        Bitmap photo = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        // The photo is delivered as the data extra; a 160x120 bitmap is still cropped to 96 wide.
        shadowHome.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Intent cropIntent = shadowHome.getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        click(crop, "save");
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(96, BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("save-path")).getWidth());
    }

    @Test
    public void passwordIsCheckedThenChanged() throws Exception {
        emailUser("pwd@example.com");
        SettingActivity pwd = open(accountHome(host), "lib_rl_modifypwd", SettingActivity.class);
        assertTrue(pwd.getCurrentFragment() instanceof ModifyPasswordFragment);
        // An empty old password is rejected with ModifyPasswordFragment_pwd_null.
        submitPassword(pwd, "", "secret-2", "secret-2", string("ModifyPasswordFragment_pwd_null"));
        // A three-letter new password is rejected with the length toast.
        submitPassword(pwd, "secret-1", "abc", "abc", string("ModifyPasswordFragment_length"));
        // Rejected because the two new passwords differ.
        submitPassword(pwd, "secret-1", "secret-2", "secret-3", string("ModifyPasswordFragment_inconsistent"));
        // The form's checks pass, so the server's own message, wrong password, is what the toast
        // shows.
        submitPassword(pwd, "wrong-pwd", "secret-2", "secret-2", "wrong password");
        // A server that cannot be reached gives no message: the screen tells the user itself.
        System.setProperty("evdavan.account.api", "http://127.0.0.1:1/api");
        submitPassword(pwd, "secret-1", "secret-2", "secret-2", string("BaseResultAsyncTask_network_error"));
        // Runs between the unreachable-address submit and the successful one, which needs the API
        // to reach the server again.
        SdkTestSupport.server();

        submitPassword(pwd, "secret-1", "secret-2", "secret-2", string("ModifyPasswordFragment_modify_success"));
        waitFinishing(pwd);
        // Code 0 means the new password now logs in on the server.
        assertEquals(0, new AccountApi(app).secureLogin("pwd@example.com", "secret-2").getCode());
    }

    @Test
    public void emailIsBoundWithCaptchaAndPassword() throws Exception {
        // A Facebook account has no email, so the email row starts the binding flow.
        facebookUser("fb.mail");
        AccountActivity home = accountHome(host);
        EmailActivity email = open(home, "lib_rl_email", EmailActivity.class);
        // An empty address is rejected with SendEmailFragment_3 before anything is sent.
        type(email, "lib_account", "");
        click(email, "lib_confirm");
        assertToast(string("SendEmailFragment_3"));
        type(email, "lib_account", "bound@example.com");
        click(email, "lib_confirm");
        // Sending the captcha is asynchronous, so the test polls until the captcha step appears.
        waitFragment(email, BaseAuthCodeFragment.class);

        click(email, "lib_confirm");
        assertToast(string("BaseAuthCodeFragment_captcha_null"));
        type(email, "lib_verification_code", "wrong");
        click(email, "lib_confirm");
        // A wrong captcha is refused by the server, which supplies the toast text.
        waitToast("wrong captcha");
        // The server reports which captcha it issued for this address.
        type(email, "lib_verification_code", server.captchaFor("bound@example.com"));
        click(email, "lib_confirm");
        // This account has no password yet, so a correct captcha leads to the set-password step.
        waitFragment(email, EmailCreateSetPwdFragment.class);

        type(email, "lib_new_pwd", "secret-9");
        type(email, "lib_check_pwd", "secret-8");
        click(email, "lib_confirm");
        assertToast(string("EmailCreateSetPwdFragment_inconsistent"));
        type(email, "lib_check_pwd", "secret-9");
        click(email, "lib_confirm");
        waitFinishing(email);
        assertEquals("bound@example.com", text(home, "lib_email_textview"));
        // Having an email now makes the password row visible.
        assertEquals(View.VISIBLE, view(home, "lib_rl_modifypwd").getVisibility());
        assertEquals("bound@example.com", DatabaseManager.getInstance(app).getCurrentLoginAccount().getEmail());
        assertEquals(0, new AccountApi(app).secureLogin("bound@example.com", "secret-9").getCode());
    }

    @Test
    public void emailIsChangedWithCaptcha() throws Exception {
        emailUser("old@example.com");
        AccountActivity home = accountHome(host);
        EmailActivity email = open(home, "lib_rl_email", EmailActivity.class);
        // An account that already has an email opens on the page that shows the current binding.
        assertEquals(string("ChangeEmailFragment_bind_info") + "old@example.com", text(email, "lib_bind_account"));
        click(email, "lib_change_bind");
        type(email, "lib_account", "new@example.com");
        click(email, "lib_confirm");
        waitFragment(email, BaseAuthCodeFragment.class);
        type(email, "lib_verification_code", server.captchaFor("new@example.com"));
        click(email, "lib_confirm");
        // No password step is needed here, because the account already has secret-1.
        waitFinishing(email);
        assertEquals("new@example.com", text(home, "lib_email_textview"));
        assertEquals("new@example.com", DatabaseManager.getInstance(app).getCurrentLoginAccount().getEmail());
        // The unchanged password secret-1 now logs in with the new address.
        assertEquals(0, new AccountApi(app).secureLogin("new@example.com", "secret-1").getCode());
    }

    @Test
    public void deletedAccountIsGoneAndLoggedOut() throws Exception {
        Account account = emailUser("delete@example.com");
        // Logging in through the platform registers the listener that later reports the deletion.
        platform.loginForGame(host, new EvdavanPlatform.OnLoginListener() {
            @Override
            public void finishLoginProgress(int loginstatus) {
                results.add(loginstatus);
            }
        });
        // Waits until the listener reports status 1 before the account page is opened.
        SdkTestSupport.waitFor("auto login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.contains(1);
            }
        });
        AccountActivity home = accountHome(host);
        SettingActivity delete = open(home, "lib_rl_deleteaccount", SettingActivity.class);
        click(delete, "lib_delete_confirm");
        // Confirming deletion goes through an AlertDialog, and only its positive button completes
        // it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFinishing(delete);
        assertTrue(home.isFinishing());
        // The login listener from above received status 5 after the deletion.
        assertTrue(results.contains(5));
        assertNull(platform.getCurrentAccount(app));
        assertTrue(DatabaseManager.getInstance(app).getAccountList().isEmpty());
        // After logging out, the SDK starts its start-account screen next.
        assertEquals(StartAccountActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A nonzero code means the server no longer accepts the deleted account's session.
        assertTrue(new AccountApi(app).validateSession(account.getUserId(), account.getToken()).getCode() != 0);
    }

    @Test
    public void facebookIsBoundThenUnbound() throws Exception {
        // fb.taken is registered as its own account first; emailUser then makes the email account
        // current.
        facebookUser("fb.taken");
        emailUser("fb@example.com");
        AccountActivity home = accountHome(host);
        SettingActivity bind = open(home, "lib_rl_facebook", SettingActivity.class);
        assertTrue(bind.getCurrentFragment() instanceof FacebookBindFragment);
        click(bind, "lib_bind");
        signInWithFacebook(bind, "lib_webview", "fb.taken");
        // Binding a Facebook identity already held by another account fails, and the screen stays
        // open.
        waitToast("Facebook account already bound");
        assertFalse(bind.isFinishing());

        click(bind, "lib_bind");
        signInWithFacebook(bind, "lib_webview", "fb.mine");
        waitFinishing(bind);
        assertEquals(string("PersonHomeFragment_bind"), text(home, "lib_facebook_textview"));
        assertEquals("fb.mine", DatabaseManager.getInstance(app).getCurrentLoginAccount().getFacebook());

        SettingActivity unbind = open(home, "lib_rl_facebook", SettingActivity.class);
        assertTrue(unbind.getCurrentFragment() instanceof FacebookUnbindFragment);
        click(unbind, "lib_bind");
        waitFinishing(unbind);
        assertEquals(string("PersonHomeFragment_unbind"), text(home, "lib_facebook_textview"));
        // After unbinding, the stored Facebook value is an empty string, not null.
        assertTrue(DatabaseManager.getInstance(app).getCurrentLoginAccount().getFacebook().isEmpty());
    }

    @Test
    public void shareGoesThroughTheBoundFacebook() throws Exception {
        ShareParams params = new ShareParams();
        params.setComment("Level 10!");
        params.setLink("http://game.example/share");
        params.setLinkPicture("http://game.example/p.png");
        params.setLinkName("My game");
        params.setLinkDescription("Come and play");
        params.setLinkCaption("Season 2");
        EvdavanPlatform.OnShareListener listener = new EvdavanPlatform.OnShareListener() {
            @Override
            public void onShareCallBack(int shareResult) {
                results.add(shareResult);
            }
        };

        Account account = facebookUser("fb.share");
        // The current user is bound to Facebook, so the share goes to the server.
        platform.toShareByFacebook(host, params, listener);
        // The share runs asynchronously, so the test polls for the listener's first code.
        SdkTestSupport.waitFor("share result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !results.isEmpty();
            }
        });
        // Code 0 from the listener goes with the success toast.
        assertEquals(0, (int) results.get(0));
        assertToast(string("lib_share_success"));
        // Reads the most recently recorded share, since earlier shares on the server may exist.
        Map<String, String> shared = server.shares().get(server.shares().size() - 1);
        assertEquals(Long.toString(account.getUserId()), shared.get("userId"));
        assertEquals("Level 10!", shared.get("comment"));
        assertEquals("Season 2", shared.get("linkCaption"));

        // Without Facebook the binding page opens instead.
        emailUser("share@example.com");
        platform.toShareByFacebook(host, params, listener);
        // Read with no wait, so code 1 is reported before toShareByFacebook returns.
        assertEquals(1, (int) results.get(1));
        Intent next = shadowOf(app).getNextStartedActivity();
        // The binding screen is chosen through the fragment-tag extra.
        assertEquals("FacebookBindFragment", next.getStringExtra("EXTRA_FRAGMENT_TAG"));
    }

    @Test
    public void webPagesOpenInTheGameOrTheBrowser() throws Exception {
        platform.openCustomerSupportWebView(host);
        GameWebViewActivity support = next(GameWebViewActivity.class);
        WebView webView = (WebView) view(support, "lib_webview");
        // The support page loads the customer-support URL from PreferencesManager.
        assertEquals(PreferencesManager.getCsUrl(app), shadowOf(webView).getLastLoadedUrl());
        // A link followed to a second page: back becomes possible.
        String other = AccountApi.apiUrl("/page/other.html");
        // Two history entries let the WebView report that it can go back.
        shadowOf(webView).pushEntryToHistory(PreferencesManager.getCsUrl(app));
        shadowOf(webView).pushEntryToHistory(other);
        // Running the page-load client callbacks makes the screen update its back button.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl(other);
        // Runs the posted UI updates before the button's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view(support, "lib_go_back_layout").isEnabled());
        click(support, "lib_go_back_layout");
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        click(support, "lib_refresh_layout");
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        click(support, "lib_top_delete_layout");
        assertTrue(support.isFinishing());

        platform.openBBSWebView(host);
        GameWebViewActivity bbs = next(GameWebViewActivity.class);
        assertEquals(PreferencesManager.getBbsUrl(app), shadowOf((WebView) view(bbs, "lib_webview")).getLastLoadedUrl());

        String assessUrl = PreferencesManager.getAssessUrl(app);
        platform.openAssessWebView(host);
        // With nothing on the device to open the URL, the platform shows this toast and starts
        // nothing.
        assertToast(string("CorePlatform_no_market_app"));
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(assessUrl));
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // A browser is registered for ACTION_VIEW of this exact URL, so the second call can start
        // it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(browse, browser);
        platform.openAssessWebView(host);
        assertEquals(Uri.parse(assessUrl), shadowOf(app).getNextStartedActivity().getData());
    }

    /**
     * Fills all three fields and waits for the toast, because some outcomes arrive only after a
     * network reply.
     */
    private void submitPassword(SettingActivity pwd, String old, String pwd1, String pwd2, String toast) throws Exception {
        type(pwd, "lib_oldpwd", old);
        type(pwd, "lib_newpwd", pwd1);
        type(pwd, "lib_checknewpwd", pwd2);
        click(pwd, "lib_confirm");
        waitToast(toast);
    }

    /** A new email account (password secret-1), logged in. */
    /** Taps the avatar, picks the choice at position (0 album, 1 camera); returns what it started. */
    private Intent chooseAvatarSource(AccountActivity home, int position) {
        // Tapping the avatar opens a dialog with a list of sources.
        click(home, "lib_account_avatar");
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(ResourceStringResolver.getResId(app, "lib_select_list", "id"));
        // Clicks the row at this position; the id passed along equals the position.
        choices.performItemClick(null, position, position);
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    private Account emailUser(String email) {
        BaseResult<UserInfo> result = new AccountApi(app).secureRegister(email, "secret-1");
        // On failure the server's message is shown as the assertion text.
        assertEquals(result.getMsg(), 0, result.getCode());
        return LoginHelper.saveLoginAccount(app, result.getResult(), null);
    }

    /** A new Facebook account from the stand-in sign-in page, logged in. */
    private Account facebookUser(String name) throws Exception {
        // Signs in as the given name on the server's Facebook login page for this app id; the
        // page's final URL carries userId and token as query parameters.
        Uri result = Uri.parse(SdkTestSupport.facebookSignIn(AccountApi.apiUrl("/facebookLogin.html") + "?appId=" + SdkTestSupport.APP_ID, name));
        String token = result.getQueryParameter("token");
        // Fetches the user's details with the new session, since the URL gives only the id and the
        // token.
        BaseResult<UserInfo> info = new AccountApi(app).validateSession(Long.parseLong(result.getQueryParameter("userId")), token);
        return LoginHelper.saveLoginAccount(app, info.getResult(), token);
    }

    /** Clicks the view and builds the activity this starts. */
    private <T extends Activity> T open(Activity from, String name, Class<T> cls) throws Exception {
        click(from, name);
        // Builds the activity that the click started, which Robolectric would not launch by
        // itself.
        return next(cls);
    }

    private void waitFragment(final EmailActivity activity, final Class<?> cls) throws Exception {
        SdkTestSupport.waitFor(cls.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until the email screen has moved on to the given fragment class.
                return cls.isInstance(activity.getCurrentFragment());
            }
        });
    }

    private void assertToast(String text) {
        // Runs pending main-thread work first, so a toast posted by the click has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        // Checks only the latest toast, so earlier toasts in the same test do not interfere.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static String text(Activity activity, String name) {
        // The named view must be a TextView; its text is compared as a plain string.
        return ((TextView) view(activity, name)).getText().toString();
    }
}
