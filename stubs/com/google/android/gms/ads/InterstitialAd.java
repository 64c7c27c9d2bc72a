/*
 * Stand-in for the ad service's InterstitialAd. There is no ad network here: a load never
 * succeeds, the listener is told that it failed, and show() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	/** The ad service's code for a request that could not reach its network. */
	private static final int ERROR_CODE_NETWORK_ERROR = 2;

	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		if (adListener != null) {
			// Told at once on the caller's thread; the real ad reports later.
			adListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
		}
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
