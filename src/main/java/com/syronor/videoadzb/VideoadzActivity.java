/*
 * Screen showing two tabs of video ads in a swipeable pager, with a sliding tab strip and a back
 * button. onCreate inflates the layout, reads the subscriber id from preferences, builds a
 * VideoViewPagerAdapter from the two titles below, attaches it to the pager and then links the tab
 * strip to that pager.
 */
package com.syronor.videoadzb;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.syronor.R;
import com.syronor.home.SlidingTabLayout;
import com.syronor.utility.PreferenceManager;
import com.syronor.videoadz.VideoAdzAdapter;

public class VideoadzActivity extends FragmentActivity {

    ViewPager pager;
    VideoViewPagerAdapter adapter;
    SlidingTabLayout tabs;
    /**
     * The titles and the tab count must agree; with a count of 2, the adapter is never asked for
     * position 2.
     */
    CharSequence Titles[]={"Top Paid","Top Viewed"};
    int Numboftabs =2;
    Button back;

    ImageView Noads;
    private ProgressBar bar;

    public static final int VIDEO_REQUEST = 321;
    private PreferenceManager manager;
    private String TAG = VideoadzActivity.class.getSimpleName();
    String featuredAdz = "https://adz-server.example/api/AdzBroadcasting/SynchronizeFeaturedAdz";

    private GridView gridVideoAdz;

    private VideoAdzAdapter adapterVideoAdz;
    Button demo;
    private View v;

    private String subId;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoadz);

        pager = (ViewPager) findViewById(R.id.videopager);
        tabs = (SlidingTabLayout) findViewById(R.id.videotabs);
        bar = (ProgressBar) findViewById(R.id.progressBar);
        back = (Button) findViewById(R.id.back);
        manager = new PreferenceManager(this);
        subId = manager.getSubScriberId();

        Noads = (ImageView) findViewById(R.id.txtimage);






        // Creating The ViewPagerAdapter and Passing Fragment Manager, Titles fot the Tabs and Number Of Tabs.
        adapter = new VideoViewPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);


        // Assigning ViewPager View and setting the adapter
        pager.setAdapter(adapter);
        // With two tabs this limit is 2 - 1 = 1, so both pages stay alive and swiping between them
        // does not rebuild a fragment through getItem.
        pager.setOffscreenPageLimit(adapter.getCount()-1);

        // Assiging the Sliding Tab Layout View
        tabs.setDistributeEvenly(true);
        // Returns the same color for every position, so the indicator looks the same under each
        // tab.
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.action_bar_bg);
            }

        });


        // Called after the pager has its adapter.
        tabs.setViewPager(pager);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Valid only after onCreate, because tabs is null until then.
     */
    public  void setSelectedIndicatorColors(int... colors) {
        tabs.setSelectedIndicatorColors(colors);
    }

    /**
     * Separate from the SlidingTabLayout.TabColorizer used in onCreate, and it also declares a
     * divider color.
     */
    public interface TabColorizer
    {

        public int getIndicatorColor(int position);


        public int getDividerColor(int position);
    }
}
