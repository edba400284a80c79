/*
 * Lists the items under one parent, ten per page, and opens the info screen for a tapped item. It
 * takes itemId, allowVoting and isEndDate from the launching intent. It fetches page one in
 * onCreate and further pages when scrolling stops at the last row. Each ElectiionItemSync task
 * posts the parent id and page number; its onPostExecute passes the reply to getEcat, then
 * rebuilds the adapter on the whole list and restores the scroll position. The loading flag and
 * current_page are shared by the scroll listener and the tasks, so only one page is requested at a
 * time.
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

public class ElectionChildItemList extends Activity {

	ProgressBar bar;
	String itemid;
	ProgressBar bar1;
	/**
	 * Grows across pages. getEcat appends to it and returns it, so it holds every row loaded so
	 * far.
	 */
	ArrayList<ElectiongridPOJO> eNameList;
	ArrayList<ElectiongridPOJO> catInfoList;
	private PreferenceManager manager;
	String allowVoting;
	ListView listView;
	TextView likeCount;
	String subId;
	Button back;
	String isEndDate;
	String electionItemUrl="https://service.example/api/Event/GetEventItemInfo";
	int current_page=0;
	boolean loading=false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eventitem);
		manager = new PreferenceManager(getApplicationContext());
		subId = manager.getSubScriberId();
		eNameList=new ArrayList<ElectiongridPOJO> ();
		catInfoList = new ArrayList<ElectiongridPOJO>();
		// The extras must be present, because getString is called on the bundle directly.
		Bundle b = getIntent().getExtras();
		itemid= b.getString("itemId");
		// allowVoting is copied onto every row by getEcat and parsed by the adapter as a number,
		// so it must be a numeric string.
		allowVoting=b.getString("allowVoting");
		isEndDate= b.getString("isEndDate");
		listView = (ListView)findViewById(R.id.electionItemList);
		bar = (ProgressBar) this
				.findViewById(R.id.progressBar);
		bar1=(ProgressBar) this
				.findViewById(R.id.progressBar1);
		back=(Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ElectionChildItemList.this.finish();
				
			}
		});
		if (AdzUtility.isInternetConnected(getApplicationContext())) {
			
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new ElectiionItemSync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[]{electionItemUrl});
 
				} else {
					 new ElectiionItemSync().execute(electionItemUrl);
			}

		} else {
			Toast.makeText(getApplicationContext(),
					"Please check your internet connection", Toast.LENGTH_LONG)
					.show();
		}
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int itemsLeftToScrollBeforeSync = 1;
				int count = listView.getCount();
		        if (scrollState == SCROLL_STATE_IDLE)
		        {
		            // With 20 rows loaded, a last visible position of 19 or more starts a request
		            // for page current_page + 1.
		            if (!loading && listView.getLastVisiblePosition() >= count  - itemsLeftToScrollBeforeSync)
		            {

		            		if (AdzUtility.isInternetConnected(getApplicationContext())) {
		            			
		            			
		            			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		            				new ElectiionItemSync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
		            						new String[]{electionItemUrl});
		             
		            				} else {
		            					 new ElectiionItemSync().execute(electionItemUrl);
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
	
	class ElectiionItemSync extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;

		public ElectiionItemSync(String featuredAdz) {
		}

		public ElectiionItemSync() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set before the request so scroll events during it do not start a second one.
			loading=true;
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
				
					// The itemId received from the intent is sent as ParentId. No user id goes
					// with this request.
					regData.put("ParentId", itemid);
					regData.put("PageSize", 10);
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
			// Cleared on every outcome. On a failed or empty reply current_page stays the same, so
			// the next scroll asks for the same page again.
			loading=false;
			if(bar!=null)
			{
		bar.setVisibility(View.GONE);
			}
			if(bar1!=null)
			{
				bar1.setVisibility(View.GONE);
			}
			
			
			try {
				
				if(result !=null)
				{
					
					// A JSON null summary comes back as the string "null"; it adds nothing and no
					// message is shown.
					if(!result.getString("EventItemSummary").equals("null"))
					{
						catInfoList = getEcat(result);
						current_page++;
						// The first visible row is taken before the new adapter replaces the old
						// one. setSelectionFromTop then puts that row back at the top, so the list
						// does not jump to row 0.
						int index=listView.getFirstVisiblePosition() ;
						// A fresh adapter over the whole accumulated list is built for every page,
						// rather than notifying the old one.
						ElectionChildAdapter eventAdapter = new ElectionChildAdapter(
								getApplicationContext(), catInfoList);
						
						listView.setAdapter(eventAdapter);
						listView.setSelectionFromTop(index, 0);
                            try
                            {
						// catInfoList now refers to eNameList, so any position in the list maps to
						// its row.
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							
							
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								String title = catInfoList.get(position).getItemName().toString().trim();
								String imageUrl = catInfoList.get(position).getItemThumbnail().toString().trim();
								String itemId = catInfoList.get(position).getItemId().toString().trim();
								String sliderId = catInfoList.get(position).getSliderId().toString().trim();
								// The row's own ids, title and thumbnail go along with the
								// screen-wide allowVoting and isEndDate taken from the intent.
								Intent election = new Intent(getApplicationContext(),
										ShowInfoActivity.class)
										.putExtra("itemId", itemId)
										.putExtra("sliderId", sliderId)
										.putExtra("allowVoting", allowVoting)
										.putExtra("title", title)
										.putExtra("imageUrl", imageUrl)
										.putExtra("isEndDate", isEndDate);
								
								startActivity(election);
								
							}
							
						});
                       
                            }
						catch(Exception e)
						{
							
						}
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Parses each element of EventItemSummary into an ElectiongridPOJO and appends it to
	 * eNameList, returning that same list. The try wraps the whole loop, so the first missing key
	 * stops parsing, while rows added before it stay.
	 */
	public ArrayList<ElectiongridPOJO> getEcat(JSONObject json) {
		JSONArray jsonArray = null;
		try {
			jsonArray = json.getJSONArray("EventItemSummary");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				final ElectiongridPOJO electionPOJO= new ElectiongridPOJO();

				// fails the item when the key is missing
				object.getString("EventId");
				String ItemId = object.getString("ItemId");
				String ItemName = object.getString("ItemName");
				String ItemDescription = object.getString("ItemDescription");
				String ItemThumbnail = object.getString("ItemThumbnail");
				String SliderId = object.getString("SliderId");
				String ParentId = object.getString("ParentId");
				String LikeCount = object.getString("LikeCount");
				String VoteLabel = object.getString("VoteLabel");
				
				
				
				electionPOJO.setItemName(ItemName);
				electionPOJO.setItemDescription(ItemDescription);
				electionPOJO.setItemThumbnail(ItemThumbnail);
				electionPOJO.setParentId(ParentId);
				electionPOJO.setItemId(ItemId);
				electionPOJO.setSliderId(SliderId);
				electionPOJO.setLikeCount(LikeCount);
				// AllowVoting comes from the intent, not from the reply, so every row on one
				// screen shares it.
				electionPOJO.setAllowVoting(allowVoting);
				electionPOJO.setVotingLable(VoteLabel);
				eNameList.add(electionPOJO);
               
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return eNameList;
	}

}
