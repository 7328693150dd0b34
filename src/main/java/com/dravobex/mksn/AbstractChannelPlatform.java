/*
 * Base for channel adapters that gives onReceiptSended an empty body, so subclasses only override
 * it when needed.
 */
package com.dravobex.mksn;

public abstract class AbstractChannelPlatform implements ChannelPlatformInterface{

	@Override
	public void onReceiptSended(String cpOrderId) {
	}
}
