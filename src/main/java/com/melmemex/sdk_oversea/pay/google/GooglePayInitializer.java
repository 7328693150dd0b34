package com.melmemex.sdk_oversea.pay.google;

import com.melmemex.sdk_oversea.pay.core.AppConfig;

/**
 * Makes Google Play the store of the pay core: creating one registers GooglePayManager as the
 * AppConfig in use.
 */
public class GooglePayInitializer {

	public GooglePayInitializer() {
		AppConfig.setInstance(GooglePayManager.getInstance());
	}
}
