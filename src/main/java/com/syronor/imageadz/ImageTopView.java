/*
 * Shows a list of ads of one type fetched from a backend and opens the chosen one in
 * ImageViewActivity. When the view is created and on every resume, a FacebookSync task posts the
 * subscriber id, page 1, a page size of 1000 and the ad type. getFacebookNameList turns the reply
 * into FacebookPOJO items, and setAdapterToListView hands them to a new ImageAdapter. Tapping a
 * row copies that item's fields into Intent extras. The list, adzType and subId are shared fields
 * that onCreateView sets before any task reads them.
 */
package com.syronor.imageadz;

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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.syronor.R;
import com.syronor.facebookandweb.FacebookPOJO;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageTopView extends Fragment {
	ListView listVIew;
	private ProgressBar bar;
	private ProgressBar loadMoreBar;
	ImageAdapter adapter;
	/**
	 * Replaced wholesale on every setAdapterToListView call, and the click handler indexes it by
	 * row position, so it must stay the same list the adapter holds.
	 */
	ArrayList<FacebookPOJO> NameInfolist;
	/**
	 * Read from the fragment's arguments. It is sent as AdzType and compared with "4" on click to
	 * pick how the item URL is built.
	 */
	String adzType;
	private PreferenceManager manager;
	private String subId;
	ArrayList<HashMap<String, String>> menuItems;
	private String topViewUrl = "https://backend.example/api/AdzBroadcasting/SynchronizeAdzTopView";
	/**
	 * A relative prefix: for type "4" the item's URL value is appended after "Userid=".
	 */
	private String facebookshowUrl = "HTML/Report/Facebook.html?Userid=";

	/**
	 * FacebookAsyncLoadMore increments this before sending it, so its first request asks for page
	 * 2.
	 */
	int current_page = 1;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_facebook_toppaid,
				container, false);
		NameInfolist = new ArrayList<FacebookPOJO>();
		listVIew = (ListView) rootView.findViewById(R.id.listView);
		bar = (ProgressBar)rootView.findViewById(R.id.progressBar);
		loadMoreBar = (ProgressBar)rootView.findViewById(R.id.progressBar1);
		// Requires the fragment to have been created with an arguments Bundle; getArguments()
		// returns null otherwise and this line throws.
		adzType = getArguments().getString("adzType");
		manager = new PreferenceManager(getActivity());
		subId = manager.getSubScriberId();
		// With no connection only a toast is shown, and the list stays empty until a later resume
		// succeeds.
		if (AdzUtility.isInternetConnected(getActivity())) {
			// From Honeycomb on, plain execute() runs tasks one after another on a single serial
			// executor. The thread pool lets this request run alongside other AsyncTasks.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				new FacebookSync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, topViewUrl);
			}else{
				new FacebookSync().execute(topViewUrl);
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
		try {
			JSONArray jsonArray = result.getJSONArray("AdInfoList");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);

				final FacebookPOJO facebookPOJO = new FacebookPOJO();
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
				adList.add(facebookPOJO);

			}

			return adList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adList;
	}

	public void setAdapterToListView(JSONObject result) {
		// A fresh adapter is built each time rather than appended to, so any later result replaces
		// the rows shown.
		NameInfolist = getFacebookNameList(result);
		adapter = new ImageAdapter(getActivity(), NameInfolist);
		listVIew.setAdapter(adapter);

		try {
			listVIew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					String facebookName = NameInfolist.get(position)
							.getFacebookName().toString();
					String facebookUrl = "";
					// Example: for type "4" and an item URL of "abc", this yields
					// "HTML/Report/Facebook.html?Userid=abc". Every other type passes the item URL
					// through unchanged.
					if (adzType.equals("4")) {
						facebookUrl = new StringBuilder(facebookshowUrl)
								.append(NameInfolist.get(position)
										.getFacebookUrl()).toString();
					} else {
						facebookUrl = NameInfolist.get(position)
								.getFacebookUrl().toString();
					}
					String facebookTime = NameInfolist.get(position)
							.getFacebookTime().toString();
					String facebookAmt = NameInfolist.get(position)
							.getFacebookAmount().toString();
					String contact = NameInfolist.get(position)
							.getFacebookContactNo().toString();
					String email = NameInfolist.get(position)
							.getFacebookEmail().toString();
					String info = NameInfolist.get(position).getInfo()
							.toString();
					String adzid = NameInfolist.get(position).getAdzid()
							.toString();
					String title = NameInfolist.get(position).getTitle()
							.toString();

					// These extra keys must match the ones ImageViewActivity.onCreate reads back.
					Intent displayFacebookView = new Intent(getActivity(),
							ImageViewActivity.class)
							.putExtra("facebookName", facebookName)
							.putExtra("facebookUrl", facebookUrl)
							.putExtra("facebookTime", facebookTime)
							.putExtra("facebookAmt", facebookAmt)
							.putExtra("contact", contact)
							.putExtra("email", email).putExtra("info", info)
							.putExtra("adzid", adzid).putExtra("title", title);

					startActivity(displayFacebookView);

				}
			});

		} catch (Exception e) {
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onResume() {
		super.onResume();
		if (AdzUtility.isInternetConnected(getActivity())) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				new FacebookSync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, topViewUrl);
			}else{
				new FacebookSync().execute(topViewUrl);
			}

		} else {
			Toast.makeText(getActivity(),
					"Please check your internet connection", Toast.LENGTH_LONG)
					.show();

		}
	}

	class FacebookSync extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;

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

				objJson = HttpResponse.getDataFromServer(params[0], regData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return objJson;
		}

		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// The spinner is hidden whether or not a reply arrived.
			bar.setVisibility(View.GONE);
			if (result != null) {
				try {
					setAdapterToListView(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	class FacebookAsyncLoadMore extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;

		protected void onPreExecute() {
			super.onPreExecute();
			loadMoreBar.setVisibility(View.VISIBLE);

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {

				JSONObject regData = new JSONObject();
				regData.put("UserId", subId);
				// The pre-increment runs on the background thread and sends the new page number.
				regData.put("PageIndex", ++current_page);
				regData.put("PageSize", 1000);
				regData.put("AdzType", adzType);

				objJson = HttpResponse.getDataFromServer(params[0], regData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return objJson;
		}

		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			loadMoreBar.setVisibility(View.GONE);
			if (result != null) {
				try {					
					setAdapterToListView(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	} // end of asynch task
}
