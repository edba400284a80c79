/*
 * Activity that lists mandals from the festival service and can search them by code. The list task
 * fetches the full list, keeps entries whose Location is "17", and on each response replaces the
 * adapter and reinstalls the scroll and click listeners. Reaching the end of the list fetches it
 * again, with loadingMore gating repeats. The search task posts the typed code, shows matches
 * through SearchAdapter in the same ListView, and drops the scroll listener so the results stay.
 * Rows in either mode open the detail activity with name, information, like count and code.
 */
package com.syronor.ganeshfestival;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.syronor.R;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DemoList extends Activity {
	private ProgressBar bar;
	private ProgressBar searchBar;
	/**
	 * Footer row added once in onCreate. It stays through every adapter swap and counts in
	 * totalItemCount and in click positions.
	 */
	View loadMoreView;
	EditText editsearch;
	Button search;
	ListView listVIew;
	Button back;
	/**
	 * Raw text of the "GaneshfestivalInfoSummary" field from the last search, compared with "null"
	 * in getsearchItem.
	 */
	String summary;
	private String GaneshFestival = "https://festival-service.example/api/GaneshFestival/LoadMore";
	int start = 0;
	int limit = 10;
	boolean loadingMore = false;
	private String searchUrl = "https://festival-service.example/api/GaneshFestival/GetMandalEventInfo";

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo_list);
		editsearch = (EditText) findViewById(R.id.search);
		searchBar = (ProgressBar) findViewById(R.id.progressBar);
		search = (Button) findViewById(R.id.btnSearch);
		listVIew = (ListView) findViewById(R.id.listView);
		back = (Button) findViewById(R.id.button1);
		loadMoreView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.loadmore, null, false);
		// The footer is added before any adapter is set, so both list and search results show it
		// below their rows.
		listVIew.addFooterView(loadMoreView);
		// bar and searchBar both point at the same progressBar, so list loading and search share one
		// spinner.
		bar = (ProgressBar) findViewById(R.id.progressBar);
		if (AdzUtility.isInternetConnected(this)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new GaneshFestivalAsync()
						.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								new String[] { GaneshFestival });
			} else {
				new GaneshFestivalAsync().execute(new String[] { GaneshFestival });
			}
		} else {
			Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_LONG)
					.show();

		}
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});
		search.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Input that is empty or only whitespace gets a toast and sends no request.
				if (editsearch.getText().toString() == null
						|| editsearch.getText().toString().trim().length() <= 0) {

					Toast.makeText(getApplicationContext(),
							"plz Enter Code", Toast.LENGTH_LONG).show();

				} else {

					if (AdzUtility
							.isInternetConnected(getApplicationContext())) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							new GaneshMandalSearch()
									.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR,
											new String[] { searchUrl });
						} else {
							new GaneshMandalSearch().execute(new String[] { searchUrl });
						}
					} else {
						Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG)
								.show();



					}

				}
			}
		});
	}

	/**
	 * Builds a fresh list on each call and keeps only entries whose Location equals "17".
	 * Information is read for every entry, so a missing key in any field throws, and only entries
	 * kept before that element are returned.
	 */
	@SuppressLint("NewApi")
	public ArrayList<mandalNamePojo> getMandalList(JSONObject result) {
		ArrayList<mandalNamePojo> mandalNameList = new ArrayList<mandalNamePojo>();
		try {
			JSONArray jsonArray = result
					.getJSONArray("GaneshMandalInfoSummary");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);

				mandalNamePojo mandal = new mandalNamePojo();
				String mandalName = object.getString("MandalName");
				String mandalCode = object.getString("GaneshMandalCode");
				String address = object.getString("MandalAddress");
				String Information = object.getString("Information");

				String LikeCount = object.getString("LikeCount");
				String location = object.getString("Location");

				if (location.equals("17")) {
					mandal.setid(mandalCode);
					mandal.setmandalName(mandalName);
					mandal.setAddress(address);
					mandal.setInformation(Information);
					mandal.setLikeCount(LikeCount);
					mandal.setUserLocation(location);
					mandalNameList.add(mandal);
				}
			}

			return mandalNameList;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mandalNameList;

	}

	/**
	 * Fetches the full list each time the activity comes to the foreground, and replaces whatever
	 * the ListView shows once the response arrives.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		if (AdzUtility.isInternetConnected(getApplicationContext())) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new GaneshFestivalAsync()
						.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								new String[] { GaneshFestival });
			} else {
				new GaneshFestivalAsync().execute(new String[] { GaneshFestival });
			}
		} else {
			Toast.makeText(getBaseContext(), "Please check your internet connection", Toast.LENGTH_LONG)
					.show();

		}
	}

	/**
	 * List fetch. It calls getDataFromServer with the URL alone, while the search also passes a
	 * JSON object.
	 */
	class GaneshFestivalAsync extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Raised before the request so that onScroll calls caused by this load start no second
			// one.
			loadingMore = true;

			bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				objJson = HttpResponse.getDataFromServer(params[0]);

			} catch (Exception e) {
				e.printStackTrace();

			}
			return objJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

			bar.setVisibility(View.GONE);
			if (result != null) {
				final ArrayList<mandalNamePojo> NameInfolist;
				try {

					NameInfolist = getMandalList(result);
					// Each response gets a new Adapter, so the list is fully replaced rather than
					// extended.
					listVIew.setAdapter(new Adapter(getApplicationContext(), NameInfolist));
					listVIew.setTextFilterEnabled(true);

				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				try {
					// Installed again on every response, replacing any earlier listener, including
					// after a search has removed it.
					listVIew.setOnScrollListener(new AbsListView.OnScrollListener() {

						@Override
						public void onScrollStateChanged(AbsListView view,
								int scrollState) {
							// Only the user's own scroll allows another reload, so the layout of
							// a reloaded list does not start the next one.
							if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
								loadingMore = false;
							}
						}

						@SuppressLint("NewApi")
						@Override
						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {

							// Example: with 10 rows plus the footer, totalItemCount is 11; first
							// visible 3 and 8 visible give 11, so a reload starts if loadingMore
							// is false.
							int lastInScreen = firstVisibleItem
									+ visibleItemCount;
							if ((lastInScreen == totalItemCount)
									&& !(loadingMore)) {
								// Reload the list when the user has scrolled to the end
								if (AdzUtility
										.isInternetConnected(getApplicationContext())) {
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
										new GaneshFestivalAsync()
												.executeOnExecutor(
														AsyncTask.THREAD_POOL_EXECUTOR,
														new String[] { GaneshFestival });
									} else {
										new GaneshFestivalAsync().execute(new String[] { GaneshFestival });
									}
								} else {
									Toast.makeText(getBaseContext(),
													"Please check your internet connection",
													Toast.LENGTH_LONG).show();

								}

							}
						}
					});
					listVIew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// Reads the list captured from the response that set this listener,
							// not any later one. The footer's position is past its end.
							if (position >= NameInfolist.size()) {
								return;
							}
							String mandalName = NameInfolist.get(position)
									.getmandalName().toString();
							String information = NameInfolist.get(position)
									.getInformation().toString();
							String likeCount = NameInfolist.get(position)
									.getLikeCount().toString();
							String mandalId = NameInfolist.get(position)
									.getid().toString();

							Intent DisplayMandalInfo = new Intent(
									getApplicationContext(),
									GneshMandalInfoActivity.class)
									.putExtra("mandalName", mandalName)
									.putExtra("information", information)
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

	/**
	 * Turns a search response into rows. A JSON null in the summary field reads as the text "null"
	 * and yields one placeholder row that carries only a message. Otherwise each array element
	 * becomes a full row, and a parse failure keeps the rows read before it.
	 */
	@SuppressLint("NewApi")
	public ArrayList<Searchpojo> getsearchItem(JSONObject result) {
		ArrayList<Searchpojo> mandalNameList = new ArrayList<Searchpojo>();
		try {
			summary = result.getString("GaneshfestivalInfoSummary").toString();
			if (summary.equals("null")) {
				Searchpojo mandal = new Searchpojo();
				String mandalName = "plz Enter Correct Mandal Id";
				mandal.setmandalName(mandalName);
				mandalNameList.add(mandal);
			} else {

				JSONArray jsonArray = result
						.getJSONArray("GaneshfestivalInfoSummary");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);

					Searchpojo mandal = new Searchpojo();
					String mandalName = object.getString("MandalName");
					String mandalCode = object.getString("GaneshMandalCode");
					String address = object.getString("MandalAddress");
					String Information = object.getString("Information");

					String LikeCount = object.getString("LikeCount");
					String location = object.getString("Location");

					mandal.setid(mandalCode);
					mandal.setmandalName(mandalName);
					mandal.setAddress(address);
					mandal.setInformation(Information);
					mandal.setLikeCount(LikeCount);
					mandal.setUserLocation(location);
					mandalNameList.add(mandal);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mandalNameList;
	}

	class GaneshMandalSearch extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The list's scroll listener goes, so that no reload of the list replaces the results.
			listVIew.setOnScrollListener(null);
			searchBar.setVisibility(View.VISIBLE);

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				JSONObject regData = new JSONObject();
				// Sends the code as typed; trimming applies only to the emptiness check in the
				// click handler.
				regData.put("GaneshMandalCode", editsearch.getText().toString());
				objJson = HttpResponse.getDataFromServer(params[0], regData);

			} catch (Exception e) {
				e.printStackTrace();

			}
			return objJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			searchBar.setVisibility(View.GONE);
			// Makes sure the list is shown before the adapter is swapped for search results.
			listVIew.setVisibility(View.VISIBLE);

			if (result != null) {
				final ArrayList<Searchpojo> NameInfolist;

				try {

					NameInfolist = getsearchItem(result);

					// SearchAdapter replaces the list adapter. The footer added in onCreate stays
					// below the results.
					listVIew.setAdapter(new SearchAdapter(DemoList.this, NameInfolist));

				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				try {

					listVIew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// The footer's position is past the end of the results.
							if (position >= NameInfolist.size()) {
								return;
							}
							String mandalName = NameInfolist.get(position)
									.getmandalName().toString();
							// The placeholder row has no code, information or like count, so a tap
							// on it opens nothing.
							if (!mandalName
									.equals("plz Enter Correct Mandal Id")) {

								String information = NameInfolist.get(position)
										.getInformation().toString();

								String likeCount = NameInfolist.get(position)
										.getLikeCount().toString();
								String mandalId = NameInfolist.get(position)
										.getid().toString();

								Intent DisplayMandalInfo = new Intent(
										getApplicationContext(),
										GneshMandalInfoActivity.class)
										.putExtra("mandalName", mandalName)
										.putExtra("information", information)
										.putExtra("likecount", likeCount)
										.putExtra("mandalid", mandalId);

								startActivity(DisplayMandalInfo);
							}

						}
					});

				} catch (Exception e) {
				}

			}

		}
	}
}
