package com.melmemex.sdk_oversea.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melmemex.sdk_oversea.bean.BaseResult;
import com.melmemex.sdk_oversea.ui.view.DialogCreater;
import com.melmemex.sdk_oversea.util.ToastManager;

/**
 * A server call in the background. A loading dialog shows while it runs; a result with code 0 goes
 * to onSuccess, any other result to onFailure after the server's message is shown as a toast.
 */
public abstract class AsyncApiTask extends AsyncTask<Object, Object, Object> {

    private Context mContext;

    private String mMessage;

    private Dialog mDialog;

    public AsyncApiTask(Context context, String message) {
        this.mContext = context;
        this.mMessage = message;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mDialog = DialogCreater.createLoadingDialog(mContext, mMessage);
        mDialog.show();
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        dismissDialog();
        BaseResult result = (BaseResult) o;
        if (result != null && result.getCode() == 0) {
            onSuccess(result);
        } else {
            if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                ToastManager.getInstance(mContext).showSimpleToast(result.getMsg());
            }
            onFailure(result);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismissDialog();
    }

    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    protected abstract void onSuccess(BaseResult result);

    protected abstract void onFailure(BaseResult result);
}
