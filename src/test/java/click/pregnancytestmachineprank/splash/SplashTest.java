/*
 * Robolectric tests of the splash screen: the rate button with and without a market app or a
 * network, the three featured slots filled from the served list, the leftover apps kept for the
 * exit screen, and the way to the age screen and the exit screen.
 */
package click.pregnancytestmachineprank.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import click.pregnancytestmachineprank.AgeSelection;
import click.pregnancytestmachineprank.R;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	@Rule
	public AppListStandIn standIn = new AppListStandIn();

	@Test
	public void rateOpensMarketPageAndBackOpensExit() throws Exception {
		Splash splash = AppListStandIn.launch(Splash.class);
		splash.findViewById(R.id.img_rate).performClick();
		assertEquals("market://details?id=click.pregnancytestmachineprank",
				shadowOf(splash).getNextStartedActivity().getDataString());
		splash.onBackPressed();
		assertEquals(Exit_Activity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rateWithoutMarketAppOrOfflineSaysSo() throws Exception {
		Splash splash = AppListStandIn.launch(Splash.class);
		// Makes the shadow application throw when no activity resolves an intent, which drives the
		// rate tap into its no-market-app toast.
		shadowOf(splash.getApplication()).checkActivities(true);
		splash.findViewById(R.id.img_rate).performClick();
		assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());
		// Offline, the same tap gives a different message, and a tap on a featured slot gives a
		// third.
		AppListStandIn.goOffline();
		splash.findViewById(R.id.img_rate).performClick();
		assertEquals("No Internet Connection Available", ShadowToast.getTextOfLatestToast());
		splash.findViewById(R.id.serivce_1).performClick();
		assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void appsSevenToNineFillFeaturedSlotsAndTheRestGoToExit() throws Exception {
		// The sample list has twelve apps: apps 7, 8 and 9 fill slots one to three in order, so
		// slot two opens app 8, and apps 10 to 12 stay in moreApps.
		Splash splash = AppListStandIn.launch(Splash.class);
		int[] icons = { R.id.serivce_1, R.id.serivce_2, R.id.serivce_3 };
		int[] titles = { R.id.txtS_1, R.id.txtS_2, R.id.txtS_3 };
		for (int i = 0; i < 3; i++) {
			assertEquals(View.VISIBLE, splash.findViewById(icons[i]).getVisibility());
			assertEquals("Sample App " + (7 + i), ((TextView) splash.findViewById(titles[i])).getText().toString());
		}
		splash.findViewById(R.id.serivce_2).performClick();
		assertEquals("market://details?id=sample.app8", shadowOf(splash).getNextStartedActivity().getDataString());
		assertEquals(3, Splash.moreApps.size());
		assertEquals("Sample App 10", Splash.moreApps.get(0).getName());
	}

	@Test
	public void startOpensAgeSelection() throws Exception {
		Splash splash = AppListStandIn.launch(Splash.class);
		splash.findViewById(R.id.img_start).performClick();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(AgeSelection.class.getName(), next.getComponent().getClassName());
		AgeSelection age = Robolectric.buildActivity(AgeSelection.class, next).setup().get();
		ViewGroup content = (ViewGroup) age.findViewById(android.R.id.content);
		// The age screen's content has a TextView first, showing the app name.
		assertEquals(age.getString(R.string.app_name), ((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void fewerThanNineAppsLeaveTheirSlotsHidden() throws Exception {
		// The empty folder is served first and the eight-app list written into it before launch,
		// so the fetch sees exactly eight apps.
		AppListStandIn.writeList(standIn.serveEmptyFolder(), 8, null);
		Splash splash = AppListStandIn.launch(Splash.class);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.serivce_2).getVisibility());
		// App 8 fills slot two; slot three has no ninth app, so it stays INVISIBLE rather than
		// GONE, and nothing is left for moreApps.
		assertEquals(View.INVISIBLE, splash.findViewById(R.id.serivce_3).getVisibility());
		assertEquals(0, Splash.moreApps.size());
	}
}
