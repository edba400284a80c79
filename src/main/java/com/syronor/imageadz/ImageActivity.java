package com.syronor.imageadz;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.syronor.R;
import com.syronor.home.SlidingTabLayout;

/**
 * Hosts two tabs in a pager. The launching intent must carry extras, because getExtras() returns
 * null without them and the "AdzType" read below would throw. AdzType is passed on to the page
 * adapter.
 */
public class ImageActivity extends FragmentActivity 
{	/** Declaring the ImageView */
	ImageView Noads;
	
	/** Declaring the CharSequence Titles Array */
	CharSequence Titles[] = { "Top Paid" , "Top Viewed"};

	/** Declaring the Number Of Tabs */
	int Numboftabs = 2; //Number of tabs are 2

	/** Declaring the constant for Video request */
	public static final int VIDEO_REQUEST=321;
	String adzType ;

	/** Declaring the back button in the action bar */
	Button back;
	
	/** Declaring the demo button */
	Button demo;
	
	/** Declaring ViewPagerAdapter with name adapter and ViewPager with name pager */
	ImageViewPagerAdapter adapter;
	ViewPager pager;

	/** Declaring the objects of SlidingTabLayout */
	SlidingTabLayout tabs;

	/** Featured adz url */
	String featuredAdz = "https://adz-api.example/api/AdzBroadcasting/SynchronizeFeaturedAdz"; 


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call, or every lookup below returns null.
		setContentView(R.layout.activity_videoadz);

		/** Initialize the ViewPager by using findViewById method */
		pager = (ViewPager) findViewById(R.id.videopager);

		/** Initialize the SlidingTabLayout by using findViewById method */
		tabs = (SlidingTabLayout)findViewById(R.id.videotabs);


		/** Getting Type of adz */
		 adzType = getIntent().getExtras().getString("AdzType");  

		/** Initializing the ImageView */
		Noads=(ImageView)findViewById(R.id.txtimage);

		/** Linking the back button with id */
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});


		/**
		 * Initialize the adapter with the tab titles, tab count and adzType
		 */
		adapter =  new ImageViewPagerAdapter(getSupportFragmentManager(), Titles ,Numboftabs,adzType);

		/** Assigning ViewPager View and setting the adapter */
		pager.setAdapter(adapter);
		// With two pages this is 1, so the page not on screen is kept rather than destroyed when
		// the user switches tabs.
		pager.setOffscreenPageLimit(adapter.getCount()-1);

		/** Assiging the Sliding Tab Layout View */
		tabs.setDistributeEvenly(true); 

		/** Setting Custom color for the Scroll bar indicator of the Tab View */
		tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {

				// Every tab position gets the same indicator color.
				return getResources().getColor(R.color.action_bar_bg);

			}
		});

		/** Setting the ViewPager For the SlidingTabsLayout */
		tabs.setViewPager(pager);

	}
}
