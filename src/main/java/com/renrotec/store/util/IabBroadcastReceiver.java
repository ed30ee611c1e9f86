/*
 * Forwards each broadcast it receives to a single listener and ignores the intent's content. Which
 * actions arrive depends on the filter it is registered with; ACTION is the purchases-updated one.
 */
package com.renrotec.store.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears Google Play's PURCHASES_UPDATED broadcast and tells its listener.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
	public static final String ACTION = "com.android.vending.billing.PURCHASES_UPDATED";

	public interface IabBroadcastListener {
		void receivedBroadcast();
	}

	private final IabBroadcastListener mListener;

	public IabBroadcastReceiver(IabBroadcastListener listener) {
		mListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// With a null listener the receiver does nothing.
		if (mListener != null) {
			mListener.receivedBroadcast();
		}
	}
}
