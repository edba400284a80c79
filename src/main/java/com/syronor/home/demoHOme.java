/*
 * Shows a home screen fragment with a tabbed pager, an auto-advancing strip of featured ads and
 * buttons that open two other screens. Once the host activity exists, onActivityCreated reads the
 * subscriber id and, when online, starts two background requests side by side: one fetches
 * featured ads, which are parsed into FeaturePOJO slides and cycled every five seconds by a
 * reposting Runnable, and one fetches the user's location, which may reveal the festival button.
 * Both results are applied only while the fragment is visible and the server reports Error "0".
 * The handler and slide Runnable are shared by runnable(), the ad task and onDestroyView, so
 * runnable() must run before the Runnable is posted.
 */
package com.syronor.home;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.syronor.R;
import com.syronor.entertainment.entCatActivity;
import com.syronor.featuredadz.FeaturePOJO;
import com.syronor.featuredadz.FeaturedAdzAdapter;
import com.syronor.ganeshfestival.GaneshMandalNameListActivity;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class demoHOme extends Fragment {
	
	
	/**
	 * Both swipe thresholds are 1, so a fling that moves more than one pixel horizontally at more
	 * than one pixel per second counts as a swipe.
	 */
	private static final int SWIPE_MIN_DISTANCE = 1;

	private static final int SWIPE_THRESHOLD_VELOCITY = 1;
	


	private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 10000;
	/**
	 * Pause in milliseconds before the first slide change and between later ones, so each featured
	 * ad stays on screen for five seconds.
	 */
	private static final long ANIM_VIEWPAGER_DELAY = 5000;
	public static String TAG = demoHOme.class.getSimpleName();
	ProgressDialog pd;

	/**
	 * Its length must match Numboftabs, since the two are handed to ViewPagerAdapter together.
	 */
	CharSequence Titles[]={"ImageAdz","VideoAdz","News"};
	int Numboftabs =3;
	SlidingTabLayout tabs;
	ViewPager pager;
	ViewPagerAdapter adapter;
	FeaturePOJO pojo;

	public ArrayList<String> FeaturList=new ArrayList<>();
	/**
	 * Checked on each tick of the slide loop; when true the Runnable neither advances nor reposts
	 * itself, so the loop ends.
	 */
	boolean stopSliding = false;
	
	ViewPager mPager;
	
	ViewPager viewPager;
	
	PagerAdapter featureSlideAdapter;

	private FeaturedAdzAdapter adapterFeaturedAdz;

	private GridView gvFeaturedAdz;

	private Context mContext;
	
	int key=0;
	private View v;
	private Handler handler;
	private Runnable animateViewPager;
	private ProgressBar bar;
	String featuredAdz="https://api.example/api/AdzBroadcasting/SynchronizeFeaturedAdz";

	Button btnEntertainment, btnGaneshFestival;
	CheckBox c1, c2,c3;

	private String subId;

	private PreferenceManager manager;

	String usrLocationUrl = "https://api.example/api/Event/GetUserLocation";

	String locationId, closeGaneshFestival;

	private AdapterViewFlipper mViewFlipper;

	private GestureDetector mGestureDetector;
	private float lastX;
	int timeIntervalFlipper=8000;
	/**
	 * Routes fling events to SwipeGestureDetector below.
	 */
	private final GestureDetector detector = new GestureDetector(new SwipeGestureDetector());
	 
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

		// Inflated with a null parent, so the root's XML layout params are not resolved against
		// the container; the root is kept in v for the lookups below.
		v = inflater.inflate(R.layout.demohome, null);
		pager = (ViewPager) v.findViewById(R.id.pager);
		tabs=(SlidingTabLayout)v.findViewById(R.id.tabs);
		bar=(ProgressBar)v.findViewById(R.id.progressBar);
		btnGaneshFestival = (Button) v.findViewById(R.id.btnganeshfestival);
		btnEntertainment = (Button) v.findViewById(R.id.btnEnt);
		viewPager = (ViewPager) v.findViewById(R.id.pager1);
		// The buttons only start their activities; whether the festival button is visible is
		// decided later by CheckLocationId.
		btnEntertainment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent ent = new Intent(getActivity(), entCatActivity.class);
				startActivity(ent);
				
			}
		});
		btnGaneshFestival.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getActivity(),GaneshMandalNameListActivity.class);
				startActivity(i);
			}
		});
		
		
			return v;
		}

	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
				
		// Runs after onCreateView returns, with the same root view, so the grid is looked up from
		// the inflated layout.
		gvFeaturedAdz = (GridView)view.findViewById(R.id.gv_featured_adz);	
	pd = new ProgressDialog(getActivity());
	
	}
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onStart() {
		super.onStart();
	}
	
	
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The slide loop reposts itself; it ends with the slider it moves.
		if (handler != null)
			handler.removeCallbacks(animateViewPager);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// The subscriber id must be read before the tasks start, because both doInBackground
		// methods send it as UserId.
		manager = new PreferenceManager(getActivity());
		subId = manager.getSubScriberId();
		
		if (AdzUtility.isInternetConnected(getActivity())) {

			// executeOnExecutor on the thread pool lets this task and CheckLocationId run at the
			// same time; plain execute covers platforms below HONEYCOMB, where executeOnExecutor
			// does not exist.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				 new FeaturedAdzAsync().executeOnExecutor(
	                     AsyncTask.THREAD_POOL_EXECUTOR, featuredAdz);
			else
				new FeaturedAdzAsync()
	            .execute(featuredAdz);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				 new CheckLocationId().executeOnExecutor(
		                     AsyncTask.THREAD_POOL_EXECUTOR, usrLocationUrl);
				else
					new CheckLocationId()
		            .execute(usrLocationUrl);
			
		} else {
			// Offline, neither request is sent, but the tabs below are still set up.
			Toast.makeText(getActivity(),"Please check your internet connection", 
            Toast.LENGTH_LONG).show();
		}
		
		
		//sliding Data
		
		 adapter = new ViewPagerAdapter(getChildFragmentManager(),Titles,Numboftabs);
			// The adapter is built on the child fragment manager, so the tab fragments belong to
			// this fragment rather than to the activity.
			pager.setAdapter(adapter);
			
			tabs.setDistributeEvenly(true);

			// Setting Custom Color for the Scroll bar indicator of the Tab View
			tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
				@Override
				public int getIndicatorColor(int position) {
					// Every tab gets the same indicator colour, whatever its position.
					return getResources().getColor(R.color.tabsScrollColor);
				}

			});
			// Setting the ViewPager For the SlidingTabsLayout
			tabs.setViewPager(pager);
	
	}
		public ArrayList<FeaturePOJO> getDataForImageAdz()
	{
	ArrayList<FeaturePOJO>	videoAdzData=new ArrayList<FeaturePOJO>();
	
		for(int i=0;i<20;i++)
		{
		}
	
	return videoAdzData;
	}
	
	/**
	 * Returns one FeaturePOJO per array entry, with what its slide and the ad screen it opens show:
	 * URL, amount, title, id and vendor details. An empty array gives an empty list, and so does
	 * any missing key or parse failure, after printing the trace. Some JSON keys come from string
	 * resources.
	 */
	public ArrayList<FeaturePOJO> getFeatureAdzListFromJson(JSONObject json)
	{
		
	
		try 
		{
			ArrayList<FeaturePOJO>list=new ArrayList<FeaturePOJO>();
		
			JSONArray jsonArray=	json.getJSONArray(getString(R.string.adInfoList));
			
			// getString throws JSONException for any missing key, so one bad entry discards the
			// whole list and the empty fallback is returned.
			for(int i=0;i<jsonArray.length();i++)
			{
				JSONObject object=	jsonArray.getJSONObject(i);
				
				String addUrl=object.getString(getString(R.string.adz_url));
				
				 FeaturePOJO feturePojo=new FeaturePOJO();
				 
				 feturePojo.setAddUrl(addUrl);
				 feturePojo.setAmount(object.getString("Amount"));
				 feturePojo.setTitle(object.getString("Title"));
				 feturePojo.setAdzId(object.getString("AdzId"));
				 feturePojo.setVendorName(object.getString(getString(R.string.venderName)));
				 feturePojo.setVenderEmailId(object.getString(getString(R.string.venderEmail)));
				 feturePojo.setVenDerContactNo(object.getString(getString(R.string.vender_contact)));
				 list.add(feturePojo);
				
				
			}
			
			return list;
			
		} catch (Exception e)
		{
			e.printStackTrace();
			
			
		}
		
		return new ArrayList<FeaturePOJO>();
	}
	
	//FEATURED ADZ
	class FeaturedAdzAsync extends AsyncTask<String, Void, JSONObject> {
		
		/**
		 * Holds the response; it stays null if the request throws, and onPostExecute then does
		 * nothing.
		 */
		JSONObject objJson;
		
		public FeaturedAdzAsync(String featuredAdz) {
		}

		public FeaturedAdzAsync() {
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				
				JSONObject regData = new JSONObject();
				regData.put("UserId",subId);
				regData.put("PageIndex","1");
				// Requests page 1 with up to 10000 entries in a single call.
				regData.put("PageSize", "10000");
				regData.put("AdzType", "3"); // For featured AdZ
			
				objJson = HttpResponse.getDataFromServer(params[0], regData);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
				
			return objJson;
		}

		

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			
			if(result!=null)
			
			
			{
				try 
				{

					
					// Guards against a result that arrives after the fragment was hidden or
					// detached, when getActivity() and the views can no longer be used.
					if(isVisible())
					{
					
						// getString throws if Error is missing; the catch below then drops the
						// result with only a printed trace.
						if(result.getString("Error").equalsIgnoreCase("0"))
						{
							// This list is used only for its size, which sets where the slide loop
							// wraps; the adapter gets its own list parsed from the same result.
							final ArrayList<FeaturePOJO> catInfoList=getFeatureAdzListFromJson(result);
							
							featureSlideAdapter=new FeatureSlideViewPagerAdapter(getActivity(), getFeatureAdzListFromJson(result));
						
							viewPager.setAdapter(featureSlideAdapter);
						
						    // A limit of count - 1 keeps every slide's page built, e.g. 4 slides
						    // give a limit of 3. With no slides the value is -1, which ViewPager
						    // raises to its default of 1.
						    viewPager.setOffscreenPageLimit(featureSlideAdapter.getCount() - 1);
							
							 // runnable must come first: it creates handler and animateViewPager,
							 // which the next line posts, and on the first result handler would
							 // otherwise still be null.
							 runnable(catInfoList.size());
							 handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
							
						}
						else
						{
							Toast.makeText(getActivity(), "No any add to sync", Toast.LENGTH_LONG).show();
						}
							
					}

				} 
				
				
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}	
			
		
		

		}
	}
	
	/**
	 * Builds the slide loop for size slides on a new Handler bound to the calling thread's looper;
	 * it is called from onPostExecute, so ticks run on the main thread. Each tick moves one page
	 * forward and wraps from the last to the first, e.g. with size 3: 0, 1, 2, 0, one step per
	 * ANIM_VIEWPAGER_DELAY. Each call replaces handler and animateViewPager, so onDestroyView can
	 * remove only the latest pair.
	 */
	public void runnable(final int size) {
	    handler = new Handler();
	    animateViewPager = new Runnable() {
	        public void run() {
	            if (!stopSliding) {
	                if (viewPager.getCurrentItem() == size - 1) {
	                    viewPager.setCurrentItem(0);
	                } else {
	               viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
	                }
	                handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
	            }
	        }
	    };
	}
	
	/**
	 * Shows a warning that back presses and outside taps cannot dismiss. Retry re-runs only the
	 * featured ads request when online; still offline, it closes this dialog and opens a new one,
	 * so the prompt repeats until the device is online or Cancel finishes the given activity.
	 */
	private void showError(final Activity context) {


		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);

		// set title
		alertDialogBuilder.setTitle("Warning");

		// set dialog message
		alertDialogBuilder
				.setMessage(
						"Please check your internet connection!")
				.setCancelable(false)
				.setPositiveButton("Retry",new DialogInterface.OnClickListener() {

					@SuppressLint("NewApi")
					@TargetApi(Build.VERSION_CODES.HONEYCOMB)
					public void onClick(DialogInterface dialog, int id) {

						if (AdzUtility.isInternetConnected(getActivity())) 
						{
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								 new FeaturedAdzAsync().executeOnExecutor(
					                     AsyncTask.THREAD_POOL_EXECUTOR, featuredAdz);
								else
					 new FeaturedAdzAsync()
					            .execute(featuredAdz);
						} 
						else
						{

							dialog.cancel();
							showError(getActivity());

						}

					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int id) {
								context.finish();

							}
						});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
		
		

	}
	/**
	 * Passes no arguments, so all setup comes from the lifecycle methods.
	 */
	public static Fragment newInstance() {
		return new demoHOme();
	}
	
	
	

	/**
	 * Looks up the user's location and shows the Ganesh festival button
	 * for the supported locations.
	 */
	class CheckLocationId extends
			AsyncTask<String, Void, JSONObject> 
	{

		JSONObject objJson;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		protected JSONObject doInBackground(String... args) {
			// Building Parameters
			

			try {
				
				JSONObject regData = new JSONObject();
				regData.put("UserId",subId);
				
				
				objJson = HttpResponse.getDataFromServer(args[0], regData);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			return objJson;
		}

		@SuppressLint("NewApi")
		protected void onPostExecute(JSONObject result) {

			super.onPostExecute(result);
			if (result != null) {
				try {
					if (isVisible()) {

						if (result.getString("Error").equalsIgnoreCase("0")) {
							
							// ZeroId must equal "0" before LocationId is read; any other value
							// leaves the button as it is.
							closeGaneshFestival = result.getString("ZeroId");

							if (closeGaneshFestival.equals("0")) 
							{
								
								locationId = result.getString("LocationId");
								
								
								// Only LocationId 17 or 28 shows the button; other ids, and every
								// failure path, leave its visibility unchanged, so this task never
								// hides it.
								if (locationId.equals("17")) 
								{
									btnGaneshFestival.setVisibility(View.VISIBLE);
								} 
								else if (locationId.equals("28")) 
								{
									btnGaneshFestival.setVisibility(View.VISIBLE);
								}

							}

						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}
	}
	
	
		
	 // ViewFlipper Class
    class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
        // Method for Swipe Detection
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
        {

            // A finger moving left (start X greater than end X) shows the next view, and one
            // moving right shows the previous view and then calls start; any exception is printed
            // and false is returned, so the fling counts as unhandled.
            try {

                // Swipe to Right
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
                {
                    mViewFlipper.showNext();
                    return true;
                }

                // Swipe to Left
                else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
                {
                   mViewFlipper.showPrevious();
                  start();
                   
                    return true;
                }
             
            } 
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return false;
        }

		private void start() {
		}

        
       
    }
   
	}
