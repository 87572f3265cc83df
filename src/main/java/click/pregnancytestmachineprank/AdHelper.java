/*
 * Checks whether the device has a network and starts ad loads whose results arrive only through
 * listener callbacks. The two URL fields are plain mutable statics, so tests can point appListUrl
 * at a server of their own before the app reads it.
 */
package click.pregnancytestmachineprank;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdHelper {
	// the app-list server; the stand-in in stubs/server serves stubs/applist on this port
	public static String appListUrl = "http://localhost:8765/applist.json";
	public static String privacyPolicyUrl = "http://localhost:8765/privacy_policy.html";

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A null active network means offline, so this returns false; a network that is still
		// connecting already counts as online.
		return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
	}

	public static void showAd(Activity activity) {
		final InterstitialAd interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Showing waits for the load callback, so nothing appears unless an ad is filled;
				// each showAd call builds and requests a separate ad.
				interstitialAd.show();
			}
		});
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	public static void showNativeAd(Activity activity, final LinearLayout adViewer,
			NativeExpressAdView adView) {
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// The container is made visible only here, so if no ad loads it keeps the
				// visibility its layout gave it.
				adViewer.setVisibility(View.VISIBLE);
			}
		});
		adView.loadAd(new AdRequest.Builder().build());
	}
}
