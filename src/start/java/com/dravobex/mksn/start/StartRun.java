/*
 * Drives one job end to end inside Robolectric. It reads the job from the start.job property,
 * registers the app with StandInServer, binds the billing object and launches LauncherActivity
 * with a listener on its platform. It then plays the user's taps on the screens the app starts,
 * waits for a login status, runs the job's platform call and prints what each step shows. The
 * field top holds the screen last returned by next(), and tap and type act on it, so each next()
 * must come before the taps meant for that screen.
 */
package com.dravobex.mksn.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dravobex.mksn.ChannelPlatformConstant;
import com.dravobex.mksn.GooglePlayChannelPlatform;
import com.dravobex.mksn.LauncherActivity;
import com.melmemex.sdk_oversea.SdkTestSupport;
import com.melmemex.stub.billing.StandInBillingService;
import com.melmemex.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Not a test (surefire's name patterns do not match it): what Start runs. Robolectric is the
 * device; this class is the host (server, Play's billing, the user's taps) and the game's part:
 * it launches LauncherActivity, calls the adapter for the job and prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    /**
     * Names printed for login codes: a status is used directly as the index, so status 1 prints
     * GUEST_SUCCESS, and a status outside 0 to 3 would throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] LOGIN = {"SUCCESS", "GUEST_SUCCESS", "ERROR", "LOGOUT"};
    /**
     * Names printed for pay codes, indexed by the status minus PAY_STATUS_SUCCESS, so
     * PAY_STATUS_SUCCESS itself maps to entry 0.
     */
    private static final String[] PAY = {"SUCCESS", "SUBMITTED", "ERROE"};

    private Application app;
    /**
     * The screen that tap and type work on; it is null until the first next() call.
     */
    private Activity top;
    /**
     * -1 means no login result yet; the listener overwrites it, and the wait below ends once it is
     * 0 or more.
     */
    private int loginStatus = -1;

    @Test
    public void start() throws Exception {
        String jobLine = System.getProperty("start.job", "login").trim();
        // The whole line must match. A purchase needs exactly one product token with no spaces, so
        // "purchase gem_100" splits below into {"purchase", "gem_100"}.
        if (!jobLine.matches("login|centre|logout|purchase \\S+")) {
            throw new IllegalArgumentException("jobs: login, centre, purchase PRODUCT, logout");
        }
        String[] job = jobLine.split(" ");
        app = RuntimeEnvironment.getApplication();
        // The app id and key come from the app's own string resources, so the server is registered
        // with the same app the launcher sets up.
        StandInServer.shared().registerApp(Integer.parseInt(SdkTestSupport.string("app_id")), SdkTestSupport.string("app_key"));
        StandInBillingService billing = new StandInBillingService(app);
        // Bound before the launcher starts, so a bind the app makes to Play's billing intent
        // reaches this billing object.
        SdkTestSupport.bindBilling(billing);
        System.out.println("START job: " + jobLine);

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        final GooglePlayChannelPlatform platform = launcher.getPlatform();
        // Set before any tap, so the login status caused by the taps below is not missed.
        platform.setResultListener(new GooglePlayChannelPlatform.ResultListener() {
            @Override
            public void onLoginResult(int status) {
                loginStatus = status;
                System.out.println("login status: " + status + " LOGIN_STATUS_" + LOGIN[status]);
            }

            @Override
            public void onPayResult(int status) {
                System.out.println("pay status: " + status + " PAY_STATUS_" + PAY[status - ChannelPlatformConstant.PAY_STATUS_SUCCESS]);
            }
        });
        // Waits for the first screen the launcher starts, builds it, makes it top and prints its
        // texts.
        show(next());

        // The user's part on the SDK's start screen: a full account for a purchase (a temporary
        // one is asked to complete itself first), else quick start.
        if ("purchase".equals(job[0])) {
            // A purchase needs a full account, so this opens email login. next() then moves top to
            // the new screen before the register taps, which come once before typing and once
            // after.
            tap("lib_email_login");
            show(next());
            tap("lib_register_button");
            SdkTestSupport.type(top, "lib_account", "player@example.com");
            SdkTestSupport.type(top, "lib_password", "secret1");
            tap("lib_register_button");
        } else {
            tap("lib_start_account_quick_start");
        }
        // Runs the main looper until the listener has stored a status, and fails after 10 seconds.
        SdkTestSupport.waitFor("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loginStatus >= 0;
            }
        });
        account(platform);

        if ("centre".equals(job[0])) {
            System.out.println("game: enterPlatformCenter (" + platform.getPlatformCenterName() + ")");
            platform.enterPlatformCenter();
            show(next());
        } else if ("purchase".equals(job[0])) {
            // Registers the product under job[1] as both id and title before the purchase call, so
            // the billing object knows it when Play's buy screen is asked for.
            billing.addProduct(job[1], job[1], "$0.99");
            System.out.println("game: purchase " + job[1] + " returned "
                    + platform.purchase(job[1], job[1], "", 99, "USD", 0, "1", "1", "order-1", ""));
            // The screen the purchase starts; next() also makes it top.
            Activity pay = next();
            // Waits for that screen's buy request, lets the billing object answer it and feeds the
            // answer back through onActivityResult with the same request code.
            Instrumentation.ActivityResult answer = SdkTestSupport.answerBuy(billing, pay, SdkTestSupport.buyIntent(pay));
            System.out.println("Play's buy screen (stand-in, unpaid) answers resultCode " + answer.getResultCode());
            SdkTestSupport.waitFinishing(pay);
            // LegacyToastShadow copies the toast's TextView text at show time, so this prints the
            // message the app wrote there.
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        } else if ("logout".equals(job[0])) {
            System.out.println("game: logoutPlatform");
            platform.logoutPlatform();
            account(platform);
        }
    }

    /**
     * Prints the user id, name, guest flag and session when logged in, else "account: none";
     * logout calls it again to show the change.
     */
    private static void account(GooglePlayChannelPlatform platform) {
        System.out.println(platform.isLogined() ? "account: user " + platform.getUserID() + " \""
                + platform.getUserName() + "\" guest=" + platform.isGuest() + " session=" + platform.getSessionId()
                : "account: none");
    }

    /** The activity that the app starts next, built as Android would. */
    private Activity next() throws Exception {
        top = SdkTestSupport.next(Activity.class);
        return top;
    }

    /** Prints the texts the screen shows, and a showing dialog's. */
    private static void show(Activity activity) {
        StringBuilder s = new StringBuilder("screen: ").append(activity.getClass().getSimpleName());
        texts(activity.getWindow().getDecorView(), s);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts(dialog.getWindow().getDecorView(), s.append(" / dialog:"));
        }
        System.out.println(s);
    }

    /**
     * Walks the view tree depth first and skips any view that is not VISIBLE together with its
     * children. Non-empty TextViews, including typed EditText content, add their text; a WebView
     * adds its last loaded URL instead.
     */
    private static void texts(View v, StringBuilder s) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            s.append(" [").append(((TextView) v).getText()).append(']');
        } else if (v instanceof WebView) {
            s.append(" [page ").append(shadowOf((WebView) v).getLastLoadedUrl()).append(']');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), s);
            }
        }
    }

    private void tap(String id) {
        // The id must name a TextView or a subclass of it, or the cast throws. click then asserts
        // that the view took the tap and idles the looper.
        System.out.println("user: taps " + ((TextView) SdkTestSupport.view(top, id)).getText());
        SdkTestSupport.click(top, id);
    }
}
