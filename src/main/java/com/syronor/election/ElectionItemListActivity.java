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
import android.widget.Toast;

import com.syronor.R;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the items of one event, fetched 10 per page, and requests the next page each time
 * scrolling stops at the end of the list.
 */
public class ElectionItemListActivity extends Activity{
	ListView listView;
	ProgressBar bar,bar1;
	Button back;
	String eventId,allowVoting, subId;
	ArrayList<ElectiongridPOJO> eNameList;
	String electionItemUrl="https://api-host.example/api/Event/GetEventItemInfo";

	private PreferenceManager manager;
	/**
	 * Counts pages already loaded, so 0 means nothing has been fetched yet and the next request
	 * asks for page current_page + 1.
	 */
	int current_page=0;
	/** True from the start of a page request until its answer is handled, so only one runs at a time. */
	boolean loading=false;
	String isEndDate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eventitem);
		manager = new PreferenceManager(getApplicationContext());
		subId = manager.getSubScriberId();

		eNameList = new ArrayList<ElectiongridPOJO>();

		
		Bundle b = getIntent().getExtras();
		// The starting Intent must carry eventId, allowVoting and isEndDate, since these are read
		// from its extras.
		eventId = b.getString("eventId");
		allowVoting = b.getString("allowVoting");
		isEndDate = b.getString("isEndDate");

		listView = (ListView) findViewById(R.id.electionItemList);
		bar = (ProgressBar)findViewById(R.id.progressBar);
		bar1 = (ProgressBar)findViewById(R.id.progressBar1);
		back = (Button) findViewById(R.id.back);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		// Check if internet connection is available

		if(AdzUtility.isInternetConnected(getApplicationContext()))
		{
			//New Async Task
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// From API 11 on, the task runs on the shared thread pool instead of the default
			// serial executor.
			new ElectiionItemSync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,electionItemUrl);
			} else {
				new ElectiionItemSync().execute(electionItemUrl);
			}
		} 
		else 
		{

			Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
		}

		// Load the next page when scrolling stops at the end of the list
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view,int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) 
				{
					// This fires once the last row is visible; with 10 rows, that is when position
					// 9 is shown.
					if(!loading && listView.getLastVisiblePosition() >= listView.getCount()-1){
					if(AdzUtility.isInternetConnected(getApplicationContext()))
					{
						//New Async Task
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
							new ElectiionItemSync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,electionItemUrl);
						} else {
							new ElectiionItemSync().execute(electionItemUrl);
						}
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
					}
				}
				}

			}
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
			{
			}
		});

	}
	/**
	 * Appends to eNameList, which keeps growing across pages, and returns that same list. If an
	 * entry fails to parse, the entries before it stay added and the rest of the page is dropped.
	 */
	public ArrayList<ElectiongridPOJO> getEcat(JSONObject json) 
	{

		try 
		{
			JSONArray jsonArray = json.getJSONArray("EventItemSummary");

			for (int i = 0; i < jsonArray.length(); i++) 

			{
				JSONObject object = jsonArray.getJSONObject(i);

				ElectiongridPOJO electionPOJO = new ElectiongridPOJO();

				// Unused values, but a missing key still stops parsing
				object.getString("EventId");
				String itemId = object.getString("ItemId");
				String itemName = object.getString("ItemName");
				String itemDescription = object.getString("ItemDescription");
				String itemThumbnail = object.getString("ItemThumbnail");
				object.getString("SliderId");
				String parentId = object.getString("ParentId");
				
				electionPOJO.setItemName(itemName);
				electionPOJO.setItemDescription(itemDescription);
				electionPOJO.setItemThumbnail(itemThumbnail);
				electionPOJO.setParentId(parentId);
				electionPOJO.setItemId(itemId);
				// Every item takes the event-level allowVoting value from the Intent.
				electionPOJO.setAllowVoting(allowVoting);

				eNameList.add(electionPOJO);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return eNameList;
	}

	class ElectiionItemSync extends AsyncTask<String, Void, JSONObject>
	{

		public ElectiionItemSync(String featuredAdz)
		{
		}

		public ElectiionItemSync()
		{
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading=true;

			// The first page shows the main spinner; later pages show the second one.
			if(current_page==0)
			{
				bar.setVisibility(View.VISIBLE);
			}
			else
			{
				bar1.setVisibility(View.VISIBLE);
			}
		
		}
		JSONObject objJson;
		protected JSONObject doInBackground(String... uri)
				{
			try
			{
				JSONObject regData = new JSONObject();	
				// The page after the last one loaded, so the first request sends PageNumber 1 and
				// the third sends PageNumber 3.
				regData.put("ParentId", eventId);
				regData.put("PageSize", 10);
				regData.put("PageNumber", current_page +1);

				objJson = HttpResponse.getDataFromServer(uri[0], regData);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// This stays null when the request throws, and onPostExecute then leaves the list
			// unchanged.
			return objJson;
				}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		protected void onPostExecute(JSONObject result) 
		{
			super.onPostExecute(result);
			loading=false;

			if(bar!=null)
			{
				bar.setVisibility(View.GONE);
			}
			if(bar1!=null)
			{
				bar1.setVisibility(View.GONE);
			}

			try 
			{
				if(result != null)
				{

					// getString throws when the key is absent, and the outer catch swallows it, so
					// that response adds nothing, and nor does a page past the last, sent as "null".
					if (!result.getString("EventItemSummary").equals("null")) 
					{
						final ArrayList<ElectiongridPOJO> catInfoList = getEcat(result);
						current_page = current_page +1;
						int currentPosition = listView.getFirstVisiblePosition();
						
						// The adapter is rebuilt over the whole accumulated list on every page.
						ElectionItemAdapter eventAdapter = new ElectionItemAdapter(getApplicationContext(),catInfoList);
						listView.setAdapter(eventAdapter);
						// Setting a new adapter resets the scroll, so this puts the old first
						// visible row back at the top.
						listView.setSelectionFromTop(currentPosition, 0);
						
						try
						{
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
							{
								
								public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

									// position indexes catInfoList, which is the list backing the
									// adapter, so both stay in the same order.
									String itemId = catInfoList.get(position).getItemId().toString().trim();

									Intent election = new Intent(getApplicationContext(),ElectionChildItemList.class).
											putExtra("itemId", itemId).
											putExtra("allowVoting", allowVoting).
											putExtra("isEndDate", isEndDate);

									startActivity(election);



								}

							});
						}
						catch (Exception e)
						{
						}

					} 
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
