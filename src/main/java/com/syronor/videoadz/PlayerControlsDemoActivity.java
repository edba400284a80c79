/*
 * Plays one video ad in an embedded YouTube page, counts down its viewing time, then lets the user
 * claim its points. onCreate reads the VideoAdzPOJO and grid position from the intent and starts a
 * CountDownTimer. When the timer finishes, the points button appears unless back was pressed. The
 * button posts AdzId and UserId through addWatchsync. A reply with Error "0" opens
 * EarnPointActivity and returns RESULT_OK with the position. The timer, onBackPressed and the task
 * share the backPressed flag and mTimer.
 */
package com.syronor.videoadz;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syronor.R;
import com.syronor.home.EarnPointActivity;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;
import com.syronor.utility.WebServiceUrl;

import org.json.JSONObject;

/**
 * Plays a video ad (AdzUrl is a YouTube video id) and counts down its viewing time. Then the
 * user can take the ad's points; the result carries the ad's grid "position".
 */
public class PlayerControlsDemoActivity extends Activity {
	WebView video;
	TextView amt, title, tvTime;
	ProgressBar bar;
	Button back;
	Button getPoint;
	VideoAdzPOJO videoAdz;
	/**
	 * The ad's grid position from the caller, or -1 when the extra is absent. It is passed back
	 * unchanged in the result intent.
	 */
	int position;
	private PreferenceManager manager;
	private String subId;
	CountDownTimer mTimer;
	/**
	 * onBackPressed sets this to 1, so an onFinish that still runs afterwards leaves the points
	 * button hidden.
	 */
	int backPressed = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player_controls_demo);
		bar = (ProgressBar) findViewById(R.id.pbar);
		tvTime = (TextView) findViewById(R.id.time);
		video = (WebView) findViewById(R.id.video);
		amt = (TextView) findViewById(R.id.amt);
		title = (TextView) findViewById(R.id.title);
		getPoint = (Button) findViewById(R.id.btnGetPoints);
		back = (Button) findViewById(R.id.back);
		manager = new PreferenceManager(getApplicationContext());
		subId = manager.getSubScriberId();

		// The ad must be in the extra, because the page, texts, timer and post all read it.
		videoAdz = getIntent().getParcelableExtra(getString(R.string.videoObject));
		position = getIntent().getIntExtra("position", -1);

		if (AdzUtility.isInternetConnected(this)) {
			video.getSettings().setJavaScriptEnabled(true);
			// Without a connection the page is not loaded, but the timer below still runs, so the
			// points button can still appear.
			video.loadUrl("https://www.youtube.com/embed/" + videoAdz.getAddUrl());
		} else {
			Toast.makeText(getApplicationContext(),
					"Please check your internet connection", Toast.LENGTH_LONG)
					.show();
		}
		amt.setText("point :" + videoAdz.getAmount());
		title.setText(videoAdz.getVendorName());
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		getPoint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AdzUtility.isInternetConnected(getApplicationContext())) {
					String addwatch = WebServiceUrl.BASE_URL + WebServiceUrl.ADD_WATCH_URL;
					// From Honeycomb on, execute runs tasks one at a time on a single background
					// thread. The thread pool lets this post run alongside other tasks.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new addWatchsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, addwatch);
					} else {
						new addWatchsync().execute(addwatch);
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"Please check your internet connection",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		// the points button is shown once the ad's viewing time has run out
		Double seconds = Double.parseDouble(videoAdz.getAdzTime());
		// getAdzTime is seconds as text, and fractions are allowed: "30" gives 30000 ms and "2.5"
		// gives 2500 ms. Text that is not a number throws in parseDouble, and onCreate stops
		// there.
		int millisec = (int) (seconds * 1000);
		// Ticks once a second, and onFinish runs when the whole time has passed.
		mTimer = new CountDownTimer(millisec, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division rounds the shown seconds down, so 29999 ms left shows 29.
				tvTime.setText("Sec.:" + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				tvTime.setText("done!");
				if (backPressed == 0) {
					getPoint.setVisibility(View.VISIBLE);
				}
			}

		}.start();
	}

	@Override
	public void onBackPressed() {
		backPressed = 1;

		try {
			// The catch also covers an mTimer already set to null by an earlier back press, so
			// finish is always reached.
			mTimer.cancel();
			mTimer = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		finish();
	}

	class addWatchsync extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;

		protected void onPreExecute() {
			super.onPreExecute();
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				JSONObject regData = new JSONObject();
				regData.put("AdzId", videoAdz.getAdzId());
				regData.put("UserId", subId);

				// objJson stays null when the post throws, when the server cannot be reached, or
				// when it answers with a status other than 200.
				objJson = HttpResponse.getDataFromServer(params[0], regData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return objJson;
		}

		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			bar.setVisibility(View.GONE);

			try {
				// A null result throws NullPointerException here, and a reply without "Error"
				// throws JSONException. Both land in the catch below and show the network error
				// toast.
				if (result.getString("Error").equalsIgnoreCase("0")) {
					Intent earnPoint = new Intent(PlayerControlsDemoActivity.this,
							EarnPointActivity.class).putExtra("point", videoAdz.getAmount());
					startActivity(earnPoint);
					// the watched ad leaves the grid at this position
					setResult(RESULT_OK, new Intent().putExtra("position", position));
					// setResult has to come before finish for the caller to receive the position.
					finish();
				} else {
					Toast.makeText(getApplicationContext(),
							"Unable to add the points.", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						"Network Error. Please try again.", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
