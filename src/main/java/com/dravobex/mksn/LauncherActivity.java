package com.dravobex.mksn;

import android.app.Activity;
import android.os.Bundle;

import com.melmemex.sdk_oversea.EvdavanPlatform;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;

/**
 * The app's launcher: sets up the channel adapter and the SDK with the app's id, key and channel
 * (values/app.xml), forwards its lifecycle to the adapter and logs in.
 */
public class LauncherActivity extends Activity {
	private GooglePlayChannelPlatform platform;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		platform = new GooglePlayChannelPlatform();
		platform.setActivity(this);
		int appId = Integer.parseInt(ResourceStringResolver.getString(this, "app_id"));
		String appKey = ResourceStringResolver.getString(this, "app_key");
		int channelId = Integer.parseInt(ResourceStringResolver.getString(this, "channel_id"));
		EvdavanPlatform.getInstance().initAppInfo(this, appId, appKey, channelId);
		EvdavanPlatform.getInstance().initPayForGoogle(this);
		platform.login();
	}

	/** The adapter the game drives. */
	public GooglePlayChannelPlatform getPlatform() {
		return platform;
	}

	@Override
	protected void onResume() {
		super.onResume();
		platform.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		platform.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		platform.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		platform.onRestart();
	}

	@Override
	protected void onDestroy() {
		platform.onDestroy();
		super.onDestroy();
	}
}
