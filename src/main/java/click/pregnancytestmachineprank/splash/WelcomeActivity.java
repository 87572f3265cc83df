/*
 * Shows a welcome screen with a grid of promoted apps, a native ad, a privacy-policy link and a
 * continue button that opens Splash. When online, AppListLoader fetches the app list from
 * AdHelper.appListUrl, splits it into the static topApps and bottomApps lists, and saves both as
 * JSON in default shared preferences; when offline, the saved list is read back instead.
 * NetworkChangeReceiver, registered by initAppList, calls scheduleLoad on connectivity changes, so
 * a list missed while offline is fetched four seconds later. The dataLoaded flag, set by the
 * loader and reset by the receiver, decides whether that delayed fetch runs.
 */
package click.pregnancytestmachineprank.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import click.pregnancytestmachineprank.AdHelper;
import click.pregnancytestmachineprank.R;

import com.google.android.gms.ads.NativeExpressAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends Activity {
	GridView gridView;
	private AppListAdapter adapter;
	/**
	 * Static, so both lists outlive this activity and a later instance reuses topApps without
	 * fetching; AppListLoader empties them before each fetch.
	 */
	public static ArrayList<AppInfo> topApps = new ArrayList<AppInfo>();
	public static ArrayList<AppInfo> bottomApps = new ArrayList<AppInfo>();
	static String dataKey = "data";
	static String appNameKey = "app_name";
	static String appLinkKey = "app_link";
	static String appIconKey = "app_icon";
	static String accountLinkKey = "account_link";
	/**
	 * Default shared-preferences keys under which each list is saved as a Gson JSON array.
	 */
	public static String topAppsKey = "applistmain";
	public static String bottomAppsKey = "appgridback";
	private RelativeLayout continueLayout;
	TextView policyView;
	BroadcastReceiver networkReceiver;

	boolean connectionPending = false;
	/**
	 * Turns true as soon as the loader gets any non-null response, even if parsing then fails; the
	 * receiver turns it false to allow the delayed refetch.
	 */
	boolean dataLoaded = false;
	int retryCount = 0;

	/**
	 * Returns null when nothing was saved under the key, because the stored string then defaults
	 * to null; initAppList checks for that before showing the saved list.
	 */
	public static ArrayList<AppInfo> loadAppList(Context context, String listKey) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		Gson gson = new Gson();
		String json = sp.getString(listKey, null);
		ArrayList<AppInfo> al = gson.fromJson(json,
				new TypeToken<ArrayList<AppInfo>>() {
				}.getType());
		return al;
	}

	/**
	 * onPreExecute empties the static lists on the UI thread, doInBackground fetches the JSON, and
	 * onPostExecute parses it and rebinds the grid.
	 */
	private class AppListLoader extends AsyncTask<String, Void, JSONObject> {
		JSONArray apps = new JSONArray();
		String url;
		Context context;

		AppListLoader(String url, Context context) {
			this.url = url;
			this.context = context;

		}

		protected JSONObject fetchJson(String... params) {
			return new JsonFetcher().getJson(url);
		}

		protected void parseApps(JSONObject json) {
			if (json != null) {
				dataLoaded = true;
				try {
					apps = json.getJSONArray(dataKey);
					for (int i = 0; i < apps.length(); i++) {
						AppInfo ai = new AppInfo();
						JSONObject obj = apps.getJSONObject(i);
						String name = obj.getString(appNameKey);
						String link = obj.getString(appLinkKey);
						String accountLink = obj.getString(accountLinkKey);
						String icon = obj.getString(appIconKey);
						ai.setName(name);
						ai.setLink(link);
						ai.setAccountLink(accountLink);
						ai.setIcon(icon);
						// the first six apps fill the main grid, the rest are kept for the back grid
						if (i < 6) {
							topApps.add(ai);
							// Saved after every addition, so if a later entry throws JSONException
							// the stored list still holds the entries parsed before it.
							saveAppList(context, topApps, topAppsKey);
						} else if (i > 5) {
							bottomApps.add(ai);
							saveAppList(context, bottomApps, bottomAppsKey);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Runs even when the response was null or parsing failed, binding the grid to whatever
			// topApps holds, possibly nothing.
			showTopApps(context);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			return fetchJson(params);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			parseApps(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			topApps.clear();
			bottomApps.clear();

		}

	}

	private void setupGridListener() {
		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// The tapped position is looked up in topApps, and any exception from the lookup,
				// URI parsing or startActivity is caught and ignored.
				if (AdHelper.isOnline(WelcomeActivity.this)) {

					try {
						Uri webpage = Uri.parse(topApps.get(position).getLink()
								.toString());
						Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
						startActivity(intent);
					} catch (Exception e) {
					}

				} else {
					Toast.makeText(WelcomeActivity.this,
							"Start Internet Connection", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	private void requestStoragePermissions() {
		// Request code 1 is the case that onRequestPermissionsResult handles.
		ActivityCompat
				.requestPermissions(
						this,
						new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE },
						1);

	}

	/**
	 * Chooses the grid's source: topApps left by an earlier load, a fresh fetch when a network is
	 * up, or the saved copy when offline. Offline with nothing saved, the grid gets no adapter. A
	 * new NetworkChangeReceiver is registered on every call.
	 */
	public void initAppList() {
		connectionPending = true;
		setupGridListener();
		if (topApps.size() == 0) {
			if (isNetworkConnected(this)) {
				new AppListLoader(AdHelper.appListUrl, this).execute();
			} else {
				// Kept false so a later scheduleLoad run, triggered by the receiver, can still
				// fetch.
				dataLoaded = false;
				if (loadAppList(this, topAppsKey) != null) {
					System.out.println("DD-" + loadAppList(this, topAppsKey));
					showSavedApps(this);
				}

			}

		} else {
			showTopApps(this);
		}
		networkReceiver = new NetworkChangeReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, intentFilter);
	}

	/**
	 * Needs gridView already found; onCreate and setupGridListener set it before any call from
	 * this class.
	 */
	void showTopApps(Context context) {
		adapter = new AppListAdapter(context, topApps);
		gridView.setAdapter(adapter);
	}

	void saveAppList(Context context, ArrayList<AppInfo> al, String listKey) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor ed = sp.edit();
		Gson gson = new Gson();
		String json = gson.toJson(al);
		ed.putString(listKey, json);
		ed.commit();
	}

	/**
	 * Binds the saved top list rather than topApps, which is empty on the only path that calls
	 * this.
	 */
	void showSavedApps(Context context) {
		AppListAdapter adapter = new AppListAdapter(context,
				loadAppList(this, topAppsKey));
		gridView.setAdapter(adapter);
	}

	public boolean hasStoragePermissions() {
		int READ = ContextCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.READ_EXTERNAL_STORAGE);
		int WRITE = ContextCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE);

		return READ == PackageManager.PERMISSION_GRANTED
				&& WRITE == PackageManager.PERMISSION_GRANTED;

	}

	/**
	 * Waits 4000 ms on the calling thread's looper. It then fetches only if no response arrived in
	 * the meantime and a network is still up; if topApps already has items, it just rebinds the
	 * grid.
	 */
	public void scheduleLoad(final Context context) {
		System.out.println("SA-okok");
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!dataLoaded && isNetworkConnected(context)) {
					try {
						if (topApps.size() == 0) {
							new AppListLoader(AdHelper.appListUrl, context).execute();
						} else {
							showTopApps(context);
						}
					} catch (Exception e) {
					}
				}
			}
		}, 4000);
	}

	/**
	 * True only for an active network that is connected or connecting; with no active network the
	 * result is false.
	 */
	public boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null)
		{
			if (activeNetwork.isConnectedOrConnecting()) {
				return true;
			} else {
				return false;
			}

		} else {
			return false;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// Online, back goes to Exit_Activity; offline, a confirmation dialog that cannot be
		// cancelled asks before closing.
		if (AdHelper.isOnline(this)) {
			final Intent intent = new Intent(this, Exit_Activity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(
					WelcomeActivity.this);
			alert.setTitle("Exit");
			alert.setMessage("Are You Sure You Want to Exit?").setCancelable(
					false);
			alert.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							try {
								// finishAffinity closes this activity and those below it in the
								// task with the same affinity; the ACTION_CLOSE broadcast reaches
								// any receiver registered for that action.
								finishAffinity();
								sendBroadcast(new Intent("ACTION_CLOSE"));
								finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			alert.setNegativeButton("No",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.cancel();

						}
					});

			AlertDialog alert11 = alert.create();
			alert11.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Offline, no layout is set and Splash starts at once, so the grid, ad and receiver are
		// never set up; the storage permission check below still runs.
		if (AdHelper.isOnline(this)) {
			setContentView(R.layout.welcome_activity);
			LinearLayout adViewer = (LinearLayout) findViewById(R.id.adviewer);
			NativeExpressAdView googleAdView = (NativeExpressAdView) findViewById(R.id.adView1);
			AdHelper.showNativeAd(this, adViewer, googleAdView);

			gridView = (GridView) findViewById(R.id.gridView1);

			continueLayout = (RelativeLayout) findViewById(R.id.txtContinue);
			continueLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(getApplicationContext(), Splash.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			});

			policyView = (TextView) findViewById(R.id.txt_policy);

			// Runs after gridView is found, because the offline and reuse paths bind an adapter to
			// it straight away.
			initAppList();

			policyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (AdHelper.isOnline(WelcomeActivity.this)) {
						Uri webpage = Uri.parse(AdHelper.privacyPolicyUrl);
						Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
						startActivity(intent);
					}

				}
			});

			// The label is underlined through a span covering its whole length, so it reads as a
			// link.
			SpannableString content = new SpannableString("Privacy Policy");
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			policyView.setText(content);

		} else {
			Intent i = new Intent(getApplicationContext(), Splash.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}

		// Requested when either read or write access is missing.
		if (!hasStoragePermissions()) {
			requestStoragePermissions();
		}
	}

	public class NetworkChangeReceiver extends BroadcastReceiver {
		/**
		 * The first delivery also marks connectionPending; after that, every delivery, the first
		 * included, goes on to check availability.
		 */
		boolean firstReceive = true;

		@Override
		public void onReceive(final Context context, final Intent intent) {
			Log.d("Network Available ", "Flag No 11");
			if (firstReceive) {
				firstReceive = false;
				connectionPending = true;
				Log.d("Network Available ", "Flag No 22");
			}
			ConnectivityManager con = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobile = con
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Wi-Fi or mobile must be available and the active network connected before a load is
			// scheduled.
			if ((wifi != null && wifi.isAvailable()) || (mobile != null && mobile.isAvailable())) {
				Log.d("Network Available ", "Flag No 1");
				if (isNetworkConnected(context)) {
					Log.d("Network Available ", "Flag No 2");
					scheduleLoad(context);
					connectionPending = false;
					// Reset after scheduling but before the 4000 ms delay ends, so the delayed run
					// fetches unless a loader response sets it true first.
					dataLoaded = false;
				}

			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case 1: {
			// Only the first result, the read permission, decides which toast shows; an empty
			// result array shows none.
			if (grantResults.length > 0) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG)
							.show();
				}
			}

			return;
		}
		}
	}
}
