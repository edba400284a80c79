/*
 * Loads the ads of one type from the server, shows them in a ListView, and opens a detail screen
 * when a row is tapped. onCreateView and onResume each start a FacebookSync task when a connection
 * is available. The task posts the subscriber id, page, page size and ad type. Its JSON reply goes
 * through setAdapterToListView, which parses it with getFacebookNameList into FacebookPOJO items
 * and installs a new FacebookAdapter. The ad type comes from the fragment arguments and the
 * subscriber id from PreferenceManager, and both are read before any task starts.
 */
package com.syronor.facebookandweb;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.syronor.R;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookTopPaid extends Fragment {
	// endpoint for the top paid ads list
	private String facebookTopPaid = "https://adserver.example/api/AdzBroadcasting/SynchronizeAdzTopPaid";
	/**
	 * Prefix for ads of type "4": the ad's URL value is appended to it to form the page opened on
	 * tap.
	 */
	private String facebookshowUrl = "https://adserver.example/HTML/Report/Facebook.html?Userid=";

	ListView listVIew;
	FacebookAdapter adapter;
	/**
	 * The list shown in the ListView; it is replaced as a whole on every successful load, and the
	 * click handler reads it at tap time.
	 */
	ArrayList<FacebookPOJO> NameInfolist;
	ArrayList<HashMap<String, String>> menuItems;
	private ProgressBar bar, loadMoreBar;
	private PreferenceManager manager;
	private String subId;
	String adzType;

	@Override
	@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_facebook_toppaid,
				container, false);

		NameInfolist = new ArrayList<FacebookPOJO>();
		listVIew = (ListView) rootView.findViewById(R.id.listView);
		bar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		loadMoreBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);

		// The arguments must include an adzType string, which is sent in every request, stamped on
		// every parsed item, and decides how the URL is built on tap.
		adzType = getArguments().getString("adzType");
		manager = new PreferenceManager(getActivity());
		subId = manager.getSubScriberId();
		// With no connection only a toast is shown, and the list stays empty until a later resume
		// gets through.
		if (AdzUtility.isInternetConnected(getActivity())) {
			// From Honeycomb on, AsyncTask runs tasks one at a time by default, so the thread pool
			// executor lets this request run alongside other tasks; older versions already run
			// them in parallel.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				new FacebookSync().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, facebookTopPaid);
			} else {
				new FacebookSync().execute(facebookTopPaid);
			}
		} else {
			Toast.makeText(getActivity(),
					"Please check your internet connection", Toast.LENGTH_LONG)
					.show();
		}
		return rootView;
	}

	@SuppressLint("NewApi")
	public ArrayList<FacebookPOJO> getFacebookNameList(JSONObject result) {
		ArrayList<FacebookPOJO> adList = new ArrayList<FacebookPOJO>();
		// Every key read below must be present in every entry, because the first failure ends the
		// loop and only the items built so far are returned. For example, if the fourth entry
		// lacks EmailId, three items come back, and a missing AdInfoList gives an empty list.
		try {
			JSONArray jsonArray = result.getJSONArray("AdInfoList");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				FacebookPOJO facebookPOJO = new FacebookPOJO();

				String facebookUrl = object.getString("AdzUrl");
				String facebookAmount = object.getString("Amounts");
				String facebookTime = object.getString("AdzTimeInSen");
				String Information = object.getString("AdzInfo");
				String facebookWatch = object.getString("IsWatch");
				String facebookName = object.getString("Name");
				String title = object.getString("Title");
				String facebookContactNo = object.getString("ContactNumber");
				String facebookEmail = object.getString("EmailId");
				String adzid = object.getString("AdzId");

				facebookPOJO.setFacebookUrl(facebookUrl);
				facebookPOJO.setFacebookAmount(facebookAmount);
				facebookPOJO.setFacebookContactNo(facebookContactNo);
				facebookPOJO.setFacebookEmail(facebookEmail);
				facebookPOJO.setFacebookName(facebookName);
				facebookPOJO.setFacebookTime(facebookTime);
				facebookPOJO.setFacebookWatch(facebookWatch);
				facebookPOJO.setInfo(Information);
				facebookPOJO.setTitle(title);
				facebookPOJO.setAdzid(adzid);
				// The type comes from this fragment's arguments, not from the entry.
				facebookPOJO.setAdzType(adzType);

				adList.add(facebookPOJO);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return adList;
	}

	public void setAdapterToListView(JSONObject result) {
		// Each call builds a new list and a new adapter, so the ListView shows only the latest
		// response's items.
		NameInfolist = getFacebookNameList(result);
		adapter = new FacebookAdapter(getActivity(), NameInfolist, adzType);
		listVIew.setAdapter(adapter);
		try {
			listVIew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Reads NameInfolist at tap time, so the position matches the list the current
					// adapter was built from.
					String facebookName = FacebookTopPaid.this.NameInfolist
							.get(position).getFacebookName().toString();
					String facebookUrl = null;
					// Type "4" ads open facebookshowUrl with the ad's URL value appended, e.g. a
					// value of 42 gives the prefix followed by 42; other types open the URL value
					// directly.
					if (adzType.equals("4")) {
						facebookUrl = new StringBuilder(facebookshowUrl)
								.append(FacebookTopPaid.this.NameInfolist.get(
										position).getFacebookUrl()).toString();
					} else {
						facebookUrl = FacebookTopPaid.this.NameInfolist.get(
								position).getFacebookUrl().toString();
					}

					String facebookTime = FacebookTopPaid.this.NameInfolist
							.get(position).getFacebookTime().toString();
					String facebookAmt = FacebookTopPaid.this.NameInfolist.get(
							position).getFacebookAmount().toString();
					String contact = FacebookTopPaid.this.NameInfolist.get(
							position).getFacebookContactNo().toString();
					String email = FacebookTopPaid.this.NameInfolist.get(
							position).getFacebookEmail().toString();
					String info = FacebookTopPaid.this.NameInfolist
							.get(position).getInfo().toString();
					String title = FacebookTopPaid.this.NameInfolist
							.get(position).getTitle().toString();
					String adzid = FacebookTopPaid.this.NameInfolist
							.get(position).getAdzid().toString();

					// Every value travels as a string extra, and the receiving screen must read
					// these same keys.
					Intent displayFacebookView = new Intent(getActivity(),
							FacebookViewActivity.class)
							.putExtra("facebookName", facebookName)
							.putExtra("facebookUrl", facebookUrl)
							.putExtra("facebookTime", facebookTime)
							.putExtra("facebookAmt", facebookAmt)
							.putExtra("contact", contact)
							.putExtra("email", email).putExtra("info", info)
							.putExtra("title", title).putExtra("adzid", adzid);
					startActivity(displayFacebookView);
				}
			});
		} catch (Exception e) {

		}
	}

	/**
	 * Fetches page 1. onPreExecute and onPostExecute run on the UI thread, around the network call
	 * made in doInBackground.
	 */
	class FacebookSync extends AsyncTask<String, Void, JSONObject> {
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
				regData.put("UserId", subId);
				regData.put("PageIndex", 1);
				regData.put("PageSize", 1000);
				regData.put("AdzType", adzType);

				// Any failure, whether in building the request or in the call, leaves objJson
				// null, which onPostExecute treats as nothing to show.
				objJson = HttpResponse.getDataFromServer(params[0], regData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return objJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			bar.setVisibility(View.GONE);
			// A null result only hides the spinner and leaves the previous list in place.
			if (result != null) {
				try {
					setAdapterToListView(result);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
	public void onResume() {
		super.onResume();
		// reload the list each time the fragment is resumed
		if (AdzUtility.isInternetConnected(getActivity())) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				new FacebookSync().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, facebookTopPaid);
			} else {
				new FacebookSync().execute(facebookTopPaid);
			}
		} else {
			Toast.makeText(getActivity(),
					"Please check your internet connection", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * The last page requested by FacebookAsyncLoadMore; it starts at 1 to match the page
	 * FacebookSync loads.
	 */
	int current_page = 1;

	class FacebookAsyncLoadMore extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadMoreBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... params) {

			try {
				JSONObject regData = new JSONObject();
				// Incremented before the request is built, so the first load-more asks for page 2
				// and the next for page 3.
				current_page++;
				regData.put("UserId", subId);
				regData.put("PageIndex", current_page);
				regData.put("PageSize", 1000);
				regData.put("AdzType", adzType);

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
			if (result != null) {
				try {
					// The result goes through setAdapterToListView, so this page's items replace
					// the ones shown.
					setAdapterToListView(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
