/*
 * Checks Google push registration under Robolectric. registerGooglePush saves a registration id
 * and the app's version code in PreferencesManager, and it keeps that id while the version code is
 * unchanged. It registers again once the installed version code rises, and validateSession passes
 * the saved id to the server as the user's device token. setUp runs SdkTestSupport.init with the
 * application. waitForNewId polls the preferences because a new id is not there right after
 * registerGooglePush returns.
 */
package com.melmemex.sdk_oversea.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.melmemex.sdk_oversea.EvdavanPlatform;
import com.melmemex.sdk_oversea.PreferencesManager;
import com.melmemex.sdk_oversea.SdkTestSupport;
import com.melmemex.sdk_oversea.api.AccountApi;
import com.melmemex.sdk_oversea.bean.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Google push: registerGooglePush registers once per app version and validateSession hands the id
 * to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePushTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SdkTestSupport.init(app);
    }

    @Test
    public void registersOncePerAppVersionAndValidateSessionSendsTheId() throws Exception {
        EvdavanPlatform platform = EvdavanPlatform.getInstance();
        platform.registerGooglePush(app, "sender-1");
        // Passing "" accepts any non-empty id. The saved version must equal the installed code,
        // which is what the next same-version call compares against.
        final String first = waitForNewId("");
        assertTrue(first, first.contains("sender-1"));
        assertEquals(versionCode(), PreferencesManager.getGcmAppVersion(app));

        // Same version: the saved id is kept, so no registration starts (GcmHelper logs the id
        // it keeps in debug mode; an empty one would start a registration).
        platform.setDebugMode(true);
        platform.registerGooglePush(app, "sender-1");
        platform.setDebugMode(false);
        // Only the last GCMHelper entry matters, since earlier entries under the tag may come from
        // the first registration.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GCMHelper");
        assertEquals("mRegId :" + first, logs.get(logs.size() - 1).msg);
        // and no client is left open: only a registration creates one, and it closes it
        final Field client = GcmHelper.class.getDeclaredField("gcmClient");
        client.setAccessible(true);
        SdkTestSupport.waitFor("no open client", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return client.get(GcmHelper.getInstance()) == null;
            }
        });

        // Raising the installed version code by one makes the saved version stale, so the next
        // call registers again. waitForNewId(first) then requires an id different from the first.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.versionCode = versionCode() + 1;
        shadowOf(app.getPackageManager()).installPackage(info);
        platform.registerGooglePush(app, "sender-1");
        String second = waitForNewId(first);
        assertEquals(info.versionCode, PreferencesManager.getGcmAppVersion(app));

        // A temporary login supplies a user id and token. A validateSession code of 0 must leave
        // the second, current id as that user's device token on the server.
        AccountApi api = new AccountApi(app);
        UserInfo user = api.tempLogin().getResult();
        assertEquals(0, api.validateSession(user.getUserId(), user.getToken()).getCode());
        assertEquals(second, SdkTestSupport.server().deviceTokenOf(user.getUserId()));
    }

    @Test
    public void emptySenderIdIsRefused() {
        try {
            EvdavanPlatform.getInstance().registerGooglePush(app, "");
            fail("registered without a sender id");
        } catch (IllegalArgumentException expected) {
            // The empty sender id is refused with an IllegalArgumentException before any id is
            // saved, so the stored id stays empty.
            assertEquals("", PreferencesManager.getGcmRegId(app));
        }
    }

    private int versionCode() throws Exception {
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
    }

    /**
     * Polls until the saved id is non-empty and differs from old. It then reads the id once more,
     * asserts the difference and returns that id.
     */
    private String waitForNewId(final String old) throws Exception {
        SdkTestSupport.waitFor("registration id", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String id = PreferencesManager.getGcmRegId(app);
                return id.length() > 0 && !id.equals(old);
            }
        });
        String id = PreferencesManager.getGcmRegId(app);
        assertNotEquals(old, id);
        return id;
    }
}
