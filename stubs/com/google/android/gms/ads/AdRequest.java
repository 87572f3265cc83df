// Stand-in for Google's ads SDK, an ad service that can't be had here: a request asks for nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
