/*
 * Keeps one process-wide instance holding the application context and posts each toast request to
 * a handler as a message. Both handlers use the no-argument Handler constructor, so they run on
 * the looper of the thread that first calls getInstance. A message with what 1 shows a toast and
 * any other what cancels the current one; arg1 of 1 selects the long duration and arg2 picks the
 * layout style of a custom toast.
 */
package com.melmemex.sdk_oversea.pay.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows toasts on the main thread through handlers.
 */
public final class ToastHelper {
    private static ToastHelper instance;
    private Context appContext;
    private Toast simpleToast;
    private Toast customToast;
    private TextView customTextView;
    private final Handler simpleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // simpleToast is replaced on each show, so a cancel message reaches only the
                // latest one.
                simpleToast = Toast.makeText(appContext, msg.obj.toString(),
                        msg.arg1 == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                simpleToast.show();
            } else if (simpleToast != null ) {
                simpleToast.cancel();
            }
        }
    };

    private final Handler customHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (simpleToast != null) {
                    simpleToast.cancel();
                }
                // reuse the shown toast when its layout tag matches the requested style
                if (customToast != null && Integer.parseInt(customToast.getView().getTag().toString()) == msg.arg2) {
                    customTextView.setText(msg.obj.toString());
                    customToast.setDuration(msg.arg1 == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                } else {
                    customToast = Toast.makeText(appContext, msg.obj.toString(),
                            msg.arg1 == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                    LinearLayout toastLayout = (LinearLayout) customToast.getView();
                    // Style 1 swaps the default first child for a single-line text view 230 dp
                    // wide, rounded to pixels: at density 2.0 that is (int)(460 + 0.5) = 460.
                    if (msg.arg2 == 1) {
                        toastLayout.removeViewAt(0);
                        customTextView = new TextView(appContext);
                        LayoutParams params = new LayoutParams((int) (230 * appContext.getResources().getDisplayMetrics().density + 0.5f),
                                LayoutParams.WRAP_CONTENT);
                        params.setMargins(2, 2, 2, 2);
                        customTextView.setLayoutParams(params);
                        customTextView.setText(msg.obj.toString());
                        customTextView.setSingleLine();
                        toastLayout.addView(customTextView);
                    } else {
                        customTextView = (TextView) toastLayout.getChildAt(0);
                    }

                    // The style is kept as the layout tag so that the reuse check can compare it
                    // with the next request's arg2.
                    toastLayout.setTag(msg.arg2);
                }
                customToast.show();
            } else if (customToast != null) {
                customToast.cancel();
            }
        }
    };

    private ToastHelper(Context context) {
         appContext = context.getApplicationContext();
    }

    /**
     * The first context passed wins; later calls get the same instance whatever they pass.
     */
    public static ToastHelper getInstance(Context context) {
        synchronized (ToastHelper.class) {
            if (instance == null) {
                instance = new ToastHelper(context);
            }
            return instance;
        }
    }
    public void showSimpleToast(String message) {
        Message msg = simpleHandler.obtainMessage(1, 0, 0, message);
        simpleHandler.sendMessage(msg);
    }

    public void showCustomToast(String message) {
        // Sends style 0 with the short duration, so the toast's own first child serves as the text
        // view.
        Message msg = customHandler.obtainMessage(1, 0, 0, message);
        customHandler.sendMessage(msg);
    }

}
