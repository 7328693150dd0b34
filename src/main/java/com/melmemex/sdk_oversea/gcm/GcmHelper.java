/*
 * Registers the device with Google Cloud Messaging and caches the registration id in preferences,
 * together with the app version code it was obtained under. register stores the sender id and
 * application context and gives up when Google Play services are unavailable. It reuses a saved id
 * only if the saved version code still matches the installed one; otherwise it starts RegisterTask
 * on a new thread. The task reads senderId and appContext as set by register, stores the new id
 * and version through PreferencesManager, and closes and drops its client when done.
 */
package com.melmemex.sdk_oversea.gcm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.melmemex.sdk_oversea.PreferencesManager;
import com.melmemex.sdk_oversea.util.Logger;

import java.io.IOException;

public final class GcmHelper {
    /**
     * Created eagerly when the class loads, so getInstance needs no lock.
     */
    private static final GcmHelper instance = new GcmHelper();

    private String regId;
    private GoogleCloudMessaging gcmClient;
    String senderId;
    private Context appContext;

    public static GcmHelper getInstance() {
        return instance;
    }

    private GcmHelper() {
        super();
    }

    /**
     * When checkPlayServices fails, nothing further happens and regId keeps whatever value it had.
     */
    public void register(Context context, String senderId) {
        this.senderId = senderId;
        this.appContext = context.getApplicationContext();
        if (checkPlayServices()) {
            // regId, saved in preference, discarded depends on conditions
            regId = PreferencesManager.getGcmRegId(appContext);
            if (TextUtils.isEmpty(regId)) {
                Logger.info("GCMHelper", "Registration id not found.");
                regId="";
            }else{
                // Example: an id saved under version code 3 is discarded once the installed app
                // reports 4, forcing a fresh registration.
                int registeredVersion = PreferencesManager.getGcmAppVersion(appContext);
                int currentVersion = getAppVersion(appContext);
                if (registeredVersion != currentVersion) {
                    Logger.info("GCMHelper", "App version changed.");
                    regId="" ;
                }
            }
            Logger.debug("GCMHelper", "mRegId :" + regId);

            // Check if regId already presents
            if (TextUtils.isEmpty(regId)) {	// Register if not
               // The task reuses this client and only creates one itself when the field is null.
               gcmClient = GoogleCloudMessaging.getInstance(appContext);
               // The blocking register call runs on a new plain thread, so this method returns
               // before the id is known.
               new Thread(new RegisterTask()).start();
            }
        }
    }


    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        // A NameNotFoundException is rethrown as a RuntimeException, so callers never receive a
        // fallback version.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private boolean checkPlayServices() {
        // Check whether Google Play services are available
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(appContext);
        Logger.info("GCMHelper", "checkPlayServices resultCode :" + resultCode);
        // Any result other than SUCCESS returns false; the recoverable and unsupported cases
        // differ only in the log message, and no resolution dialog is shown.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                Logger.info("GCMHelper", "checkPlayServices isUserRecoverableError :" + resultCode);
            } else {
                Logger.info("GCMHelper", "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    private final class RegisterTask implements Runnable{
        @Override
        public final void run(){
            String errorType;
            try {
                if (gcmClient == null) {
                    gcmClient = GoogleCloudMessaging
                            .getInstance(appContext);
                }
                regId = gcmClient.register(senderId);
                Logger.debug("GCMHelper", "Device registered, registration ID=" + regId);
                // The id and the current version code are saved together, which lets the next
                // register call skip registration while the version is unchanged.
                PreferencesManager.saveGcmRegistration(appContext,regId, getAppVersion(appContext));
                return;
            } catch (IOException ex) {
                // On IOException nothing is saved and regId stays empty, so the next register call
                // tries again.
                errorType = "Error :" + ex.getMessage();
                Logger.error("GCMHelper", "register fail!\n" + errorType);
                return;
            }finally{
                // Closing and nulling the client in finally means a later registration creates a
                // fresh one.
                if (null != gcmClient) {
                    gcmClient.close();
                    gcmClient = null;
                }
            }
        }
    }
}
