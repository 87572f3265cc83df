package click.pregnancytestmachineprank.splash;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

import click.pregnancytestmachineprank.AdHelper;
import server.AppListServer;

/** Test helper: the app-list server stand-in on loopback, and waiting for the app's fetches. */
public class AppListStandIn {

	/** Serves the folder on the port (0: any free one) and points AdHelper.appListUrl at it. */
	public static HttpServer serve(File folder, int port) throws IOException {
		HttpServer server = AppListServer.start(folder, port);
		AdHelper.appListUrl = "http://localhost:" + server.getAddress().getPort() + "/applist.json";
		WelcomeActivity.topApps.clear();
		Splash.moreApps.clear();
		return server;
	}

	/** Waits for the app's background fetches to end, then runs their results on the main looper. */
	public static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0; i < 400 && pool.getCompletedTaskCount() < pool.getTaskCount(); i++) {
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
