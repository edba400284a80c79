/*
 * Shows one news article. It reads the article link and title from the starting intent, posts the
 * link as JSON to a fixed description endpoint on a background task, and renders the returned HTML
 * in a WebView under the title. Without a connection it shows a toast and a Retry/Cancel dialog
 * that reruns the task or closes the screen. The task reads the activity's fields directly: the
 * progress bar, newsUrl, NewsTitle, the title view and the WebView.
 */
package com.syronor.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syronor.R;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DisplayNewsActivity extends Activity {
	
	Button back;
	WebView diplaynews;
	String newsUrl;
	String NewsTitle;
	TextView Title;
	Activity activity;
	private ProgressBar bar;
	
	String NewsDisplayUrl="https://newsportal.example/NewsFullDiscription/NewsDescription";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_news);
		
		bar = (ProgressBar)findViewById(R.id.progressBar);
		
		// The starting intent must carry extras; the keys Url and newsTitle supply the link that
		// is posted and the heading that is shown.
		newsUrl=getIntent().getExtras().getString("Url");
		NewsTitle=getIntent().getExtras().getString("newsTitle");
		
		back = (Button)findViewById(R.id.button1);
		diplaynews = (WebView)findViewById(R.id.webview);
		Title = (TextView)findViewById(R.id.title);
		
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				DisplayNewsActivity.this.finish();
				
			}
		});
		
		if (AdzUtility.isInternetConnected(getApplicationContext())) {
			// From Honeycomb on, the task runs on the thread pool executor instead of the default
			// serial executor; older versions use plain execute.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				new NewsDisplayService().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,NewsDisplayUrl);
			} else {
				new NewsDisplayService().execute(NewsDisplayUrl);
			}
		} else {

		Toast.makeText(getApplicationContext(), "Please check your internet connection",Toast.LENGTH_LONG).show();
		showError(DisplayNewsActivity.this);
		}
		
	}

	@SuppressLint("NewApi")
	public ArrayList<NewstitlePOJO> getNewsTitle(String json){
		try{
			ArrayList<NewstitlePOJO> list = new ArrayList<NewstitlePOJO>();
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				object.getString(getString(R.string.newstitle));
				object.getString(getString(R.string.newslink));
				object.getString(getString(R.string.newsdescription));
				
			}
				return list;

			} catch (Exception e) {
				e.printStackTrace();

			}
			return null;
			}
	
	
	/**
	 * Fetches the article body. A new instance is made for every attempt because an AsyncTask runs
	 * only once.
	 */
	class NewsDisplayService extends AsyncTask<String, Void, String>{
		
		String objJson;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before the request starts and hidden again in onPostExecute.
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			
			try{
				JSONObject regData = new JSONObject();

				// The request body is a single field, link, holding the article URL; params[0] is
				// the endpoint.
				regData.put("link", newsUrl);
				objJson=HttpResponse.getDatanewsFromServer(params[0], regData);

			} catch (Exception e) {
				// On any failure objJson stays null, and onPostExecute reports that as a network
				// error.
				e.printStackTrace();
			}

			return objJson;
			
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			bar.setVisibility(View.GONE);
			
			try {
				
			if(result!= null) {
				Title.setVisibility(View.VISIBLE);
				String newsDescription = null;
				JSONObject json = new JSONObject(result);
				JSONArray jsonArray = json.getJSONArray("NewsDiscriptionSummary");

				// Each pass overwrites newsDescription, so with two entries the second one is
				// shown. An empty array leaves it null.
				for(int i =0;i<jsonArray.length();i++) {
					 JSONObject feedObject = jsonArray.getJSONObject(i);
					 newsDescription = feedObject.getString("DataDissciption");
				  
				}
				
				Title.setText(NewsTitle);
				// Renders the description as an HTML string with an empty base URL and an empty
				// history URL.
				diplaynews.loadDataWithBaseURL("", newsDescription, "text/html", "UTF-8", "");
			} else {
				Toast.makeText(getApplicationContext(), "Network Error. Please try again.",Toast.LENGTH_LONG).show();
			}

			} catch (Exception e) {
				// A missing key or malformed reply ends here with a "News Not Found" toast, after
				// the title view has already been made visible.
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "News Not Found",Toast.LENGTH_LONG).show();
			}
			
		}

	}
	
/**
 * Builds a dialog that cannot be cancelled. Retry starts a fresh task when online; otherwise it
 * dismisses this dialog and opens a new one, so the loop continues until there is a connection or
 * the user presses Cancel, which finishes the activity.
 */
private void showError(Context context) {
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle("Warning");
		alertDialogBuilder.setMessage(
				"Please check your internet connection!").setCancelable(false)
				.setPositiveButton("Retry",new DialogInterface.OnClickListener()
								{
									@SuppressLint("NewApi")
									public void onClick(DialogInterface dialog,int id) {
										
										if (AdzUtility.isInternetConnected(getApplicationContext())) {
											if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
												
												new NewsDisplayService().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,NewsDisplayUrl);
											} else {
												new NewsDisplayService().execute(NewsDisplayUrl);
											}
										} else {
											dialog.cancel();
											showError(DisplayNewsActivity.this);
										}
									}
								})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								DisplayNewsActivity.this.finish();
							}
						});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

}
