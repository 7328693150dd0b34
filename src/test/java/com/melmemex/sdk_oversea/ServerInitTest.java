/*
 * Checks, under Robolectric, what the platform's init calls leave behind. It covers the page URLs
 * saved to preferences, the storage paths handed to the database and the cache, and the app
 * identity held by the pay manager and PayGlobals. It also covers the window, logging and Wi-Fi
 * lock settings. Before each test, setUp takes the application and calls SdkTestSupport.server()
 * and then reset(), so SDK state from an earlier test is not read back. Tests that call
 * initAppInfo poll through waitForAppUrls before asserting, because the URLs are not read right
 * after the call.
 */
package com.melmemex.sdk_oversea;

import static com.melmemex.sdk_oversea.SdkTestSupport.APP_ID;
import static com.melmemex.sdk_oversea.SdkTestSupport.APP_KEY;
import static com.melmemex.sdk_oversea.SdkTestSupport.CHANNEL_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.view.WindowManager;

import com.evdavan.pay.PayGlobals;
import com.melmemex.sdk_oversea.bean.AppInfo;
import com.melmemex.sdk_oversea.cache.CacheRegistry;
import com.melmemex.sdk_oversea.db.DatabaseConfig;
import com.melmemex.sdk_oversea.pay.core.AppConfig;
import com.melmemex.sdk_oversea.pay.google.GooglePayManager;
import com.melmemex.sdk_oversea.ui.login.StartAccountActivity;
import com.melmemex.sdk_oversea.ui.login.TemporaryAccountTipsActivity;
import com.melmemex.sdk_oversea.ui.setting.GameWebViewActivity;
import com.melmemex.sdk_oversea.util.avatar.CropImageActivity;
import com.melmemex.sdk_oversea.util.Logger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The init job: initAppInfo, initPayForGoogle and the settings calls, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerInitTest {

    /**
     * The application context, shared by the preference reads inside waitForAppUrls and by the
     * asserts.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        SdkTestSupport.server();
        SdkTestSupport.reset();
    }

    /**
     * Treats a non-empty customer-service URL as the sign that the URL fetch has landed. Callers
     * assert the assess and bbs URLs straight after, so those must be saved no later than this
     * one.
     */
    private void waitForAppUrls() throws Exception {
        SdkTestSupport.waitFor("app urls", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PreferencesManager.getCsUrl(context).length() > 0;
            }
        });
    }

    /** The base of the SDK's screens and those not built on it. */
    private static void assertScreens(boolean fullScreen, int orientation) {
        // Builds each of the four activities fresh with create() and reads its window flags and
        // requested orientation. The screen's simple name is the failure message, so a failing
        // assert names the screen that broke.
        for (Class<? extends Activity> screen : Arrays.asList(StartAccountActivity.class, GameWebViewActivity.class,
                TemporaryAccountTipsActivity.class, CropImageActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).create().get();
            int flags = activity.getWindow().getAttributes().flags;
            // A non-zero result of masking with FLAG_FULLSCREEN means the flag is set on that
            // window.
            assertEquals(screen.getSimpleName(), fullScreen, (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
            assertEquals(screen.getSimpleName(), orientation, activity.getRequestedOrientation());
        }
    }

    @Test
    public void initAppInfoSavesTheAppSetsThePathsAndFetchesTheAppUrls() throws Exception {
        EvdavanPlatform.getInstance().initAppInfo(context, APP_ID, APP_KEY, CHANNEL_ID);

        waitForAppUrls();
        // The expected URLs take their base from the evdavan.pay.base system property. For
        // example, the customer-service URL is that base, then /page/cs.html?appId=, then APP_ID.
        String pages = System.getProperty("evdavan.pay.base") + "/page/";
        assertEquals(pages + "cs.html?appId=" + APP_ID, PreferencesManager.getCsUrl(context));
        assertEquals(pages + "assess.html?appId=" + APP_ID, PreferencesManager.getAssessUrl(context));
        assertEquals(pages + "bbs.html?appId=" + APP_ID, PreferencesManager.getBbsUrl(context));

        // The base path from StorageHelper must be both the database prefix and the parent of the
        // cache directory. The cache directory, base plus "cache" plus a separator, must also
        // exist on disk.
        String base = StorageHelper.getBasePath(context);
        assertEquals(base, DatabaseConfig.DB_PREFIX);
        assertEquals(base + "cache" + File.separator, CacheRegistry.getCacheDir());
        assertTrue(new File(CacheRegistry.getCacheDir()).isDirectory());

        // a fresh start reads the app back from the preferences
        SdkTestSupport.reset();
        // After reset, only the preferences can supply the app info, so a true result here shows
        // that initAppInfo persisted the id, key and channel.
        assertTrue(CorePlatform.getInstance().ensureAppInfo(context));
        AppInfo saved = CorePlatform.getInstance().getAppInfo();
        assertEquals(APP_ID, saved.getAppId());
        assertEquals(APP_KEY, saved.getAppKey());
        assertEquals(CHANNEL_ID, saved.getChannelId());
    }

    @Test
    public void initPayForGoogleAndTheSettingsReachThePayManager() throws Exception {
        // an app of its own, so nothing left by another test can pass for this one
        String key = "settings-app-key-0123456789";
        // Registers id 2002 with this key so the server accepts the pair that initAppInfo sends.
        SdkTestSupport.server().registerApp(2002, key);
        EvdavanPlatform platform = EvdavanPlatform.getInstance();
        platform.initAppInfo(context, 2002, key, 9);
        platform.initPayForGoogle(context);
        waitForAppUrls();

        // AppConfig.getInstance() must be the very GooglePayManager singleton, carrying the id and
        // key from initAppInfo. The channel 9 must reach PayGlobals.
        assertSame(GooglePayManager.getInstance(), AppConfig.getInstance());
        assertEquals(2002, AppConfig.getInstance().getAppId());
        assertEquals(key, AppConfig.getInstance().getAppKey());
        assertEquals(9, PayGlobals.getChannelId());

        // The SDK's screens keep their own window until the game sets full screen and landscape.
        assertScreens(false, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // The check after these setters builds new activities, so it sees the settings as they
        // apply when a screen is created.
        platform.setFullScreen(true);
        platform.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        assertScreens(true, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Only the debug line logged while debug mode was on may appear. Exactly one entry, with
        // message "on", proves that turning the mode off stops Logger.debug output.
        platform.setDebugMode(true);
        Logger.debug("SettingsCheck", "on");
        platform.setDebugMode(false);
        Logger.debug("SettingsCheck", "off");
        assertEquals(1, ShadowLog.getLogsForTag("SettingsCheck").size());
        assertEquals("on", ShadowLog.getLogsForTag("SettingsCheck").get(0).msg);

        // the Wi-Fi lock is held while a user is logged in
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The lock count follows the login status. Status 1 takes one lock, and 5, the status
        // logoutAccount reports in LoginTest, releases it. With the option off, a status-1 login
        // takes none.
        platform.setOpenWifiPowerLock(context, true);
        platform.finishLogin(context, 1);
        assertEquals(1, shadowOf(wifi).getActiveLockCount());
        platform.finishLogin(context, 5);
        assertEquals(0, shadowOf(wifi).getActiveLockCount());
        platform.setOpenWifiPowerLock(context, false);
        platform.finishLogin(context, 1);
        assertEquals(0, shadowOf(wifi).getActiveLockCount());
    }
}
