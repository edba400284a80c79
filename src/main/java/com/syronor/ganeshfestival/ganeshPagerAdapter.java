package com.syronor.ganeshfestival;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.syronor.HomeActivity;
import com.syronor.imageadz.ImageAdzFragmenth;
import com.syronor.news.SelectNewsCategoriesFragment;
import com.syronor.videoadzb.VideoAdzTopPaidFragment;

@SuppressWarnings("deprecation")
public class ganeshPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ganeshPagerAdapter is created
    int NumbOfTabs; // Store the number of tabs, this will also be passed when the ganeshPagerAdapter is created


    // Build a Constructor and assign the passed Values to appropriate values in the class

    public ganeshPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        // Titles needs NumbOfTabs entries, and positions beyond 2 return null.
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

		Fragment fragment = null;

		if (position == 0) {
			ImageAdzFragmenth imageAdz = new ImageAdzFragmenth();
			fragment = imageAdz;
			// removeAdzItem ends up holding whichever of the image or video fragment was built
			// last. The pager also builds neighbouring pages ahead, so it need not be the page on
			// screen.
			HomeActivity.removeAdzItem = imageAdz;
		} else if (position == 1) {
			VideoAdzTopPaidFragment vAdz = new VideoAdzTopPaidFragment();
			HomeActivity.removeAdzItem = vAdz;
			fragment = vAdz;
		} else if (position == 2) {
            // The news tab leaves removeAdzItem unchanged.
            fragment = new SelectNewsCategoriesFragment();
        }
		return fragment;
	}

    // This method return the titles for the Tabs in the Tab Strip

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
