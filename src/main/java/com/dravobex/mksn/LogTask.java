/*
 * Captures recent device logs off the UI thread, keeping them in logText. When the task completes,
 * it dismisses the supplied progress dialog and finishes the Activity. Any I/O error is shown as a
 * toast.
 */
package com.dravobex.mksn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

class LogTask extends AsyncTask<Void, Void, Void> {
	Process process;
	Activity activity;
	String logText;
	ProgressDialog progress;

	LogTask(Activity activity, ProgressDialog progress) {
		this.activity = activity;
		this.progress = progress;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			Log.e("crash", "doInBackground begin");
			// -d dumps the buffer and exits, so the read loop ends. -t 500 limits output to the
			// last 500 lines, in threadtime format.
			process = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "-t", "500", "-v", "threadtime" });
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			StringBuilder log = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				log.append(line).append('\n');
			}
			logText = log.toString();
			Log.e("crash", "doInBackground end");
		} catch (final IOException e) {
			e.printStackTrace();
			// Toasts must be shown on the UI thread
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG).show();
				}
			});
		} finally {
			// destroy also closes the process's streams
			if (process != null) {
				// The process is destroyed after both success and failure.
				process.destroy();
			}
		}
		return null;
	}

	@Override
	protected void onCancelled() {
		Log.e("crash", "onCancelled");
		// The null check covers cancellation before exec has created a process.
		if (process != null) {
			process.destroy();
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		Log.e("crash","onPostExecute");
		progress.setMessage(activity.getString(R.string.starting_email));
		progress.dismiss();
		// Closes the hosting Activity once logs are collected.
		activity.finish();
		Log.e("crash","onPostExecute over");
	}
}
