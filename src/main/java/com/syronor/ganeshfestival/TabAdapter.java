package com.syronor.ganeshfestival;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class TabAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when TabAdapter is created
    int NumbOfTabs; // Store the number of tabs, this will also be passed when the TabAdapter is created


    // Build a Constructor and assign the passed Values to appropriate values in the class

    public TabAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        // Titles needs at least NumbOfTabs entries, or getPageTitle throws for the later tabs.
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // The state pager may drop off-screen pages and call this again later, so each call builds
        // a new fragment.
        Fragment fragment=null;

        // Only positions 0 to 2 yield a fragment and any other returns null, so NumbOfTabs must
        // not exceed 3.
        if(position==0)
        {
        	fragment = new kolhapurfragment();
        }
        else if (position==1) {
        	fragment = new Sanglifragment();
        }
        else if (position==2) {
			fragment = new Allfragment();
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
