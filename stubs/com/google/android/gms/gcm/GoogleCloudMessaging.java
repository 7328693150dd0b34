/*
 * Stand-in for Google Cloud Messaging's com.google.android.gms.gcm.GoogleCloudMessaging (not
 * served here): register hands out a new registration id made from the app's package and the
 * sender ids; a closed client registers no more.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private final String packageName;
    private boolean closed;

    private GoogleCloudMessaging(Context context) {
        this.packageName = context.getPackageName();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (closed) {
            throw new IOException("client closed");
        }
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        StringBuilder senders = new StringBuilder();
        for (String senderId : senderIds) {
            if (senders.length() > 0) {
                senders.append(',');
            }
            senders.append(senderId);
        }
        return packageName + ":" + senders + ":" + UUID.randomUUID().toString().replace("-", "");
    }

    public synchronized void close() {
        closed = true;
    }
}
