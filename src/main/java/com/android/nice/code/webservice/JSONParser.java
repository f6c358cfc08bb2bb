package com.android.nice.code.webservice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fetches a web service answer with an HTTP GET.
 */
public class JSONParser {

	/**
	 * Returns the answer at url parsed as a JSON array.
	 */
	public JSONArray getJSONArrayFromUrl(String url) throws IOException, JSONException {
		// A body that is not a JSON array throws JSONException.
		return new JSONArray(getJsonString(url));
	}

	/**
	 * Returns the body of the answer at url; a status other than 200 throws IOException.
	 */
	public String getJsonString(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Both timeouts are in milliseconds and apply separately to connecting and to reading.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			// Any status other than 200, other 2xx codes included, is treated as an error.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			for (int n = in.read(chunk); n != -1; n = in.read(chunk)) {
				out.write(chunk, 0, n);
			}
			// The body is decoded as UTF-8, whatever charset the server declares.
			return out.toString("UTF-8");
		} finally {
			// Runs both on return and on every throw, so the connection is released either way.
			connection.disconnect();
		}
	}
}
