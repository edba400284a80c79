/*
 * Shows a two-tab pager of ad lists and passes the AdzType extra from the starting intent into
 * FacebookViewAdapter, which builds the pages. onCreate binds the views, attaches the adapter to
 * the pager, and then attaches the pager to SlidingTabLayout. The back button just finishes the
 * activity.
 */
package com.syronor.facebookandweb;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.syronor.R;
import com.syronor.home.SlidingTabLayout;

public class FacebookActivity extends FragmentActivity {

	public static final int VIDEO_REQUEST = 321;
	CharSequence Titles[] = { "Top Paid", "Top Viewed" };
	int Numboftabs = 2;
	ViewPager pager;
	FacebookViewAdapter adapter;
	String featuredAdz = "https://adserver.example/api/AdzBroadcasting/SynchronizeFeaturedAdz";

	SlidingTabLayout tabs;
	Button back, demo;
	ImageView Noads;
	String adzType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoadz);
		pager = (ViewPager) findViewById(R.id.videopager);
		tabs = (SlidingTabLayout) findViewById(R.id.videotabs);
		back = (Button) findViewById(R.id.back);
		Noads = (ImageView) findViewById(R.id.txtimage);

		// The starting intent must carry extras with an AdzType string, which is handed to the
		// adapter unchanged.
		adzType = getIntent().getExtras().getString("AdzType");
		adapter = new FacebookViewAdapter(getSupportFragmentManager(), Titles,
				Numboftabs, adzType);

		pager.setAdapter(adapter);
		// Keeps every page but the visible one alive: with two tabs the limit is 1, so switching
		// tabs does not rebuild the other list.
		pager.setOffscreenPageLimit(adapter.getCount() - 1);

		tabs.setDistributeEvenly(true);
		tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

			@Override
			public int getIndicatorColor(int position) {
				// Every tab gets the same indicator color, whatever its position.
				return getResources().getColor(R.color.action_bar_bg);
			}
		});
		tabs.setViewPager(pager);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
