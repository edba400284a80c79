package com.syronor.facebookandweb;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Supplies the two facebook or website adz tabs, Top Paid and Top Viewed. Each page gets the adz
 * type in its arguments under "adzType".
 */
public class FacebookViewAdapter extends FragmentStatePagerAdapter {

	CharSequence Titles[];
	int NumbOfTabs;
	String adzType;

	public FacebookViewAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb, String adzType) {
		super(fm);
		this.Titles = mTitles;
		this.NumbOfTabs = mNumbOfTabsumb;
		this.adzType = adzType;
	}

	@Override
	public Fragment getItem(int position) {

		Fragment fragment = null;
		if (position == 0) {
			fragment = new FacebookTopPaid();
		} else if (position == 1) {
			fragment = new FacebookTopView();
		}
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
