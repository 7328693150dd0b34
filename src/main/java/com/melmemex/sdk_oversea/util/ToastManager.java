/*
 * Shows toasts by posting messages to two Handlers, one for plain toasts and one for a reusable
 * custom toast. Each Handler is built with the no-argument constructor, so it runs on the looper
 * of the thread that first calls getInstance. A message with what 1 shows the text in obj, where
 * an arg1 of 1 means long duration and arg2 chooses the custom view style. Any other what value
 * cancels that handler's current toast.
 */
package com.melmemex.sdk_oversea.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastManager {
    /**
     * Holds one instance per process, built from the context passed on the first call; contexts
     * passed later are ignored.
     */
    private static ToastManager instance;
    private Toast simpleToast;
    private Toast customToast;
    private Context appContext;
    private TextView customTextView;
    private final Handler simpleHandler = new Handler() {
        public final void handleMessage(Message msg) {
            if (msg.what == 1) {
                // A new Toast is made for each message, and simpleToast keeps only the latest one
                // for cancelling.
                simpleToast = Toast.makeText(appContext, msg.obj.toString(), msg.arg1 == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                simpleToast.show();
            } else {
                if (simpleToast != null) {
                    simpleToast.cancel();
                }
            }
        }
    };
    private final Handler customHandler = new Handler() {
        public final void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The plain toast is cancelled before a custom toast is shown, so the two do not
                // appear together.
                if (simpleToast != null) {
                    simpleToast.cancel();
                }

                // The view tag records which arg2 style the toast was built with, and a matching
                // tag reuses the toast. Example: two showCustomToast calls both send arg2 0, so
                // the second call only updates the text and duration of the same toast.
                if (customToast == null || Integer.parseInt(customToast.getView().getTag().toString()) != msg.arg2) {
                    customToast = Toast.makeText(appContext, msg.obj.toString(), msg.arg1 == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                    LinearLayout toastView = (LinearLayout) customToast.getView();
                    if (msg.arg2 == 1) {
                        // Style 1 removes the default first child and adds in its place a
                        // single-line text view 230 wide with margins of 2 on each side.
                        toastView.removeViewAt(0);
                        customTextView = new TextView(appContext);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp(appContext, 230), LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(2, 2, 2, 2);
                        customTextView.setLayoutParams(params);
                        customTextView.setText(msg.obj.toString());
                        customTextView.setSingleLine();
                        toastView.addView(customTextView);
                    } else {
                        customTextView = (TextView) toastView.getChildAt(0);
                    }

                    toastView.setTag(msg.arg2);
                } else {
                    customTextView.setText(msg.obj.toString());
                    customToast.setDuration(msg.arg1 == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                }

                customToast.show();
            } else {
                if (customToast != null) {
                    customToast.cancel();
                }
            }

        }
    };

    private ToastManager(Context context) {
        // Only the application context is stored, so the singleton does not keep the caller's own
        // context reachable.
        this.appContext = context.getApplicationContext();
    }

    public static ToastManager getInstance(Context context) {
        synchronized(ToastManager.class) {
            if (instance == null) {
                instance = new ToastManager(context);
            }

            return instance;
        }
    }

    public final void showCustomToast(String text) {
        // Sends what 1 with arg1 0 and arg2 0, which gives a short toast that uses the default
        // text view.
        Message msg = this.customHandler.obtainMessage(1, 0, 0, text);
        this.customHandler.sendMessage(msg);
    }

    public final void showSimpleToast(String text) {
        Message msg = this.simpleHandler.obtainMessage(1, 0, 0, text);
        this.simpleHandler.sendMessage(msg);
    }
}
