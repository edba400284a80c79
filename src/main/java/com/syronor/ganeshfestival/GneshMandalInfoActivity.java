/*
 * Shows one mandal's details. The name and like count come from intent extras, and the HTML
 * information is fetched again by mandal code through GaneshMandalViewInfo and shown in a WebView.
 * The like button shows a toast that the event has expired, and its touch listener tints it blue
 * while pressed and restores the bar color on release. GaneshMandalInfo posts a like request made
 * of the subscriber id, count 1 and the mandal code, and toasts according to the code in the
 * reply.
 */
package com.syronor.ganeshfestival;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syronor.R;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GneshMandalInfoActivity extends Activity
{
	 Button back,like;
	 TextView title,likes;
	 WebView infoView;
	 ProgressBar bar;
	 String information,likeCount;
	 String mandalName;
	 String mandalId;
	 private PreferenceManager manager;
	 private String subId;
	 String likeCountURL = "https://festival-api.example/api/GaneshFestival/GaneshMandalLikeCounter";
	 String viewInfo = "https://festival-api.example/api/GaneshFestival/GetMandalEventInfo";
@SuppressLint("NewApi")
protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
       
		setContentView(R.layout.ganeshmandalshowinfo_activity);		
		// The extras come from either list screen. The tab fragment sends no "information" extra,
		// so information is null on that path, while the text shown still comes from the server
		// call below.
		Bundle bundle = getIntent().getExtras();
		
		information = bundle.getString("information");
		mandalName = bundle.getString("mandalName");
		
		likeCount = bundle.getString("likecount");
		mandalId = bundle.getString("mandalid");
		
        
		back = (Button) findViewById(R.id.button1);
		infoView = (WebView) findViewById(R.id.webview);
		title = (TextView) findViewById(R.id.title);
		like = (Button) findViewById(R.id.like);
		likes = (TextView) findViewById(R.id.textLike);
		bar = (ProgressBar) findViewById(R.id.progressBar);
		likes.setText(likeCount);
		manager = new PreferenceManager(this);
		// subId is the UserId sent in GaneshMandalInfo's like request.
		subId = manager.getSubScriberId();
				
		title.setText(mandalName);
		
		// When offline, only the toast appears and the WebView stays empty. The title and like
		// count from the extras are still shown.
		if(AdzUtility.isInternetConnected(getApplicationContext()))
     	{
     		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
     			new GaneshMandalViewInfo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,viewInfo);
			}
			else
			{
				new GaneshMandalViewInfo().execute(viewInfo);	
			}
     		
     	}
     	else
     	{
     		Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
     	}
		
		
		back.setOnClickListener(new View.OnClickListener() 
		{				
			@Override
			public void onClick(View v) 
			{
				finish();											
			}
		});
		like.setOnClickListener(new View.OnClickListener()
		{
			
			 @TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) 
			{
				Toast.makeText(getApplicationContext(), "This event has been expired", Toast.LENGTH_LONG).show();
				
			}
		});
		// Returning false lets the touch continue to the click listener, so the expired toast
		// still shows after the color change.
		like.setOnTouchListener(new View.OnTouchListener() 
		{
			@SuppressLint("ResourceAsColor")
			@Override
			public boolean onTouch(View view, MotionEvent event) 
			{
				if (event.getAction() == MotionEvent.ACTION_UP) 
				{
					  like.setBackgroundColor(getResources().getColor(R.color.action_bar_bg));
					  }
					 else if (event.getAction() == MotionEvent.ACTION_DOWN) 
					 {
						like.setBackgroundColor(Color.BLUE);
					  } 
				return false;
			}
		});
	}
protected void onResume()
{
	super.onResume(); 
}
/**
 * Posts UserId, count 1 and GaneshMandalCode to the given URL. A reply whose GaneshMandalCode is
 * "1" shows "U Already like", and any other value shows "Successfully Liked".
 */
class GaneshMandalInfo extends AsyncTask<String, Void, JSONObject>
{
	JSONObject objJson;
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
	}
	@Override
	protected JSONObject doInBackground(String... params) 
	{
		try
		{
			JSONObject regData = new JSONObject();
			regData.put("UserId",subId);
			regData.put("count",1);
			regData.put("GaneshMandalCode",mandalId);
			
			objJson = HttpResponse.getDataFromServer(
					params[0], regData);
		}
		catch (Exception e) 
		{
     		e.printStackTrace();
		}
		return objJson;
	}

	@Override
	protected void onPostExecute(JSONObject result)
	{
		super.onPostExecute(result);
		String code = null;
		try 
		{
			 code = result.getString("GaneshMandalCode");
		} 
		catch (JSONException e1) 
		{
		
			e1.printStackTrace();
		}
		if(code.equals("1"))
		{
			Toast.makeText(getApplicationContext(), "U Already like", Toast.LENGTH_LONG).show();	
			
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Successfully Liked", Toast.LENGTH_LONG).show();	
			
		}		
		
	}
	
	
}
/**
 * Fetches the information for mandalId from the same endpoint the search uses. It reads the
 * GaneshfestivalInfoSummary array from the reply and shows the HTML in infoView.
 */
class GaneshMandalViewInfo extends AsyncTask<String, Void, JSONObject>
{
	JSONObject objJson;
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		bar.setVisibility(View.VISIBLE);
		
	}
	@Override
	protected JSONObject doInBackground(String... params) 
	{
		try
		{
			JSONObject regData = new JSONObject();
			
			regData.put("GaneshMandalCode",mandalId);
			
			objJson = HttpResponse.getDataFromServer(
					params[0], regData);
		}
		catch (Exception e) 
		{
     		e.printStackTrace();
		}
		return objJson;
	}

	@Override
	protected void onPostExecute(JSONObject result)
	{
		super.onPostExecute(result);
		String Info = null;
		bar.setVisibility(View.GONE);
		try 
		{
			if(result!=null)
			{
			
			JSONArray jsonArray = result.getJSONArray("GaneshfestivalInfoSummary");
			// Each pass overwrites Info, so only the last element's Information is shown. For a
			// reply with a single element for this code, that is the element itself.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jObject = jsonArray.getJSONObject(i);
			 Info = jObject.getString("Information");
		}

				
			// The string is rendered as HTML with UTF-8 encoding and an empty base URL. Any
			// parsing error is swallowed below, and the WebView is then left blank.
			infoView.loadDataWithBaseURL("", Info, "text/html", "UTF-8", "");
				
			}		
		} 
		catch (Exception e) {
		}
		
	}
	
	
}
}
