/*
 * Posts JSON to the server and returns the answer. When a system property names another server,
 * every URL is redirected to it. getDataFromServer parses the text that getDatanewsFromServer
 * returns. ImageDownloaderTask also uses serverUrl and readAll, so image downloads follow the same
 * property.
 */
package com.syronor.utility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpResponse {

	/**
	 * Name of the Java system property that, when set (e.g. "http://127.0.0.1:8080"),
	 * takes the place of the scheme, host and port of every URL the app opens.
	 */
	public static final String SERVER_PROPERTY = "syronor.server";

	/**
	 * A null text, from an unreachable server or a status other than 200, gives null. Text that is
	 * not a JSON object makes the JSONObject constructor throw JSONException.
	 */
	public static JSONObject getDataFromServer(String url, JSONObject body) throws Exception {
		String result = getDatanewsFromServer(url, body);
		return result == null ? null : new JSONObject(result);
	}

	public static JSONObject getDataFromServer(String url) throws Exception {
		return getDataFromServer(url, null);
	}

	/** Posts the JSON body and returns the text of the answer, or null when the server can't be reached. */
	public static String getDatanewsFromServer(String url, JSONObject body) throws Exception {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) serverUrl(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			connection.setRequestProperty("Accept", "application/json");
			OutputStream out = connection.getOutputStream();
			// A null body still opens the output stream and writes zero bytes, so every request is
			// a POST.
			out.write((body == null ? "" : body.toString()).getBytes("UTF-8"));
			out.close();
			// Any status but 200 counts as no answer, other 2xx codes included.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return new String(readAll(connection.getInputStream()), "UTF-8");
		} catch (java.io.IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// The connection is disconnected on every path out of the try block, the early null
			// return included.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** The URL as written, or on the server the setting names. */
	public static URL serverUrl(String url) throws Exception {
		URL written = new URL(url);
		String server = System.getProperty(SERVER_PROPERTY);
		// An unset or empty property leaves the URL exactly as written.
		if (server == null || server.length() == 0) {
			return written;
		}
		return new URL(new URL(server), written.getFile());
	}

	/**
	 * Reads the stream to its end in 8 KB chunks and closes it, so callers need not close the
	 * stream themselves.
	 */
	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, read);
		}
		in.close();
		return bytes.toByteArray();
	}
}
