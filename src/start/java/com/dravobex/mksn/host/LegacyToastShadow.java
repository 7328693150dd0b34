package com.dravobex.mksn.host;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;

/**
 * Host part, not app code: on a device an app targeting SDK 29 or lower gets a toast whose view is
 * a LinearLayout holding the message TextView, and ToastManager/ToastHelper build on that view.
 * Robolectric's toast has no view, so this shadow (registered in robolectric.properties) builds it.
 * The shown text is read back from that TextView, where the app's toasts write it.
 */
@Implements(Toast.class)
public class LegacyToastShadow extends ShadowToast {
    @RealObject
    private Toast realToast;

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        LinearLayout layout = new LinearLayout(context);
        TextView message = new TextView(context);
        message.setText(text);
        layout.addView(message);
        toast.setView(layout);
        toast.setText(text);
        return toast;
    }

    @Implementation
    protected void show() {
        View view = realToast.getView();
        if (view instanceof LinearLayout && ((LinearLayout) view).getChildAt(0) instanceof TextView) {
            realToast.setText(((TextView) ((LinearLayout) view).getChildAt(0)).getText());
        }
        super.show();
    }
}
