/*
 * Loads the subscriber's ad viewing history from a server and shows it in a ListView. onCreateView
 * reads the subscriber id from preferences and, if online, starts a HistoryInformation task that
 * posts UserId, PageIndex and PageSize behind a blocking progress dialog. Otherwise it shows a
 * toast and a Retry/Cancel dialog. On a result with Error "0", getHistory parses the
 * AdzHistoryList array into HistoryPOJO items for a new HistoryAdapter. Tapping a row opens
 * HistoryAddPlay with that item parcelled, and onDestroyView cancels the last started task and
 * closes its dialog.
 */
package com.syronor.history;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.syronor.R;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;
import com.syronor.videoadz.HistoryAddPlay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryFragment extends Fragment 
{
	Button history;
	Button home;
	Button livescore;
	Button recharge;
	private View v;
	private ListView lvHistory;
	private HistoryAdapter adapterHistory;
	private String TAG = HistoryFragment.class.getSimpleName();
	ArrayList<HistoryPOJO> HistoryInfoList;
	ArrayList<HistoryPOJO> histoty;
	SimpleDateFormat sdf;
	private PreferenceManager manager;
	private String subId;
	private ProgressBar bar;
	/**
	 * Starts at 1 to match the first request's page; HistoryAsyncLoadMore increments it before
	 * sending, so its first call asks for page 2.
	 */
	int current_page = 1;
	/**
	 * Set in onPreExecute to the most recently started HistoryInformation, so onDestroyView can
	 * stop it.
	 */
	HistoryInformation loading;
	String histotyURL = "https://history-server.example/api/AdzHistory/GetAdzHistory";

	@SuppressLint("NewApi") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		manager=new PreferenceManager(getActivity());
		subId=manager.getSubScriberId();
		v = inflater.inflate(R.layout.fragment_history, null);
		// getHistory both parses and reformats ViewDateTime with this pattern, so only the date
		// part reaches the list.
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		HistoryInfoList = new ArrayList<HistoryPOJO>();
		histoty = new ArrayList<HistoryPOJO>();
		
		if (AdzUtility.isInternetConnected(getActivity())) {
			// From Honeycomb on, the task runs on the shared thread pool; older versions fall back
			// to plain execute.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
				new HistoryInformation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,histotyURL);
			}else{
				new HistoryInformation().execute(histotyURL);
			}
		} else {
			Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
			showError(getActivity());
		}

		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (loading != null) {
			// After cancel, AsyncTask skips onPostExecute, so the dialog would otherwise never be
			// dismissed.
			loading.cancel(true);
			loading.pd.dismiss();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		lvHistory = (ListView) v.findViewById(R.id.lv_history);
		bar = (ProgressBar) v.findViewById(R.id.progressBar1);
		
		// adapterHistory exists only after a successful load, which is also the only time the list
		// has rows to tap.
		lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				HistoryPOJO pojo = adapterHistory.getItem(position);
				// The parcelled item travels under the key "pojo".
				startActivity(new Intent(getActivity(), HistoryAddPlay.class).putExtra("pojo", pojo));

			}
		});

	}

	 class HistoryInformation extends AsyncTask<String, Void, JSONObject> {
			JSONObject jsonObject;
			/**
			 * Built when the task object is constructed, so the fragment must already be attached
			 * to an activity.
			 */
			ProgressDialog pd = new ProgressDialog(getActivity());

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loading = this;

				pd.setMessage("please wait...");
				// Not cancelable, so the user cannot dismiss it while the request is running.
				pd.setCancelable(false);
				pd.show();
			}

			@Override
			protected JSONObject doInBackground(String... params) {
				JSONObject jObject = new JSONObject();

				try {
					jObject.put("UserId", subId);
					// Page 1 of up to 1000 entries, both sent as strings, fetches the whole
					// history in one request.
					jObject.put("PageIndex", "1");
					jObject.put("PageSize", "1000");
					
					jsonObject = HttpResponse.getDataFromServer(params[0], jObject);

				} catch (Exception e) {

					e.printStackTrace();
				}
				// Null when the request threw or returned nothing.
				return jsonObject;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(jsonObject);
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				
				try {
					// A null result leaves the screen empty; a result arriving while the fragment
					// is not visible is dropped.
					if (result == null	) {
						return;
					} else if(isVisible()){
						
						// Parsing runs before the Error check, and a missing Error key throws a
						// JSONException that is caught below.
						HistoryInfoList = getHistory(result);
						if (result.getString("Error").equalsIgnoreCase("0")) {
							adapterHistory = new HistoryAdapter(getActivity(),HistoryInfoList);
							lvHistory.setAdapter(adapterHistory);
						} else {
							Toast.makeText(getActivity(), "History Not Found", Toast.LENGTH_LONG).show();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	 
	 

	public ArrayList<HistoryPOJO> getHistoryData() {
		ArrayList<HistoryPOJO> historyData = new ArrayList<HistoryPOJO>();
		for (int i = 0; i < 15; i++) {
		}
		return historyData;
	}
	
	public ArrayList<HistoryPOJO> getHistory(JSONObject jsonObject) {
		try {
			histoty = new ArrayList<HistoryPOJO>();

			// Every field is read with a throwing getter, so one missing or mistyped field in any
			// item aborts the whole list and the method returns null.
			JSONArray adzHistoryList = jsonObject.getJSONArray("AdzHistoryList");
			for (int i = 0; i <adzHistoryList.length(); i++) {

				JSONObject historyItem = adzHistoryList.getJSONObject(i);
				String AdzTitle=historyItem.getString("VendorName");
				// The value is discarded, but the call still throws if AdzId is missing or not an
				// integer.
				historyItem.getInt("AdzId");
				String AdzURL = historyItem.getString("AdzURL");
				int Adztiming = historyItem.getInt("Adztiming");
				float SubscriberAmount=(float)historyItem.getDouble("SubscriberAmount");
				String ViewDateTime=historyItem.getString("ViewDateTime");
				boolean IsWatched=historyItem.getBoolean("IsWatched");
				
				Date date = sdf.parse(ViewDateTime);
				
				String VendorName = historyItem.getString("VendorName");
				String ContactPersonMobile = historyItem.getString("ContactPersonMobile");
				String Email = historyItem.getString("Email");
				// Adztiming fills both historyMin and historyTime, IsWatched fills the isRedeemed
				// flag, and VendorName serves as both title and vendor.
				HistoryPOJO historyPOJO = new HistoryPOJO(AdzTitle, ""+Adztiming, ""+sdf.format(date), ""+Adztiming, ""+SubscriberAmount, IsWatched, AdzURL, VendorName, ContactPersonMobile, Email);
				histoty.add(historyPOJO);
			}
			return histoty;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
}

	class HistoryAsyncLoadMore extends AsyncTask<String, Void, JSONObject> {
		JSONObject jsonObject;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject jparams = new JSONObject();
			// Incremented on the background thread before the parameters are built.
			current_page++;
			try {
				jparams.put("UserId", subId);
				jparams.put("PageIndex", current_page);
				jparams.put("PageSize", "5");
				jsonObject = HttpResponse.getDataFromServer(params[0], jparams);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(jsonObject);

			bar.setVisibility(View.GONE);

			try {
				if (result == null) {
					return;
				} else if (isVisible()) {

					HistoryInfoList = getHistory(result);
					if (result.getString("Error").equalsIgnoreCase("0")) {
						adapterHistory = new HistoryAdapter(getActivity(), HistoryInfoList);
						// keep the list near the position the user was viewing
						int currentPosition = lvHistory.getFirstVisiblePosition();
						lvHistory.setAdapter(adapterHistory);
						lvHistory.setSelectionFromTop(currentPosition + 1, 0);

					} else {
						Toast.makeText(getActivity(), "History Not Found", Toast.LENGTH_LONG).show();	}}
			} catch (JSONException e) {
				e.printStackTrace();	}
		}
	}

	/**
	 * The dialog is not cancelable, so the user must pick Retry or Cancel; Cancel finishes the
	 * activity passed in.
	 */
	private void showError(final Activity context) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle("Warning");
		alertDialogBuilder.setMessage("Please check your internet connection!")
				.setCancelable(false)
				.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					@SuppressLint("NewApi")
					public void onClick(DialogInterface dialog,int id) {
						// Retry checks connectivity again; if still offline it closes this dialog
						// and opens a new one, repeating until the device is online or the user
						// cancels.
						if (AdzUtility.isInternetConnected(getActivity())) {
							if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
								new HistoryInformation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,histotyURL);
							}else{
								new HistoryInformation().execute(histotyURL);
							}
						} else {
							dialog.cancel();
							showError(getActivity());
						}
					}
				})
				.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog,int id) {
						context.finish();
					}
				});
		
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	
	
	
	}
