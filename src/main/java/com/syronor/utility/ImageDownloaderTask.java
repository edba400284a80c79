/*
 * Fetches an image off the main thread and shows it in an ImageView once it is decoded.
 * doInBackground downloads through HttpResponse.serverUrl, so the server property redirects images
 * too, and stores the URL in a field that onPostExecute compares with the view's tag. The view is
 * held weakly, so a pending download does not keep a destroyed screen alive.
 */
package com.syronor.utility;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Downloads the image at the given URL and shows it in the ImageView; a bad URL leaves the view as it is, and so does
 * a view tagged since with another URL (a recycled cell).
 */
public class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {

	private final WeakReference<ImageView> imageViewReference;
	private String url;

	public ImageDownloaderTask(ImageView imageView) {
		imageViewReference = new WeakReference<ImageView>(imageView);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// url is written here on the background thread and read in onPostExecute, and AsyncTask
		// runs the two in that order.
		url = params.length > 0 ? params[0] : null;
		// The text "null", in any case, and blank text are treated like a missing URL.
		if (url == null || url.equalsIgnoreCase("null") || url.trim().length() == 0) {
			return null;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) HttpResponse.serverUrl(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			byte[] bytes = HttpResponse.readAll(connection.getInputStream());
			// decodeByteArray returns null for bytes that are not an image, and onPostExecute
			// skips a null bitmap.
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		ImageView imageView = imageViewReference.get();
		// An untagged view always takes the bitmap. A tagged view takes it only if its tag equals
		// this task's URL.
		if (bitmap != null && imageView != null && (imageView.getTag() == null || imageView.getTag().equals(url))) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
