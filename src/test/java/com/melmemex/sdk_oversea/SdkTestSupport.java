package com.melmemex.sdk_oversea;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.melmemex.sdk_oversea.util.StreamUtil;
import com.melmemex.stub.server.StandInServer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared test support: the app the tests run as, the stand-in server, and the SDK set up against it.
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
        CorePlatform core = CorePlatform.getInstance();
        set(CorePlatform.class, core, "appContext", null);
        set(CorePlatform.class, core, "appInfo", null);
        set(CorePlatform.class, core, "currentAccount", null);
        set(CorePlatform.class, core, "loginType", 0);
        set(CorePlatform.class, core, "initialized", false);
        set(CorePlatform.class, core, "allowAutoLogin", true);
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
