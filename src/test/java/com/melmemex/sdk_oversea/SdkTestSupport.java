package com.melmemex.sdk_oversea;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.ui.home.AccountActivity;
import com.melmemex.sdk_oversea.util.StreamUtil;
import com.melmemex.stub.billing.StandInBillingService;
import com.melmemex.stub.server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared test support: the app the tests run as, the stand-in server, the SDK set up against it,
 * and the user's part on the screens (the next screen, taps, typing, Facebook's sign-in page).
 */
public final class SdkTestSupport {

    public static final int APP_ID = 1001;
    public static final String APP_KEY = "test-app-key-0123456789abcdef";
    public static final int CHANNEL_ID = 7;

    private SdkTestSupport() {
    }

    /** The stand-in server, started once, with the test app registered. */
    public static StandInServer server() {
        StandInServer server = StandInServer.shared();
        server.registerApp(APP_ID, APP_KEY);
        return server;
    }

    /** reset(), then initAppInfo and initPayForGoogle against the stand-in; waits for the app URLs. */
    public static void init(final Context context) throws Exception {
        server();
        reset();
        EvdavanPlatform.getInstance().initAppInfo(context, APP_ID, APP_KEY, CHANNEL_ID);
        EvdavanPlatform.getInstance().initPayForGoogle(context);
        waitFor("app urls", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PreferencesManager.getCsUrl(context).length() > 0;
            }
        });
    }

    /** Clears the SDK's static singletons that hold an earlier test's context or state. */
    public static void reset() throws Exception {
        // CorePlatform's fields as a new instance has them
        Constructor<CorePlatform> create = CorePlatform.class.getDeclaredConstructor();
        create.setAccessible(true);
        CorePlatform fresh = create.newInstance();
        for (Field f : CorePlatform.class.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                f.set(CorePlatform.getInstance(), f.get(fresh));
            }
        }
        EvdavanPlatform platform = EvdavanPlatform.getInstance();
        set(EvdavanPlatform.class, platform, "mOnLoginListener", null);
        set(EvdavanPlatform.class, platform, "mOnPayProcessListener", null);
        set(EvdavanPlatform.class, platform, "mPlatformLoginType", EvdavanPlatform.NORMAL_LOGIN);
        set(EvdavanPlatform.class, platform, "mIsLogining", new java.util.concurrent.atomic.AtomicBoolean());
        set(com.melmemex.sdk_oversea.util.NetworkUtil.class, null, "instance", null);
        set(com.melmemex.sdk_oversea.util.ToastManager.class, null, "instance", null);
        set(com.melmemex.sdk_oversea.pay.util.ToastHelper.class, null, "instance", null);
        com.evdavan.pay.PaySession.getInstance().clear();
        set(com.melmemex.sdk_oversea.db.DatabaseManager.class, null, "instance", null);
        set(com.melmemex.sdk_oversea.api.ImageLoader.class, null, "instance", null);
        set(AccountManager.class, AccountManager.getInstance(), "listeners", new java.util.ArrayList<AccountManager.AccountListener>());
    }

    private static void set(Class<?> type, Object target, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Runs the main looper and waits (10 s at most) until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /**
     * Waits for the activity that the app starts next, which must be a cls, and builds it as
     * Android would.
     */
    public static <T extends Activity> T next(Class<T> cls) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        waitFor(cls.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> started = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        assertTrue(started.getName() + " started", cls.isAssignableFrom(started));
        return cls.cast(Robolectric.buildActivity(started, intent).setup().get());
    }

    /** startAccountHome from the game's activity, then the account page. */
    public static AccountActivity accountHome(Activity game) throws Exception {
        EvdavanPlatform.getInstance().startAccountHome(game);
        return next(AccountActivity.class);
    }

    public static View view(Activity activity, String name) {
        return activity.findViewById(ResourceStringResolver.getResId(activity, name, "id"));
    }

    /** Taps the view, which must take the tap, and runs what that posted. */
    public static void click(Activity activity, String name) {
        assertTrue(name, view(activity, name).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, String name, String text) {
        ((EditText) view(activity, name)).setText(text);
    }

    public static String string(String name) {
        return ResourceStringResolver.getString(RuntimeEnvironment.getApplication(), name);
    }

    public static void waitFinishing(final Activity activity) throws Exception {
        waitFor(activity.getClass().getSimpleName() + " closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    public static void waitToast(final String text) throws Exception {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Signs in on the stand-in's Facebook page that the screen's web view shows, and hands the
     * result URL back to the screen's web view client, which must take it.
     */
    public static void signInWithFacebook(Activity activity, String webViewName, String facebookName) throws IOException {
        WebView webView = (WebView) view(activity, webViewName);
        String result = facebookSignIn(shadowOf(webView).getLastLoadedUrl(), facebookName);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, result));
    }

    /** The host's part: Play's billing service, which the app binds to, is the stand-in. */
    public static void bindBilling(StandInBillingService billing) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), billing);
    }

    /** Waits for the purchase screen to open Play's buy screen and returns the intent that it gets. */
    public static Intent buyIntent(final Activity pay) throws Exception {
        waitFor("Play's buy screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(pay).getLastIntentSenderRequest() != null;
            }
        });
        PendingIntent buy = ((RoboIntentSender) shadowOf(pay).getLastIntentSenderRequest().intentSender).getPendingIntent();
        return shadowOf(buy).getSavedIntent();
    }

    /** Play's buy screen (the billing stand-in) answers; the answer goes back to the purchase screen. */
    public static Instrumentation.ActivityResult answerBuy(StandInBillingService billing, Activity pay, Intent buy) {
        Instrumentation.ActivityResult result = billing.finishBuy(buy);
        shadowOf(pay).callOnActivityResult(shadowOf(pay).getLastIntentSenderRequest().requestCode,
                result.getResultCode(), result.getResultData());
        return result;
    }

    /**
     * Plays the browser on the stand-in's Facebook sign-in page: loads it, submits its form with
     * the given Facebook account name and returns the result URL the server redirects to.
     */
    public static String facebookSignIn(String pageUrl, String facebookName) throws IOException {
        String page = new String(read(new URL(pageUrl).openStream()), "UTF-8");
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(page);
        if (!action.find()) {
            fail("no form on " + pageUrl);
        }
        StringBuilder form = new StringBuilder("name=").append(URLEncoder.encode(facebookName, "UTF-8"));
        Matcher hidden = Pattern.compile("type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(page);
        while (hidden.find()) {
            form.append('&').append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2), "UTF-8"));
        }
        HttpURLConnection post = (HttpURLConnection) new URL(action.group(1)).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        post.getOutputStream().write(form.toString().getBytes("UTF-8"));
        if (post.getResponseCode() != HttpURLConnection.HTTP_MOVED_TEMP) {
            fail("sign-in answered " + post.getResponseCode());
        }
        return post.getHeaderField("Location");
    }

    /** All bytes of a stream, which is then closed. */
    public static byte[] read(InputStream in) throws IOException {
        try {
            return StreamUtil.readBytes(in);
        } finally {
            in.close();
        }
    }
}
