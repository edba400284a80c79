/*
 * Shows a grid of image adverts fetched from a server, with a progress bar while loading and an
 * empty-state image when the server reports an error. onActivityCreated and onResume each start an
 * ImageAdzAsync task when the connectivity check passes, so a first display starts two requests.
 * When offline, onResume also opens a retry dialog. The task posts the subscriber id read in
 * onViewCreated, parses the reply through getImageAdzListFromJson into ImageAdzPOJO objects, and
 * installs a new ImageAdzAdapter on the static grid. removeItem, from HomeActivity.RemoveAdzItem,
 * deletes an entry from that adapter by position.
 */
package com.syronor.imageadz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.syronor.HomeActivity;
import com.syronor.R;
import com.syronor.imageadzold.ImageAdzAdapter;
import com.syronor.imageadzold.ImageAdzPOJO;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageAdzFragmenth extends Fragment implements HomeActivity.RemoveAdzItem
{ 
	/** Log tag */
	private String TAG = ImageAdzFragmenth.class.getSimpleName();

	/** Declare the view */
	public static View v;

	/** Declare userId */
	private String  subId;

	/** Declare manager class */
	private  PreferenceManager manager;

	/** Image adz list */
	ArrayList<ImageAdzPOJO> imageList ;

	/** Cutom adapter for Image adz */
	private ImageAdzAdapter adapterImageAdz;

	/** Grid view for image adz */
	public static GridView gvImageAdz;

	/** Url for generating image adz */
	String imageAdzURL = "https://adz-api.example/api/AdzBroadcasting/SynchronizeFeaturedAdz";

	/** ImageView when there is no adz */
	ImageView Noads;

	/** Declare progress bar */
	private ProgressBar bar;

	/** default constructor */
	public ImageAdzFragmenth() {}

	/** Inflating the layout  */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Inflating with a null parent means layout parameters from the fragment container are not
		// applied to the root; the view is kept in the static field v.
		v= inflater.inflate(R.layout.fragment_image_adz, null);
		// The bar must be found here, before any ImageAdzAsync runs, because both onPreExecute and
		// onPostExecute change its visibility.
		bar= (ProgressBar) v.findViewById(R.id.progressBar);
		return v;
	}

	/** onViewCreated method */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		// This runs before onActivityCreated, so subId and the grid reference are already set when
		// the first request is sent.
		super.onViewCreated(view, savedInstanceState);

		/** Initialize preference manager */
		manager = new PreferenceManager(getActivity());

		/** Get subscriber id */
		subId= manager.getSubScriberId();

		/** Reference of Grid view */ 
		gvImageAdz = (GridView) view.findViewById(R.id.gv_image_adz);

		/** Initialize ImageView */
		Noads=(ImageView)view.findViewById(R.id.txtimage);
	}

	/** onActivityCreated */
	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState); 

		/** Check internet connection */
		if(AdzUtility.isInternetConnected(getActivity()))
		{
			// On Honeycomb and later the thread pool executor is named explicitly, so this task
			// runs in parallel instead of queuing behind other AsyncTasks on the serial default
			// executor.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
				new ImageAdzAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageAdzURL); 
			else 
				new ImageAdzAsync().execute(imageAdzURL); 
			/** Log message */
			Log.e(TAG, "calling webserivce");
		}
		else
			Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
	}

	/**
	 * getDataForImageAdz()
	 * @return ArrayList<ImageAdzPOJO>
	 */
	public ArrayList<ImageAdzPOJO> getDataForImageAdz()
	{
		// Every modulo branch adds the same drawable, so the result is always 20 identical
		// entries; for example i = 7 gives i%5 == 2 and adds the same item as i = 0.
		ArrayList<ImageAdzPOJO> imageAdzData = new ArrayList<ImageAdzPOJO>();
		/** Setting dummy data */
		for(int i = 0 ; i < 20 ; i++)
		{
			if(i%5 == 0) 
				imageAdzData.add( new ImageAdzPOJO(R.drawable.backnewadz));

			else if(i%5 == 1) 
				imageAdzData.add( new ImageAdzPOJO(R.drawable.backnewadz));

			else if(i%5 == 2) 
				imageAdzData.add( new ImageAdzPOJO(R.drawable.backnewadz)); 

			else if(i%5 == 3) 
				imageAdzData.add( new ImageAdzPOJO(R.drawable.backnewadz));

			else if(i%5 == 4) 
				imageAdzData.add( new ImageAdzPOJO(R.drawable.backnewadz));
		}
		return imageAdzData;
	}

	/** Method for extracting image adz list from the json */
	public ArrayList<ImageAdzPOJO> getImageAdzListFromJson(JSONObject json) {
		ArrayList<ImageAdzPOJO> imageList = new ArrayList<ImageAdzPOJO>();
		try {

			/** Creating json array */
			JSONArray jsonArray = json.getJSONArray(getString(R.string.adInfoList));
			// The JSON keys come from string resources, so getString needs the fragment attached
			// to an activity; if it is not, the exception is caught below.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String AdzId=object.getString("AdzId");
				String addUrl = object.getString(getString(R.string.adz_url));
				// The amount is read as a double and turned into text, so a server value of 5
				// becomes "5.0".
				String amount = object.getDouble(getString(R.string.amount))+"";
				JSONObject vender = object.getJSONObject(getString(R.string.venderInfo));
				String venderEmail = vender.getString(getString(R.string.venderEmail));
				String venderName = vender.getString(getString(R.string.venderName));
				String venderContact = vender.getString(getString(R.string.vender_contact));
				String addTime = object.getString("AdzTimeInSen");
				int priority = object.getInt(getString(R.string.priority));
				// Each entry pairs the fixed drawable img1 with the server's url, amount, vendor
				// fields, priority, time and id.
				ImageAdzPOJO imageAdzPOJO = new ImageAdzPOJO(R.drawable.img1,addUrl, amount, venderEmail, venderName, venderContact, priority, addTime,AdzId); 
				imageList.add(imageAdzPOJO);
			}
		} catch (Exception e) {
			// A missing key or wrong type ends the loop, but entries parsed before it are kept; a
			// failure on item 3 returns items 0 to 2.
			e.printStackTrace();
		}
		return imageList;
	}

	/** Remove item from image adz */
	@Override
	public void removeItem(int position) 
	{
		// -1 is skipped. Other bad positions, or a null adapter before the first successful load,
		// throw inside the try and are ignored.
		if(position != -1) 
		{ 
			try 
			{ 
				adapterImageAdz.remove(position); 
			} 
			catch (Exception et)
			{ 

			}  
		}


	}

	/** Method to show error if internet is not connected */
	private void showError(final Activity context)
	{
		// Non-cancelable dialog. Retry checks connectivity again and starts a new task when
		// online; otherwise it cancels this dialog and calls showError again. The user stays in
		// this loop until a connection appears or Cancel is pressed.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle("Warning"); 
		alertDialogBuilder.setMessage("Please check your internet connection!") 
		.setCancelable(false) 
		.setPositiveButton("Retry", new DialogInterface.OnClickListener() { 
			@SuppressLint("NewApi")
			public void onClick( DialogInterface dialog, int id) {  
				if(AdzUtility.isInternetConnected(getActivity()))
				{

					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
						new ImageAdzAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageAdzURL); 
					else 
						new ImageAdzAsync().execute(imageAdzURL); 
				}

				else
				{
					// Cancelling before reopening keeps only one warning dialog on screen at a
					// time.
					dialog.cancel(); 
					showError(getActivity());
				}
			} 
		}) 
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog,int id) { 
				// Cancel finishes the whole host activity, not just this fragment.
				context.finish();

			} 
		}); 
		AlertDialog alertDialog = alertDialogBuilder.create(); 
		alertDialog.show(); 

	}

	@SuppressLint("NewApi")
	@Override 

	public void onResume() 
	{ 
		super.onResume(); 
		if(AdzUtility.isInternetConnected(getActivity()))
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
				new ImageAdzAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageAdzURL); 
			else 
				new ImageAdzAsync().execute(imageAdzURL); 

		}

		else
		{
			// When offline on resume, both a toast and the retry dialog appear.
			Toast.makeText(getActivity(),"Please check your internet connection", Toast.LENGTH_LONG).show();
			showError(getActivity());
		}
		
	}
	/**
	 * Get image adz asynchronously from server
	 */

	class ImageAdzAsync extends AsyncTask<String,Void,JSONObject>
	{ 
		/** Json object to store the result */
		JSONObject objJson; 

		/**  Progress dialog */
		ProgressDialog pd = new ProgressDialog(getActivity());

		@Override
		protected void onPreExecute() 
		{ 
			super.onPreExecute();

			/**  Set bar visible */
			bar.setVisibility(ProgressBar.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... params) {

			try 
			{ 
				// The request body is fixed apart from the user id: page 1, page size "10000" and
				// AdzType "2", all sent as strings.
				JSONObject regData = new JSONObject();
				regData.put("UserId",subId); 
				regData.put("PageIndex","1"); 
				regData.put("PageSize","10000");
				regData.put("AdzType","2"); 
				// If any exception occurs, objJson stays null, and onPostExecute then only hides
				// the bar.
				objJson = HttpResponse.getDataFromServer(params[0],regData);

			} catch (Exception e) {
				e.printStackTrace();
			} 
			return objJson; 
		} 

		@Override
		protected void onPostExecute(JSONObject result) { 
			super.onPostExecute(result); 

			/** Set bar Gone */
			bar.setVisibility(ProgressBar.GONE);

			if(result != null) { 
				try {

					// isVisible is false once the fragment is hidden or detached, so a reply
					// arriving after the user has left is dropped instead of touching the grid.
					if(isVisible()) 
					{	
						/** Checking for error in json */
						if(result.getString("Error").equalsIgnoreCase("0"))
						{ 
							// Each successful reply replaces imageList and the grid's adapter, so
							// later removeItem calls act on the newest adapter.
							imageList =  getImageAdzListFromJson(result); 
							adapterImageAdz = new ImageAdzAdapter(getActivity(), imageList); 
							adapterImageAdz.notifyDataSetChanged();
							gvImageAdz.setAdapter(adapterImageAdz);	
						} 

						else
						{ 
							// Any "Error" value other than "0" shows the no-ads image and empties
							// the list held from an earlier load.
							Noads.setVisibility(View.VISIBLE); 
							if(imageList != null)
								imageList.clear();
						}

					}

				}catch(Exception e) { 

					// A reply without an "Error" key throws here, which leaves the grid as it was.
					e.printStackTrace(); 
				} 

			}

		} 
	} 
}
