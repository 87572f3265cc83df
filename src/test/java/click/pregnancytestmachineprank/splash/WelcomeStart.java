/*
 * Renders the welcome screen for a person to inspect rather than asserting anything. After the
 * rule's setup, start serves the sample folder again on the port captured at construction and
 * launches. It then polls until every grid icon has a drawable, walks the visible view tree for
 * text, and draws the decor view into a bitmap. Native graphics mode is used so the image has real
 * pixels.
 */
package click.pregnancytestmachineprank.splash;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import click.pregnancytestmachineprank.AdHelper;
import click.pregnancytestmachineprank.R;

/**
 * The start, not a test: serves stubs/applist on the port AdHelper.appListUrl names, launches
 * WelcomeActivity, prints the texts it shows and saves a screenshot as target/welcome.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeStart {
	// the port AdHelper.appListUrl names, read before the rule points it at a port of its own
	int appListPort = Uri.parse(AdHelper.appListUrl).getPort();

	@Rule
	public AppListStandIn standIn = new AppListStandIn();

	@Test
	public void start() throws Exception {
		// serve stops the rule's first server, listens on the captured port, resets appListUrl to
		// it and clears the cached lists before launch.
		standIn.serve(new File("stubs/applist"), appListPort);
		WelcomeActivity activity = AppListStandIn.launch(WelcomeActivity.class);
		GridView grid = (GridView) activity.findViewById(R.id.gridView1);
		// Runs at most 200 rounds, each advancing the main looper by 50 ms and sleeping 50 ms so
		// work from other threads can post back; after about 10 seconds it goes on regardless.
		for (int i = 0; i < 200 && !iconsLoaded(grid); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
		View screen = activity.getWindow().getDecorView();
		printTexts(screen);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target folder must already exist, or opening the file throws.
		FileOutputStream out = new FileOutputStream("target/welcome.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Saved target/welcome.png");
	}

	private static boolean iconsLoaded(GridView grid) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (((ImageView) grid.getChildAt(i).findViewById(R.id.appicon)).getDrawable() == null) {
				return false;
			}
		}
		// An empty grid counts as not loaded, so a list that never arrives keeps the loop polling
		// until its limit.
		return grid.getChildCount() > 0;
	}

	private static void printTexts(View view) {
		// An INVISIBLE or GONE view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
