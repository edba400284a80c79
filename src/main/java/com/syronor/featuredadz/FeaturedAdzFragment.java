/*
 * Fetches the featured ads list from a server and shows each ad's image in a grid. onViewCreated
 * finds the grid and builds a progress dialog; onActivityCreated then reads the subscriber id and,
 * when a connection is available, starts FeaturedAdzAsync, or otherwise shows a toast and a retry
 * dialog. The task posts a JSON request off the UI thread, then back on it dismisses the dialog,
 * parses the reply with getFeatureAdzListFromJson and installs a fresh FeaturedAdzAdapter. The
 * task reads pd, subId and gvFeaturedAdz, so those must be set before it starts, which the
 * fragment lifecycle order of onViewCreated before onActivityCreated provides.
 */
package com.syronor.featuredadz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.syronor.R;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeaturedAdzFragment extends Fragment {
	private PreferenceManager manager;
	private GridView gvFeaturedAdz;
	private FeaturedAdzAdapter adapterFeaturedAdz;
	private String TAG = FeaturedAdzFragment.class.getSimpleName();
	private String subId;
	ProgressDialog pd;
	FeaturedAdzPOJO pojo;
	/**
	 * Endpoint passed to the task as params[0], both at start and on retry.
	 */
	String featuredAdz = "https://api.example/api/AdzBroadcasting/SynchronizeFeaturedAdz";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout_ attributes from the XML are not
		// applied against a container.
		return inflater.inflate(R.layout.fragment_featured_adz, null);
		
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		gvFeaturedAdz = (GridView) view.findViewById(R.id.gv_featured_adz);
		pd = new ProgressDialog(getActivity());
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		manager = new PreferenceManager(getActivity());
		// Read here, before any task starts, because doInBackground sends it as UserId.
		subId = manager.getSubScriberId();
		if(AdzUtility.isInternetConnected(getActivity()))
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new FeaturedAdzAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, featuredAdz);
			else
				new FeaturedAdzAsync().execute(featuredAdz);
		}
		else
		{
			Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
			showError(getActivity());
		}
	}

	class FeaturedAdzAsync extends AsyncTask<String, Void, JSONObject>
	{
		/**
		 * Stays null if building or sending the request throws, so doInBackground then returns
		 * null and onPostExecute skips the parsing.
		 */
		JSONObject objJson;

		public FeaturedAdzAsync(String featuredAdz) {
		}

		public FeaturedAdzAsync() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setTitle("Please wait..");
			pd.setMessage("We are syncing advertisements");
			pd.show();
		}
		
		@Override
		protected JSONObject doInBackground(String... params) {

			try {

				// Values are sent as strings; page 1 with a page size of 10000 asks for the whole
				// list in one reply.
				JSONObject regData = new JSONObject();
				regData.put("UserId", subId);
				regData.put("PageIndex", "1");
				regData.put("PageSize", "10000");
				regData.put("AdzType", "3");
				objJson = HttpResponse.getDataFromServer(params[0], regData);
			} catch (Exception ae) {
				ae.printStackTrace();
			}
			return objJson;
		}
		
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			try {

				// The dialog is dismissed before the result checks, so it closes even when the
				// result is null or fails to parse.
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				// When the fragment is no longer visible, the result is dropped so the grid and
				// toast are not touched.
				if (result != null && isVisible()) {
					// An Error value of "0" with a readable list means success and anything else shows
					// a toast. A missing Error key throws a JSONException, which is caught below.
					ArrayList<FeaturedAdzPOJO> list = getFeatureAdzListFromJson(result);
					if (result.getString("Error").equalsIgnoreCase("0") && list != null) { 
						adapterFeaturedAdz = new FeaturedAdzAdapter(getActivity(), list);
						gvFeaturedAdz.setAdapter(adapterFeaturedAdz);
					} else {
						Toast.makeText(getActivity(),
								"No any add to sync", Toast.LENGTH_LONG).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public ArrayList<FeaturedAdzPOJO> getDataForImageAdz()
	{
		ArrayList<FeaturedAdzPOJO> featuredAdzData = new ArrayList<FeaturedAdzPOJO>();

		for (int i = 0; i < 20; i++) {
		
			
		}
		return featuredAdzData;
	}
	/**
	 * Reads the array whose key is the adInfoList string resource and, for each entry, takes the
	 * value under the adz_url key as the image address. An empty array gives an empty list, which
	 * onPostExecute installs as an empty grid. Any missing key or wrong type makes the method
	 * return null instead of a partial list, which onPostExecute then treats as failure.
	 */
	public ArrayList<FeaturedAdzPOJO> getFeatureAdzListFromJson(
			JSONObject json) {

		try {
			ArrayList<FeaturedAdzPOJO> list = new ArrayList<FeaturedAdzPOJO>();
			JSONArray jsonArray = json.getJSONArray(getString(R.string.adInfoList));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);

				String addUrl = object.getString(getString(R.string.adz_url));
				// The one-argument constructor stores the address as videoAdzThumb, the value the
				// adapter downloads.
				list.add(new FeaturedAdzPOJO(addUrl));
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Builds a dialog that cannot be dismissed by back or an outside tap, so the user must choose
	 * Retry or Cancel. Retry checks the connection again and either starts the task or shows a new
	 * copy of this dialog, and Cancel finishes the activity passed in.
	 */
	private void showError(final Activity context) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);

		// set title
		alertDialogBuilder.setTitle("Warning");

		// set dialog message
		alertDialogBuilder
				.setMessage("Please check your internet connection!")
				.setCancelable(false)
				.setPositiveButton("Retry",
						new DialogInterface.OnClickListener() {
							@SuppressLint("NewApi")
							public void onClick(DialogInterface dialog, int id) {

								if (AdzUtility.isInternetConnected(getActivity()))
								{
									if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
										new FeaturedAdzAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, featuredAdz);
									else
										new FeaturedAdzAsync().execute(featuredAdz);
								}
								else {
									// The current dialog is cancelled before a new one is shown,
									// so repeated offline retries do not stack dialogs.
									dialog.cancel();
									showError(getActivity());
								}
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								context.finish();
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}
