// Replacement for the app's image loader library (com.image.loader), which no registry serves:
// it hands on to Picasso, which downloads the icon and sets it on the view.
package com.image.loader;

import android.app.Activity;
import android.content.Context;

import com.squareup.picasso.Picasso;

public class IconLoader {

	public static Picasso forContext(Context context) {
		return Picasso.with(context);
	}

	public static Picasso forActivity(Activity activity) {
		return Picasso.with(activity);
	}
}
