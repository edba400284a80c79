/*
 * Shows the subscriber's events as a list that loads ten at a time as the user scrolls to the
 * bottom. onCreate reads the subscriber id, starts the first ElectiionNameSync, and installs a
 * scroll listener that starts another one when scrolling stops on the last row and no request is
 * pending. Each task posts UserId, PageSize and PageNumber, getEcat appends the returned page to
 * eNameList, and the list's adapter is created once and then only notified of changes. Tapping an
 * event opens EventItemListActivity with that event's id, voting flag and end date.
 */
package com.syronor.event;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syronor.R;
import com.syronor.election.ElectionNameAdapter;
import com.syronor.election.ElectiongridPOJO;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventActivity extends Activity {

	TextView txtNoevent;
	private PreferenceManager manager;
	private String subId;
	/**
	 * Number of the last page loaded. 0 means none has loaded yet, which makes onPreExecute show
	 * the main bar instead of bar1.
	 */
	int current_page = 0;
	/** True from the start of a page request until its answer is handled, so only one runs at a time. */
	boolean loading = false;
	Button back;
	
	/**
	 * Every page request is posted here with a JSON body built in doInBackground.
	 */
	String eventCatSyncUrl = "https://api.service.example/api/Event/SyncAllEventList";
	private ProgressBar bar;
	private ProgressBar bar1;
	ListView listEventName;
	/**
	 * Holds every event loaded so far. getEcat appends each page here, so the list's one adapter
	 * shows earlier pages followed by the new one.
	 */
	ArrayList<ElectiongridPOJO> eNameList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_election);
		manager = new PreferenceManager(getApplicationContext());
		// Read once here and sent as UserId in every page request.
		subId = manager.getSubScriberId();
		bar = (ProgressBar) findViewById(R.id.progressBar);
		bar1 = (ProgressBar) findViewById(R.id.progressBar1);
		listEventName = (ListView) findViewById(R.id.electionNAmeList);
		txtNoevent = (TextView) findViewById(R.id.textNoEvent);
		eNameList=new ArrayList<ElectiongridPOJO>();
		back=(Button)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		if (AdzUtility.isInternetConnected(getApplicationContext())) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) 
			{ 
			    // The thread pool executor keeps this fetch from waiting behind other AsyncTasks,
			    // which otherwise run one after another from HONEYCOMB on.
			    new ElectiionNameSync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, eventCatSyncUrl); 
			}
			else 
			{
			    new ElectiionNameSync().execute(eventCatSyncUrl);
			}

			

		} else {
			// When offline, no request is made here, and only the scroll listener below can start
			// one later.
			Toast.makeText(getApplicationContext(),
					"Please check your internet connection", Toast.LENGTH_LONG)
					.show();
		}
		
		listEventName.setOnScrollListener(new AbsListView.OnScrollListener() {  
            @Override  
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {  
                // With 25 rows loaded, count - threshold is 24, so a fetch starts once the last
                // row (position 24) is visible.
                int threshold = 1;  
                int count=listEventName.getCount();  
                  
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) 
                {  
                    // Only idle scroll states are checked, and the loading flag blocks a second
                    // request while one is still pending.
                    if (!loading && listEventName.getLastVisiblePosition() >= count - threshold) 
                       {  
                        if (AdzUtility.isInternetConnected(getApplicationContext())) {
            						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) 
            						{ 
            						    new ElectiionNameSync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, eventCatSyncUrl); 
            						}
            						else 
            						{
            						    new ElectiionNameSync().execute(eventCatSyncUrl);
            						}

            						

            					} else {
            						Toast.makeText(getApplicationContext(),
            								"Please check your internet connection", Toast.LENGTH_LONG)
            								.show();
            					}
                       }  
                }  
            }  

            // Left empty; fetches are triggered only when scrolling stops.
            @Override  
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {  

            }  
        });  
		
		
		
	}

	class ElectiionNameSync extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;

		public ElectiionNameSync(String featuredAdz) {
		}

		public ElectiionNameSync() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This runs on the main thread when the task is started, so the flag is already set
			// before the scroll listener can fire again.
			loading = true;
			// The first page uses the main bar, and later pages use bar1.
			if (current_page == 0) {
				bar.setVisibility(View.VISIBLE);

			} else {
				bar1.setVisibility(View.VISIBLE);

			}

		}

		@Override
		protected JSONObject doInBackground(String... params) {

			try {
				JSONObject regData = new JSONObject();
				// The page after the last one loaded, so the first call asks for page 1 and each
				// later call asks for the next page.
				regData.put("UserId", subId);
				regData.put("PageSize", 10);
				regData.put("PageNumber", current_page + 1);
				objJson = HttpResponse.getDataFromServer(params[0], regData);

			} catch (Exception e) {
				e.printStackTrace();

			}
			return objJson;
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// Cleared before parsing, so a failed page does not block the next scroll. Because
			// current_page is not advanced on failure, the same page number is requested again.
			loading = false;
			if (bar != null)
				bar.setVisibility(View.GONE);
			if (bar1 != null)
				bar1.setVisibility(View.GONE);
			if (result != null) {

				try {

					// Android's getString turns a JSON null into the text "null", so this catches
					// an event list sent as null and, when no page has loaded, shows the no-event
					// label instead.
					if (result.getString("AllEventLst").equals("null")) {
						if (current_page == 0)
							txtNoevent.setVisibility(View.VISIBLE);
					} else {
						
						final ArrayList<ElectiongridPOJO> catInfoList = getEcat(result);
						// Advanced only after a page is parsed: after pages 1 and 2 load it is 2,
						// so the next request asks for page 3.
						current_page = current_page + 1;
						// getEcat returns eNameList itself, so the adapter built for the first
						// page holds the same list that later pages are appended to. Calling
						// notifyDataSetChanged is then enough, and the scroll position is kept.
						ElectionNameAdapter eventAdapter = (ElectionNameAdapter) listEventName.getAdapter();
						if (eventAdapter == null) {
							eventAdapter = new ElectionNameAdapter(
									getApplicationContext(), catInfoList);
							listEventName.setAdapter(eventAdapter);
						} else {
							eventAdapter.notifyDataSetChanged();
						}
						

						try {
							// Set again on every page. Because catInfoList is eNameList, a
							// position from any loaded page indexes the right event.
							listEventName
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(
										AdapterView<?> parent, View view,
										int position, long id) {
									// Passed on as trimmed strings. EventItemListActivity reads
									// itemId, allowVoting and isEndDate back from these extras.
									String isEndDate = catInfoList.get(
											position)
											.getIsEndVotingDate()
											.toString().trim();
									// Each value is converted with toString, so a null from the
									// POJO would throw inside the click handler.
									String eventId = catInfoList.get(position)
											.getEventId().toString().trim();
									String allowVoting = catInfoList.get(
											position).getAllowVoting()
											.toString().trim();
									Intent intent = new Intent(
											getApplicationContext(),
											EventItemListActivity.class)
											.putExtra("itemId", eventId)
											.putExtra("allowVoting",
													allowVoting)
											.putExtra("isEndDate",
													isEndDate);
									startActivity(intent);
								}
							});
						} catch (Exception e) {

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Appends each element of AllEventLst to eNameList and returns that same list rather than a
	 * new one. If an element is missing a key, the loop stops, but the elements before it stay
	 * appended. ResponseCollectionEndDate is stored as the item's end-voting date, which becomes
	 * the isEndDate extra.
	 */
	public ArrayList<ElectiongridPOJO> getEcat(JSONObject json) {

	
		try {
			JSONArray jsonArray = json.getJSONArray("AllEventLst");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				ElectiongridPOJO electionPOJO = new ElectiongridPOJO();

				String eventId = object.getString("EventId");
				String eventTitle = object.getString("EventTitle");
				String thumbUrl = object.getString("ThumbURL");
				String allowVoting=object.getString("AllowVoting");
				String responseCollectionEndDate=object.getString("ResponseCollectionEndDate");
				
				electionPOJO.setEventId(eventId);
				electionPOJO.setEventTitle(eventTitle);
				electionPOJO.setThumbUrl(thumbUrl);
				electionPOJO.setAllowVoting(allowVoting);
				electionPOJO.setIsEndVotingDate(responseCollectionEndDate);

				eNameList.add(electionPOJO);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return eNameList;
	}
}
