/*
 * Robolectric tests of the exit screen: where its grid of apps comes from, what taps on it open
 * with and without a network, what its buttons and Back do, and how the rate dialog's choices
 * persist across opens. Each test gets the rule's fresh local server with the sample list, and the
 * dialog and broadcast histories build up within a test.
 */
package click.pregnancytestmachineprank.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import click.pregnancytestmachineprank.R;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
	@Rule
	public AppListStandIn standIn = new AppListStandIn();

	/**
	 * Builds the exit screen with no intent and runs it through setup, so every call also decides
	 * afresh whether to show the rate dialog.
	 */
	static Exit_Activity open() {
		return Robolectric.buildActivity(Exit_Activity.class).setup().get();
	}

	@Test
	public void savedListFromWelcomeBackOpensLinks() throws Exception {
		WelcomeActivity welcome = AppListStandIn.launch(WelcomeActivity.class);
		welcome.onBackPressed();
		// Back from the welcome screen hands over the apps it saved, the sample's seventh onward;
		// the grid shows six of them and its first item links to the seventh app.
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Exit_Activity.class.getName(), next.getComponent().getClassName());
		Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class, next).setup().get();
		GridView grid = (GridView) exit.findViewById(R.id.list_exit);
		assertEquals(6, grid.getCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("market://details?id=sample.app7",
				shadowOf(exit).getNextStartedActivity().getDataString());
		exit.findViewById(R.id.btnMore).performClick();
		assertEquals("market://search?q=pub:Sample%20Maker7",
				shadowOf(exit).getNextStartedActivity().getDataString());
	}

	@Test
	public void splashListTapsYesClosesNoReturnsBackStays() throws Exception {
		AppListStandIn.launch(Splash.class);
		Exit_Activity exit = open();
		GridView grid = (GridView) exit.findViewById(R.id.list_exit);
		// With no intent the screen uses the list Splash kept, the three apps after its featured
		// slots. The name is parsed so the test fixes only that the first item lies beyond slot
		// nine, not the order.
		assertEquals(3, grid.getCount());
		String name = ((TextView) grid.getChildAt(0).findViewById(R.id.appname)).getText().toString();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("market://details?id=sample.app" + name.substring("Sample App ".length()),
				shadowOf(exit).getNextStartedActivity().getDataString());
		assertTrue(Integer.parseInt(name.substring("Sample App ".length())) >= 10);
		AppListStandIn.goOffline();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
		exit.findViewById(R.id.btnMore).performClick();
		assertEquals("No Internet Connection Available", ShadowToast.getTextOfLatestToast());
		// Back alone leaves the screen open. Only No, which returns to Splash, and Yes, which
		// closes the app through the ACTION_CLOSE broadcast, finish it.
		exit.onBackPressed();
		assertFalse(exit.isFinishing());
		exit.findViewById(R.id.btnno).performClick();
		assertEquals(Splash.class.getName(),
				shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
		assertTrue(exit.isFinishing());
		Exit_Activity closing = open();
		closing.findViewById(R.id.btnyes).performClick();
		assertTrue(closing.isFinishing());
		assertEquals("ACTION_CLOSE", shadowOf(closing.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void rateDialogRatingOpensMarketAndNeverShowsAgain() {
		Exit_Activity exit = open();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((RatingBar) dialog.findViewById(R.id.rate_now)).setRating(5);
		// A rating opens the app's own market page and dismisses the dialog; the shown-dialog
		// count staying at 1 after a reopen proves it is not offered again.
		assertEquals("market://details?id=click.pregnancytestmachineprank",
				shadowOf(exit).getNextStartedActivity().getDataString());
		assertFalse(dialog.isShowing());
		open();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void rateDialogLaterClosesItAndNeverStopsIt() {
		open();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.rate_later).performClick();
		assertFalse(dialog.isShowing());
		open();
		// Later only dismisses, so the next open shows a second dialog; Never then stops it, and
		// the count stays at 2.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		ShadowDialog.getLatestDialog().findViewById(R.id.rate_never).performClick();
		open();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}
}
