/*
 * Downloads a URL's whole body and parses it as a single JSON object.
 */
package click.pregnancytestmachineprank.splash;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class JsonFetcher {

	// fetches the url with an HTTP GET, null on any failure
	public JSONObject getJson(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Reads 4096-byte chunks until read returns -1, so a body of any length is buffered
			// whole.
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			// An empty or non-object body makes this constructor throw, and the catch turns that
			// into null.
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				// Runs on success and on failure, so the connection is released either way.
				connection.disconnect();
			}
		}
	}
}
