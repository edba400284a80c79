/*
 * Supplies the fragments for a tabbed pager whose tab count and titles are passed in by the
 * caller. Positions 0 and 1 each get a newly built video-ad list fragment, which is also stored in
 * the static HomeActivity.removeAdzItem; position 2 gets a news category picker; any other
 * position returns null.
 */
package com.syronor.videoadzb;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.syronor.HomeActivity;
import com.syronor.news.SelectNewsCategoriesFragment;

public class VideoViewPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[];
    int NumbOfTabs;

    public VideoViewPagerAdapter(FragmentManager fm,CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        if (position == 0) {

            VideoAdzTopPaidFragment topPaid = new VideoAdzTopPaidFragment();
            fragment = topPaid;
            // The pager may build pages in any order, so this static field holds whichever of the
            // two list fragments was created most recently.
            HomeActivity.removeAdzItem=topPaid;

        } else if (position == 1) {
            VideoAdzTopViewFragment topView = new VideoAdzTopViewFragment();
            HomeActivity.removeAdzItem=topView;

            fragment = topView;

        } else if (position == 2) {

            fragment = new SelectNewsCategoriesFragment();
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There is no bounds check, so Titles needs at least NumbOfTabs entries.
        return Titles[position];
    }
    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
