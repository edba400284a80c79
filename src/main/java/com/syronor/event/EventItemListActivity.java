/*
 * Shows one event's items, loading a page of ten each time the user scrolls to the bottom, using
 * the same loading flag and page counter as EventActivity's list. Each ElectiionItemSync posts the
 * event id as ParentId together with PageSize and PageNumber, and getEcat appends the returned
 * page to eNameList. Unlike EventActivity, it sets a new ElectionChildAdapter over the whole list
 * for every page and then restores the scroll position. Tapping an item opens ShowInfoActivity
 * with the item's fields plus the allowVoting and isEndDate values this activity received.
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
import com.syronor.election.ElectionChildAdapter;
import com.syronor.election.ElectiongridPOJO;
import com.syronor.election.ShowInfoActivity;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the items of one event, ten per page. It must be started with extras holding itemId,
 * allowVoting and isEndDate, as EventActivity's click handler provides.
 */
public class EventItemListActivity extends Activity {
	/**
	 * Read from the extras in onCreate. allowVoting and isEndDate are passed unchanged to every
	 * item and to ShowInfoActivity.
	 */
	String itemid, allowVoting, isEndDate;
	String subId;
	private PreferenceManager manager;
	TextView likeCount;
	String eventItemUrl = "https://api.service.example/api/Event/GetEventItemInfo";
	ProgressBar bar, bar1;
	ArrayList<ElectiongridPOJO> eNameList;
	ListView listView;
	Button back;
	/**
	 * The last page loaded; 0 means none, which also chooses the main bar over bar1.
	 */
	int current_page = 0;
	/**
	 * True while a page request is pending, so the scroll listener cannot start a second one.
	 */
	boolean loading = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eventitem);
		manager = new PreferenceManager(getApplicationContext());
		subId = manager.getSubScriberId();
		eNameList = new ArrayList<ElectiongridPOJO>();
		// Without extras, getExtras returns null and the next line throws, so the activity works
		// only when it is started with extras.
		Bundle b = getIntent().getExtras();
		itemid = b.getString("itemId");
		allowVoting = b.getString("allowVoting");
		isEndDate = b.getString("isEndDate");
		listView = (ListView) findViewById(R.id.electionItemList);
		bar = (ProgressBar) findViewById(R.id.progressBar);
		bar1 = (ProgressBar) findViewById(R.id.progressBar1);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		if (AdzUtility.isInternetConnected(getApplicationContext())) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) 
			{ 
			    new ElectiionItemSync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, eventItemUrl); 
			}
			else 
			{
			    new ElectiionItemSync().execute(eventItemUrl);
			}


		
		} else {
			Toast.makeText(getApplicationContext(),
					"Please check your internet connection", Toast.LENGTH_LONG)
					.show();
		}

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// With 10 items loaded, count - threshold is 9, so reaching the last row (position
				// 9) starts the next page.
				int threshold = 1;
				int count = listView.getCount();

				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (!loading && listView.getLastVisiblePosition() >= count - threshold) {
						if (AdzUtility
								.isInternetConnected(getApplicationContext())) {
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) 
							{ 
							    new ElectiionItemSync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, eventItemUrl); 
							}
							else 
							{
							    new ElectiionItemSync().execute(eventItemUrl);
							}

						} else {
							Toast.makeText(getApplicationContext(),
									"Please check your internet connection",
									Toast.LENGTH_LONG).show();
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

	class ElectiionItemSync extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;

		public ElectiionItemSync(String featuredAdz) {
		}

		public ElectiionItemSync() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set on the main thread when the task is started, before the background fetch begins.
			loading = true;
			// The full-screen bar is shown only before the first page, and bar1 is used after
			// that.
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
				// The page after the last one loaded, so the first call asks for page 1.
				regData.put("ParentId", itemid);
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
			// Cleared before parsing, so a failed or null page still lets the next scroll retry
			// the same page number.
			loading = false;
			if (bar != null)
				bar.setVisibility(View.GONE);
			if (bar1 != null)
				bar1.setVisibility(View.GONE);
		
			try {
				if (result != null) {
					// An empty page shows nothing and leaves current_page unchanged. No empty
					// label is shown here, unlike in EventActivity.
					if (result.getString("EventItemSummary").equals("null")) {

					} else {
						// This is eNameList itself, so it holds the items from every page loaded
						// so far.
						final ArrayList<ElectiongridPOJO> catInfoList = getEcat(result);
						// After pages 1 and 2 this is 2, so the next request asks for page 3.
						current_page = current_page + 1;
						// Taken before the adapter is replaced, because setAdapter returns the
						// list to the top. If row 14 was first visible, the list then opens with
						// row 14 at the top again.
						int currentPosition = listView
								.getFirstVisiblePosition();
						// A fresh adapter over the whole accumulated list is set for every page,
						// which is why the position saved above is restored just after.
						ElectionChildAdapter eventAdapter = new ElectionChildAdapter(
								getApplicationContext(), catInfoList);

						listView.setAdapter(eventAdapter);
						listView.setSelectionFromTop(
								currentPosition, 0);
						try {
							// Positions index catInfoList, which holds every loaded item, so rows
							// from earlier pages open the right item.
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									String title = catInfoList.get(position)
											.getItemName().toString().trim();
									String imageUrl = catInfoList.get(position)
											.getItemThumbnail().toString()
											.trim();
									String itemId = catInfoList.get(position)
											.getItemId().toString().trim();
									String sliderId = catInfoList.get(position)
											.getSliderId().toString().trim();
									Intent intent = new Intent(
											getApplicationContext(),
											ShowInfoActivity.class)
											.putExtra("itemId", itemId)
											.putExtra("sliderId", sliderId)
											.putExtra("allowVoting", allowVoting)
											.putExtra("title", title)
											.putExtra("imageUrl", imageUrl)
											.putExtra("isEndDate", isEndDate);
									startActivity(intent);

								}
							});
						} catch (Exception e) {

						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Appends each element of EventItemSummary to eNameList and returns that same list. If any
	 * element lacks one of the keys read below, the loop stops, but the items before it remain.
	 */
	public ArrayList<ElectiongridPOJO> getEcat(JSONObject json) {

		try {
			JSONArray jsonArray = json.getJSONArray("EventItemSummary");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				ElectiongridPOJO electionPOJO = new ElectiongridPOJO();

				object.getString("EventId");
				String itemId = object.getString("ItemId");
				String itemName = object.getString("ItemName");
				String itemDescription = object.getString("ItemDescription");
				String itemThumbnail = object.getString("ItemThumbnail");
				String sliderId = object.getString("SliderId");
				String parentId = object.getString("ParentId");
				String likeCount=object.getString("LikeCount");
				String votingLable=object.getString("VoteLabel");
				
				electionPOJO.setItemName(itemName);
				electionPOJO.setItemDescription(itemDescription);
				electionPOJO.setItemThumbnail(itemThumbnail);
				electionPOJO.setParentId(parentId);
				electionPOJO.setItemId(itemId);
				electionPOJO.setSliderId(sliderId);
				electionPOJO.setLikeCount(likeCount);
				// Taken from the intent extra rather than from the JSON element, so every item
				// carries the event's own voting flag.
				electionPOJO.setAllowVoting(allowVoting);
				electionPOJO.setVotingLable(votingLable);
				
				eNameList.add(electionPOJO);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return eNameList;
	}
}
