/*
 * Lists top-paid adverts of the adzType passed in the fragment arguments, and opens
 * ImageViewActivity with a tapped advert's details. onCreateView and onResume each start a
 * FacebookSync task when connected. It posts the subscriber id, page 1, page size 1000 and
 * adzType, then passes the reply to setAdapterToListView. That method parses the reply with
 * getFacebookNameList, replaces NameInfolist and the ImageAdapter, and attaches a click listener
 * that reads NameInfolist. FacebookAsyncLoadMore raises current_page before each request and also
 * ends in setAdapterToListView, so a later page replaces the shown list rather than extending it.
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
import android.widget.Button;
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

public class ImageTopPaid extends Fragment
{
	/** Declaring the object of listview */
	ListView listVIew;

	/** Declaring the declaring objects of buttons */
	Button back;

	/** Declaring the type of adz */
	String adzType;

	/** Declaring the arrayListes hashmap */
	ArrayList<HashMap<String, String>> menuItems;
	
	/** Url constants */
	private String topPaidUrl ="https://adz-api.example/api/AdzBroadcasting/SynchronizeAdzTopPaid";
	/**
	 * For adzType "4" the advert url is appended to this relative prefix before it is passed on;
	 * other types pass the server url unchanged.
	 */
	private String facebookshowUrl="HTML/Report/Facebook.html?Userid=";

	/** Reference of preference manager */
	private PreferenceManager manager;

	/** userId */
	private String subId;

	/** Started with page one */
	int current_page = 1;

	/** ArrayList to hold the list of name */
	ArrayList<FacebookPOJO> NameInfolist;

	/** ImageAdapter object  */
	ImageAdapter adapter;

	/** Declaring the objects of the progress bar */
	private ProgressBar bar,loadMoreBar;

	/** Default constructor */
	public ImageTopPaid ( ) 
	{
		// Empty constructor required for fragment subclasses     
	}

	/**
	 * TargetApi only silences lint about executeOnExecutor; the runtime SDK check below still
	 * chooses the call.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override    
	public View onCreateView(LayoutInflater inflater, ViewGroup container,   Bundle savedInstanceState) 
	{        

		/**
		 * Inflate the layout for the fragment
		 */

		View rootView = inflater.inflate(R.layout.fragment_facebook_toppaid, container, false);   

		/** Initialize ArrayList */
		NameInfolist = new ArrayList<FacebookPOJO>();

		/** Cast List view */
		listVIew=(ListView)rootView.findViewById(R.id.listView);

		/** Top and bottom progress bar */
		bar= (ProgressBar) rootView.findViewById(R.id.progressBar);
		// loadMoreBar is used only by the load-more task.
		loadMoreBar= (ProgressBar) rootView.findViewById(R.id.progressBar1);

		/** Get arguments from parent activity */
		adzType=getArguments().getString("adzType");

		/** Initialize preference manager */
		manager = new PreferenceManager(getActivity());

		/** Getting user id */
		subId=manager.getSubScriberId();

		/** Check internet connection */
		if(AdzUtility.isInternetConnected(getActivity()))
		{
			// On Honeycomb and later the task runs on the shared thread pool rather than the
			// serial default executor.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
				new FacebookSync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, topPaidUrl); 
			else 
				new FacebookSync().execute(topPaidUrl); 
		}
		else
		{
			Toast.makeText(getActivity(),"Please check your internet connection", Toast.LENGTH_LONG).show();

		}
		// The view is returned while the request may still be running; the list is filled later in
		// onPostExecute.
		return rootView; 
	}

	/**
	 * Get name details from the json response
	 */
	@SuppressLint("NewApi")
	public ArrayList<FacebookPOJO> getFacebookNameList(JSONObject result)
	{
		ArrayList<FacebookPOJO> adList  = new ArrayList<FacebookPOJO>();

		try 
		{
			// Every field below is read with getString, so numeric values such as Amounts or
			// IsWatch arrive as their text form.
			JSONArray jsonArray= result.getJSONArray("AdInfoList");
			for (int i = 0; i < jsonArray.length(); i++) 
			{
				final JSONObject object = jsonArray.getJSONObject(i);
				final FacebookPOJO facebookPOJO =new FacebookPOJO();

				/** Getting different element according to json key from response */

				String facebookUrl	     = object.getString("AdzUrl");	
				String facebookAmount    = object.getString("Amounts");
				String facebookTime      = object.getString("AdzTimeInSen");
				String Information       = object.getString("AdzInfo");
				String facebookWatch     = object.getString("IsWatch");
				String facebookName      = object.getString("Name");
				String title			 = object.getString("Title");
				String facebookContactNo = object.getString("ContactNumber");
				String facebookEmail     = object.getString("EmailId");
				String adzid			 = object.getString("AdzId");
				
				/** Setting the values in a object */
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
		}

		catch (Exception e) 
		{
			// A missing key ends parsing, but earlier entries are kept; if item 2 lacks "Title",
			// items 0 and 1 are returned.
			e.printStackTrace();
		}
		return adList;
	}

	/**
	 * Set adapter to list view in list view
	 * @param result object
	 */
	public void setAdapterToListView(JSONObject result) 
	{
		// NameInfolist is replaced before the listener is bound, and the listener reads the field
		// at click time, so a click position always indexes the same list the current adapter
		// shows.
		NameInfolist =  getFacebookNameList(result); 
		adapter = new ImageAdapter(getActivity(), NameInfolist);
		listVIew.setAdapter(adapter);
		// This try covers only registering the listener; code inside onItemClick runs later on a
		// click and is not covered by it.
		try 
		{        
			listVIew.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
				{   
					String facebookName   = NameInfolist.get(position).getFacebookName().toString();
					String facebookUrl ;

					// Only adzType "4" gets the report prefix; for example, url "abc" becomes the
					// prefix followed by "abc".
					if(adzType.equals("4"))
					{
						facebookUrl=new StringBuilder().append(facebookshowUrl).append( NameInfolist.get(position).getFacebookUrl()).toString();
					}
					else
					{
						facebookUrl  = NameInfolist.get(position).getFacebookUrl().toString();
					}
					String facebookTime   = NameInfolist.get(position).getFacebookTime().toString();
					String facebookAmt  = NameInfolist.get(position).getFacebookAmount().toString();
					String contact=NameInfolist.get(position).getFacebookContactNo().toString();
					String email  = NameInfolist.get(position).getFacebookEmail().toString();
					String info  = NameInfolist.get(position).getInfo().toString();
					String adzid = NameInfolist.get(position).getAdzid().toString();
					String title =NameInfolist.get(position).getTitle().toString();
					// Nine string extras under these key names carry the tapped advert's fields to
					// ImageViewActivity.
					Intent displayFacebookView = new Intent(getActivity(),ImageViewActivity.class).putExtra("facebookName", facebookName).putExtra("facebookUrl", facebookUrl).putExtra("facebookTime", facebookTime).putExtra("facebookAmt", facebookAmt).putExtra("contact", contact).putExtra("email", email).putExtra("info", info).putExtra("adzid", adzid).putExtra("title", title);
					startActivity(displayFacebookView); 
				}    
			});
		}  

		catch (Exception et) 
		{
			
		}  		
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override 

	public void onResume() 
	{ 
		super.onResume(); 
		// onResume also runs right after onCreateView on first display, so two FacebookSync
		// requests start, and whichever finishes last decides the list shown.
		if(AdzUtility.isInternetConnected(getActivity()))
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
				new FacebookSync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, topPaidUrl); 
			else 
				new FacebookSync().execute(topPaidUrl); 
		}
		
		else
		{
			// Unlike the grid fragment, no retry dialog is shown here, only the toast.
			Toast.makeText(getActivity(),"Please check your internet connection", Toast.LENGTH_LONG).show();
		}

	} 

	/**
	 * To get the details of name selected from server
	 */
	class FacebookSync extends AsyncTask<String, Void, JSONObject>
	{
		/** Json object to store the response */
		JSONObject objJson;

		@Override
		/** onPreExecute() */
		protected void onPreExecute()
		{
			super.onPreExecute(); 

			// All FacebookSync tasks share this bar, so the first to finish hides it even while
			// another is still loading.
			bar.setVisibility(ProgressBar.VISIBLE);
		}

		@Override
		/** doInBackground() */
		protected JSONObject doInBackground(String... params)
		{
			try 
			{

				// PageIndex and PageSize are sent as JSON numbers here; adzType comes from the
				// fragment arguments.
				JSONObject regData = new JSONObject();
				regData.put("UserId",subId);
				regData.put("PageIndex",1);
				regData.put("PageSize",1000);
				regData.put("AdzType", adzType);
				// On any exception objJson stays null, and onPostExecute then only hides the bar.
				objJson= HttpResponse.getDataFromServer(params[0], regData);

			} 

			catch (Exception e) 
			{
				e.printStackTrace();
			}

			return objJson;
		}

		@Override
		/** onPostExecute */
		protected void onPostExecute(JSONObject result) 
		{
			super.onPostExecute(result); 
			bar.setVisibility(ProgressBar.GONE);

			if(result != null) 
			{ 
				try 
				{

					// The whole list and adapter are rebuilt from this reply; the scroll position
					// and earlier items are not kept.
					setAdapterToListView(result);

				} catch(Exception e) 
				{ 
					e.printStackTrace(); 
				}
			}
		}
	}

	/** FacebookAsyncLoadMore(For load more data) */
	class FacebookAsyncLoadMore extends AsyncTask<String, Void, JSONObject> 
	{ 
		/** Json object to store the json response */
		JSONObject objJson; 

		@Override 
		protected void onPreExecute() 
		{ 
			super.onPreExecute();
			// The load-more task uses its own bar, separate from the top bar that FacebookSync
			// toggles.
			loadMoreBar.setVisibility(ProgressBar.VISIBLE);

		}

		@Override 
		protected JSONObject doInBackground(String... params) 
		{ 
			try 
			{ 
				JSONObject regData = new JSONObject();
				// current_page rises before the request and is not lowered on failure; starting
				// from 1, the first call asks for page 2 and a failed call still moves the next
				// one on to page 3.
				current_page++;
				regData.put("UserId",subId);
				regData.put("PageIndex", current_page); 
				regData.put("PageSize",1000); 
				regData.put("AdzType", adzType); 

				objJson = HttpResponse.getDataFromServer(params[0],regData);

			} catch(Exception e) 
			{ 
				e.printStackTrace();
			} 
			return objJson;
		} 

		@Override 
		protected void onPostExecute(JSONObject result) 
		{ 
			super.onPostExecute(result); 

			loadMoreBar.setVisibility(ProgressBar.GONE);

			if(result != null) 
			{ 
				try 
				{ 		
					// The page's items replace the list instead of being appended, so only the
					// latest page is shown.
					setAdapterToListView(result);
				} 
				catch (Exception e)
				{ 
					e.printStackTrace(); 
				}     
			}
		} 
	} 
}
