/*
 * Shows a paged list of events fetched from the server and opens the chosen event's item screen.
 * onCreate loads page one through an ElectiionNameSync task and adds a scroll listener that loads
 * the next page when the user stops at the last row. Each task posts the subscriber id and page
 * number, and its onPostExecute hands the reply to getEcat, which appends rows to eNameList, then
 * fills or refreshes the list. The loading flag and current_page are shared by the listener and
 * the tasks, and together they keep one page request in flight at a time.
 */
package com.syronor.election;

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
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ElectionActivity extends Activity {
	ListView listEventName;
	ArrayList<ElectiongridPOJO> eNameList;
private ProgressBar bar;
private ProgressBar bar1;
TextView txtNoevent;
private PreferenceManager manager;
private String subId;
Button back;
/**
 * Count of pages received so far. The request asks for current_page + 1, so the first request is
 * page 1.
 */
int current_page=0;
/**
 * True from onPreExecute to onPostExecute, and the scroll listener skips new requests while it is
 * set.
 */
boolean loading=false;
String electionCatSyncUrl="https://service.example/api/Event/GetEventByLocation";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_election);
		manager = new PreferenceManager(getApplicationContext());
		subId = manager.getSubScriberId();
		bar = (ProgressBar) this
				.findViewById(R.id.progressBar);
		bar1=(ProgressBar) this
				.findViewById(R.id.progressBar1);
		listEventName=(ListView) findViewById(R.id.electionNAmeList);
		txtNoevent=(TextView) findViewById(R.id.textNoEvent);
		eNameList=new ArrayList<ElectiongridPOJO> ();
		back=(Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ElectionActivity.this.finish();
				
			}
		});
		if (AdzUtility.isInternetConnected(getApplicationContext())) {
			
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new ElectiionNameSync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[]{electionCatSyncUrl});
 
				} else {
					 new ElectiionNameSync().execute(electionCatSyncUrl);
			}

		} else {
			Toast.makeText(getApplicationContext(),
					"Please check your internet connection", Toast.LENGTH_LONG)
					.show();
		}
		listEventName.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				// With one row of allowance the fetch starts once the last row is on screen. With
				// 10 rows, count is 10 and the check needs a last visible position of 9 or more.
				int itemsLeftToScrollBeforeSync = 1;
				int count = listEventName.getCount();
		        // Checking only when scrolling goes idle means one check per fling rather than one
		        // per scroll frame.
		        if (scrollState == SCROLL_STATE_IDLE)
		        {
		            if (!loading && listEventName.getLastVisiblePosition() >= count  - itemsLeftToScrollBeforeSync)
		            {

		            		if (AdzUtility.isInternetConnected(getApplicationContext())) {
		            			
		            			
		            			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		            				new ElectiionNameSync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
		            						new String[]{electionCatSyncUrl});
		             
		            				} else {
		            					 new ElectiionNameSync().execute(electionCatSyncUrl);
		            			}

		            		} else {
		            			Toast.makeText(getApplicationContext(),
		            					"Please check your internet connection", Toast.LENGTH_LONG)
		            					.show();
		            		}

		            }

		        }

				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				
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
			// Set here on the main thread before the background work, so a scroll that stops
			// during the request sees it and waits.
			loading=true;
			// The main progress bar is used for the first page and bar1 for later pages.
			if(current_page==0)
			{
			bar.setVisibility(View.VISIBLE);
			}
			else
			{
				bar1.setVisibility(View.VISIBLE);
			}
			

		}

		@Override
		protected JSONObject doInBackground(String... params) {

			try {
				JSONObject regData=new JSONObject();
				regData.put("UserId", subId);
				regData.put("EventType", 1);
				regData.put("PageSize", 10);
				// PageNumber is 1-based while current_page counts from 0. Each page holds 10 rows.
				regData.put("PageNumber", current_page+1);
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
			// Cleared even on failure, so a later scroll can retry. current_page is unchanged
			// then, so the retry asks for the same page.
			loading=false;
			if(bar!=null)
			{
		bar.setVisibility(View.GONE);
			}
			if(bar1!=null)
			{
				bar1.setVisibility(View.GONE);
			}
			if(result !=null)
			{
				try {
					
					// A JSON null summary comes back from getString as the text "null" and means
					// no rows. Only on the first page does it show the no-event text; later it
					// just ends the paging.
					if(result.getString("EventInfoSummary").equals("null"))
					{
						if(current_page==0)
							txtNoevent.setVisibility(View.VISIBLE);
					}
					else
					{
						final ArrayList<ElectiongridPOJO> catInfoList = getEcat(result);
						// Advancing only after a page with rows keeps an empty or failed page from
						// being skipped.
						current_page++;
						ElectionNameAdapter eventAdapter = (ElectionNameAdapter) listEventName.getAdapter();
						// The adapter is built once, on the first page. Later pages append to the
						// same eNameList object that getEcat returned then, so they only call
						// notifyDataSetChanged.
						if(eventAdapter==null)
						{
							eventAdapter = new ElectionNameAdapter(
									getApplicationContext(), catInfoList);
							listEventName.setAdapter(eventAdapter);
						}
						else
						{
							eventAdapter.notifyDataSetChanged();
						}
						
						try {
							
						// The listener is set again for every page, but it reads catInfoList,
						// which is the shared eNameList, so a position on any page maps to its
						// row.
						listEventName.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								
								String isEndDate = catInfoList.get(position).getIsEndVotingDate().toString().trim();
								String eventId = catInfoList.get(position).getEventId().toString().trim();
								String allowVoting = catInfoList.get(position).getAllowVoting().toString().trim();
								Intent election = new Intent(getApplicationContext(),
										ElectionItemListActivity.class)
										.putExtra("eventId", eventId)
										.putExtra("allowVoting", allowVoting)
										.putExtra("isEndDate", isEndDate);
								
								startActivity(election);
								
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
	 * Parses each element of EventInfoSummary into an ElectiongridPOJO and appends it to
	 * eNameList, returning that same list rather than a new one. A missing key throws and ends the
	 * loop, but rows already appended stay and the list is still returned.
	 */
	public ArrayList<ElectiongridPOJO> getEcat(JSONObject json) {
		JSONArray jsonArray = null;
		try {
			jsonArray = json.getJSONArray("EventInfoSummary");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				final ElectiongridPOJO electionPOJO= new ElectiongridPOJO();

				String EventId = object.getString("EventId");
				String EventTitle = object.getString("EventTitle");
				String ThumbURL = object.getString("ThumbURL");
				String AllowVoting = object.getString("AllowVoting");
				// ResponseCollectionEndDate is stored as the row's isEndVotingDate and later
				// passed on as the isEndDate extra.
				String responseCollectionEndDate = object.getString("ResponseCollectionEndDate");
				
				
				electionPOJO.setEventId(EventId);
				electionPOJO.setEventTitle(EventTitle);
				electionPOJO.setThumbUrl(ThumbURL);
				electionPOJO.setAllowVoting(AllowVoting);
				electionPOJO.setIsEndVotingDate(responseCollectionEndDate);
				eNameList.add(electionPOJO);
               
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return eNameList;
	}

}
