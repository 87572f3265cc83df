/*
 * Exit screen that shows promoted apps in a grid and asks whether to leave. On create it binds the
 * grid to Splash's shared static moreApps list. When that list is empty it uses the copy saved in
 * preferences instead, and it shuffles the in-memory list. Tapping a grid item opens that item's
 * link, and the More button opens the first item's account link, both only while a network is
 * active. Yes finishes this activity and those below it with the same affinity and sends an
 * ACTION_CLOSE broadcast, No brings Splash back to the top, and the system back key does nothing.
 */
package click.pregnancytestmachineprank.splash;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import click.pregnancytestmachineprank.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

public class Exit_Activity extends Activity {

	/** The Grid View */
	private GridView gridView;

	/** The yes and no buttons. */
	Button noButton, yesButton;

	/** The adapter. */
	AppGridAdapter adapter;
	/**
	 * Returns true only when an active network exists and is connected or connecting; any
	 * exception while querying it gives false.
	 */
	public boolean isNetworkAvailable() {
		try {
			ConnectivityManager connectivityManager 
					= (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Left empty so the back key cannot leave this screen; the Yes and No buttons decide where the
	 * user goes.
	 */
	@Override
	public void onBackPressed() {

	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_layout);
		AppRater.showRateIfDue(this);
		yesButton= (Button) findViewById(R.id.btnyes);
		noButton = (Button) findViewById(R.id.btnno);

		gridView = (GridView) findViewById(R.id.list_exit);
		try {
			// Splash's loader fills the in-memory list; when it is empty, as after the process
			// restarts, the copy saved under moreKey is loaded instead. If both are empty, adapter
			// stays null.
			if (Splash.moreApps.size() >= 1) {
				adapter = new AppGridAdapter(this,
						Splash.moreApps);
				gridView.setAdapter(adapter);
				// Shuffling after setAdapter still reorders the grid, because the adapter keeps a
				// reference to this same list, and click positions read from that list, so they
				// match what is drawn.
				Collections.shuffle(Splash.moreApps);
			} else if (Splash.loadAppList(getApplicationContext(), Splash.moreKey) != null &&
					Splash.loadAppList(getApplicationContext(), Splash.moreKey).size() > 0) {
				adapter = new AppGridAdapter(this,
						Splash.
								loadAppList(getApplicationContext(), Splash.moreKey));
				gridView.setAdapter(adapter);
			}
		} catch (Exception e) {

		}


		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int i,
									long arg3) {

				// Position i indexes adapter.items, the list the grid draws; with no adapter or a
				// bad link the exception is swallowed and the tap does nothing.
				if (isNetworkAvailable()==true) {
					try {
						Uri webpage = Uri.parse(adapter.items.get(i).getLink().toString());
						Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
						startActivity(myIntent);
					}catch (Exception e){

					}
				}else{
					Toast.makeText(Exit_Activity.this,"Start Internet Connection",Toast.LENGTH_SHORT).show();
				}

			}

		});
		yesButton.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View view) {
				try {
					// Finishes this activity and those below it in the task that share its
					// affinity; the ACTION_CLOSE broadcast then reaches any receiver registered
					// for that action.
					Exit_Activity.this.finishAffinity();
					sendBroadcast(new Intent("ACTION_CLOSE"));
					Exit_Activity.this.finish();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					Intent intent = new Intent(Exit_Activity.this, Splash.class);
					// CLEAR_TOP finishes whatever sits above an existing Splash in the task
					// instead of stacking another copy on top.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Exit_Activity.this.startActivity(intent);
					Exit_Activity.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		findViewById(R.id.btnMore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isNetworkAvailable()==true) {
					try {
						// Reads the account link from the first item only; an empty list or a null
						// adapter throws here and the tap does nothing.
						Uri webpage = Uri.parse(adapter.items.get(0).getAccountLink().toString());
						Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
						startActivity(myIntent);
					}catch (Exception e){

					}
				}else{
					Toast.makeText(getApplicationContext(),"No Internet Connection Available",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Adapter over a list of AppInfo drawn with the splash_adview_listitem layout; the click
	 * handlers above read its items field directly by position.
	 */
	public class AppGridAdapter extends BaseAdapter {
		

		/** The items. */
		ArrayList<AppInfo> items;
		LayoutInflater inflater;
		Context context;

		public AppGridAdapter(Context context, ArrayList<AppInfo> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position itself, not the AppInfo, so callers must index items for the
			// data.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			// Rows are recycled: a new view gets a fresh holder stored as its tag, and a reused
			// one returns its holder. Either way, the child views are looked up again on each
			// call.
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.splash_adview_listitem, null);
				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.icon = (ImageView) view.findViewById(R.id.appicon);
			holder.name = (TextView) view.findViewById(R.id.appname);

			holder.name.setText(items.get(i).getName());
			 Picasso.with(context).load(items.get(i).getIcon()).into(
					holder.icon);
			return view;
		}

		private class ViewHolder {
			ImageView icon;
			TextView name;

		}
	}
}
