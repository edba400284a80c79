/*
 * Shows one ad's details taken from Intent extras, loads its image, and counts down the ad's
 * viewing time before showing the points button. Pressing that button runs addWatchsync with AdzId
 * and UserId. When the reply's Error is "0", a feedBackQuestion task fetches the ad's question
 * into the shared feedPOJO and opens a three-answer dialog. Submitting an answer runs
 * SubmitFeedBackTask, and either a successful reply or Skip opens EarnPointActivity with the ad's
 * points and finishes. backPressed and mTimer are shared by the back handlers and the timer, so a
 * timer that ends after the user has left does not reveal the button.
 */
package com.syronor.imageadz;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.syronor.R;
import com.syronor.home.EarnPointActivity;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.ImageDownloaderTask;
import com.syronor.utility.PreferenceManager;
import com.syronor.videoadz.FeedackQuestionPOJO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageViewActivity extends Activity {
	WebView infor;
	TextView amt, contact, vendername, email, title, tvTime, info1;
	ImageView featureAdImage;
	ProgressBar bar;
	/**
	 * Kept as fields because the async tasks and dialog handlers read them long after onCreate
	 * returns.
	 */
	String stramt, time, strtitle, adzid;
	Button back;
	Button btnGetPoint;
	private PreferenceManager manager;
	private String subId;
	/**
	 * Set at the end of onCreate and nulled by either back path. The try blocks around cancel()
	 * catch the NullPointerException when it has already been nulled.
	 */
	CountDownTimer mTimer;
	RadioButton selectFeedback;
	/**
	 * A single instance: getfeedBackquestionFromJson fills it and showFeedBackDialog reads it.
	 */
	FeedackQuestionPOJO feedPOJO;
	Button getPoint;
	/**
	 * backPressed becomes 1 on either back path, and the timer's onFinish checks it before showing
	 * the points button.
	 */
	int flag = 0, backPressed = 0;
	String feedBackQuestionUrl = "https://backend.example/api/Advertisement/GetQuestionDetailByAdzId";
			
	
	String getAdInfo_Url = "https://backend.example/api/AdzBroadcasting/AdzInfoByAdzId";
		

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imageadz);
		bar = (ProgressBar) findViewById(R.id.pbar);
		tvTime = (TextView) findViewById(R.id.time);
		infor = (WebView) findViewById(R.id.info);
		amt = (TextView) findViewById(R.id.amt);
		contact = (TextView) findViewById(R.id.contact);
		vendername = (TextView) findViewById(R.id.vendername);
		email = (TextView) findViewById(R.id.venderEmail);
		featureAdImage = (ImageView) findViewById(R.id.imageView1);
		title = (TextView) findViewById(R.id.title);
		getPoint = (Button) findViewById(R.id.btnGetPointsImg);
		back = (Button) findViewById(R.id.back);
		manager = new PreferenceManager(getApplicationContext());
		subId = manager.getSubScriberId();
		feedPOJO = new FeedackQuestionPOJO();

		// All keys are the ones ImageTopView puts. If "contact" is absent, strcontact is null and
		// the equals call below throws.
		Bundle bundle = this.getIntent().getExtras();
		String imageUrl = bundle.getString("facebookUrl");
		stramt = bundle.getString("facebookAmt");
		String strcontact = bundle.getString("contact");
		String strvendername = bundle.getString("facebookName");
		String stremail = bundle.getString("email");
		time = bundle.getString("facebookTime");
		String info = bundle.getString("info");
		strtitle = bundle.getString("title");
		adzid = bundle.getString("adzid");
		

		/********* calling image sync task *********/
		if (AdzUtility.isInternetConnected(this)) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				new ImageDownloaderTask(featureAdImage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUrl);
			}else{
				new ImageDownloaderTask(featureAdImage).execute(imageUrl);
			}
				
		} else {
			Toast.makeText(getApplicationContext(),
					"Please check your internet connection", Toast.LENGTH_LONG)
					.show();
		}
		amt.setText("point :" + stramt);
		title.setText(strtitle);
		// A contact value of "0" hides the contact view instead of showing the digit.
		if (strcontact.equals("0")) {
			contact.setVisibility(View.GONE);
		} else {
			contact.setText(strcontact);
		}
		vendername.setText(strvendername);
		email.setText(stremail);
		// The ad info is treated as HTML and rendered in the WebView.
		infor.loadData(info, "text/html", "UTF-8");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before cancelling, so a timer callback still pending sees the user has left.
				backPressed = 1;

				try {
					mTimer.cancel();
					mTimer = null;
				} catch (Exception e) {
					e.printStackTrace();
				}

				finish();

			}
		});
		getPoint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AdzUtility.isInternetConnected(getApplicationContext())) {
					String addwatch = "https://backend.example/api/Redeem/UpdateAdWatchStatus";
					Log.e("", "calling webserivce");
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
						new addWatchsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, addwatch);
					}else{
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
		Double seconds = Double.parseDouble(time);
		int millisec = (int) (seconds * 1000);
		mTimer = new CountDownTimer(millisec, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates: 12500 ms remaining shows "Sec.:12".
				tvTime.setText("Sec.:" + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				tvTime.setText("done!");
				// The points button appears only if the user has not pressed back; otherwise the
				// timer is just cleared.
				if (backPressed == 0) {
					getPoint.setVisibility(View.VISIBLE);

				} else {
					mTimer.cancel();
					mTimer = null;
				}
			}

		}.start();
	}

	@Override
	public void onBackPressed() {
		backPressed = 1;

		try {
			mTimer.cancel();
			mTimer = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		finish();
	}

	class addWatchsync extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;
		private final String TAG = null;

		protected void onPreExecute() {
			super.onPreExecute();
			bar.setVisibility(View.VISIBLE);
		

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {

				JSONObject regData = new JSONObject();
				Log.e("", "Adz ID :" + adzid);
				regData.put("AdzId", adzid);
				regData.put("UserId", subId);

				objJson = HttpResponse.getDataFromServer(params[0], regData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return objJson;
		}

		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			bar.setVisibility(View.GONE);
		
			if (result != null) {
				try {

					// getString throws if "Error" is missing, and the catch then does nothing. Any
					// value other than "0" counts as failure.
					if (!result.getString("Error").equalsIgnoreCase("0")) {
						Toast.makeText(getApplicationContext(),
								"Unable to add the points.", Toast.LENGTH_SHORT).show();
					} else if (AdzUtility.isInternetConnected(getApplicationContext())) {
						Log.e(TAG, "calling webserivce");
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
							// The empty argument is ignored, because doInBackground always uses
							// feedBackQuestionUrl.
							new feedBackQuestion().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
						}else{
							new feedBackQuestion().execute();
						}

					} else {
						Toast.makeText(getApplicationContext(),
								"Please check your internet connection",
								Toast.LENGTH_LONG).show();

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Reads the array whose key comes from a string resource. Each element overwrites the same
	 * feedPOJO, so the last question wins. The caller relies on feedPOJO, not on the return value.
	 */
	public ArrayList<FeedackQuestionPOJO> getfeedBackquestionFromJson(
			JSONObject result) {
		try {
			JSONArray jsonArray = result.getJSONArray(getString(R.string.adzDetails));

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);

				String FeedBackQuestion = object.getString("QuestionName");
				String FeedBackAns1 = object.getString("Ans1");
				String FeedBackAns2 = object.getString("Ans2");
				String FeedBackAns3 = object.getString("Ans3");

				feedPOJO.setfeedBackQuestion(FeedBackQuestion);
				feedPOJO.setAns1(FeedBackAns1);
				feedPOJO.setAns2(FeedBackAns2);
				feedPOJO.setAns3(FeedBackAns3);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Builds and shows the feedback dialog. Answers are placed in reverse order: Ans3 on good,
	 * Ans2 on outstanding and Ans1 on excellent.
	 */
	private void showFeedBackDialog(final Context context) {
		final Dialog dialog = new Dialog(context);

		dialog.setContentView(R.layout.feedback_dialog_layout);
		dialog.setTitle("Success!");
		final RadioGroup Feedback = (RadioGroup) dialog
				.findViewById(R.id.Selectfeedback);
		final RadioButton good = (RadioButton) dialog.findViewById(R.id.Good);
		final RadioButton outstanding = (RadioButton) dialog
				.findViewById(R.id.outstanding);
		final RadioButton excellent = (RadioButton) dialog
				.findViewById(R.id.excellent);

		ImageView questionIcon = (ImageView) dialog.findViewById(R.id.questionicon);
		TextView question = (TextView) dialog.findViewById(R.id.question);
		// set Questions
		try {
			question.setText(feedPOJO.getfeedBackQuestion());
			good.setText(feedPOJO.getAns3());
			outstanding.setText(feedPOJO.getAns2());
			excellent.setText(feedPOJO.getAns1());
		} catch (Exception e) {
		}
		TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
		Button bSubMitFeed = (Button) dialog
				.findViewById(R.id.bSubMitFeedBack);
		Button bSkip = (Button) dialog.findViewById(R.id.bSkip);

		tvMsg.setText("Thank you for watching this ad. You can give us a feedback about this ad.");

		bSubMitFeed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing checked this returns -1, findViewById finds no view, and the toast
				// below is shown instead.
				int selectedId = Feedback.getCheckedRadioButtonId();
				selectFeedback = (RadioButton) dialog.findViewById(selectedId);

				// post feedback to service
				if (selectFeedback != null
						&& selectFeedback.getText().toString().trim().length() > 0) {
					// The dialog closes at once; the task shows its own progress dialog while
					// posting.
					new SubmitFeedBackTask().execute(selectFeedback.getText()
							.toString().trim());
					dialog.dismiss();
				} else {
					Toast.makeText(context, "Please enter comment.", Toast.LENGTH_SHORT).show();
				}
			}
		});

		bSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skip opens EarnPointActivity directly, without submitting feedback.
				Intent earnPoint = new Intent(getApplicationContext(),
						EarnPointActivity.class).putExtra("point", stramt);
				startActivity(earnPoint);
				finish();
			}
		});

		dialog.show();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// /////////////////// AsyncTask Classes ///////////////////////////////

	private class feedBackQuestion extends AsyncTask<String, Void, JSONObject> {

		JSONObject objJson;
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ImageViewActivity.this);
			pd.setTitle("Please wait..");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				JSONObject regData = new JSONObject();
				regData.put("AdzId", adzid);

				objJson = HttpResponse.getDataFromServer(feedBackQuestionUrl,
						regData);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return objJson;
		}

		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			if (result != null) {
				try {
					// optString returns "null" both for a missing key and for a JSON null, and in
					// either case parsing is skipped.
					if (result.optString("AdzDetails", "null").toString()
							.equals("null") != true) {
						getfeedBackquestionFromJson(result);

					}

					// The dialog is shown even when no question was parsed; it then shows whatever
					// feedPOJO already holds.
					showFeedBackDialog(ImageViewActivity.this);

				} catch (Exception e) {

				}
			}

		}
	}

	// call submit feedBack asynTask

	private class SubmitFeedBackTask extends
			AsyncTask<String, Void, JSONObject> {

		JSONObject objJson;
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(ImageViewActivity.this);
			pd.setTitle("Please wait..");
			pd.setCancelable(false);
			pd.show();

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				JSONObject regData = new JSONObject();
				regData.put("AdzId", adzid);
				regData.put("UserId", subId);
				regData.put("Feedback", params[0]);

				objJson = HttpResponse
						.getDataFromServer(
								"https://backend.example/api/SubscriberManager/InsertFeedBack",
								regData);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return objJson;
		}

		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}

			try {

				// A null reply or any Error other than "0" takes the failure branch. Only success
				// moves on to EarnPointActivity and closes this screen.
				if (result != null && result.getString("Error").equalsIgnoreCase("0")) {
					// call earn points
					Toast.makeText(getApplicationContext(),
							"Feedback submitted succesfully", Toast.LENGTH_SHORT)
							.show();
					Intent earnPoint = new Intent(getApplicationContext(),
							EarnPointActivity.class).putExtra("point", stramt);
					startActivity(earnPoint);
					finish();
				} else {
					Toast.makeText(getApplicationContext(),
							"Unable to submit feedback.", Toast.LENGTH_SHORT)
							.show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	// ////////////////// End of AsyncTask Classes //////////////////////////

}
