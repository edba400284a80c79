/*
 * Shows one featured ad and lets the subscriber claim its points. Its details come from intent
 * extras. When online, it also downloads the ad image and fetches the ad's HTML description into a
 * WebView. The Get Point button runs GetPoint, which posts AdzId and UserId. If the server says
 * the ad was already credited, a toast says so; otherwise EarnPointActivity opens with the ad's
 * amount and this screen finishes. GetPoint and GetAdInfo share one progress bar: each shows it on
 * start and hides it when done, so the first to finish hides it.
 */
package com.syronor.home;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syronor.R;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.ImageDownloaderTask;
import com.syronor.utility.PreferenceManager;

import org.json.JSONObject;

public class ShowFeatureAds extends Activity {
	Button btnGetPoint, back;
	TextView amt, contact, vendername, email, title;
	ImageView featureAdImage;
	WebView webview;
	ProgressBar bar;
	String stramt;
	private PreferenceManager manager;
	private String subId;
	String getPoint_URL = "https://backend.example/api/Redeem/UpdateFeatureAdWatchStatus";
	String adzid;
	String getAdInfo_Url = "https://backend.example/api/AdzBroadcasting/AdzInfoByAdzId";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showfeatureads);
		bar = (ProgressBar) findViewById(R.id.pbar);
		btnGetPoint = (Button) findViewById(R.id.getPoint);
		amt = (TextView) findViewById(R.id.Point);
		contact = (TextView) findViewById(R.id.contact);
		vendername = (TextView) findViewById(R.id.vendername);
		email = (TextView) findViewById(R.id.venderEmail);
		featureAdImage = (ImageView) findViewById(R.id.imageView1);
		title = (TextView) findViewById(R.id.title);
		back = (Button) findViewById(R.id.back);
		webview = (WebView) findViewById(R.id.info);
		this.manager = new PreferenceManager(getApplicationContext());
		subId = manager.getSubScriberId();
		// getExtras() must not be null here. The keys match those set by
		// FeatureSlideViewPagerAdapter.
		Bundle bundle = getIntent().getExtras();
		String imageUrl = bundle.getString("imageUrl");
		stramt = bundle.getString("amount");
		String strtitle = bundle.getString("title");
		String strcontact = bundle.getString("contact");
		String strvendername = bundle.getString("vendername");
		String stremail = bundle.getString("email");
		adzid = bundle.getString("adzid");

		// The network tasks start only when connected, but the text fields below are filled from
		// the extras either way.
		if (AdzUtility.isInternetConnected(this)) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
				// run on the thread pool where executeOnExecutor is available
				new ImageDownloaderTask(featureAdImage).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, imageUrl);
			else
				new ImageDownloaderTask(featureAdImage).execute(imageUrl);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
				// run on the thread pool where executeOnExecutor is available
				new GetAdInfo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						getAdInfo_Url);
			else
				new GetAdInfo().execute(getAdInfo_Url);

		} else {
			Toast.makeText(getApplicationContext(),
					"Please check your internet connection", Toast.LENGTH_LONG)
					.show();
		}
		// An amount extra of "10" shows "point :10".
		amt.setText("point :" + stramt);
		title.setText(strtitle);
		// A contact value of "0" marks an ad with no contact number, so the view is hidden instead
		// of showing 0.
		if (strcontact.equals("0"))
			contact.setVisibility(View.GONE);
		else
			contact.setText(strcontact);
		vendername.setText(strvendername);
		email.setText(stremail);
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

		btnGetPoint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Connectivity is checked again on every tap. Each tap starts a fresh GetPoint, so
				// repeated taps send repeated requests.
				if (AdzUtility.isInternetConnected(ShowFeatureAds.this)) {
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
						// run on the thread pool where executeOnExecutor is available
						new GetPoint().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, getPoint_URL);
					else
						new GetPoint().execute(getPoint_URL);

				} else {
					Toast.makeText(
							getApplicationContext(),
							"Please check your internet connection",
							Toast.LENGTH_LONG).show();
				}

			}
		});

	}

	/**
	 * Inner task that reads the activity's adzid, subId and stramt, and controls its bar.
	 */
	class GetPoint extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bar.setVisibility(View.VISIBLE);

		}

		@Override
		protected JSONObject doInBackground(String... params) {

			try {
				JSONObject regData = new JSONObject();
				regData.put("AdzId", adzid);
				regData.put("UserId", subId);

				// params[0] is the URL given to execute. If an exception is thrown, objJson stays
				// null, so onPostExecute only hides the bar.
				objJson = HttpResponse.getDataFromServer(params[0], regData);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return objJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			bar.setVisibility(View.GONE);
			if (result != null) {
				try {
					
					// Expects {"FeatureAdzSummary":[{"Status":...}]} and reads only the first
					// element. A missing key or an empty array throws and is logged below.
					JSONObject summary = result
							.getJSONArray("FeatureAdzSummary").getJSONObject(0);
					String status = summary.getString("Status");
					// The comparison is exact and case-sensitive. "TRUE" means the points were
					// already given; anything else, such as "FALSE", takes the earn branch.
					if (status.equals("TRUE")) {
						Toast.makeText(getApplicationContext(),
								"Alredy u have got points of this ads",
								Toast.LENGTH_LONG).show();
					} else {
						
							// Passes the amount from this screen's extras, not a value from the
							// server, so EarnPointActivity shows the advertised amount.
							Intent earnPoint = new Intent(
									getApplicationContext(),
									EarnPointActivity.class).putExtra("point",
									stramt);

							startActivity(earnPoint);
							// This screen closes after the hand-off, so going back from
							// EarnPointActivity skips it.
							finish();
						

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	class GetAdInfo extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bar.setVisibility(View.VISIBLE);

		}

		@Override
		protected JSONObject doInBackground(String... params) {

			try {
				JSONObject regData = new JSONObject();
				// The ad id alone selects the description; no user id is sent.
				regData.put("AdzId", adzid);

				objJson = HttpResponse.getDataFromServer(params[0], regData);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return objJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			bar.setVisibility(View.GONE);
			if (result != null) {
				try {
					// Reads the AdzInfo HTML from the first element of AdzinfoSummary; a missing
					// key or an empty array is caught and logged.
					JSONObject summary = result
							.getJSONArray("AdzinfoSummary").getJSONObject(0);
					String info = summary.getString("AdzInfo");
					// Plain loadData reads the text as URL-encoded, so a % or # in it would break it.
					webview.loadData(Base64.encodeToString(info.getBytes("UTF-8"), Base64.NO_PADDING),
							"text/html; charset=UTF-8", "base64");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
}
