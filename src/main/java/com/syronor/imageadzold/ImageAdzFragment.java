/*
 * Loads the featured ad list for the current subscriber from the server and shows it in a grid. A
 * background task posts the subscriber id and paging fields, turns a response whose Error field is
 * "0" into ImageAdzPOJO items, and installs a new ImageAdzAdapter on the grid. A fetch starts when
 * the activity is created and again on each resume; without a connection a toast and a retry
 * dialog are shown instead. The host activity can call removeItem to drop a row from the adapter.
 */
package com.syronor.imageadzold;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.syronor.HomeActivity;
import com.syronor.R;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageAdzFragment extends Fragment implements HomeActivity.RemoveAdzItem {

	private String TAG = ImageAdzFragment.class.getSimpleName();

	private GridView gvImageAdz;

	private ImageAdzAdapter adapterImageAdz;

	private PreferenceManager manager;
	private String subId;

	/**
	 * Endpoint handed to ImageAdzAsync as its only parameter.
	 */
	String imageAdzURL = "https://api.example/api/AdzBroadcasting/SynchronizeFeaturedAdz";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_image_adz, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The subscriber id is read here, before onActivityCreated starts the first fetch, because
		// doInBackground sends it as UserId.
		manager = new PreferenceManager(getActivity());
		subId = manager.getSubScriberId();
		gvImageAdz = (GridView) view.findViewById(R.id.gv_image_adz);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (AdzUtility.isInternetConnected(getActivity())) {
			new ImageAdzAsync().execute(imageAdzURL);
		} else {
			Toast.makeText(getActivity(),
					"Please check your internet connection", Toast.LENGTH_LONG)
					.show();
			showError(getActivity());
		}
	}

	/**
	 * Example of building image Adz data
	 * 
	 * @return arrayList of {ImageAdzPOJO}
	 */
	public ArrayList<ImageAdzPOJO> getDataForImageAdz() {
		ArrayList<ImageAdzPOJO> imageAdzData = new ArrayList<ImageAdzPOJO>();
		// Builds 20 local items; every branch of i % 5 adds the same drawable, so all 20 are
		// alike.
		for (int i = 0; i < 20; i++) {
			if (i % 5 == 0) {
				imageAdzData.add(new ImageAdzPOJO(R.drawable.backnewadz));
			} else if (i % 5 == 1) {
				imageAdzData.add(new ImageAdzPOJO(R.drawable.backnewadz));
			} else if (i % 5 == 2) {
				imageAdzData.add(new ImageAdzPOJO(R.drawable.backnewadz));
			} else if (i % 5 == 3) {
				imageAdzData.add(new ImageAdzPOJO(R.drawable.backnewadz));
			} else if (i % 5 == 4) {
				imageAdzData.add(new ImageAdzPOJO(R.drawable.backnewadz));
			}
		}
		return imageAdzData;
	}

	/**
	 * Reads the array stored under the adInfoList key and turns each entry into an item. A missing
	 * or mistyped key throws a JSONException, which ends the loop, so the list holds only the
	 * entries parsed before it.
	 */
	public ArrayList<ImageAdzPOJO> getImageAdzListFromJson(JSONObject json) {
		ArrayList<ImageAdzPOJO> imageList = new ArrayList<ImageAdzPOJO>();
		try {
			JSONArray jsonArray = json
					.getJSONArray(getString(R.string.adInfoList));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String AdzId = object.getString("AdzId");
				String addUrl = object.getString(getString(R.string.adz_url));
				// The number is turned back into text through getDouble, so 5 becomes "5.0".
				String amount = "" + object.getDouble(getString(R.string.amount));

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
				// Every server item gets img1 as its thumbnail resource; the grid image itself is
				// downloaded from addUrl.
				ImageAdzPOJO imageAdzPOJO = new ImageAdzPOJO(R.drawable.img1,
						addUrl, amount, venderEmail, venderName, venderContact,
						priority, addTime, AdzId);
				imageList.add(imageAdzPOJO);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageList;
	}

	class ImageAdzAsync extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;
		/**
		 * The dialog is created along with the task, so the task must be built while the fragment
		 * is attached to its activity.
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
				JSONObject regData = new JSONObject();
				regData.put("UserId", subId);
				regData.put("PageIndex", "1");
				// All values are sent as strings; a page size of 10000 asks for up to 10000 ads in
				// one page.
				regData.put("PageSize", "10000");
				regData.put("AdzType", "2");
				// If building the request or the call throws, objJson stays null and onPostExecute
				// shows nothing.
				objJson = HttpResponse.getDataFromServer(params[0], regData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return objJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			try {
				// The result is used only while the fragment is visible, so a late response does
				// not touch a hidden grid. Any Error value other than "0" is ignored, and each
				// success replaces the adapter.
				if (result != null && isVisible()) {
					if (result.getString("Error").equalsIgnoreCase("0")) {
						ArrayList<ImageAdzPOJO> imageList = getImageAdzListFromJson(result);
						adapterImageAdz = new ImageAdzAdapter(getActivity(),
								imageList);
						gvImageAdz.setAdapter(adapterImageAdz);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void removeItem(int position) {
		// A position of -1 means there is no row to remove, so it is skipped.
		if (position != -1) {
			adapterImageAdz.remove(position);
		}
	}

	/**
	 * Shows a non-cancelable warning. Retry checks the connection again and either starts a fetch
	 * or closes this dialog and opens a new one; Cancel finishes the given activity.
	 */
	private void showError(final Activity context) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);
		alertDialogBuilder.setTitle("Warning");
		alertDialogBuilder
				.setMessage("Please check your internet connection!")
				.setCancelable(false)
				.setPositiveButton("Retry",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (AdzUtility.isInternetConnected(getActivity())) {
									new ImageAdzAsync()
											.execute(imageAdzURL);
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

	@Override
	public void onResume() {
		super.onResume();
		// Fetches again on every resume, for example after the player activity returns, so the
		// grid is rebuilt from a fresh response each time the fragment comes back.
		if (AdzUtility.isInternetConnected(getActivity())) {
			new ImageAdzAsync().execute(imageAdzURL);
		} else {
			Toast.makeText(getActivity(),
					"Please check your internet connection", Toast.LENGTH_LONG)
					.show();
			showError(getActivity());
		}
	}
}
