package click.pregnancytestmachineprank.splash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import click.pregnancytestmachineprank.AdHelper;
import server.AppListServer;

/** Test rule: the app-list server stand-in on loopback, serving the sample list unless told otherwise. */
public class AppListStandIn extends ExternalResource {
	TemporaryFolder folder = new TemporaryFolder();
	HttpServer server;
	/**
	 * Static because launch and settle are static. It counts each fetch from when it is queued
	 * until it ends.
	 */
	static AtomicInteger fetching = new AtomicInteger();

	@Override
	protected void before() throws IOException {
		folder.create();
		// Port 0 takes any free port.
		serve(new File("stubs/applist"), 0);
		// the app's fetches still run on AsyncTask's pool, counted so that settle knows when they have ended
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(final Runnable fetch) {
				// The count is raised when the fetch is queued, not when it starts, so a fetch
				// waiting behind others already keeps settle waiting.
				fetching.incrementAndGet();
				AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
					@Override
					public void run() {
						try {
							fetch.run();
						} finally {
							// The count is lowered in finally, so a fetch that throws does not
							// hold settle for its full 10 s.
							fetching.decrementAndGet();
						}
					}
				});
			}
		});
	}

	@Override
	protected void after() {
		server.stop(0);
		folder.delete();
	}

	/** Serves the folder instead, on the port (0: any free one), and points AdHelper.appListUrl at it. */
	public void serve(File served, int port) throws IOException {
		// The earlier server is stopped first, so only the newest folder is served.
		if (server != null) {
			server.stop(0);
		}
		server = AppListServer.start(served, port);
		// The port is read back from the server because port 0 only picks one at bind.
		AdHelper.appListUrl = "http://localhost:" + server.getAddress().getPort() + "/applist.json";
		// Both static lists outlive activities and tests, so they are emptied whenever a new list
		// is served.
		WelcomeActivity.topApps.clear();
		Splash.moreApps.clear();
	}

	/** Serves an empty folder instead, and gives it. */
	public File serveEmptyFolder() throws IOException {
		serve(folder.getRoot(), 0);
		return folder.getRoot();
	}

	/** Writes a list of count apps in the app's JSON form to the folder, then the item last if given. */
	public static void writeList(File served, int count, String last) throws IOException {
		StringBuilder body = new StringBuilder("{\"data\": [");
		for (int i = 1; i <= count; i++) {
			body.append(i > 1 ? ", " : "").append("{\"app_name\": \"App ").append(i)
					.append("\", \"app_link\": \"market://details?id=app").append(i)
					.append("\", \"app_icon\": \"icon.png\", \"account_link\": \"\"}");
		}
		// last is pasted in as raw JSON after the generated items.
		body.append(last == null ? "" : ", " + last).append("]}");
		Files.write(new File(served, "applist.json").toPath(), body.toString().getBytes("UTF-8"));
	}

	/** Launches the activity as the app would, and lets its list fetch finish. */
	public static <T extends Activity> T launch(Class<T> activity) throws InterruptedException {
		T launched = Robolectric.buildActivity(activity).setup().get();
		settle();
		return launched;
	}

	/** Waits for the app's background fetches to end, then runs their results on the main looper. */
	public static void settle() throws InterruptedException {
		// At most 400 waits of 25 ms, 10 s in all. After that the looper is idled anyway, even if
		// a fetch may still be running.
		for (int i = 0; i < 400 && fetching.get() > 0; i++) {
			Thread.sleep(25);
		}
		// Results the fetches posted run only when the paused main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void goOffline() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}
}
