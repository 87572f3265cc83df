/*
 * Decides when to offer a rating dialog and keeps its state in a private shared-preferences file
 * named after the app's package. showRateIfDue shows the dialog unless the user opted out,
 * stamping the launch time first. Because graceMillis is zero, every call qualifies. Rating opens
 * the store page and opts out, Never only opts out, and Later just closes the dialog, so it
 * appears again on the next call.
 */
package click.pregnancytestmachineprank.splash;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import click.pregnancytestmachineprank.R;

public class AppRater {
	private static String packageName = "";
	private static String firstLaunchKey = "first_launch_pref";
	private static String lastLaunchKey = "last_launch_pref";
	private static String dontShowKey = "dont_show_pref";
	/**
	 * Minimum milliseconds between dialogs. At zero, any current time passes the check: with last
	 * launch 5000 and now 5000, 5000 >= 5000 + 0 is true.
	 */
	private static long graceMillis = 0l;

	public static void setLastLaunch(Context context, long millis) {
		SharedPreferences sp = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		sp.edit().putLong(lastLaunchKey, millis).commit();
	}

	public static void setDontShow(Context context, boolean dontShow) {
		SharedPreferences sp = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		sp.edit().putBoolean(dontShowKey, dontShow).commit();

	}

	public static boolean isDontShow(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		return sp.getBoolean(dontShowKey, false);
	}

	public static void setFirstLaunch(Context context, boolean first) {
		SharedPreferences sp = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		sp.edit().putBoolean(firstLaunchKey, first).commit();
	}

	public static boolean isFirstLaunch(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		// Defaults to true when nothing is stored, so a fresh install counts as a first launch.
		return sp.getBoolean(firstLaunchKey, true);
	}

	public static long getLastLaunch(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		// Zero when never stamped, so the first due check passes.
		return sp.getLong(lastLaunchKey, 0);
	}

	public static void showRateIfDue(Context context) {
		packageName = context.getPackageName();
		// The first-launch flag is cleared here but plays no part in whether the dialog shows.
		if (isFirstLaunch(context)) {
			setFirstLaunch(context, false);
		}

		if (!isDontShow(context)
				&& System.currentTimeMillis() >= (getLastLaunch(context) + graceMillis)) {
			// Stamped before showing, so the grace period counts from when the dialog appeared,
			// whichever button the user then picks.
			setLastLaunch(context, System.currentTimeMillis());
			showRateDialog(context);
		}
	}

	public static void showRateDialog(final Context context) {
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.app_rate);
		RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.rate_now);
		TextView neverBtn = (TextView) dialog.findViewById(R.id.rate_never);
		TextView laterBtn = (TextView) dialog.findViewById(R.id.rate_later);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {

				// The opt-out is saved before the store is tried, so the dialog does not come back
				// on later calls even if no store app exists.
				setDontShow(context, true);

				try {
					Uri uri = Uri.parse("market://details?id="
							+ context.getPackageName());
					final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					try {
						context.startActivity(intent);
						// Dismissed only after the store activity starts; on
						// ActivityNotFoundException the dialog stays open and a toast is shown.
						dialog.dismiss();
					} catch (ActivityNotFoundException e) {
						Toast.makeText(context, "Unable to find market app",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

				}

			}
		});

		neverBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDontShow(context, true);
				dialog.dismiss();

			}
		});

		laterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves dontShow false, so the next showRateIfDue call shows the dialog again
				// once the grace period has passed.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
