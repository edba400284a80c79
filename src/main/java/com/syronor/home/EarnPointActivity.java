/*
 * Shows the points just earned and fetches the subscriber's current balance from the server to
 * show beneath them. onCreate reads the "point" extra into earnPoint and then starts CheckBalance,
 * but only when a connection is present; otherwise it shows a toast. CheckBalance posts the stored
 * subscriber id as UserId on a background thread. Back on the UI thread, onPostExecute writes the
 * returned AccountAmount into totalPoint and plays a zoom animation. The watch-more button only
 * closes this screen.
 */
package com.syronor.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.syronor.R;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;

import org.json.JSONObject;

public class EarnPointActivity extends Activity {
	Button back;
	TextView earnPoint;
	TextView totalPoint;
	Button watchMoreAds;
	String points;
	private PreferenceManager manager;
	private String subId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earnpoint);
		manager = new PreferenceManager(getApplicationContext());
		subId = manager.getSubScriberId();
		earnPoint = (TextView) findViewById(R.id.point);
		totalPoint = (TextView) findViewById(R.id.txtPoint);
		watchMoreAds = (Button) findViewById(R.id.btnwatch);
		// The activity must be started with an extras bundle, or getExtras() returns null and this
		// line throws; ShowFeatureAds supplies "point" from its own amount extra.
		points = getIntent().getExtras().getString("point");

		earnPoint.setText(points);

		watchMoreAds.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// ShowFeatureAds finishes itself before starting this screen, so closing here
				// returns to whatever screen lies below it.
				finish();

			}
		});

		if (AdzUtility.isInternetConnected(getApplicationContext())) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
				// run on the thread pool where executeOnExecutor is available
				new CheckBalance(this).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, "");
			else
				new CheckBalance(this).execute("");

		} else {
			Toast.makeText(getApplicationContext(),
					"Please check your internet connection", Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * Inner (non-static) task, so it can reach the activity's manager and totalPoint directly.
	 */
	class CheckBalance extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;
		ProgressDialog pDialog;
		Activity mContext;

		public CheckBalance(Activity activity) {

			mContext = activity;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected JSONObject doInBackground(String... params) {

			try {
				JSONObject regData = new JSONObject();

				regData.put(
						"UserId",
						EarnPointActivity.this.manager.getSubScriberId());

				objJson = HttpResponse
						.getDataFromServer(
								"https://backend.example/api/SubscriberManager/GetCurrentAmount",
								regData);

			} catch (Exception e) {
				e.printStackTrace();
				// A null result sends onPostExecute to its network-error branch.
				return null;
			}

			return objJson;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

			try {
				if (result != null) {

					// Only an Error of exactly "0" (case ignored) updates the total. Any other
					// value leaves the text unchanged and shows no message. For example,
					// {"Error":"0","CurrentAmountOb":{"AccountAmount":12.5}} shows "Recharge
					// Points :12.5", since getDouble yields a double.
					if (result.getString("Error").equalsIgnoreCase("0")) {
						JSONObject objResponse = result
								.getJSONObject("CurrentAmountOb");

						EarnPointActivity.this.totalPoint
								.setText("Recharge Points :"
										+ objResponse.getDouble("AccountAmount"));
						Animation anim = AnimationUtils.loadAnimation(
								getApplicationContext(), R.anim.zoomout);
						EarnPointActivity.this.totalPoint.startAnimation(anim);

					}
				} else {
					Log.e("", "Network Error occured");
					Toast.makeText(mContext, "Network Error. Please try again.",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// A missing key or a wrong type in the response lands here and is only logged.
				e.printStackTrace();
			}
		}

	}

}
