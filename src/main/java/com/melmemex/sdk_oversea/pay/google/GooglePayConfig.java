package com.melmemex.sdk_oversea.pay.google;

import android.content.Context;

import com.evdavan.pay.PayConfig;

import java.lang.ref.WeakReference;

/**
 * The pay config for Google Play, which also holds the initializing context weakly.
 */
public class GooglePayConfig extends PayConfig {
	public WeakReference<Context> contextRef;
}
