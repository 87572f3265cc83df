/*
 * Start screen that fetches a promoted-app list as JSON in the background and shares it through
 * two static lists that Exit_Activity reads. The loader clears both lists before fetching. It then
 * puts the first nine items in featuredApps and the rest in moreApps, saving each list to default
 * shared preferences as a Gson string so it can be reloaded later. Items 6, 7 and 8 of
 * featuredApps fill three icon slots, and tapping a slot opens its link. The start image opens
 * AgeSelection, the rate image opens the store page, and the back key opens Exit_Activity.
 */
package click.pregnancytestmachineprank.splash;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import click.pregnancytestmachineprank.AdHelper;
import click.pregnancytestmachineprank.AgeSelection;
import click.pregnancytestmachineprank.R;

import com.squareup.picasso.Picasso;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends Activity {
	private ImageView startImage;

	public TextView titleView1;
	public TextView titleView2;
	public TextView titleView3;
	private ImageView iconView1, iconView2, iconView3;
	/**
	 * Shared with Exit_Activity; cleared in onPreExecute and filled in showAppData, both of which
	 * run on the main thread.
	 */
	public static ArrayList<AppInfo> featuredApps = new ArrayList<AppInfo>();
	public static ArrayList<AppInfo> moreApps = new ArrayList<AppInfo>();
	/**
	 * JSON keys: data names the item array, and the next four name the fields read from each item.
	 */
	static String dataKey = "data";
	static String nameKey = "app_name";
	static String linkKey = "app_link";
	static String iconKey = "app_icon";
	static String accountLinkKey = "account_link";
	/**
	 * Preference keys under which the two lists are saved and later reloaded.
	 */
	public static String featuredKey = "applistmain";
	public static String moreKey = "appgridback";
	File photoFile;
	/**
	 * Set true as soon as a non-null response arrives, even if parsing it then fails.
	 */
	boolean dataLoaded = false;


	// method to get an app list from sharedpreference
	public static ArrayList<AppInfo> loadAppList(Context context, String key) {
		// Returns null when nothing was saved under key, because the stored string then defaults
		// to null; Exit_Activity checks for that before using the result.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Gson listToJson = new Gson();
		return listToJson.fromJson(sp.getString(key, null), new TypeToken<ArrayList<AppInfo>>() {
		}.getType());
	}

	// method to save a applist in sharedpreference
	void saveAppList(Context context, ArrayList<AppInfo> appList, String key) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		Gson listToJson = new Gson();
		edit.putString(key, listToJson.toJson(appList));
		// commit writes synchronously on the calling thread, so the stored list is current when
		// this method returns.
		edit.commit();
	}

	@Override
	public void onBackPressed() {
		// Back opens the exit screen instead of closing this activity, which stays below it in the
		// task.
		Intent intent = new Intent(this, Exit_Activity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main1);
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);

		startImage = (ImageView) findViewById(R.id.img_start);
		iconView1 = (ImageView) findViewById(R.id.serivce_1);
		iconView2 = (ImageView) findViewById(R.id.serivce_2);
		iconView3 = (ImageView) findViewById(R.id.serivce_3);

		titleView1 = (TextView) findViewById(R.id.txtS_1);
		titleView2 = (TextView) findViewById(R.id.txtS_2);
		titleView3 = (TextView) findViewById(R.id.txtS_3);



		// load app list from json file online
		new AppInfoLoader(AdHelper.appListUrl, Splash.this).execute();

		// Uses the external storage root when media is mounted, otherwise the app's private files
		// directory; only the File object is built here, and no file is created.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			photoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
		} else {
			photoFile = new File(getFilesDir(), "temp_photo.jpg");
		}

		startImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(Splash.this, AgeSelection.class);
				AdHelper.showAd(Splash.this);
				startActivity(in);
			}
		});
		findViewById(R.id.img_rate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The market URI opens this package's store listing; without a store app, the
				// ActivityNotFoundException is turned into a toast.
				if (AdHelper.isOnline(Splash.this) == true) {
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(myAppLinkToMarket);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), "Unable to find market app", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "No Internet Connection Available", Toast.LENGTH_SHORT).show();
				}
			}
		});
		iconView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AdHelper.isOnline(Splash.this) == true) {
					try {
						// Slot 1 shows featuredApps item 6; with fewer than seven items, get
						// throws and the empty catch makes the tap do nothing.
						Uri webpage = Uri.parse(featuredApps.get(6).getLink().toString());
						Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
						startActivity(myIntent);
					} catch (Exception e) {

					}
				} else {
					Toast.makeText(Splash.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
				}
			}
		});
		iconView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AdHelper.isOnline(Splash.this) == true) {
					try {
						// Slot 2 maps to item 7, under the same rule as slot 1.
						Uri webpage = Uri.parse(featuredApps.get(7).getLink().toString());
						Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
						startActivity(myIntent);
					} catch (Exception e) {

					}
				} else {
					Toast.makeText(Splash.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
				}
			}
		});
		iconView3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AdHelper.isOnline(Splash.this) == true) {
					try {
						// Slot 3 maps to item 8, the last featured index.
						Uri webpage = Uri.parse(featuredApps.get(8).getLink().toString());
						Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
						startActivity(myIntent);
					} catch (Exception e) {

					}
				} else {
					Toast.makeText(Splash.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Fetches off the main thread, then parses and displays the result back on it; onCreate starts
	 * one instance each time it runs.
	 */
	private class AppInfoLoader extends AsyncTask<String, Void, JSONObject> {
		// data object member, holds the fetched app items
		JSONArray jsonItems = new JSONArray();
		String url;
		Context context;

		// constructor
		AppInfoLoader(String url, Context context) {
			this.url = url;
			this.context = context;
		}

		/**
		 * Ignores its varargs and fetches the url field given to the constructor, which is why
		 * execute() is called without arguments.
		 */
		protected JSONObject fetchAppData(String... urls) {
			// JsonFetcher object to fetch data from url
			JsonFetcher fetcher = new JsonFetcher();
			// fetching and returning the app data, JSONObject
			return fetcher.getJson(url);
		}

		/**
		 * A null response leaves both lists empty, since onPreExecute already cleared them.
		 */
		protected void showAppData(JSONObject data) {
			if (data != null) {

				dataLoaded = true;

				try {

					// A missing data array or a missing field throws JSONException and ends the
					// loop; items parsed before that point stay in the lists and in preferences.
					jsonItems = data.getJSONArray(dataKey);
					for (int i = 0; i < jsonItems.length(); i++) {
						AppInfo tempAppInfo = new AppInfo();

						// a single json item, an app item
						JSONObject eachItem = jsonItems.getJSONObject(i);
						// getting app information from fetched data by keys
						String name = eachItem.getString(nameKey);
						String link = eachItem.getString(linkKey);
						String accountLink = eachItem.getString(accountLinkKey);
						String icon = eachItem.getString(iconKey);

						// saving fetched data into object tempAppInfo
						tempAppInfo.setName(name);
						tempAppInfo.setLink(link);
						tempAppInfo.setAccountLink(accountLink);
						tempAppInfo.setIcon(icon);

						// Positions 0 to 8 go to featuredApps and 9 onward to moreApps; with 12
						// items, featured gets 0..8 and more gets 9..11. The whole list is
						// re-saved after each add, so preferences match what has been added so
						// far.
						if (i < 9) {
							// adding tempAppInfo into arraylist featuredApps
							featuredApps.add(tempAppInfo);
							// saving app infos in sharedprefernce as a gson string
							saveAppList(context, featuredApps, featuredKey);
						} else if (i > 8) {
							// adding tempAppInfo into arraylist moreApps
							moreApps.add(tempAppInfo);
							// saving app infos in sharedprefernce as a gson string
							saveAppList(context, moreApps, moreKey);
						}

					}

					// user interface works in main thread, so put them here
					// after data fetching is complete
					if (featuredApps.size() > 6) {
						// Each slot is filled only when its index exists (size above 6 for item 6,
						// above 7 for item 7, above 8 for item 8), and the slot is then made
						// visible.
						Picasso.with(Splash.this)
								.load(featuredApps.get(6).getIcon())
								.into(iconView1);
						titleView1.setText(
								featuredApps.get(6).getName());
						iconView1.setVisibility(View.VISIBLE);
					}

					if (featuredApps.size() > 7) {
						Picasso.with(Splash.this)
								.load(featuredApps.get(7).getIcon())
								.into(iconView2);
						titleView2.setText(
								featuredApps.get(7).getName());
						iconView2.setVisibility(View.VISIBLE);
					}
					if (featuredApps.size() > 8) {
						Picasso.with(Splash.this)
								.load(featuredApps.get(8).getIcon())
								.into(iconView3);
						titleView3.setText(
								featuredApps.get(8).getName());
						iconView3.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// to fetch data in background thread
		// for not blocking UI thread
		@Override
		protected JSONObject doInBackground(String... strings) {
			return fetchAppData(strings);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clearing here, before the fetch, keeps a later onCreate's loader from appending
			// duplicates to the static lists.
			featuredApps.clear();
			moreApps.clear();
		}

		// result is passed on the main thread to
		// this method, should show data on
		// UI here
		@Override
		protected void onPostExecute(JSONObject appData) {
			// Runs on the main thread, which is why showAppData may update the views.
			showAppData(appData);
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
