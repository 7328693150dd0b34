/*
 * Runs a pay-server call as an AsyncTask: onPreExecute shows a loading dialog on the main thread,
 * the subclass's doInBackground makes the call, and onPostExecute closes the dialog before handing
 * the result to one of the two callbacks.
 */
package com.melmemex.sdk_oversea.pay.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.melmemex.sdk_oversea.bean.BaseResult;
import com.melmemex.sdk_oversea.ui.view.DialogCreater;

/**
 * A pay server call in the background behind a loading dialog. Code 0 goes to onOrderCreated,
 * any other code to onOrderFailed.
 */
public abstract class BaseTask extends AsyncTask<Object, Object, BaseResult> {
	private final Context context;
	private final String message;
	private Dialog loadingDialog;

	public BaseTask(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	protected void onPreExecute() {
		loadingDialog = DialogCreater.createLoadingDialog(context, message);
		loadingDialog.show();
	}

	@Override
	protected void onPostExecute(BaseResult result) {
		// The dialog closes before either callback runs, so a callback may open its own dialog or
		// screen.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// doInBackground must return a non-null result, because only its code is checked here.
		if (result.getCode() == 0) {
			onOrderCreated(result);
		} else {
			onOrderFailed(result);
		}
	}

	protected abstract void onOrderCreated(BaseResult result);

	protected abstract void onOrderFailed(BaseResult result);
}
