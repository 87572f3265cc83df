/*
 * Robolectric tests of the welcome screen, each against the rule's fresh local server. They cover
 * how the fetched list is split between the grid and saved storage, the permission request and its
 * result toasts, link and button taps, the reload after the network returns, the offline exit
 * dialog, and lists that are partial, malformed or unreachable.
 */
package click.pregnancytestmachineprank.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import click.pregnancytestmachineprank.AdHelper;
import click.pregnancytestmachineprank.R;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	@Rule
	public AppListStandIn standIn = new AppListStandIn();

	static WelcomeActivity launch() throws Exception {
		return AppListStandIn.launch(WelcomeActivity.class);
	}

	static GridView grid(WelcomeActivity welcome) {
		return (GridView) welcome.findViewById(R.id.gridView1);
	}

	@Test
	public void launchShowsFirstSixAppsAndSavesTheRest() throws Exception {
		WelcomeActivity welcome = launch();
		GridView grid = grid(welcome);
		// The sample list has twelve apps: the grid lays out the first six, and the remaining six,
		// apps 7 to 12, are saved under Splash.moreKey.
		assertEquals(6, grid.getChildCount());
		for (int i = 0; i < 6; i++) {
			assertEquals("Sample App " + (i + 1), ((TextView) grid.getChildAt(i)
					.findViewById(R.id.appname)).getText().toString());
		}
		ArrayList<AppInfo> saved = Splash.loadAppList(welcome, Splash.moreKey);
		assertEquals(6, saved.size());
		assertEquals("Sample App 7", saved.get(0).getName());
		assertEquals("Sample App 12", saved.get(5).getName());
		CharSequence policy = ((TextView) welcome.findViewById(R.id.txt_policy)).getText();
		// Exactly one underline span marks the policy text as a link.
		assertEquals(1, ((Spanned) policy).getSpans(0, policy.length(), UnderlineSpan.class).length);
		// A plain launch, with nothing granted, requests storage read permission first.
		assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
				shadowOf(welcome).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void permissionResultIsToasted() throws Exception {
		WelcomeActivity welcome = launch();
		// Only grantResults[0] decides the toast; the request code 1 and the empty permission
		// array are passed as given.
		welcome.onRequestPermissionsResult(1, new String[0], new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
		welcome.onRequestPermissionsResult(1, new String[0], new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gridTapOpensAppLink() throws Exception {
		WelcomeActivity welcome = launch();
		// Positions are zero-based and names one-based, so position 2 is app 3.
		grid(welcome).performItemClick(grid(welcome).getChildAt(2), 2, 2);
		Intent intent = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=sample.app3", intent.getDataString());
	}

	@Test
	public void continueOpensSplashAndPolicyOpensItsPage() throws Exception {
		WelcomeActivity welcome = launch();
		welcome.findViewById(R.id.txtContinue).performClick();
		assertEquals(Splash.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		welcome.findViewById(R.id.txt_policy).performClick();
		assertEquals(AdHelper.privacyPolicyUrl, shadowOf(welcome).getNextStartedActivity().getDataString());
	}

	@Test
	public void networkBackReloadsListAfterFourSeconds() throws Exception {
		File folder = standIn.serveEmptyFolder();
		WelcomeActivity welcome = launch();
		assertEquals(0, grid(welcome).getChildCount());
		AppListStandIn.writeList(folder, 6, null);
		// a device without a mobile radio: its wifi is off, then comes back
		ConnectivityManager connectivity = (ConnectivityManager) welcome
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		AppListStandIn.goOffline();
		shadowOf(wifi).setAvailableStatus(false);
		// Registering the changed wifi info again makes a lookup by network type see it as
		// unavailable.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		welcome.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(wifi).setAvailableStatus(true);
		shadowOf(wifi).setConnectionStatus(NetworkInfo.State.CONNECTED);
		shadowOf(connectivity).setActiveNetworkInfo(wifi);
		welcome.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idleFor(3900, TimeUnit.MILLISECONDS);
		// settle waits for every fetch started so far, so an empty grid here means no reload was
		// started, not that one is still running.
		AppListStandIn.settle();
		assertEquals(0, grid(welcome).getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		AppListStandIn.settle();
		assertEquals(6, grid(welcome).getChildCount());
	}

	@Test
	public void backOfflineAsksBeforeExit() throws Exception {
		WelcomeActivity welcome = launch();
		AppListStandIn.goOffline();
		welcome.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(welcome.isFinishing());
		welcome.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(welcome.isFinishing());
		assertEquals("ACTION_CLOSE", shadowOf(welcome.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void appMissingAKeyKeepsTheAppsBeforeIt() throws Exception {
		AppListStandIn.writeList(standIn.serveEmptyFolder(), 2, "{\"app_name\": \"No link\"}");
		// Parsing stops at the item without a link but keeps the two apps before it.
		assertEquals(2, grid(launch()).getChildCount());
	}

	@Test
	public void bodyNotJsonOrServerDownShowsNoApps() throws Exception {
		new File(standIn.serveEmptyFolder(), "applist.json").createNewFile();
		assertNull(new JsonFetcher().getJson(AdHelper.appListUrl));
		assertEquals(0, grid(launch()).getChildCount());
		standIn.server.stop(0);
		assertNull(new JsonFetcher().getJson(AdHelper.appListUrl));
		assertEquals(0, grid(launch()).getChildCount());
		AppListStandIn.launch(Splash.class);
	}

	@Test
	public void offlineLaunchGoesToSplashAndTapsNeedNetwork() throws Exception {
		// Storage permissions are granted up front. A grid tap made after going offline shows a
		// toast and starts nothing, while a launch made offline goes straight to Splash.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		WelcomeActivity welcome = launch();
		AppListStandIn.goOffline();
		grid(welcome).performItemClick(grid(welcome).getChildAt(0), 0, 0);
		assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(welcome).getNextStartedActivity());
		WelcomeActivity offline = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(Splash.class.getName(),
				shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
	}
}
