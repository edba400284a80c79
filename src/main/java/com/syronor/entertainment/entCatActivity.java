/*
 * Fetches a list of entertainment categories from the server and shows them in a grid, where
 * tapping a cell opens EntVideoListActivity for that category. onCreate checks connectivity and
 * either starts an ECatsynk task or shows a retry dialog. ECatsynk fetches the JSON on a
 * background thread, and getEcat turns it into EntertainmentPOJO objects for an
 * EntertainmentAdapter. The showError dialog's Retry button checks connectivity again and either
 * restarts the task or shows the dialog again; its Cancel button closes the activity.
 */
package com.syronor.entertainment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.syronor.R;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//Activity for entertainment category
public class entCatActivity extends Activity {
	/**
	 * Passed as the only parameter to each ECatsynk run, both from onCreate and from the Retry
	 * button.
	 */
	String eCatInfoUrl = "https://api.service.example/api/Entertainment/EntertainmentCategoryLstInfo";
	private ProgressBar bar;
	GridView gridList;
	Button back;
	Activity activity ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entertaiment);
		
		bar = (ProgressBar) findViewById(R.id.progressBar);
	    gridList = (GridView) findViewById(R.id.gridEntertainment);
	    back = (Button) findViewById(R.id.button1);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		if (AdzUtility.isInternetConnected(getApplicationContext())) {
			// From HONEYCOMB on, AsyncTask.execute runs tasks one after another on a single
			// thread, so the thread pool executor is named to let this fetch run without waiting
			// behind other tasks.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) 
			{ 
			    new ECatsynk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, eCatInfoUrl); 
			}
			else 
			{
			    new ECatsynk().execute(eCatInfoUrl);
			}

			} else {
			Toast.makeText(getApplicationContext(),
					"Please check your internet connection", Toast.LENGTH_LONG).show();
			// The toast and the dialog both appear; no fetch starts until Retry finds a
			// connection.
			showError(entCatActivity.this);

			}
	}
	
	/**
	 * One server request per run: onPreExecute shows the bar, doInBackground fetches, and
	 * onPostExecute hides the bar and fills the grid.
	 */
	class ECatsynk extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... params) {

			try {
				// If this throws, objJson stays null, so onPostExecute hides the bar and leaves
				// the grid empty without telling the user.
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
				final ArrayList<EntertainmentPOJO> catInfoList;
				try {
					// getEcat catches its own parse errors and returns whatever entries it read
					// before the failure, which may be an empty list.
					catInfoList = getEcat(result);
					EntertainmentAdapter catAdapter = new EntertainmentAdapter(
							getApplicationContext(), catInfoList);

					gridList.setAdapter(catAdapter);
					
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				try {
					// The clicked position is used as an index into catInfoList, the same list the
					// adapter was built from.
					gridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			            @Override
			            public void onItemClick(AdapterView<?> parent, View view,
			                    int position, long id) {
			                String entName=catInfoList.get(position).getCatName();
			                String catId=catInfoList.get(position).getCatId();
			                
			                Intent videoList=new Intent(getApplicationContext(),EntVideoListActivity.class)
			                .putExtra("catid", catId)
			                .putExtra("name", entName);
			        		
			        		startActivity(videoList);
			            }
			        });
				} catch (Exception e) {
					
				}
				
			}

		}
	}
	
	/**
	 * Reads the array whose key is the etercatSummary string resource, and reads each element's
	 * id, name and icon under keys that also come from string resources. If any element fails, the
	 * loop stops and the categories read before it are still returned.
	 */
	@SuppressLint("NewApi")
	public ArrayList<EntertainmentPOJO> getEcat(JSONObject json) {

		ArrayList<EntertainmentPOJO> eCatList = new ArrayList<EntertainmentPOJO>();
		try {
			JSONArray jsonArray = json
					.getJSONArray(getString(R.string.etercatSummary));

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				EntertainmentPOJO eCatpojo = new EntertainmentPOJO();

				String catId = object.getString(getString(R.string.catid));
				String catName = object
						.getString(getString(R.string.catname));
				String catIcon = object
						.getString(getString(R.string.caticon));

				eCatpojo.setCatId(catId);
				eCatpojo.setCatName(catName);
				eCatpojo.setImageIcon(catIcon);

				eCatList.add(eCatpojo);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return eCatList;
	}
	
	
	/**
	 * The dialog cannot be cancelled, so the back key does not dismiss it and the user must press
	 * Retry or Cancel.
	 */
	private void showError(Context context) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);

		

		alertDialogBuilder.setTitle("Warning"); 
		alertDialogBuilder
				.setMessage("Please check your internet connection!")
				.setCancelable(false)
				
				.setPositiveButton("Retry",
						new DialogInterface.OnClickListener() {
							@SuppressLint("NewApi")
							public void onClick(DialogInterface dialog, int id) {

								if (AdzUtility
										.isInternetConnected(getApplicationContext())) {
									if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) 
									{ 
									    new ECatsynk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, eCatInfoUrl); 
									}
									else 
									{
									    new ECatsynk().execute(eCatInfoUrl);
									}

								} else {
									// While still offline, this dialog is dismissed and a new one
									// is shown, so Retry can be pressed again until a connection
									// is found.
									dialog.cancel();
									showError(entCatActivity.this);

								}

							}

						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
		

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

}
