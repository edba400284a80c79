/*
 * Lists four fixed news categories. Tapping one stores its display title and category key in
 * fields, then runs a background task that posts the subscriber id and category as JSON to a fixed
 * feed-lookup endpoint. getFeedUrlFromJson writes the reply's feed URL into the shared
 * NewstitlePOJO, and onPostExecute passes it with the title to ShowNewsTitleActivity. When
 * offline, a toast and a Retry/Cancel dialog appear instead, and Retry reruns the lookup with the
 * most recently chosen category. Each task copies the category and title when it is constructed,
 * so a later tap does not change a request already sent.
 */
package com.syronor.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.syronor.R;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectNewsCategories extends Activity {
	
	 private static final String TAG = "CardListActivity";
     
     private CardArrayAdapter cardArrayAdapter;
     private ListView listView;
     Button back;
     View v;
     String nestitle;
     String newsCategory;
     private ProgressBar bar;
     
     ProgressDialog pd;
     /**
      * Shared by getFeedUrlFromJson and the task: parsing writes the feed URL here, and
      * onPostExecute reads it back.
      */
     NewstitlePOJO pojo;
     private String subId;
     private PreferenceManager manager;
     
     /**
      * Parallel arrays: entry i of each forms row i of the list, and the click switch relies on
      * this order.
      */
     String[] title = {"Local News","Sports News","National News","International News"};
     int[] icon = {R.drawable.newspaper,R.drawable.newspaper,R.drawable.newspaper,R.drawable.newspaper};
     
     private String NewsLocatinUrl = "https://newsportal.example/api/Newsfeed/GetNewsRssfeedUrl";

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newslistview);

		back = (Button) findViewById(R.id.back);
		listView = (ListView) findViewById(R.id.card_listView);

		pojo = new NewstitlePOJO();

		manager = new PreferenceManager(this);

		// Read once at creation and sent with every lookup request.
		subId = manager.getSubScriberId();

		// Blank header and footer views pad the card list and take list positions of their own.
		listView.addHeaderView(new View(this));
		listView.addFooterView(new View(this));
		
		bar = (ProgressBar)findViewById(R.id.progressBar);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SelectNewsCategories.this.finish();

			}
		});

		cardArrayAdapter = new CardArrayAdapter(this, R.layout.list_item_card);
		
		List<HashMap<String,String>> aList = new ArrayList<HashMap<String,String>>();		    

    	// Builds one map per category. The icon id is stored as text because SimpleAdapter binds
    	// values as strings and treats a numeric string as a resource id when binding an
    	// ImageView.
    	for(int i=0;i<4;i++){
    		HashMap<String, String> hm = new HashMap<String,String>();
    		hm.put("txt", "" + title[i]);
    		hm.put("icon", Integer.toString(icon[i]) );
    		aList.add(hm);
    	}		

        // Keys and view ids pair by index: icon fills newsicon and txt fills line1.
        String[] from = { "icon","txt"};
	    int[] to = { R.id.newsicon,R.id.line1};		
			
    	SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.list_item_card, from, to);	
        
        listView.setAdapter(adapter);

		try {

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
								// Positions start at 1 because of the header view.
								@SuppressLint("NewApi")
								@Override
								public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
	
									// Each case sets the category key sent to the server and the
									// title passed on, then starts the same lookup; the four
									// branches differ only in those two strings.
									switch (position) {
									
									case 1:
										// Both fields must be set before the task is constructed,
										// because its field initializers copy them at that moment.
										nestitle = "Local News";
										newsCategory = "LocalNews";
										if (AdzUtility
												.isInternetConnected(getApplicationContext())) {
											
											// From Honeycomb on, the lookup runs on the thread
											// pool executor rather than the default serial one;
											// older versions use plain execute.
											if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
	
												new FindLocationIdByUserId()
														.executeOnExecutor(
																AsyncTask.THREAD_POOL_EXECUTOR, NewsLocatinUrl);
	
											} else {
												new FindLocationIdByUserId()
														.execute(NewsLocatinUrl);
											}
										} else {
	
											Toast.makeText(
													getApplicationContext(),
													"Please check your internet connection",
													Toast.LENGTH_LONG).show();
											// If the user presses Retry in this dialog, the lookup
											// uses the category and title just set above.
											showError(SelectNewsCategories.this);
	
										}
	
										
									break;
									case 2:
										nestitle = "Sports News";
										newsCategory = "SportsNews";
										if (AdzUtility
												.isInternetConnected(getApplicationContext())) {
											if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
	
												new FindLocationIdByUserId()
														.executeOnExecutor(
																AsyncTask.THREAD_POOL_EXECUTOR, NewsLocatinUrl);
	
											} else {
												new FindLocationIdByUserId()
														.execute(NewsLocatinUrl);
	
											}
										} else {
	
											Toast.makeText(
													getApplicationContext(),
													"Please check your internet connection",
													Toast.LENGTH_LONG).show();
											showError(SelectNewsCategories.this);
	
										}
	
									break;
									case 3:
										nestitle = "National News";
										newsCategory = "NationalNews";
										if (AdzUtility
												.isInternetConnected(getApplicationContext())) {
											
											if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
	
												new FindLocationIdByUserId()
														.executeOnExecutor(
																AsyncTask.THREAD_POOL_EXECUTOR, NewsLocatinUrl);
	
											} else {
												new FindLocationIdByUserId()
														.execute(NewsLocatinUrl);
	
											}
										} else {
	
											Toast.makeText(
													getApplicationContext(),
													"Please check your internet connection",
													Toast.LENGTH_LONG).show();
											showError(SelectNewsCategories.this);
	
										}
	
									break;
									case 4:
	
										nestitle = "International News";
										newsCategory = "InternationalNews";
										if (AdzUtility.isInternetConnected(getApplicationContext())) {
											if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
	
												new FindLocationIdByUserId()
														.executeOnExecutor(
																AsyncTask.THREAD_POOL_EXECUTOR, NewsLocatinUrl);
	
											} else {
												new FindLocationIdByUserId()
														.execute(NewsLocatinUrl);
	
											}
										} else {
	
											Toast.makeText(
													getApplicationContext(),
													"Please check your internet connection",
													Toast.LENGTH_LONG).show();
											showError(SelectNewsCategories.this);
	
										}
	
									break;
	
									// The header at position 0 and the footer at position 5 land
									// here and do nothing.
									default:
										break;
									}
	
								}
							});
		
		} catch (Exception e) {
		}
	}


		/**
		 * Looks up the summary array and feed URL key by their string resource names. It writes
		 * each entry's feed URL into pojo in turn, so the last entry wins. Its only caller reads
		 * the result through pojo rather than the returned list. A missing array or key prints the
		 * trace and returns null, leaving pojo with whatever was set before the failure.
		 */
		public ArrayList<NewstitlePOJO> getFeedUrlFromJson(JSONObject json) {
		try {
			ArrayList<NewstitlePOJO> list = new ArrayList<NewstitlePOJO>();
			// Cleared first so that a reply with no entries forwards null instead of an earlier
			// category's URL.
			pojo.setFeedUrl(null);
			JSONArray jsonArray = json.getJSONArray(getString(R.string.news_feed_summary));

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String FeedUrl = object.getString(getString(R.string.feedUrl));
				pojo.setFeedUrl(FeedUrl);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}
	

		/**
		 * Builds a dialog that cannot be cancelled. Retry, when online, starts a new lookup with
		 * the current category and title; when still offline it dismisses itself and shows a fresh
		 * copy. Cancel finishes the activity passed in.
		 */
		private void showError(Activity context) {

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			alertDialogBuilder.setTitle("Warning");
			alertDialogBuilder.setMessage(
					"Please check your internet connection!").setCancelable(false)
					.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
										@SuppressLint("NewApi")
										public void onClick(DialogInterface dialog,int id) {
											if (AdzUtility
													.isInternetConnected(getApplicationContext())) {
												if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
													new FindLocationIdByUserId().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NewsLocatinUrl);

											} else {
												new FindLocationIdByUserId().execute(NewsLocatinUrl);
											}
											} else {
												dialog.cancel();
												showError(SelectNewsCategories.this);
											}
										}
									})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									context.finish();
								}
							});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
		
		
	/**
	 * Background lookup of one category's feed URL; a new instance is created for every request.
	 */
	class FindLocationIdByUserId extends AsyncTask<String, Void, JSONObject> {

		JSONObject objJson;
		/**
		 * Copied when the task is constructed on the UI thread, so doInBackground uses the values
		 * from the moment of the tap.
		 */
		String category = newsCategory;
		String newsTitle = nestitle;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bar.setVisibility(View.VISIBLE);

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				JSONObject regData = new JSONObject();
				// The request body holds two fields, userid and Category; params[0] is the
				// endpoint.
				regData.put("userid", subId);
				regData.put("Category", category);
				objJson = HttpResponse.getDataFromServer(params[0], regData);
			} catch (Exception e) {
				// Any failure leaves objJson null, and onPostExecute reports that as a network
				// error.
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
				// Called for its side effect on pojo; the return value is ignored.
				getFeedUrlFromJson(result);
				
				// This can be null when the reply had no entries or parsing failed early, and it
				// is forwarded unchanged.
				String feedLink = pojo.getfeedUrl();
				
				// Opens the title list with the extras title and feedUrl; this screen is not
				// finished, so it stays on the back stack.
				Intent showTitles = new Intent(getApplicationContext(),ShowNewsTitleActivity.class);
				showTitles.putExtra("title",newsTitle);
				showTitles.putExtra("feedUrl",feedLink);
				startActivity(showTitles);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Reached when the request failed or returned nothing; no navigation happens.
			Toast.makeText(getApplicationContext(),
					"Network Error. Please try again.",
					Toast.LENGTH_LONG).show();
		}
	}
}
}
