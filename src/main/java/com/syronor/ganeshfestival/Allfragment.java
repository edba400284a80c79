/*
 * Shows a paged list of mandals inside a fragment. On creation it posts page 1 to the festival
 * service, and when scrolling stops on the last row it posts the next page. Both tasks parse
 * through getMandalList, which appends into the single mandalNameList, so the adapter rebuilt
 * after each response holds every page loaded so far. The scroll listener and the load-more task
 * share current_page and loadingMore. Tapping a row opens the detail activity with that row's
 * name, like count and code.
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
import android.widget.AdapterView;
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

public class Allfragment extends Fragment {
	private ProgressBar bar;
	private ProgressBar loadMoreBar;
	/**
	 * After the first parse this refers to the same list object as mandalNameList, so row clicks
	 * see every page appended later.
	 */
	ArrayList<mandalNamePojo> NameInfolist;
	/**
	 * Created anew in onCreateView and only appended to afterwards; it is the growing store of all
	 * pages.
	 */
	ArrayList<mandalNamePojo> mandalNameList;
	Adapter adapter;
	ListView listVIew;
	ArrayList<HashMap<String, String>> menuItems;
	private String GaneshFestival = "https://festival-service.example/api/GaneshFestival/LoadMore";
	/**
	 * Last page loaded. The first load sends page 1 and each load-more asks for the next page,
	 * raising this by one once that page has arrived.
	 */
	int current_page = 1;
	/** Set while a load-more is on its way, so that another stop at the end starts no second one. */
	boolean loadingMore = false;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_demo, container,
				false);

		NameInfolist = new ArrayList<mandalNamePojo>();
		listVIew = (ListView) rootView.findViewById(R.id.listView);
		bar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		loadMoreBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);

		mandalNameList = new ArrayList<mandalNamePojo>();
		if (AdzUtility.isInternetConnected(getActivity())) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new GaneshFestivalAsync()
						.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								new String[] { GaneshFestival });
			} else {
				new GaneshFestivalAsync().execute(new String[] { GaneshFestival });
			}
		} else {
			Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG)
					.show();

		}
		// Scrolling drives load-more only through this listener. onScroll does nothing, so a fling
		// that is still moving starts no request.
		listVIew.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// With threshold 1 the check fires on the last row. For 10 rows, count is 10 and a
				// last visible position of 9 passes 9 >= 9.
				int threshold = 1;
				int count = listVIew.getCount();

				if (scrollState == SCROLL_STATE_IDLE) {
					if (listVIew.getLastVisiblePosition() >= count - threshold && !loadingMore) {
						// Load the next page once scrolling stops at the end
						if (AdzUtility.isInternetConnected(getActivity())) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								new GaneshFestivalAsyncLoadMore()
										.executeOnExecutor(
												AsyncTask.THREAD_POOL_EXECUTOR,
												new String[] { GaneshFestival });
							} else {
								new GaneshFestivalAsyncLoadMore().execute(new String[] { GaneshFestival });
							}
						} else {
							Toast.makeText(getActivity(),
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

		return rootView;
	}

	/**
	 * Reads the "GaneshMandalInfoSummary" array and appends one entry per element to the shared
	 * list. getString throws on a missing key, and the catch keeps whatever was appended before
	 * it. Either way the same list object comes back, never a fresh copy.
	 */
	@SuppressLint("NewApi")
	public ArrayList<mandalNamePojo> getMandalList(JSONObject result) {

		try {
			JSONArray jsonArray = result.getJSONArray("GaneshMandalInfoSummary");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);

				mandalNamePojo mandal = new mandalNamePojo();
				String mandalName = object.getString("MandalName");
				String mandalCode = object.getString("GaneshMandalCode");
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

	/**
	 * First load. It posts PageNo 1 and AreaId 1, and any exception leaves objJson null so
	 * onPostExecute takes the null path.
	 */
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
				JSONObject regData = new JSONObject();
				regData.put("PageNo", 1);
				regData.put("AreaId", 1);
				objJson = HttpResponse
						.getDataFromServer(params[0],
								regData);

			} catch (Exception e) {
				e.printStackTrace();

			}
			return objJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			bar.setVisibility(View.GONE);
			// A null result leaves the list as it was and shows a network error.
			if (result != null) {
				try {

					// NameInfolist now points at the shared list, which the click listener and
					// later load-mores both use.
					NameInfolist = getMandalList(result);
					adapter = new Adapter(getActivity(), NameInfolist);
					listVIew.setAdapter(adapter);

				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				try {
					listVIew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							String mandalName = NameInfolist.get(position)
									.getmandalName().toString();

							String likeCount = NameInfolist.get(position)
									.getLikeCount().toString();
							String mandalId = NameInfolist.get(position)
									.getid().toString();

							Intent DisplayMandalInfo = new Intent(getActivity(),
									GneshMandalInfoActivity.class)
									.putExtra("mandalName", mandalName)
							
									.putExtra("likecount", likeCount)
									.putExtra("mandalid", mandalId);
							startActivity(DisplayMandalInfo);

						}
					});

				} catch (Exception e) {
				}

			} else {
				Toast.makeText(listVIew.getContext(), "Network Error. Please try again.", Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Next-page load. loadingMore is set before the request and cleared once any result arrives,
	 * null included, so the scroll listener can start a new one afterwards.
	 */
	class GaneshFestivalAsyncLoadMore extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingMore = true;
			loadMoreBar.setVisibility(View.VISIBLE);

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				JSONObject regData = new JSONObject();
				// e.g. after the first load it is 1, so the first load-more sends PageNo 2.
				regData.put("PageNo", current_page + 1);
				regData.put("AreaId", 1);
				objJson = HttpResponse
						.getDataFromServer(params[0],
								regData);

			} catch (Exception e) {
				e.printStackTrace();

			}
			return objJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			loadMoreBar.setVisibility(View.GONE);
			loadingMore = false;
			if (result != null) {
				// current_page advances only on a non-null result, so after a failed page the next
				// stop at the end asks for the same page again.
				current_page = current_page + 1;
				try {

					NameInfolist = getMandalList(result);
					// The first visible row is read before the adapter swap, because a new adapter
					// shows the list from its start.
					int currentPosition = listVIew
							.getFirstVisiblePosition();
					adapter = new Adapter(getActivity(), NameInfolist);
					listVIew.setAdapter(adapter);

					// Puts the row after the previously first visible one at the top. For example,
					// if row 7 was first, row 8 is placed at the top.
					listVIew.setSelectionFromTop(currentPosition + 1, 0);

				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				try {
					listVIew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							String mandalName = NameInfolist.get(position)
									.getmandalName().toString();

							String likeCount = NameInfolist.get(position)
									.getLikeCount().toString();
							String mandalId = NameInfolist.get(position)
									.getid().toString();

							Intent DisplayMandalInfo = new Intent(getActivity(),
									GneshMandalInfoActivity.class)
									.putExtra("mandalName", mandalName)
							
									.putExtra("likecount", likeCount)
									.putExtra("mandalid", mandalId);
							startActivity(DisplayMandalInfo);

						}
					});

				} catch (Exception e) {
				}

			}

		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onResume() {
		super.onResume();

	}

}
