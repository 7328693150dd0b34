/*
 * Walks the SDK's login screens under Robolectric. loginForGame, doEmailLogin and doFacebookLogin
 * open StartAccountActivity or LoginActivity, which the tests drive by resource name through
 * SdkTestSupport helpers. Every finishLoginProgress status lands in statuses. Status 1 marks a
 * finished login and 5 a logout. waitStatus polls for a status, and the tests clear the list
 * before each step they check. The saved account is read back through getCurrentAccount, whose
 * platform is -1 for a temporary account, 0 for email and 1 for Facebook in these tests.
 */
package com.melmemex.sdk_oversea.ui.login;

import static com.melmemex.sdk_oversea.SdkTestSupport.accountHome;
import static com.melmemex.sdk_oversea.SdkTestSupport.click;
import static com.melmemex.sdk_oversea.SdkTestSupport.next;
import static com.melmemex.sdk_oversea.SdkTestSupport.signInWithFacebook;
import static com.melmemex.sdk_oversea.SdkTestSupport.type;
import static com.melmemex.sdk_oversea.SdkTestSupport.view;
import static com.melmemex.sdk_oversea.SdkTestSupport.waitFinishing;
import static com.melmemex.sdk_oversea.SdkTestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melmemex.sdk_oversea.CorePlatform;
import com.melmemex.sdk_oversea.EvdavanPlatform;
import com.melmemex.sdk_oversea.SdkTestSupport;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.db.DatabaseManager;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.ui.home.AccountActivity;
import com.melmemex.sdk_oversea.ui.home.PersonHomeFragment;
import com.melmemex.sdk_oversea.ui.home.TempAccountFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Login for the game, quick start, saved accounts, email register/login, Facebook sign-in, logout
 * and the temporary account's completion, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Application app;

    private Activity host;

    /**
     * Statuses in order of arrival, so statuses.get(0) is the first one after the last clear.
     */
    private final List<Integer> statuses = new ArrayList<Integer>();

    private final EvdavanPlatform.OnLoginListener listener = new EvdavanPlatform.OnLoginListener() {
        @Override
        public void finishLoginProgress(int loginstatus) {
            statuses.add(loginstatus);
        }
    };

    private final EvdavanPlatform platform = EvdavanPlatform.getInstance();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.init(host);
    }

    @Test
    public void quickStartSavesTemporaryAccountAndNextLoginIsAutomatic() throws Exception {
        // On a fresh start the start fragment opens. Quick start reports 1, closes the screen and
        // saves one temporary account with a non-empty token.
        StartAccountActivity start = loginForGame("START_ACCOUNT_FRAGMENT");
        click(start, "lib_start_account_quick_start");
        waitStatus(1);
        assertTrue(start.isFinishing());
        Account account = platform.getCurrentAccount(app);
        assertEquals(-1, account.getPlatform());
        assertFalse(account.getToken().isEmpty());
        assertEquals(1, DatabaseManager.getInstance(app).getAccountList().size());

        statuses.clear();
        // With that account saved, loginForGame logs in by itself. It shows a dialog while working
        // and hides it when 1 arrives, opens no screen and keeps the same user.
        platform.loginForGame(host, listener);
        Dialog logining = ShadowDialog.getLatestDialog();
        assertTrue(logining.isShowing());
        waitStatus(1);
        assertFalse(logining.isShowing());
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertEquals(account.getUserId(), platform.getCurrentAccount(app).getUserId());

        // Auto login off: the saved accounts are offered instead.
        platform.setShowRegisterService(false);
        // The list is cleared first, so an empty list proves that opening the select screen
        // reported nothing.
        statuses.clear();
        loginForGame("SELECT_ACCOUNT_FRAGMENT");
        assertTrue(statuses.isEmpty());

        // A saved session the server refuses is not logged in either.
        platform.setShowRegisterService(true);
        // setTokenError marks the saved account before init runs again, so the next loginForGame
        // falls back to the select screen without a status.
        DatabaseManager.getInstance(app).setTokenError(account);
        SdkTestSupport.init(host);
        loginForGame("SELECT_ACCOUNT_FRAGMENT");
        assertTrue(statuses.isEmpty());
    }

    @Test
    public void afterLogoutASavedAccountIsChosenAndSwitchAccountOpensTheList() throws Exception {
        Account account = quickStart();
        // logoutAccount reports 5 as its first status and clears the current account.
        platform.logoutAccount(host);
        assertEquals(5, (int) statuses.get(0));
        assertNull(platform.getCurrentAccount(app));

        statuses.clear();
        StartAccountActivity select = loginForGame("SELECT_ACCOUNT_FRAGMENT");
        // The select list holds exactly the one saved account. Clicking it logs that user in with
        // status 1 and closes the screen.
        ListView list = (ListView) view(select, "lib_select_list");
        assertEquals(1, list.getAdapter().getCount());
        // the screen reads the list through its own context; the database keeps the application's
        Field stored = DatabaseManager.class.getDeclaredField("appContext");
        stored.setAccessible(true);
        assertSame(app, stored.get(null));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitStatus(1);
        assertTrue(select.isFinishing());
        assertEquals(account.getUserId(), platform.getCurrentAccount(app).getUserId());

        // switchAccount opens the start screen on the select fragment, named by the
        // EXTRA_FRAGMENT_TAG extra. The other-login button swaps it to StartAccountFragment.
        platform.switchAccount(host);
        StartAccountActivity other = next(StartAccountActivity.class);
        assertEquals("SELECT_ACCOUNT_FRAGMENT", other.getIntent().getStringExtra("EXTRA_FRAGMENT_TAG"));
        click(other, "lib_start_account_other_login");
        assertTrue(other.getCurrentFragment() instanceof StartAccountFragment);
    }

    @Test
    public void registerThenLoginWithWrongAndRightPassword() throws Exception {
        platform.doEmailLogin(host, listener);
        LoginActivity login = next(LoginActivity.class);
        // The first click on the register button only switches to RegisterFragment; the second
        // submits the typed account and password.
        click(login, "lib_register_button");
        assertTrue(login.getCurrentFragment() instanceof RegisterFragment);
        type(login, "lib_account", "tester@example.com");
        type(login, "lib_password", "secret-1");
        click(login, "lib_register_button");
        waitStatus(1);
        assertTrue(login.isFinishing());
        assertEquals("tester@example.com", platform.getCurrentAccount(app).getEmail());
        assertEquals(0, platform.getCurrentAccount(app).getPlatform());

        platform.logoutAccount(host);
        statuses.clear();
        platform.doEmailLogin(host, listener);
        final LoginActivity again = next(LoginActivity.class);
        type(again, "lib_account", "tester@example.com");
        // A wrong password shows the server's toast. No status, no current account and an open
        // screen follow, so the user can retry on the same activity, and the right password then
        // logs in.
        type(again, "lib_password", "wrong");
        click(again, "lib_login_button");
        waitToast("wrong account or password");
        assertTrue(statuses.isEmpty());
        assertNull(platform.getCurrentAccount(app));
        assertFalse(again.isFinishing());

        type(again, "lib_password", "secret-1");
        click(again, "lib_login_button");
        waitStatus(1);
        assertEquals("tester@example.com", platform.getCurrentAccount(app).getEmail());
    }

    @Test
    public void facebookLoginThroughTheSignInPage() throws Exception {
        platform.doFacebookLogin(host, listener);
        LoginActivity login = next(LoginActivity.class);
        // Signs in through the page in the web view with a user name. The account comes back with
        // platform 1 and that name as its Facebook field.
        signInWithFacebook(login, "lib_login_webview", "fb.tester");
        waitStatus(1);
        assertTrue(login.isFinishing());
        Account account = platform.getCurrentAccount(app);
        assertEquals(1, account.getPlatform());
        assertEquals("fb.tester", account.getFacebook());
    }

    @Test
    public void temporaryAccountCompletedByEmailThenExitLogsOut() throws Exception {
        quickStart();
        AccountActivity home = accountHome(host);
        assertTrue(home.getCurrentFragment() instanceof TempAccountFragment);
        click(home, "lib_perfect_by_email");
        // The intent is peeked before next takes the activity, so it can be handed back to the
        // home screen with its result later.
        Intent intent = shadowOf(app).peekNextStartedActivity();
        LoginActivity register = next(LoginActivity.class);
        type(register, "lib_account", "temp@example.com");
        type(register, "lib_password", "secret-2");
        click(register, "lib_register_button");
        waitFinishing(register);
        // Completing the account closes the register screen with result code 1 and turns the
        // account into email platform 0. No login status is sent to the game.
        assertEquals(1, shadowOf(register).getResultCode());
        Account account = platform.getCurrentAccount(app);
        assertEquals(0, account.getPlatform());
        assertEquals("temp@example.com", account.getEmail());
        assertTrue(statuses.isEmpty());

        // Delivering result 1 makes the home page switch to PersonHomeFragment. Its exit button
        // then logs out with 5, closes the page and opens the start screen.
        shadowOf(home).receiveResult(intent, 1, null);
        assertTrue(home.getCurrentFragment() instanceof PersonHomeFragment);
        click(home, "lib_acount_exit");
        assertEquals(5, (int) statuses.get(0));
        assertTrue(home.isFinishing());
        assertNull(platform.getCurrentAccount(app));
        next(StartAccountActivity.class);
    }

    @Test
    public void temporaryAccountBoundToFacebookThenOtherLogouts() throws Exception {
        quickStart();
        AccountActivity home = accountHome(host);
        click(home, "lib_perfect_by_facebook");
        LoginActivity bind = next(LoginActivity.class);
        signInWithFacebook(bind, "lib_login_webview", "fb.binder");
        waitFinishing(bind);
        // Binding closes with result code 1 and gives the current account the Facebook name, again
        // without a login status.
        assertEquals(1, shadowOf(bind).getResultCode());
        assertEquals("fb.binder", platform.getCurrentAccount(app).getFacebook());
        assertTrue(statuses.isEmpty());

        // A Facebook account bound already is refused with the server's message.
        quickStart();
        home = accountHome(host);
        click(home, "lib_perfect_by_facebook");
        LoginActivity again = next(LoginActivity.class);
        // The second temporary account asks to bind the same Facebook name. The server's refusal
        // is shown as a toast, the screen stays open and the account stays temporary.
        signInWithFacebook(again, "lib_login_webview", "fb.binder");
        waitToast("Facebook account already bound");
        assertFalse(again.isFinishing());
        assertEquals(-1, platform.getCurrentAccount(app).getPlatform());

        // The exit button of the temporary-account page.
        click(home, "lib_acount_exit");
        assertEquals(5, (int) statuses.get(0));
        assertTrue(home.isFinishing());
        next(StartAccountActivity.class);

        // CorePlatform.logout, as the pay screens call it.
        quickStart();
        CorePlatform.getInstance().logout(host);
        assertEquals(5, (int) statuses.get(0));
        assertNull(platform.getCurrentAccount(app));
        next(StartAccountActivity.class);
    }

    @Test
    public void guestWelcomeAndReminderLeadToTheAccountPage() throws Exception {
        Account account = quickStart();
        platform.checkGuestAccount(host);
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        TextView message = (TextView) welcome.findViewById(ResourceStringResolver.getResId(app, "lib_message", "id"));
        assertTrue(message.getText().toString().endsWith(account.getNick()));
        TemporaryAccountTipsActivity tips = next(TemporaryAccountTipsActivity.class);
        click(tips, "lib_complete_layout");
        assertTrue(tips.isFinishing());
        next(AccountActivity.class);
        assertEquals(account.getUserId(), platform.getCurrentAccount(app).getUserId());
    }

    /** Logs in with a new temporary account through the start screen. */
    private Account quickStart() throws Exception {
        statuses.clear();
        platform.loginForGame(host, listener, false);
        StartAccountActivity start = next(StartAccountActivity.class);
        if (start.getCurrentFragment() instanceof SelectAccountFragment) {
            click(start, "lib_start_account_other_login");
        }
        click(start, "lib_start_account_quick_start");
        waitStatus(1);
        statuses.clear();
        return platform.getCurrentAccount(app);
    }

    /** loginForGame, which opens the start screen with the given fragment. */
    private StartAccountActivity loginForGame(String tag) throws Exception {
        // Opens the start screen through loginForGame and asserts that its current fragment
        // carries the given tag.
        platform.loginForGame(host, listener);
        StartAccountActivity start = next(StartAccountActivity.class);
        assertEquals(tag, start.getCurrentFragment().getTag());
        return start;
    }

    private void waitStatus(final int status) throws Exception {
        // Passes once the status has been reported at any point since statuses was last cleared.
        SdkTestSupport.waitFor("status " + status, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return statuses.contains(status);
            }
        });
    }
}
