/*
 * Holds titles, tab count and adz type, and hands FragmentStatePagerAdapter a new fragment
 * whenever it asks for a page.
 */
package com.syronor.imageadz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Supplies the two image adz tabs, Top Paid and Top Viewed. Each page gets the adz type in its
 * arguments under "adzType".
 */
public class ImageViewPagerAdapter extends FragmentStatePagerAdapter {

	CharSequence Titles[];
	/**
	 * This must not exceed the length of Titles, since getPageTitle indexes that array by
	 * position.
	 */
	int NumbOfTabs;
	String adzType;

	public ImageViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs, String adzType) {
		super(fm);
		this.Titles = mTitles;
		this.NumbOfTabs = mNumbOfTabs;
		this.adzType = adzType;
	}

	@Override
	public Fragment getItem(int position) {

		// Position 0 is ImageTopPaid; any other position is ImageTopView.
		return withAdzType(position == 0 ? new ImageTopPaid() : new ImageTopView());
	}

	/** Gives the page the adz type in its arguments under "adzType", where the tab fragments read it. */
	protected Fragment withAdzType(Fragment fragment) {
		Bundle bundle = new Bundle();
		bundle.putString("adzType", adzType);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return Titles[position];
	}

	@Override
	public int getCount() {
		return NumbOfTabs;
	}
}
