/*
 * Shows the videos of one entertainment category in a grid. onCreate reads the category id and
 * title from the intent and the subscriber id from preferences. When online, EntVideoSynk posts
 * the ids to the entertainment video service. On an Error of "0", getVideoList turns the reply's
 * ad list into VideoAdzPOJO items for a VideoAdzAdapter. The progress bar shows only while the
 * request runs.
 */
package com.syronor.entertainment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syronor.R;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;
import com.syronor.utility.WebServiceUrl;
import com.syronor.videoadz.VideoAdzAdapter;
import com.syronor.videoadz.VideoAdzPOJO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// Videos of one entertainment category; VideoAdzAdapter plays a tapped one.
public class EntVideoListActivity extends Activity {

	String entVideoUrl = WebServiceUrl.BASE_URL + WebServiceUrl.ENTERTAINMENT_VIDEO_URL;
	private ProgressBar bar;
	GridView gridVideo;
	Button back;
	TextView title;
	String catId;
	private String subId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ent_video_list);

		bar = (ProgressBar) findViewById(R.id.progressBar);
		gridVideo = (GridView) findViewById(R.id.gv_ent_video);
		back = (Button) findViewById(R.id.button1);
		title = (TextView) findViewById(R.id.title);

		catId = getIntent().getStringExtra("catid");
		title.setText(getIntent().getStringExtra("name"));
		subId = new PreferenceManager(this).getSubScriberId();

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		if (AdzUtility.isInternetConnected(getApplicationContext())) {
			// The request starts only when a connection is reported; otherwise the grid stays
			// empty and a toast explains why.
			new EntVideoSynk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, entVideoUrl);
		} else {
			Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
		}
	}

	class EntVideoSynk extends AsyncTask<String, Void, JSONObject> {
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
				regData.put("CatId", catId);
				// objJson is left null when the request or the call throws, which onPostExecute
				// reports as a network error.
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
			if (result == null) {
				Toast.makeText(getApplicationContext(), "Network Error. Please try again.", Toast.LENGTH_LONG).show();
			} else if (result.optString("Error").equals("0")) {
				gridVideo.setAdapter(new VideoAdzAdapter(EntVideoListActivity.this, getVideoList(result)));
			} else {
				Toast.makeText(getApplicationContext(), "No any add to sync", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Most keys come from string resources, while "Amounts", "AdzTimeInSen" and "AdzId" are
	 * written inline. A missing key or a non-integer priority throws, ends the loop and returns
	 * the entries built so far, so a bad third entry leaves two videos.
	 */
	public ArrayList<VideoAdzPOJO> getVideoList(JSONObject json) {
		ArrayList<VideoAdzPOJO> videoList = new ArrayList<VideoAdzPOJO>();
		try {
			JSONArray jsonArray = json.getJSONArray(getString(R.string.adInfoList));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				// All items share R.drawable.backnewadz; the other eight arguments come from the
				// JSON entry, in constructor order.
				VideoAdzPOJO video = new VideoAdzPOJO(R.drawable.backnewadz,
						object.getString(getString(R.string.adz_url)), object.getString("Amounts"),
						object.getString(getString(R.string.venderEmail)), object.getString(getString(R.string.venderName)),
						object.getString(getString(R.string.vender_contact)), object.getInt(getString(R.string.priority)),
						object.getString("AdzTimeInSen"), object.getString("AdzId"));
				videoList.add(video);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return videoList;
	}
}
