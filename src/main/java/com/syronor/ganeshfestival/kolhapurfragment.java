/*
 * Shows a paged list of mandals fetched from a server. onCreateView starts GaneshFestivalAsync for
 * page 1 when a connection exists. A scroll listener starts GaneshFestivalAsyncLoadMore each time
 * the list comes to rest on its last row. Both tasks post a JSON body with PageNo and AreaId and
 * pass the reply to getMandalList, which appends to the shared mandalNameList. Each task then sets
 * a new Adapter on the list and a click listener that opens GneshMandalInfoActivity for the tapped
 * row. current_page and loadingMore are shared between the scroll listener and the load-more task,
 * and both are touched only on the main thread.
 */
package com.syronor.ganeshfestival;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.syronor.R;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class kolhapurfragment extends Fragment {

	/**
	 * Both tasks post to this one endpoint and differ only in the page number they send.
	 */
	private String GaneshFestival = "https://festival-api.example/api/GaneshFestival/LoadMore";
	ArrayList<HashMap<String, String>> menuItems;
	ListView listVIew;
	ArrayList<mandalNamePojo> NameInfolist;
	ArrayList<mandalNamePojo> mandalNameList;
	Adapter adapter;
	/**
	 * This bar shows during the first load, and loadMoreBar shows during later pages.
	 */
	private ProgressBar bar;
	/**
	 * Last page loaded. It starts at 1 because the first load always asks for page 1.
	 */
	int current_page = 1;
	/** Set while a load-more is on its way, so that another stop at the end starts no second one. */
	boolean loadingMore = false;
	private ProgressBar loadMoreBar;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB) @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_demo, container, false);

		NameInfolist = new ArrayList<mandalNamePojo>();
		listVIew = (ListView) rootView.findViewById(R.id.listView);
		bar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		loadMoreBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		// getMandalList appends to this list and returns it, so after a load NameInfolist is this
		// same list, growing page by page.
		mandalNameList = new ArrayList<mandalNamePojo>();
		if (AdzUtility.isInternetConnected(getActivity())) {
			// From Honeycomb on, execute() runs tasks one after another, so the thread-pool
			// executor lets this task run in parallel with other AsyncTasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new GaneshFestivalAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, GaneshFestival);
			} else {
				new GaneshFestivalAsync().execute(GaneshFestival);
			}
		}else Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();

		listVIew.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// With 20 rows, count - threshold is 19, so loading starts once the last visible
				// position reaches 19, meaning the final row is on screen.
				int threshold = 1;
				int count = listVIew.getCount();

				// Checking only when scrolling settles gives one check per stop rather than one
				// per scroll frame.
				if (scrollState == SCROLL_STATE_IDLE) {
					if (listVIew.getLastVisiblePosition() >= count - threshold && !loadingMore) {
						if (AdzUtility.isInternetConnected(getActivity())) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								new GaneshFestivalAsyncLoadMore().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, GaneshFestival);
							} else {
								new GaneshFestivalAsyncLoadMore().execute(GaneshFestival);
							}
						}else Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		return rootView;
	}
	/**
	 * Each element needs all five keys. getString throws on a missing key, and the catch then
	 * keeps the elements already appended and skips the rest. Both return paths hand back the same
	 * mandalNameList.
	 */
	@SuppressLint("NewApi") // Parse the mandal list from the server response and append it to mandalNameList
	public ArrayList<mandalNamePojo> getMandalList(JSONObject result) {
		try {
			JSONArray jsonArray = result.getJSONArray("GaneshMandalInfoSummary");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				mandalNamePojo mandal = new mandalNamePojo();
				String mandalName = object.getString("MandalName");
				String mandalCode =object.getString("GaneshMandalCode");
				String address = object.getString("MandalAddress");
				String LikeCount = object.getString("LikeCount");
				String location = object.getString("Location");
				mandal.setid(mandalCode);
				mandal.setmandalName(mandalName);
				mandal.setAddress(address);
				mandal.setLikeCount(LikeCount);
				mandal.setUserLocation(location);
				mandalNameList.add(mandal);
			}
			return mandalNameList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mandalNameList;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB) @Override
	public void onResume() {
		// Nothing is reloaded on resume, so the list keeps the pages already fetched.
		super.onResume();
	}

	class GaneshFestivalAsync extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				JSONObject regData=new JSONObject();
				// The AreaId below is the same value the load-more task sends.
				regData.put("PageNo",1);
				regData.put("AreaId",17);
				// On any failure objJson stays null and onPostExecute shows a network error.
				objJson = HttpResponse.getDataFromServer(params[0], regData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return objJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// The bar is hidden before the result is checked, so it also disappears when the
			// request failed.
			bar.setVisibility(View.GONE);
			if (result != null) {
				try {
					NameInfolist = getMandalList(result);
					adapter = new Adapter(getActivity(), NameInfolist);
					listVIew.setAdapter(adapter);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				try {
					listVIew.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(final AdapterView<?> adapter, final View v, final int position, final long id) {

							String mandalName = NameInfolist.get(position).getmandalName().toString();
							String likeCount = NameInfolist.get(position).getLikeCount().toString();
							String mandalId = NameInfolist.get(position).getid().toString();
								// The receiving activity has to read these exact extra keys:
								// "mandalName", "likecount" and "mandalid".
								Intent DisplayMandalInfo = new Intent(getActivity(), GneshMandalInfoActivity.class).putExtra("mandalName", mandalName).putExtra("likecount", likeCount).putExtra("mandalid", mandalId);
								startActivity(DisplayMandalInfo);
						}
					});

				} catch (Exception e) {
				}
			}else Toast.makeText(listVIew.getContext(), "Network Error. Please try again.", Toast.LENGTH_LONG).show();
		}
	}
	class GaneshFestivalAsyncLoadMore extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The flag is set on the main thread right after the task is launched, so an idle
			// event during the request already sees it.
			loadingMore = true;
			loadMoreBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				JSONObject regData=new JSONObject();
				// The first load-more asks for page 2. The counter advances only once the page
				// has arrived, so a failed page is asked for again.
				regData.put("PageNo",current_page + 1);
				regData.put("AreaId",17);
				objJson = HttpResponse.getDataFromServer(params[0], regData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return objJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			loadMoreBar.setVisibility(View.GONE);
			// The flag is cleared before the result is checked, so after a failed page (which
			// shows no toast) the next stop at the end retries it.
			loadingMore = false;
			if (result != null) {
				// After page 2 arrives, current_page becomes 2 and the next request asks for page
				// 3.
				current_page++;
				try {
					NameInfolist = getMandalList(result);
					// The position is read before the new adapter resets the scroll. For example,
					// if row 15 was first visible, row 16 is then placed at the top edge.
					int currentPosition = listVIew.getFirstVisiblePosition();
					adapter = new Adapter(getActivity(), NameInfolist);
					listVIew.setAdapter(adapter);
					listVIew.setSelectionFromTop(currentPosition + 1, 0);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				try {
					// The listener reads NameInfolist at tap time, so rows from the new page open
					// correctly.
					listVIew.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(final AdapterView<?> adapter, final View v, final int position, final long id) {

							String mandalName = NameInfolist.get(position).getmandalName().toString();
							String likeCount = NameInfolist.get(position).getLikeCount().toString();
							String mandalId = NameInfolist.get(position).getid().toString();
							Intent DisplayMandalInfo = new Intent(getActivity(), GneshMandalInfoActivity.class).putExtra("mandalName", mandalName).putExtra("likecount", likeCount).putExtra("mandalid", mandalId);
							startActivity(DisplayMandalInfo);
						}
					});
				} catch (Exception e) {
				}
			}
		}
	}
}
