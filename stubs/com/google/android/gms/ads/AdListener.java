// Stand-in for Google's ads SDK, an ad service that can't be had here: no ad is ever loaded.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
