/*
 * Runs the game's path through GooglePlayChannelPlatform against StandInServer. It starts as a
 * guest, is refused a purchase, is completed on the server, logs in again as a full account,
 * submits a purchase, opens and closes the account page and logs out. setUp registers the app and
 * clears the SDK singletons before the launcher is built, so the launcher's setup starts from
 * empty state. The listener appends every status to logins or pays, and the test checks the full
 * lists in order at the end.
 */
package com.dravobex.mksn;

import static com.melmemex.sdk_oversea.SdkTestSupport.click;
import static com.melmemex.sdk_oversea.SdkTestSupport.next;
import static com.melmemex.sdk_oversea.SdkTestSupport.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melmemex.sdk_oversea.SdkTestSupport;
import com.melmemex.sdk_oversea.api.AccountApi;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.EvdavanPlatform;
import com.melmemex.sdk_oversea.pay.ui.GooglePurchaseActivity;
import com.melmemex.sdk_oversea.ui.home.AccountActivity;
import com.melmemex.sdk_oversea.ui.login.StartAccountActivity;
import com.melmemex.stub.billing.StandInBillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The game's side: LauncherActivity sets up the SDK with the app's own settings and logs in
 * through GooglePlayChannelPlatform, which reports ChannelPlatformConstant codes.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayChannelPlatformTest {

    private Application app;
    private GooglePlayChannelPlatform platform;
    /**
     * Every login status in arrival order; the final assert needs exactly the three expected
     * entries.
     */
    private final List<Integer> logins = new ArrayList<Integer>();
    private final List<Integer> pays = new ArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SdkTestSupport.server().registerApp(Integer.parseInt(string("app_id")), string("app_key"));
        // Clears the SDK state that an earlier test in this process left behind, before the
        // launcher uses it.
        SdkTestSupport.reset();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        platform = launcher.getPlatform();
        platform.setResultListener(new GooglePlayChannelPlatform.ResultListener() {
            @Override
            public void onLoginResult(int loginStatus) {
                logins.add(loginStatus);
            }

            @Override
            public void onPayResult(int payStatus) {
                pays.add(payStatus);
            }
        });
    }

    @Test
    public void launcherGuestThenFullAccountLoginPayCentreAndLogoutAreMapped() throws Exception {
        click(next(StartAccountActivity.class), "lib_start_account_quick_start");
        waitFor(ChannelPlatformConstant.LOGIN_STATUS_GUEST_SUCCESS);
        assertEquals(Integer.parseInt(string("app_id")), EvdavanPlatform.getInstance().getAppId());
        assertTrue(platform.isGuest());
        // Code 0 means the server accepts the user id and session that the platform holds; the
        // user id is a decimal string.
        assertEquals(0, new AccountApi(app)
                .validateSession(Long.parseLong(platform.getUserID()), platform.getSessionId()).getCode());

        // A temporary account is asked to complete itself and pays nothing.
        assertEquals(ChannelPlatformConstant.PAY_STATUS_ERROE,
                platform.purchase("Gems", "gem_100", "", 150, "USD", 0, "s1", "r1", "cp-1", ""));
        // The refused guest purchase leaves an alert dialog showing.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Completed on the server, the saved session logs in again as a full account.
        Account account = EvdavanPlatform.getInstance().getCurrentAccount(app);
        // Completes the account on the server directly rather than through the screens, then logs
        // in again with the saved session.
        assertEquals(0, new AccountApi(app).completeUser(account, "player@example.com", "secret1").getCode());
        platform.login();
        waitFor(ChannelPlatformConstant.LOGIN_STATUS_SUCCESS);
        assertFalse(platform.isGuest());

        // The product must be in the billing object before the purchase, or Play's buy flow has
        // nothing to offer.
        SdkTestSupport.bindBilling(new StandInBillingService(app).addProduct("gem_100", "100 gems", "$1.50"));
        assertEquals(ChannelPlatformConstant.PAY_STATUS_SUBMITTED,
                platform.purchase("Gems", "gem_100", "", 150, "USD", 0, "s1", "r1", "cp-2", ""));
        // The purchase must start GooglePurchaseActivity; building it runs its flow.
        next(GooglePurchaseActivity.class);
        SdkTestSupport.waitFor("order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !pays.isEmpty();
            }
        });
        // Exactly one pay report, SUBMITTED; the refused guest purchase returned its code and did
        // not report through the listener.
        assertEquals(Arrays.asList(ChannelPlatformConstant.PAY_STATUS_SUBMITTED), pays);

        // Closing the account page (SDK status 4) changes no login.
        platform.enterPlatformCenter();
        next(AccountActivity.class).finishPlatform();
        platform.logoutPlatform();
        // Three entries only, so closing the account page added none; the last one comes from
        // logoutPlatform.
        assertEquals(Arrays.asList(ChannelPlatformConstant.LOGIN_STATUS_GUEST_SUCCESS,
                ChannelPlatformConstant.LOGIN_STATUS_SUCCESS, ChannelPlatformConstant.LOGIN_STATUS_LOGOUT), logins);
        assertFalse(platform.isLogined());
        // After logout the user id reads as an empty string, not null.
        assertEquals("", platform.getUserID());
    }

    /**
     * Passes once the status appears anywhere in logins, so order is checked only by the final
     * list assert.
     */
    private void waitFor(final int status) throws Exception {
        SdkTestSupport.waitFor("login status " + status, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return logins.contains(status);
            }
        });
    }
}
