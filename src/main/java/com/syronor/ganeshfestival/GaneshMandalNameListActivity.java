/*
 * Lets the user look up a mandal by its typed code while a three-tab pager shows browsable lists
 * built by TabAdapter. The search button checks the input and the connection, then runs
 * GaneshMandalSearch, which posts the code to searchUrl off the main thread. The task passes the
 * JSON reply to getsearchItem and shows the rows in searchList through a SearchAdapter. Tapping a
 * real result opens GneshMandalInfoActivity with the mandal's name, information, like count and
 * code as extras. Refresh relaunches this screen and back closes it.
 */
package com.syronor.ganeshfestival;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syronor.R;
import com.syronor.home.SlidingTabLayout;
import com.syronor.news.NewsAdapter;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GaneshMandalNameListActivity extends FragmentActivity 
{
	 Activity activity;
	 Button back,search,btnRefresh;
	 String summary;
	 EditText editsearch;
	 ListView searchList;
	 private String searchUrl = "https://festival-api.example/api/GaneshFestival/GetMandalEventInfo";
	 SlidingTabLayout tabs;
	 TabAdapter tabAdapter;
	 /**
	  * Titles and Numboftabs are passed together to TabAdapter and must agree: there are three
	  * titles here and the count is 3.
	  */
	 CharSequence Titles[]={"Kolhapur","Sangli","All"};
	 int Numboftabs =3;
	 ViewPager mViewPager;
	 private ProgressBar bar,searchBar;
	 String edtMandalCode;
	 TextView title;
	 private PreferenceManager manager;
		private String subId;
		NewsAdapter newsAdapter;
		private ListView listView;
		Adapter adapter;
		Context context;
		String feedurl;
	 @SuppressWarnings("deprecation")
	@SuppressLint("ResourceAsColor")
	 protected void onCreate(Bundle savedInstanceState)
	    {
	        // setContentView must come first, because every findViewById lookup below reads from
	        // that inflated layout.
	        super.onCreate(savedInstanceState);
	       
	        setContentView(R.layout.activity_ganeshfestival); 
	        editsearch = (EditText) findViewById(R.id.search);
	        search = (Button) findViewById(R.id.btnSearch);
	        searchList = (ListView) findViewById(R.id.searchItem);
	        bar = (ProgressBar) findViewById(R.id.progressBar);
			searchBar = (ProgressBar) findViewById(R.id.progressBar1);
			back = (Button) findViewById(R.id.button1);
			btnRefresh = (Button) findViewById(R.id.button2);
			btnRefresh.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					// Finishing and then starting the same intent rebuilds the screen from
					// scratch. This reloads the tabs and clears any search results shown.
					finish();
					startActivity(getIntent());
				}
			});
			getIntent().getExtras();	
					manager = new PreferenceManager(getApplicationContext());
					subId = manager.getSubScriberId();
				tabs = (SlidingTabLayout) findViewById(R.id.tabs);
			    mViewPager = (ViewPager) findViewById(R.id.pager);
			    // The pager gets its adapter before tabs.setViewPager is called below, so the tab
			    // strip is bound to a pager that already has its three pages.
			    tabAdapter = new TabAdapter(getSupportFragmentManager(),Titles,Numboftabs);
			    mViewPager.setAdapter(tabAdapter);
			    tabs.setDistributeEvenly(true);
			    tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
				@Override
				public int getIndicatorColor(int position) 
				{
					// The same color is returned for every position, so all tab indicators share
					// tabsScrollColor.
					return getResources().getColor((R.color.tabsScrollColor));
									}
				});
				tabs.setSelectedIndicatorColors(R.color.app_text_color);
				// This call comes last, so tabsScrollColor is the selected-indicator color that is
				// in effect.
				tabs.setSelectedIndicatorColors(getResources().getColor(R.color.tabsScrollColor));
			    tabs.setViewPager(mViewPager);			
				back.setOnClickListener(new View.OnClickListener() 
				{				
					@Override
					public void onClick(View v) 
					{
						finish();											
					}
				});
				search.setOnClickListener(new View.OnClickListener() 
		        {				
		            @Override
		            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
					public void onClick(View v)
		            {	                	
		                // Blank input never sends a request. For example, "   " trims to length 0
		                // and shows the "plz Enter Code" toast.
		                if(editsearch.getText().toString() != null && editsearch.getText().toString().trim().length()>0)
		                {			                	
		                	if(AdzUtility.isInternetConnected(getApplicationContext()))
		                	{
		                		// On Honeycomb and later, the default execute runs tasks one after
		                		// another. THREAD_POOL_EXECUTOR lets this search run alongside
		                		// other AsyncTasks, such as the tab lists' loads, instead of
		                		// waiting behind them.
		                		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								{
		                			new GaneshMandalSearch().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,searchUrl);
								}
								else
								{
									new GaneshMandalSearch().execute(searchUrl);	
								}
		                		
		                	}
		                	else
		                	{
		                		Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
		                	}
		                }
		                else
		                {
		                	Toast.makeText(getApplicationContext(), "plz Enter Code", Toast.LENGTH_LONG).show();	
		                }
		            }		
		            
		        });		
				
	    }
	 
	 protected void onResume()
		{
			super.onResume(); 
		}
		 
	 @SuppressLint("NewApi")
	 public ArrayList<Searchpojo> getsearchItem(JSONObject result)
		{
			ArrayList<Searchpojo> mandalNameList = new ArrayList<Searchpojo>();
			try 
			{
				summary	 = result.getString("GaneshfestivalInfoSummary");
				// the server sends the text "null" when no mandal matches the code
				if(summary.equals("null"))
				{
					// The placeholder row carries only a name. The item click listener recognises
					// it by this exact text, so the two strings must stay identical.
					Searchpojo mandal = new Searchpojo();
					String mandalName = "plz Enter Correct Mandal Id";
					mandal.setmandalName(mandalName);
					mandalNameList.add(mandal);
					
				}
				else
				{
				JSONArray jsonArray = result.getJSONArray("GaneshfestivalInfoSummary");
				// Each element must have all six keys, because getString throws on a missing one.
				// That ends the loop, and the earlier elements are kept.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					Searchpojo mandal = new Searchpojo();
					String mandalName = object.getString("MandalName");
					String mandalCode = object.getString("GaneshMandalCode");
					String address    = object.getString("MandalAddress");
					String Information = object.getString("Information");
					String LikeCount = object.getString("LikeCount");
					String location = object.getString("Location");
					mandal.setid(mandalCode);
					mandal.setmandalName(mandalName);
					mandal.setAddress(address);
					mandal.setInformation(Information);
					mandal.setLikeCount(LikeCount);
					mandal.setUserLocation(location);
					
					mandalNameList.add(mandal);

				}
				}
				
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return mandalNameList;
		}
         /**
          * One-shot search task. onPreExecute shows searchBar on the main thread, doInBackground
          * sends the request, and onPostExecute hides the bar and fills searchList. A new instance
          * is created for every search, since an AsyncTask can run only once.
          */
         class GaneshMandalSearch extends AsyncTask<String, Void, JSONObject>
		 {
 			JSONObject objJson;

 			protected void onPreExecute() 
 			{
 				super.onPreExecute();
 				searchBar.setVisibility(View.VISIBLE);
 			}

 			@Override
 			protected JSONObject doInBackground(String... params) 
 			{
 				try
 				{
 			
 					JSONObject regData = new JSONObject();
 					// The untrimmed text is sent. For example, " 12 " passes the check above and
 					// is posted with its spaces.
 					regData.put("GaneshMandalCode",editsearch.getText().toString());
 					
 					// If building or sending the request throws, objJson stays null. onPostExecute
 					// then shows the network error toast.
 					objJson = HttpResponse.getDataFromServer(
 							params[0], regData);
 				}
 				catch (Exception e) 
 				{
 		     		e.printStackTrace();
 				}
 				return objJson;
 			}

 			protected void onPostExecute(JSONObject result)
 			{
 				super.onPostExecute(result);
 				
 				searchBar.setVisibility(View.GONE);
 				// searchList is made visible before the result is checked, so it is also shown
 				// when the request failed.
 				searchList.setVisibility(View.VISIBLE);
 				if(result!=null)
 				{
 					ArrayList<Searchpojo> NameInfolist;
 					try 
 					{
 						 NameInfolist = getsearchItem(result);
 							// Each search sets a new SearchAdapter over its own list, so results
 							// from earlier searches are replaced, not added to.
 							searchList.setAdapter(new SearchAdapter(GaneshMandalNameListActivity.this,NameInfolist));
 					} 
 					catch (Exception e)
 					{
 						e.printStackTrace();
 						return;
 					}
 					try
     				{
     					searchList.setOnItemClickListener(new AdapterView.OnItemClickListener()
     					{

     						@Override
     						public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
     						{
     							// The listener captures this search's NameInfolist, and position
     							// indexes it directly. Tapping the placeholder row does nothing.
     							String mandalName = NameInfolist.get(position).getmandalName().toString();
    							if(!mandalName.equals("plz Enter Correct Mandal Id"))
         						{
     								String information = NameInfolist.get(position).getInformation().toString();
         							String likeCount = NameInfolist.get(position).getLikeCount().toString();
         							String mandalId = NameInfolist.get(position).getid().toString();
         							
             						// These extra keys must match those read in
             						// GneshMandalInfoActivity.onCreate: mandalName, information,
             						// likecount and mandalid.
             						Intent DisplayMandalInfo = new Intent(getApplicationContext(),GneshMandalInfoActivity.class)
                     				.putExtra("mandalName", mandalName).putExtra("information", information).putExtra("likecount", likeCount).putExtra("mandalid", mandalId);
                             		startActivity(DisplayMandalInfo);
                             		
         						}
         						
     						}
     						
     					});
     					
     					
     				}
     				catch (Exception e) {
     				}
 					
 				}
 				else
 				{
 					// A null result means the request threw or returned nothing.
 					Toast.makeText(getApplicationContext(), "Network Error. Please try again.", Toast.LENGTH_LONG).show();
 				}
 			}
 		}
}
