// Stand-in for Facebook's SDK, an analytics service that can't be had here: it does nothing.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

	public static void sdkInitialize(Context context) {
	}
}
