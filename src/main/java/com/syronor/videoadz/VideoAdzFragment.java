/*
 * Shows featured video ads in a grid. When the activity is ready, the fragment reads the
 * subscriber id and, if online, runs VideoAdzAsync. That task posts a paged request, parses the ad
 * list from the JSON reply, and installs a new VideoAdzAdapter on the grid. When offline, a dialog
 * either retries or finishes the activity. Grid taps open the player for the tapped item, and
 * removeItem, reached through HomeActivity.RemoveAdzItem, deletes a row from the current adapter.
 */
package com.syronor.videoadz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.syronor.HomeActivity;
import com.syronor.R;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdzFragment extends Fragment implements
		AdapterView.OnItemClickListener, HomeActivity.RemoveAdzItem {

	private String TAG = VideoAdzFragment.class.getSimpleName();
	private VideoAdzAdapter adapterVideoAdz;
	private GridView gridVideoAdz;
	/**
	 * Request code used when a grid item click starts the player.
	 */
	public static final int VIDEO_REQUEST = 321;
	/**
	 * Root view kept from onCreateView so that onActivityCreated can find the grid in it.
	 */
	private View v;
	private String subId;
	private PreferenceManager manager;
	String featuredAdz = "https://api.example/api/AdzBroadcasting/SynchronizeFeaturedAdz";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_video_adz, null);
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// subId is read here, before any task starts, because doInBackground sends it.
		manager = new PreferenceManager(getActivity());
		subId = manager.getSubScriberId();
		
		gridVideoAdz = (GridView) v.findViewById(R.id.gv_video_adz);
		if (AdzUtility.isInternetConnected(getActivity())) {
			new VideoAdzAsync().execute(featuredAdz);
		} else {
			Toast.makeText(getActivity(), "Please check your internet connection",
					Toast.LENGTH_LONG).show();
			showError(getActivity());
		}
		gridVideoAdz.setOnItemClickListener(this);
	}

	/**
	 * Builds 20 items that cycle through four drawables by i % 4, e.g. i = 5 gives vad2 and i = 7
	 * gives vad4.
	 */
	public ArrayList<VideoAdzPOJO> getDataForVideoAdz() {
		ArrayList<VideoAdzPOJO> videoAdzData = new ArrayList<VideoAdzPOJO>();
		for (int i = 0; i < 20; i++) {
			if (i % 4 == 0)
				videoAdzData.add(new VideoAdzPOJO(R.drawable.vad1));
			else if (i % 4 == 1)
				videoAdzData.add(new VideoAdzPOJO(R.drawable.vad2));
			else if (i % 4 == 2)
				videoAdzData.add(new VideoAdzPOJO(R.drawable.vad3));

			if (i % 4 == 3)
				videoAdzData.add(new VideoAdzPOJO(R.drawable.vad4));
		}
		return videoAdzData;
	}

	/**
	 * The array and most field names come from string resources. Any missing key or wrong type
	 * jumps to the catch outside the loop. The items parsed before that point are kept and
	 * returned, and on a bad first entry the result is an empty list.
	 */
	public ArrayList<VideoAdzPOJO> getVideoAdzListFromJson(JSONObject json) {
		ArrayList<VideoAdzPOJO> videoList = new ArrayList<VideoAdzPOJO>();

		try {
			log("Getting List");

			JSONArray jsonArray = json
					.getJSONArray(getString(R.string.adInfoList));

			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject object = jsonArray.getJSONObject(i);
				String AdzId = object.getString("AdzId");
				String addUrl = object.getString(getString(R.string.adz_url));
				// The amount is read as a double and turned into text, e.g. 5 becomes "5.0".
				String amount = object.getDouble(getString(R.string.amount))
						+ "";
				JSONObject vender = object
						.getJSONObject(getString(R.string.venderInfo));
				String venderEmail = vender
						.getString(getString(R.string.venderEmail));
				String venderName = vender
						.getString(getString(R.string.venderName));
				String venderContact = vender
						.getString(getString(R.string.vender_contact));
				String addTime = object.getString("AdzTimeInSen");
				int priority = object.getInt(getString(R.string.priority));

				// Every parsed item gets the same backnewadz drawable as its thumbnail.
				VideoAdzPOJO videoAdz = new VideoAdzPOJO(R.drawable.backnewadz, addUrl,
						amount, venderEmail, venderName, venderContact,
						priority, addTime, AdzId);

				videoList.add(videoAdz);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		log("List Size :" + videoList.size());

		return videoList;
	}

	public void log(String msg) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The item comes from the adapter installed by the latest successful sync; unlike the cell
		// listener, no position extra is sent.
		VideoAdzPOJO videoAdzPOJO = adapterVideoAdz.getItem(position);

		startActivityForResult(
				new Intent(getActivity(), PlayerControlsDemoActivity.class)
						.putExtra(
								getActivity().getString(R.string.videoObject),
								videoAdzPOJO), VIDEO_REQUEST);

	}

	@Override
	public void removeItem(int position) {
		// -1 means no item and is ignored.
		if(position != -1) {
			try {
				adapterVideoAdz.remove(position);
			} catch (Exception e) {
			}
		}
	}
	
	class VideoAdzAsync extends AsyncTask<String, Void, JSONObject> {

		JSONObject objJson;
		/**
		 * The dialog is built when the task is constructed, using getActivity(), so the task must
		 * be created while the fragment is attached.
		 */
		ProgressDialog pd = new ProgressDialog(getActivity());

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setTitle("Please wait..");
			pd.setCancelable(false);
			pd.setMessage("We are syncing advertisements");
			pd.show();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				// The request body asks for page 1 with a page size of 10000 and ad type "1", with
				// every value sent as a string.
				JSONObject regData = new JSONObject();
				regData.put("UserId", subId);
				regData.put("PageIndex", "1");
				regData.put("PageSize", "10000");
				regData.put("AdzType", "1");
				objJson = HttpResponse.getDataFromServer(params[0], regData);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Returns null if building or sending the request threw.
			return objJson;

		};

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// The dialog is closed before any check, so it also closes on a null or failed result.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			try {
				// The result is used only when it is non-null, the fragment is visible and "Error"
				// equals "0" ignoring case. Otherwise the grid keeps its current adapter, and a
				// missing "Error" key is caught below.
				if (result != null && isVisible()) {
					if (result.getString("Error").equalsIgnoreCase("0")) {
						ArrayList<VideoAdzPOJO> videoList = getVideoAdzListFromJson(result);
						// Each successful sync replaces the adapter, so later clicks and removals
						// act on the new list.
						adapterVideoAdz = new VideoAdzAdapter(getActivity(),
								videoList);
						gridVideoAdz.setAdapter(adapterVideoAdz);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	}
	
	/**
	 * The dialog cannot be dismissed with back. Retry checks connectivity again: when online it
	 * starts a new sync, and when offline it cancels this dialog and opens a fresh one. Cancel
	 * finishes the activity that was passed in.
	 */
	private void showError(final Activity context) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);
		alertDialogBuilder.setTitle("Warning");
		alertDialogBuilder.setMessage("Please check your internet connection!")
				.setCancelable(false)
				.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (AdzUtility.isInternetConnected(getActivity())) {
							new VideoAdzAsync().execute(featuredAdz);
						} else {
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
