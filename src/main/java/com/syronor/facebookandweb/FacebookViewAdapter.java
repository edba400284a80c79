/*
 * Reuses ImageViewPagerAdapter's titles, count and adzType arguments and changes only which
 * fragment each tab creates.
 */
package com.syronor.facebookandweb;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.syronor.imageadz.ImageViewPagerAdapter;

/**
 * Supplies the two facebook or website adz tabs, Top Paid and Top Viewed, as the image adz tabs are
 * supplied: each page gets the adz type in its arguments under "adzType".
 */
public class FacebookViewAdapter extends ImageViewPagerAdapter {

	public FacebookViewAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs, String adzType) {
		super(fm, mTitles, mNumbOfTabs, adzType);
	}

	@Override
	public Fragment getItem(int position) {
		// Position 0 gives FacebookTopPaid and every other position gives FacebookTopView, so a
		// count above two repeats the Top Viewed page.
		return withAdzType(position == 0 ? new FacebookTopPaid() : new FacebookTopView());
	}
}
