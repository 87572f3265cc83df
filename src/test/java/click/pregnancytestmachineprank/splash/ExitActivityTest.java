package click.pregnancytestmachineprank.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import click.pregnancytestmachineprank.R;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
	HttpServer server;

	@Before
	public void serveSampleList() throws Exception {
		server = AppListStandIn.serve(new File("stubs/applist"), 0);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void savedListFromWelcomeBackOpensLinks() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AppListStandIn.settle();
		welcome.onBackPressed();
		Intent next = shadowOf(welcome).getNextStartedActivity();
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
}
