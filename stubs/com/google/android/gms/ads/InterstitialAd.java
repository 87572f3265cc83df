// Stand-in for Google's ads SDK, an ad service that can't be had here: it never fills an ad,
// so its listener is never told of one and nothing is shown. As the SDK does, it refuses to load
// before an ad unit ID is set.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
		if (adUnitId == null) {
			throw new IllegalStateException("The ad unit ID must be set before loadAd is called.");
		}
	}

	public void show() {
	}
}
