/*
 * Lists mandals for AreaId 28 page by page. The fragment's first load fetches page 1. Each time
 * scrolling stops with the last row visible, GaneshFestivalAsyncLoadMore fetches the next page.
 * Both tasks append parsed rows to the shared mandalNameList through getMandalList and then set a
 * fresh Adapter over the whole list. loadingMore keeps one load-more in flight, and current_page
 * records the last page received. Tapping a row opens GneshMandalInfoActivity with the name, like
 * count and code.
 */
package com.syronor.ganeshfestival;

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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.syronor.R;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Sanglifragment extends Fragment
{
	 ListView listVIew;
	 ArrayList<HashMap<String, String>> menuItems;
	    Adapter adapter;
		/**
		 * getMandalList appends to mandalNameList and returns that same list. After each load,
		 * NameInfolist refers to the accumulated rows of all pages.
		 */
		ArrayList<mandalNamePojo> NameInfolist,mandalNameList;
		private ProgressBar bar,loadMoreBar;
	 private String GaneshFestival = "https://festival-api.example/api/GaneshFestival/LoadMore";
	 /**
	  * This is the last page loaded successfully. It starts at 1 because the first task always
	  * requests page 1.
	  */
	 int current_page = 1;
	 /**
	  * True from the load-more task's onPreExecute until its onPostExecute.
	  */
	 boolean loadingMore = false;
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.fragment_demo, container, false);
		NameInfolist = new ArrayList<mandalNamePojo>();
		listVIew = (ListView) rootView.findViewById(R.id.listView);
		bar = (ProgressBar) rootView.findViewById(R.id.progressBar); 
		loadMoreBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		// Each onCreateView starts with an empty list, and the first load fetches page 1 again.
		mandalNameList = new ArrayList<mandalNamePojo>();
		if(AdzUtility.isInternetConnected(getActivity()))
     	{
     		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)	
				{
     			new GaneshFestivalAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,GaneshFestival);
				}
				else
				{
					new GaneshFestivalAsync().execute(GaneshFestival);	
				}
					
     	}
     	else
     	{
     		Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
     	}
     
		listVIew.setOnScrollListener(new AbsListView.OnScrollListener() 
		{
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				// With threshold 1, loading starts once the last row is visible. For example, with
				// 10 rows (positions 0–9), a last visible position of 9 gives 9 >= 10 - 1.
				int threshold = 1;
				int count = listVIew.getCount();

			    if (scrollState == SCROLL_STATE_IDLE) 
			    {
			        if (listVIew.getLastVisiblePosition() >= count - threshold && !loadingMore) 
			        {
			            // load the next page once the end of the list is reached, unless one is still loading
			        	if(AdzUtility.isInternetConnected(getActivity()))
				     	{
				     		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)	
								{
				     			 // onPreExecute runs synchronously inside this call and sets
				     			 // loadingMore. A later idle event therefore cannot start a second
				     			 // load while this one runs.
				     			 new GaneshFestivalAsyncLoadMore().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,GaneshFestival);
								}
								else
								{
									new GaneshFestivalAsyncLoadMore().execute(GaneshFestival);	
								}
				     	}
				     	else
				     	{
				     		Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
				     	}
			        }
			    }
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				
				
			}
		});
	    return rootView;
	}
	
	@SuppressLint("NewApi")
	public ArrayList<mandalNamePojo> getMandalList(JSONObject result) 
	{	
		try 
		{		
			
				JSONArray jsonArray = result.getJSONArray("GaneshMandalInfoSummary");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					mandalNamePojo mandal = new mandalNamePojo();
					String mandalName = object.getString("MandalName");
					String mandalCode = object.getString("GaneshMandalCode");
					String address    = object.getString("MandalAddress");
					String LikeCount = object.getString("LikeCount");
					String location = object.getString("Location");
					mandal.setid(mandalCode);
					mandal.setmandalName(mandalName);
					mandal.setAddress(address);
					mandal.setLikeCount(LikeCount);
					mandal.setUserLocation(location);
					mandalNameList.add(mandal);
					

				}		
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return mandalNameList;
		}
		return mandalNameList;
	}
	  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onResume() {
		super.onResume();
	}
	class GaneshFestivalAsync extends AsyncTask<String, Void, JSONObject>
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
					// The first load always asks for page 1, whatever current_page holds.
					regData.put("PageNo",1);
					regData.put("AreaId", 28);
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
				bar.setVisibility(View.GONE);
				if(result!=null)
				{ 
				
					try 
					{
						NameInfolist = getMandalList(result);
						adapter = new Adapter(getActivity(),NameInfolist);
						 listVIew.setAdapter(adapter);
					} 
					catch (Exception e)
					{
						e.printStackTrace();
						return;
					}
					try
					{
						listVIew.setOnItemClickListener(new AdapterView.OnItemClickListener() 
						{
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
							{
								
								// position indexes the same list the adapter shows, so the tapped
								// row and the data read always match. No "information" extra is
								// sent from here.
								String mandalName = NameInfolist.get(position).getmandalName().toString();
								String likeCount = NameInfolist.get(position).getLikeCount().toString();
								String mandalId = NameInfolist.get(position).getid().toString();
								Intent DisplayMandalInfo = new Intent(getActivity(),GneshMandalInfoActivity.class)
								.putExtra("mandalName", mandalName).putExtra("likecount", likeCount).putExtra("mandalid", mandalId);
								startActivity(DisplayMandalInfo);
								
								
								
							}
						});						
					}
					catch (Exception e)
					{
						
					}
				}
				else
				{
					Toast.makeText(listVIew.getContext(), "Network Error. Please try again.", Toast.LENGTH_LONG).show();
				}
			}
		}
	class GaneshFestivalAsyncLoadMore extends AsyncTask<String, Void, JSONObject>
	 {
			JSONObject objJson;	
			@Override
			protected void onPreExecute() 
			{
				super.onPreExecute();
				loadingMore = true;
				loadMoreBar.setVisibility(View.VISIBLE);
   			}

			@Override
			protected JSONObject doInBackground(String... params) 
			{
				try 
				{
					JSONObject regData = new JSONObject();
					// The next page is current_page + 1, but current_page only advances on
					// success. For example, after page 1 this asks for 2; if the reply is null,
					// current_page stays 1 and the next scroll asks for 2 again.
					regData.put("PageNo",current_page + 1);
					regData.put("AreaId", 28);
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
				loadMoreBar.setVisibility(View.GONE);
				// loadingMore is cleared before the result is checked, so a failed load can be
				// retried on the next idle scroll.
				loadingMore = false;
				if(result!=null)
				{ 
					current_page += 1;
					try 
					{
						NameInfolist = getMandalList(result);
						// Setting a new adapter returns the list to the top, so the first visible
						// position is saved first. It is restored one row further on: if row 7 was
						// first, row 8 is placed at the top edge.
						int currentPosition = listVIew.getFirstVisiblePosition();
						 adapter = new Adapter(getActivity(),NameInfolist);
						 listVIew.setAdapter(adapter);
						 listVIew.setSelectionFromTop(currentPosition + 1, 0);
					} 
					catch (Exception e)
					{
						e.printStackTrace();
						return;
					}
					try
					{
						// The click listener is installed again with the same behaviour as after
						// the first load. It reads from NameInfolist, which now holds every page
						// loaded so far.
						listVIew.setOnItemClickListener(new AdapterView.OnItemClickListener() 
						{
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
							{
								
								String mandalName = NameInfolist.get(position).getmandalName().toString();
								String likeCount = NameInfolist.get(position).getLikeCount().toString();
								String mandalId = NameInfolist.get(position).getid().toString();
								Intent DisplayMandalInfo = new Intent(getActivity(),GneshMandalInfoActivity.class)
								.putExtra("mandalName", mandalName).putExtra("likecount", likeCount).putExtra("mandalid", mandalId);
								startActivity(DisplayMandalInfo);
							}
						});			
					}
					catch (Exception e)
					{
						
					}
				}
			}
		}
}
