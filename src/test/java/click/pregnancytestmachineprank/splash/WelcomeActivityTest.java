package click.pregnancytestmachineprank.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import click.pregnancytestmachineprank.R;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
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
	public void launchShowsFirstSixAppsAndSavesTheRest() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AppListStandIn.settle();
		GridView grid = (GridView) welcome.findViewById(R.id.gridView1);
		assertEquals(6, grid.getChildCount());
		for (int i = 0; i < 6; i++) {
			assertEquals("Sample App " + (i + 1), ((TextView) grid.getChildAt(i)
					.findViewById(R.id.appname)).getText().toString());
		}
		ArrayList<AppInfo> saved = Splash.loadAppList(welcome, Splash.moreKey);
		assertEquals(6, saved.size());
		assertEquals("Sample App 7", saved.get(0).getName());
		assertEquals("Sample App 12", saved.get(5).getName());
		assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
				shadowOf(welcome).getLastRequestedPermission().requestedPermissions[0]);
	}
}
