/*
 * Builds a home screen with three sources of content: a fixed grid of feature tiles, an
 * auto-advancing slider of featured ads, and a points label. When the activity is ready it reads
 * the subscriber id from PreferenceManager and starts background requests for the balance, the
 * user's location and the featured ads; each result is applied on the UI thread. Grid taps either
 * open another screen directly or first fetch an event list and open its first entry. The two tile
 * lists and the click switch share one index order, and the slide loop shares handler and
 * animateViewPager with onDestroyView, which stops it.
 */
package com.syronor.home;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syronor.R;
import com.syronor.election.ElectionActivity;
import com.syronor.election.ElectionItemListActivity;
import com.syronor.election.ElectiongridPOJO;
import com.syronor.entertainment.entCatActivity;
import com.syronor.event.EventActivity;
import com.syronor.event.EventItemListActivity;
import com.syronor.facebookandweb.FacebookActivity;
import com.syronor.featuredadz.FeaturePOJO;
import com.syronor.featuredadz.FeaturedAdzAdapter;
import com.syronor.ganeshfestival.GaneshMandalNameListActivity;
import com.syronor.imageadz.ImageActivity;
import com.syronor.invitefriend.InviteFriendActivity;
import com.syronor.news.SelectNewsCategories;
import com.syronor.redeem.RechargeActivity;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;
import com.syronor.videoadzb.VideoadzActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose view holds the tile grid, the ad slider, the points text and a progress bar that
 * the event requests show while they run.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HomeMainFragment extends Fragment {
    public static String TAG = HomeMainFragment.class.getSimpleName();
    /**
     * Pause in milliseconds between automatic slider moves, used both for the first post and for
     * every repost inside the loop.
     */
    private static final long ANIM_VIEWPAGER_DELAY = 5000;
    private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 10000;
    /**
     * Set only once the featured-ads request succeeds, so it stays null until then.
     */
    PagerAdapter FeatureSlideAdapter;
    ProgressDialog pd;
    ProgressBar bar;
    Button btnElection, btnelection;
    TextView earnpoint;
    private GridView gvFeaturedAdz;
    /**
     * Backed by listName and listIcon, which must stay equal in length and order because the grid
     * position is also the case number in the click switch.
     */
    private GridviewAdapter mAdapter;
    private ArrayList<String> listName;
    private ArrayList<Integer> listIcon;
    /**
     * Holds the parsed events; getEcat and getDurgainfo both clear and refill this same list and
     * return it, so each call replaces the last one's result.
     */
    ArrayList<ElectiongridPOJO> eNameList;
    /**
     * Checked on every tick of the slide loop; when true, the loop neither moves the slider nor
     * reposts itself, so sliding ends until it is started again.
     */
    boolean stopSliding = false;
    ViewPager pager, mPager, featureViewPager;
    int key = 0;
    String closeGaneshFestival;
    String electionCatSyncUrl = "https://backend.example/api/Event/GetEventByLocation";
    String eventCatSyncUrl = "https://backend.example/api/Event/SyncAllEventList";
    private FeaturedAdzAdapter adapterFeaturedAdz;
    public ArrayList<String> FeaturList = new ArrayList<String>();
    String featuredAdz = "https://backend.example/api/AdzBroadcasting/SynchronizeFeaturedAdz";
    String usrLocationUrl="https://backend.example/api/Event/GetUserLocation";
    private Context mContext;
    private PreferenceManager manager;
    private String subId;
    private Handler handler;
    private Runnable animateViewPager;
    private View v;
    String locationId;
    int timeIntervalFlipper = 8000;
    CheckBox c1, c2, c3;
    FeaturePOJO pojo;
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is given, so the layout is inflated without a root and its top-level layout
        // params are dropped.
        v = inflater.inflate(R.layout.fragment_home_main, null);
        eNameList = new ArrayList<ElectiongridPOJO>();
        // Must run before the GridviewAdapter is created below, since that adapter is given
        // listName and listIcon, which are only built here.
        prepareList();

        pager = (ViewPager) v.findViewById(R.id.pager);
        btnElection = (Button) v.findViewById(R.id.btnElection);
        earnpoint = (TextView) v.findViewById(R.id.txtPoint);
        bar = (ProgressBar) v.findViewById(R.id.pbar);
        gvFeaturedAdz = (GridView) v.findViewById(R.id.gridview);

        featureViewPager = (ViewPager) v.findViewById(R.id.pager1);



        // subId, which the election request sends, is filled in onActivityCreated; that runs
        // before the view can be tapped, so the request already carries the id.
        btnElection.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {

                if (AdzUtility.isInternetConnected(getActivity())) {
                    // From Honeycomb on, plain execute() runs tasks one at a time; the thread pool
                    // lets this request run beside the others the fragment starts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new ElectiionNameSync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, electionCatSyncUrl);
                    } else {
                        new ElectiionNameSync().execute(electionCatSyncUrl);
                    }
                } else {
                    Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The adapter gets the two lists as they are at this point, so prepareList has to have
        // filled them first.
        mAdapter = new GridviewAdapter(getActivity(), listName, listIcon);
        gvFeaturedAdz.setAdapter(mAdapter);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rightswipe);
        gvFeaturedAdz.startAnimation(fadeInAnimation);

        return v;
    }

    /**
     * Builds thirteen names and thirteen drawable ids in matching order; entry n in each list is
     * the tile at grid position n, and the click switch relies on that (for example, position 8 is
     * the election tile and opens ElectionActivity).
     */
    public void prepareList()
    {
        listName = new ArrayList<String>();
        listName.add("video adz");
        listName.add("image adz");
        listName.add("facebook adz");
        listName.add("website adz");
        listName.add("news");
        listName.add("invite&earn");
        listName.add("recharge");
        listName.add("events");
        listName.add("election");
        listName.add("fun box");
        listName.add("rate us");
        listName.add("best bappa");

        listName.add("durga mata");
        // Icons are added in the same sequence as the names above; adding, removing or reordering
        // a tile means changing both lists and the click switch together.
        listIcon = new ArrayList<Integer>();
        listIcon.add(R.drawable.videoadz);
        listIcon.add(R.drawable.imageads);
        listIcon.add(R.drawable.facebook);
        listIcon.add(R.drawable.website);
        listIcon.add(R.drawable.news);
        listIcon.add(R.drawable.inviteandearn);
        listIcon.add(R.drawable.recharge);
        listIcon.add(R.drawable.events);
        listIcon.add(R.drawable.election);
        listIcon.add(R.drawable.fun);
        listIcon.add(R.drawable.rateus);
        listIcon.add(R.drawable.bestbappa);

        listIcon.add(R.drawable.durga);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pd = new ProgressDialog(getActivity());
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onStart() {
        super.onStart();

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onResume() {
        super.onResume();
        // The balance is requested again on every resume, so the points label catches up after the
        // user returns from another screen; on the first display this comes after the request made
        // in onActivityCreated, so two balance requests run.
        if (AdzUtility.isInternetConnected(getActivity())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new CheckBalance(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            } else {
                new CheckBalance(getActivity()).execute("");
            }

        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
        // The grid's entry animation replays on each resume, not only when the view is first
        // built.
        Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rightswipe);
        gvFeaturedAdz.startAnimation(fadeInAnimation);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slide loop reposts itself; it ends with the slider it moves.
        if (handler != null) {
            handler.removeCallbacks(animateViewPager);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The subscriber id is read once here and kept in subId, which every event and ad request
        // puts in its body as UserId.
        manager = new PreferenceManager(getActivity());
        subId = manager.getSubScriberId();

        // With no connection nothing is fetched and only a toast is shown; the slider stays empty
        // and no slide loop is started.
        if (AdzUtility.isInternetConnected(getActivity())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new CheckBalance(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                new CheckuserLocation(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, usrLocationUrl);
            } else {
                new CheckBalance(getActivity()).execute("");
                new CheckuserLocation(getActivity()).execute(usrLocationUrl);
            }
            // The featured-ads request is started separately from the balance and location
            // requests; its result is the only thing that fills the slider and starts the slide
            // loop.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new FeaturedAdzAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, featuredAdz);
            } else {
                new FeaturedAdzAsync().execute(featuredAdz);
            }
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
        // The click listener is set here rather than in onCreateView, but it is still in place
        // before the user can reach the grid.
        gvFeaturedAdz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Positions 0 to 11 either open a screen directly or hand off to the store page;
                // position 12 first downloads the event list and only opens a screen when that
                // succeeds.
                switch (position) {
                    case 0:
                        Intent videoadz = new Intent(getActivity(), VideoadzActivity.class);
                        startActivity(videoadz);
                        break;
                    case 1:
                        // The image, Facebook and website tiles differ only in the AdzType extra
                        // they pass, and the Facebook and website tiles open the same activity.
                        Intent imageadz = new Intent(getActivity(), ImageActivity.class).putExtra("AdzType", "6");
                        startActivity(imageadz);
                        break;
                    case 2:
                        Intent facebook = new Intent(getActivity(), FacebookActivity.class).putExtra("AdzType", "4");
                        startActivity(facebook);
                        break;
                    case 3:
                        Intent website = new Intent(getActivity(), FacebookActivity.class).putExtra("AdzType", "5");
                        startActivity(website);
                        break;
                    case 4:
                        Intent news = new Intent(getActivity(), SelectNewsCategories.class);
                        startActivity(news);
                        break;
                    case 5:
                        Intent invite = new Intent(getActivity(), InviteFriendActivity.class);
                        startActivity(invite);
                        break;
                    case 6:
                        Intent recharge = new Intent(getActivity(), RechargeActivity.class);
                        startActivity(recharge);
                        break;

                    case 7:
                        Intent event = new Intent(getActivity(), EventActivity.class);
                        startActivity(event);
                        break;
                    case 8:

                        Intent election = new Intent(getActivity(), ElectionActivity.class);
                        startActivity(election);
                        break;

                    case 9:
                        Intent fun = new Intent(getActivity(), entCatActivity.class);
                        startActivity(fun);
                        break;
                    case 10:
                        // Tries the store app's scheme first; if no app handles it, the same
                        // intent is retried with a web address, and a toast appears only when both
                        // fail.
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.syronor"));
                        if (!MyStartActivity(intent)) {
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.syronor"));
                            if (!MyStartActivity(intent)) {
                                Toast.makeText(getActivity(), "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 11:
                        Intent bestbappa = new Intent(getActivity(), GaneshMandalNameListActivity.class);
                        startActivity(bestbappa);
                        break;
                    case 12:
                        if (AdzUtility.isInternetConnected(getActivity())) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                new eventSynk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, eventCatSyncUrl);
                            } else {
                                new eventSynk().execute(eventCatSyncUrl);
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }

            // Returns false instead of crashing when no activity can handle the intent, which is
            // what lets the rate-us case fall back to its second address.
            private boolean MyStartActivity(Intent intent) {
                try {
                    startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        });

    }

    public ArrayList<FeaturePOJO> getDataForImageAdz() {
        ArrayList<FeaturePOJO> videoAdzData = new ArrayList<FeaturePOJO>();

        for (int i = 0; i < 20; i++) {
        }

        return videoAdzData;
    }


    /**
     * Reads the array named by the adInfoList string resource and turns each element into a
     * FeaturePOJO, with all fields kept as strings. If any element lacks one of the nine keys,
     * getString throws and the catch returns only the entries parsed before it, so the result may
     * be shorter than the array or empty.
     */
    public ArrayList<FeaturePOJO> getFeatureAdzListFromJson(JSONObject json){
        ArrayList<FeaturePOJO> featureAdzList=new ArrayList<FeaturePOJO>();
        try {
            JSONArray jsonArray=json.getJSONArray(getString(R.string.adInfoList));

            for (int i=0;i<jsonArray.length();i++){
                JSONObject object=jsonArray.getJSONObject(i);
                String addUrl=object.getString("AdzUrl");
                String amount=object.getString("Amount");
                String isWatch=object.getString("IsWatch");
                String adzId=object.getString("AdzId");

                String adzTimeInSen=object.getString("AdzTimeInSen");
                String title=object.getString("Title");
                // The three vendor keys come from string resources rather than literals, so
                // changing those resources changes which JSON keys are read.
                String venderEmailId=object.getString(getString(R.string.venderEmail));
                String vendorName=object.getString(getString(R.string.venderName));
                String venDerContactNo=object.getString(getString(R.string.vender_contact));

                FeaturePOJO fpojo=new FeaturePOJO();

                fpojo.setAddUrl(addUrl);
                fpojo.setAdzId(adzId);
                fpojo.setAdzTime(adzTimeInSen);
                fpojo.setAmount(amount);
                fpojo.setIsWatch(isWatch);
                fpojo.setTitle(title);
                fpojo.setVenDerContactNo(venDerContactNo);
                fpojo.setVenderEmailId(venderEmailId);
                fpojo.setVendorName(vendorName);

                featureAdzList.add(fpojo);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return featureAdzList;
    }
    /**
     * Creates a new Handler and loop but does not post it; the caller has to post animateViewPager
     * once to start. The Handler binds to the looper of the calling thread, which is the UI thread
     * when called from onPostExecute.
     */
    public void runnable(final int size) {
        handler = new Handler();
        animateViewPager = new Runnable() {
            public void run() {
                if (!stopSliding) {
                    // With size 3 the slider goes 0, 1, 2 and then back to 0; at the last index it
                    // jumps to the start, otherwise it steps forward with the animated overload.
                    if (featureViewPager.getCurrentItem() == size - 1) {
                        featureViewPager.setCurrentItem(0);
                    } else {
                        featureViewPager.setCurrentItem(featureViewPager.getCurrentItem() + 1, true);

                    }
                    // Each tick posts itself again, which keeps the loop running until stopSliding
                    // is true or onDestroyView removes the callback.
                    handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                }
            }
        };
    }

    /**
     * Shows a dialog that cannot be dismissed by tapping outside it, so the user must choose Retry
     * or Cancel.
     */
    private void showError(final Activity context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Warning");
        // set dialog message
        alertDialogBuilder
                .setMessage("Please check your internet connection!")
                .setCancelable(false)
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface dialog, int id) {
                        // Retry starts the featured-ads request again if online; if still offline
                        // it closes this dialog and opens a new one, so the user is asked again
                        // until the network returns or they cancel.
                        if (AdzUtility.isInternetConnected(getActivity())) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                new FeaturedAdzAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, featuredAdz);
                            } else {
                                new FeaturedAdzAsync().execute(featuredAdz);
                            }

                        } else {
                            dialog.cancel();
                            showError(getActivity());
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel finishes the activity passed in, not only the dialog.
                        context.finish();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    public HomeMainFragment() {
    }

    /**
     * Factory used to create the fragment; it takes no arguments, and all set-up happens in the
     * lifecycle methods.
     */
    public static Fragment newInstance() {
        return new HomeMainFragment();
    }

    /**
     * Fetches the first page of up to 10 events of EventType 1 for this user and opens the item
     * list of the first event returned. The progress bar is shown before the request and hidden
     * afterwards whatever the outcome.
     */
    class ElectiionNameSync extends AsyncTask<String, Void, JSONObject> {
        JSONObject objJson;

        @SuppressWarnings("null")
        protected void onPreExecute() {
            super.onPreExecute();
            bar.setVisibility(View.VISIBLE);

        }

        public ElectiionNameSync(String featuredAdz) {
        }
        public ElectiionNameSync() {
        }
        protected JSONObject doInBackground(String... params) {
            try {
                JSONObject regData = new JSONObject();
                regData.put("UserId", subId);
                regData.put("EventType", 1);
                regData.put("PageSize", 10);
                regData.put("PageNumber", 1);


                // Any failure while building or sending the request is caught, leaving objJson
                // null, so onPostExecute does nothing except hide the bar.
                objJson = HttpResponse.getDataFromServer(params[0], regData);


            } catch (Exception e) {
                e.printStackTrace();
            }

            // The result is kept in a field as well as returned; only the returned value is used.
            return objJson;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        protected void onPostExecute(JSONObject result) {

            super.onPostExecute(result);
            bar.setVisibility(View.GONE);
            try {
                if (result != null) {
                    // If the response has no events, get(0) below throws; the catch swallows it
                    // and no screen opens.
                    ArrayList<ElectiongridPOJO> catInfoList = getEcat(result);

                    // Only the first event is used; its end date, id and voting flag are trimmed
                    // and passed on as the eventId, allowVoting and isEndDate extras.
                    String isEndDate = catInfoList.get(0).getIsEndVotingDate().trim();
                    String eventId = catInfoList.get(0).getEventId().trim();
                    String allowVoting = catInfoList.get(0).getAllowVoting().trim();

                Intent election = new Intent(getActivity(), ElectionItemListActivity.class).putExtra("eventId",eventId).putExtra("allowVoting", allowVoting).putExtra("isEndDate", isEndDate);
		     startActivity(election);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    } // end workerthread

    /**
     * Parses EventInfoSummary into eNameList. Each entry's IsEndVotingDate is taken from
     * ResponseCollectionEndDate. A missing key stops the loop and leaves the entries parsed so
     * far.
     */
    public ArrayList<ElectiongridPOJO> getEcat(JSONObject json) {
        try {
            // The list is cleared first, so entries from an earlier call are never mixed with this
            // response.
            eNameList.clear();
            JSONArray ja = json.getJSONArray("EventInfoSummary");
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jobj = ja.getJSONObject(i);
                ElectiongridPOJO narray = new ElectiongridPOJO();

                String eventId = jobj.getString("EventId");
                String eventTitle = jobj.getString("EventTitle");
                String thumbUrl = jobj.getString("ThumbURL");
                String allowVoting = jobj.getString("AllowVoting");
                String responseCollectionEndDate = jobj.getString("ResponseCollectionEndDate");

                narray.setEventId(eventId);
                narray.setEventTitle(eventTitle);
                narray.setThumbUrl(thumbUrl);
                narray.setAllowVoting(allowVoting);
                narray.setIsEndVotingDate(responseCollectionEndDate);
                eNameList.add(narray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eNameList;

    }

    /**
     * Same parsing as getEcat, but reads the AllEventLst array; since both use eNameList, a call
     * here replaces whatever getEcat last returned.
     */
    public ArrayList<ElectiongridPOJO> getDurgainfo(JSONObject json) {
        try {
            eNameList.clear();
            JSONArray ja = json.getJSONArray("AllEventLst");
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jobj = ja.getJSONObject(i);
                ElectiongridPOJO narray = new ElectiongridPOJO();

                String eventId = jobj.getString("EventId");
                String eventTitle = jobj.getString("EventTitle");
                String thumbUrl = jobj.getString("ThumbURL");
                String allowVoting = jobj.getString("AllowVoting");
                String responseCollectionEndDate = jobj.getString("ResponseCollectionEndDate");

                narray.setEventId(eventId);
                narray.setEventTitle(eventTitle);
                narray.setThumbUrl(thumbUrl);
                narray.setAllowVoting(allowVoting);
                narray.setIsEndVotingDate(responseCollectionEndDate);
                eNameList.add(narray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eNameList;

    }

    /**
     * Fetches the first page of up to 10 events of all types and opens EventItemListActivity for
     * the first one. Unlike the election request it sends no EventType.
     */
    class eventSynk extends AsyncTask<String, Void, JSONObject> {
        JSONObject objJson;

        @SuppressWarnings("null")
        protected void onPreExecute() {
            super.onPreExecute();
            bar.setVisibility(View.VISIBLE);

        }

        public eventSynk(String name) {
        }
        public eventSynk() {
        }
        protected JSONObject doInBackground(String... params) {
            try {
                JSONObject regData = new JSONObject();
                regData.put("UserId", subId);
                regData.put("PageSize", 10);
                regData.put("PageNumber", 1);

                objJson = HttpResponse.getDataFromServer(params[0], regData);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return objJson;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        protected void onPostExecute(JSONObject result) {

            super.onPostExecute(result);
            bar.setVisibility(View.GONE);
            try {
                if (result != null) {
                    // A JSON null in AllEventLst reads back through getString as the text null,
                    // which is treated as "no event here" and shown as a toast instead of parsing.
                    if(result.getString("AllEventLst").equals("null")){
                        Toast.makeText(getActivity(),"Event not active to your location.....",Toast.LENGTH_SHORT).show();
                    }else {
                        // When the list is present but empty, get(0) throws and the catch ends the
                        // handler without opening a screen.
                        ArrayList<ElectiongridPOJO> catInfoList = getDurgainfo(result);
                        String isEndDate = catInfoList.get(0).getIsEndVotingDate().trim();
                        String eventId = catInfoList.get(0).getEventId().trim();
                        String allowVoting = catInfoList.get(0).getAllowVoting().trim();
                        // The event id is passed under the key itemId here, while the election
                        // flow passes the same value under eventId.
                        Intent event = new Intent(getActivity(), EventItemListActivity.class).putExtra("itemId", eventId).putExtra("allowVoting", allowVoting).putExtra("isEndDate", isEndDate);
                        startActivity(event);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    } // end workerthread

    /**
     * Downloads featured ads and, when the response reports success, fills the slider and starts
     * its auto-advance loop.
     */
    class FeaturedAdzAsync extends AsyncTask<String, Void, JSONObject> {
        JSONObject objJson;

       public FeaturedAdzAsync(String featuredAdz) {
        }

        public FeaturedAdzAsync() {

        }

        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected JSONObject doInBackground(String... params) {
            try {
                JSONObject regData = new JSONObject();
                regData.put("UserId", subId);
                regData.put("PageIndex", "1");
                // A page size of 10000 with page index 1 asks for all featured ads in one
                // response, and every slide is built from it.
                regData.put("PageSize", "10000");
               regData.put("AdzType", "3");
                objJson = HttpResponse.getDataFromServer(params[0], regData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return objJson;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // A null result, from a failed request, leaves the slider as it was without any
            // message.
            if (result!=null) {

                try {

                    // The result is applied only while the fragment is visible; if the user has
                    // left, it is dropped and no slide loop starts.
                    if (isVisible()) {
                        if (result.getString("AdInfoList").equals("null")) {
                            Toast.makeText(getActivity(), "No any add to sync", Toast.LENGTH_LONG).show();
                        } else {
                            // Error must read "0", in any case, for the ads to be shown; any other
                            // value gets the same toast as an empty list.
                            if (result.getString("Error").equalsIgnoreCase("0")) {
                                ArrayList<FeaturePOJO> catInfoList = getFeatureAdzListFromJson(result);
                                FeatureSlideAdapter = new FeatureSlideViewPagerAdapter(getActivity(), catInfoList);
                                featureViewPager.setAdapter(FeatureSlideAdapter);
                                // A page limit of count minus one keeps every slide built, so the
                                // loop can cycle through them without any being torn down.
                                featureViewPager.setOffscreenPageLimit(FeatureSlideAdapter.getCount() - 1);
                                // Auto start of viewpager
                                runnable(catInfoList.size());
                                // The first move happens five seconds after the slides appear;
                                // after that the runnable reposts itself.
                                handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                            } else {
                                Toast.makeText(getActivity(), "No any add to sync", Toast.LENGTH_LONG).show();


                            }
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            }

    }


    /**
     * Fetches the user's current amount and shows it in earnpoint. The URL is fixed inside the
     * task, so the string passed to execute is ignored.
     */
    class CheckBalance extends AsyncTask<String, Void, JSONObject> {
        Activity mContext;
        JSONObject objJson;
        ProgressDialog pDialog;

        public CheckBalance(Activity activity) {

            mContext = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                objJson = new JSONObject();
                // The id is read from PreferenceManager again here rather than from subId, so this
                // task does not rely on the cached field.
                objJson.put("UserId", manager.getSubScriberId());
                objJson = HttpResponse.getDataFromServer("https://backend.example/api/SubscriberManager/GetCurrentAmount", objJson);

            } catch (Exception e) {
                e.printStackTrace();
                // Returning null on any failure is what sends onPostExecute to the network-error
                // toast.
                return null;
            }
            return objJson;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

            try {
                if (result != null) {
                    // When Error is anything other than "0", the label is left as it was and no
                    // message is shown.
                    if (result.getString("Error").equalsIgnoreCase("0")) {
                        double accountAmount=0;

                        JSONObject ob=result.getJSONObject("CurrentAmountOb");
                        // The amount is read as a double, so a value of 150 is shown as "Total
                        // Points :150.0".
                        accountAmount=ob.getDouble("AccountAmount");

                        earnpoint.setText("Total Points :" + accountAmount);
                    }
                } else {
                    // Uses the activity captured in the constructor for the toast rather than
                    // getActivity().
                    Log.e("", "Network Error occured");
                    Toast.makeText(mContext, "Network Error. Please try again.", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * Asks the server for the user's location and shows the election button when the returned
     * LocationId matches. It never hides the button, so a non-matching location leaves it as the
     * layout set it.
     */
    class CheckuserLocation extends AsyncTask<String, Void, JSONObject> {
        Activity mContext;
        JSONObject objJson;
        ProgressDialog pDialog;

        public CheckuserLocation(Activity activity) {

            mContext = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                objJson = new JSONObject();
                objJson.put("UserId", manager.getSubScriberId());
                // The URL comes from the execute argument, which the fragment passes as
                // usrLocationUrl.
                objJson = HttpResponse.getDataFromServer(params[0], objJson);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return objJson;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // A missing Error or LocationId key throws a JSONException, which the catch
                    // below swallows, so the button stays as it was.
                    if (result.getString("Error").equalsIgnoreCase("0")) {
                        String locationId=result.getString("LocationId");
                        // The id is compared as a string, so only the exact text 17 matches; a
                        // value such as 017 would not.
                        if(locationId.equals("17")){
                            btnElection.setVisibility(View.VISIBLE);

                        }

                    }
                } else {
                    Log.e("", "Network Error occured");
                    Toast.makeText(mContext, "Network Error. Please try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
