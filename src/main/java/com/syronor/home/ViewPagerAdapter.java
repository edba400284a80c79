/*
 * Supplies the home screen's tab fragments: image ads at position 0, video ads at 1 and news
 * categories at 2. The caller provides the titles and the tab count. getItem also stores each new
 * image or video fragment in the static HomeActivity.removeAdzItem, so that field holds whichever
 * of the two was created most recently, not necessarily the visible tab.
 */
package com.syronor.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.syronor.HomeActivity;
import com.syronor.imageadz.ImageAdzFragmenth;
import com.syronor.news.SelectNewsCategoriesFragment;
import com.syronor.videoadzb.VideoAdzTopPaidFragment;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

	CharSequence Titles[]; // This will Store the Titles of the Tabs which are
							// Going to be passed when ViewPagerAdapter is
							// created
	int NumbOfTabs; // Store the number of tabs, this will also be passed when
					// the ViewPagerAdapter is created

	public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[],
			int mNumbOfTabsumb) {
		super(fm);

		this.Titles = mTitles;

		this.NumbOfTabs = mNumbOfTabsumb;

	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) // if the position is 0 we are returning the First
							// tab
		{
			ImageAdzFragmenth fragment = new ImageAdzFragmenth();
			HomeActivity.removeAdzItem = fragment;
			return fragment;

		} else if (position == 1)// if the position is 1 we are returning the
									// second tab
		{
			VideoAdzTopPaidFragment vAdz = new VideoAdzTopPaidFragment();
			HomeActivity.removeAdzItem = vAdz;
			return vAdz;

		} else if (position == 2) {
			return new SelectNewsCategoriesFragment();
		} 
		// Positions past 2 yield no fragment, so only the first three tabs have content.
		return null;
	}

	// This method return the titles for the Tabs in the Tab Strip

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles must hold at least NumbOfTabs entries, or this index throws.
		return Titles[position];
	}

	// This method return the Number of tabs for the tabs Strip

	@Override
	public int getCount() {
		return NumbOfTabs;
	}
}
