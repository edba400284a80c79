/*
 * Shows an ad page in a WebView, counts down the required viewing time, and then lets the user
 * claim the ad's points and give feedback. onCreate reads the extras sent by FacebookTopView and
 * loads the URL. myWebClient.onPageFinished starts a CountDownTimer once, and when it finishes the
 * getPoints button is made visible unless back was pressed. A getPoints click runs addWatchsync.
 * If its reply reports Error "0", feedBackQuestion fetches the question, fills feedPOJO and opens
 * the feedback dialog. Submitting runs SubmitFeedBackTask, which on success opens
 * EarnPointActivity with the amount; Skip opens it directly. The back handlers, the timer and the
 * dialog share backPressed, mTimer and feedPOJO.
 */
package com.syronor.facebookandweb;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.syronor.utility.PreferenceManager;
import com.syronor.videoadz.FeedackQuestionPOJO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookViewActivity extends Activity
{
	WebView webview;
	Button back;
	String adzid;
	TextView amt;
	Button getPoints;
	String facebookUrl;
	String facebookTitle;
	String facebookTime;
	String facebookAmt;
	ProgressBar progressBar;
	ProgressDialog dialog;
	CountDownTimer mTimer;
	TextView title;
	ProgressBar bar;
	TextView time;
	FeedackQuestionPOJO feedPOJO;
	RadioButton selectFeedback;
	boolean loadingFinished = true;
	boolean redirect = false;
	/**
	 * countdowns stops the timer from starting again on later page loads; backPressed is set to 1
	 * by both back handlers and checked when the timer finishes.
	 */
	int countdowns=0;int backPressed=0;
	private PreferenceManager manager;
	private String subId;
	private boolean isPaused = false;
    private boolean isCanceled = false;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_website);
		webview=(WebView)findViewById(R.id.webview);
		time=(TextView)findViewById(R.id.time);
		amt=(TextView)findViewById(R.id.amt);
		bar=(ProgressBar)findViewById(R.id.progressBar);
		back=(Button)findViewById(R.id.back);
		getPoints=(Button)findViewById(R.id.btnGetPoints);
		progressBar=(ProgressBar)findViewById(R.id.progressBar);
		 manager = new PreferenceManager(getApplicationContext());
		 subId=manager.getSubScriberId();
		 // The extras "facebookUrl", "title", "facebookTime", "facebookAmt" and "adzid" are read
		 // here, so the starting intent must carry them.
		 Bundle bundle=getIntent().getExtras();
		  feedPOJO=new FeedackQuestionPOJO();
		 facebookUrl=bundle.getString("facebookUrl");
		 facebookTitle=bundle.getString("title");
		 facebookTime=bundle.getString("facebookTime");
		 facebookAmt=bundle.getString("facebookAmt");
		 adzid=bundle.getString("adzid");
		 title=(TextView)findViewById(R.id.title);
		 title.setText(facebookTitle);
		 amt.setText("Points:"+facebookAmt);
		 webview.getSettings().setLoadsImagesAutomatically(true);
		 webview.getSettings().setJavaScriptEnabled(true);
		 webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		 webview.loadUrl(facebookUrl); 
		 webview.setWebViewClient(new myWebClient()); 
		 // This button is made visible by the timer's onFinish, once the viewing time has run out.
		 getPoints.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v)
			{
				if(AdzUtility.isInternetConnected(getApplicationContext()))
				{
					String addwatch="https://ads-portal.example/api/Redeem/UpdateAdWatchStatus";
					Log.e("","calling webserivce");
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
					  {
						  new addWatchsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, addwatch);   
					  }
					  else
					  {
						  new addWatchsync().execute(addwatch); 
					  }
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
					
				}
			}
		});
		 back.setOnClickListener(new View.OnClickListener()
		 {
			
			@Override
			public void onClick(View v) 
			{
				backPressed=1;
				try
				{
					// mTimer is still null if no page has finished loading; cancel then throws,
					// the catch logs it, and finish still runs.
					mTimer.cancel();
					isPaused=true;
	                isCanceled=true;
					mTimer=null;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				finish();
			}
		});
	}
	@Override
	public void onBackPressed() 
	{
		// Same teardown as the on-screen back button: mark back as pressed, stop the timer, close.
		backPressed=1;
		try
		{
			mTimer.cancel();
			isPaused=true;
            isCanceled=true;
			mTimer=null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean result;
	    // The back key first steps back through WebView history; only when there is none left does
	    // it fall through to the default handling.
	    if (KeyEvent.KEYCODE_BACK == keyCode && webview.canGoBack()) {
	        webview.goBack();
	        result = true;
	    } else {
	        result = super.onKeyDown(keyCode, event);
	    }

	    return result;
	}
	

	public class myWebClient extends WebViewClient
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			bar.setVisibility(View.VISIBLE);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{
			// Loading every link in this same WebView keeps navigation inside the activity, so the
			// client callbacks and the timer stay in control.
			view.loadUrl(url); 
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			
			super.onPageFinished(view, url);
			bar.setVisibility(View.GONE);
			// start the viewing countdown only once, after the first page load
			if(countdowns==0)
			{
				// facebookTime is a number of seconds as text and may be fractional. For example,
				// "12.5" becomes 12500 ms, and the first tick shows "Sec.:12" because of the
				// integer division.
				Double seconds = Double.parseDouble(facebookTime);
				if (seconds != null) 
				{
					int millisec = (int) (seconds * 1000);
					// The timer ticks once per second until the full viewing time has passed.
					mTimer = new CountDownTimer(millisec, 1000) 
					{
						@Override
						public void onTick(long millisUntilFinished) 
						{
							time.setText("Sec.:"+millisUntilFinished/1000);
							
						}

						@Override
						public void onFinish() 
						{
							time.setText("done!");
							// Points are offered only if the user has not pressed back during the
							// countdown.
							if(backPressed==0)
							    getPoints.setVisibility(View.VISIBLE);
							else
							{
								mTimer.cancel();
								mTimer=null;
							}
						}
					}.start();
					// Incremented only after the timer starts, so pages opened later inside the
					// WebView do not reset the countdown.
					countdowns++;	
				}
				
			}
			
		}
	}
	class addWatchsync extends AsyncTask<String, Void, JSONObject>
	{
		JSONObject objJson;
		private final String TAG=null;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			bar.setVisibility(View.VISIBLE);
			
		}

		@Override
		protected JSONObject doInBackground(String... params) 
		{
			try {
				JSONObject regData = new JSONObject();
				Log.e("", "Adz ID :"+adzid);
				regData.put("AdzId", adzid); 
				regData.put("UserId", subId); 
				objJson = HttpResponse.getDataFromServer(params[0],regData);

			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return objJson;
		}

		@Override
		protected void onPostExecute(JSONObject result)
		{
			super.onPostExecute(result);
			bar.setVisibility(View.GONE);
			if(result!=null)
			{
				try 
				{
					// The server reports success as Error "0"; any other value only shows a toast.
					// A reply without "Error" throws and is caught without telling the user.
					if(!result.getString("Error").equalsIgnoreCase("0"))
					{
						Toast.makeText(getApplicationContext(), "Unable to add the points.", Toast.LENGTH_SHORT).show();
					}
					else if(AdzUtility.isInternetConnected(getApplicationContext()))
					{
						Log.e(TAG,"calling webserivce");
						if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
						  {
							  // The string argument is ignored, because doInBackground posts to
							  // feedBackQuestionUrl.
							  new feedBackQuestion().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");   
						  }
						  else
						  {
							  new feedBackQuestion().execute(); 
						  }
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
						
					}
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
	}
	String feedBackQuestionUrl="https://ads-portal.example/api/Advertisement/GetQuestionDetailByAdzId";

	private class feedBackQuestion extends AsyncTask<String, Void, JSONObject>
	{
		ProgressDialog pd;
		JSONObject objJson;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(FacebookViewActivity.this);
			pd.setTitle("Please wait..");
			pd.setCancelable(false);
			pd.show();
		}
		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				JSONObject regData = new JSONObject();
				regData.put("AdzId", adzid);
								
				objJson = HttpResponse.getDataFromServer(feedBackQuestionUrl,regData);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return objJson;
		}
		@Override
		protected void onPostExecute(JSONObject result) 
		{
			super.onPostExecute(result);
			
			if(pd!=null && pd.isShowing())
			{
				pd.dismiss();
			}
			if(result!=null)
			{
				try
				{
					// optString returns the fallback "null" when the key is absent, so parsing is
					// skipped in that case.
					if(!result.optString("AdzDetails", "null").toString().equals("null"))
					{
						getfeedBackquestionFromJson(result);
					}
					// The dialog opens whether or not a question was parsed; without one it shows
					// whatever feedPOJO already holds.
					showFeedBackDialog(FacebookViewActivity.this);
				}
				
					catch(Exception e){}
			}
		}
	}


	// Fills feedPOJO with the question and answers; always returns null
	public ArrayList<FeedackQuestionPOJO> getfeedBackquestionFromJson(JSONObject result)
	 {
			 try 
			 { 
					// The key is taken from a string resource. Every array element overwrites the
					// same feedPOJO, so only the last question and its answers remain.
					JSONArray jsonArray = result.getJSONArray(getString(R.string.adzDetails));
					for(int i = 0; i < jsonArray.length(); i++)
					{ 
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
		 	}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return null;
	
	}

	private void showFeedBackDialog(final Context context)
	{

	    final Dialog dialog = new Dialog(context);

	    dialog.setContentView(R.layout.feedback_dialog_layout);
	    dialog.setTitle("Success!");
	    // Answers are placed in reverse order: Ans3 on the good button, Ans2 on outstanding and
	    // Ans1 on excellent.
	    final RadioGroup Feedback= (RadioGroup) dialog.findViewById(R.id.Selectfeedback);
	    final RadioButton good = (RadioButton) dialog.findViewById(R.id.Good);
	    final RadioButton outstanding = (RadioButton) dialog.findViewById(R.id.outstanding);
	    final RadioButton excellent = (RadioButton) dialog.findViewById(R.id.excellent);
	    	ImageView questionIcon = (ImageView) dialog.findViewById(R.id.questionicon);
	    	TextView question = (TextView) dialog.findViewById(R.id.question);
	    	try{
	    		question.setText(feedPOJO.getfeedBackQuestion());
	    		good.setText(feedPOJO.getAns3());
	    		outstanding.setText(feedPOJO.getAns2());
	    		excellent.setText(feedPOJO.getAns1());
	    
	    	}catch(Exception e){}
	    TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
	    Button bSubMitFeed = (Button) dialog.findViewById(R.id.bSubMitFeedBack);
	    Button bSkip = (Button) dialog.findViewById(R.id.bSkip);
	    tvMsg.setText("Thank you for watching this ad. You can give us a feedback about this ad.");
	    bSubMitFeed.setOnClickListener(new android.view.View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
					// With nothing checked the id is -1, findViewById returns null and the toast
					// branch runs.
					int selectedId =Feedback.getCheckedRadioButtonId();	
					selectFeedback = (RadioButton)  dialog.findViewById(selectedId);
                	if(selectFeedback!=null && selectFeedback.getText().toString().trim().length()>0){
                		// The label text of the chosen button is sent as the feedback value, and
                		// the dialog closes without waiting for the reply.
                		new SubmitFeedBackTask().execute(selectFeedback.getText().toString().trim());
                		dialog.dismiss();
                	}else{
                		Toast.makeText(context,"Please enter comment.", Toast.LENGTH_SHORT).show();
                	}
                	
				
				
				
			}
	        });
	    	 bSkip.setOnClickListener(new android.view.View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Skipping goes straight to EarnPointActivity with the ad's amount as "point"
					// and submits no feedback.
					Intent earnPoint=new Intent(context,EarnPointActivity.class).putExtra("point", facebookAmt); 
					startActivity(earnPoint);
					finish();
				}
	       });
	    dialog.show();
	}

	       
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	private class SubmitFeedBackTask extends AsyncTask<String, Void, JSONObject>
	{
		ProgressDialog pd;
		JSONObject objJson;
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(FacebookViewActivity.this);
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
				// params[0] is the trimmed text of the radio button the user checked.
				regData.put("Feedback", params[0]);

				objJson = HttpResponse.getDataFromServer("https://ads-portal.example/api/SubscriberManager/InsertFeedBack",regData);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return objJson;
		}
		@Override
		protected void onPostExecute(JSONObject result) 
		{
			super.onPostExecute(result);
			
			if(pd!=null && pd.isShowing())
			{
				pd.dismiss();
			}
			try {
				// A null reply short-circuits to the failure toast, and the user stays on this
				// screen.
				if(result != null && result.getString("Error").equalsIgnoreCase("0"))
				{
					Toast.makeText(getApplicationContext(), "Feedback submitted succesfully", Toast.LENGTH_SHORT).show();
					Intent earnPoint=new Intent(getApplicationContext(),EarnPointActivity.class).putExtra("point", facebookAmt);
					startActivity(earnPoint);
					finish();
				}
				else
					Toast.makeText(getApplicationContext(), "Unable to submit feedback.", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
