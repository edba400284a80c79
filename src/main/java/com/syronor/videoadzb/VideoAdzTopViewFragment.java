/*
 * Loads the subscriber's video ads from a second server endpoint in the background, parses the
 * JSON reply into VideoAdzPOJO items and fills a grid whose clicks start
 * PlayerControlsDemoActivity for a result. The layout and progress bar come from onCreateView.
 * onActivityCreated reads the subscriber id, finds the grid and no-ads image, and either starts
 * the first load or, without a connection, shows a toast and a retry dialog. It then sets created
 * so that the immediately following onResume does nothing, while every later resume reloads.
 * removeItem lets the host activity drop one grid entry.
 */
package com.syronor.videoadzb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.syronor.HomeActivity;
import com.syronor.R;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;
import com.syronor.videoadz.PlayerControlsDemoActivity;
import com.syronor.videoadz.VideoAdzAdapter;
import com.syronor.videoadz.VideoAdzPOJO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdzTopViewFragment extends Fragment implements
        AdapterView.OnItemClickListener, HomeActivity.RemoveAdzItem {


    /**
     * Held so the views looked up in onActivityCreated can be found after onCreateView returns.
     */
    private View v;
    private GridView gridVideoAdz;
    private VideoAdzAdapter adapterVideoAdz;
    Button demo;
    ImageView Noads;
    private String TAG = VideoAdzTopViewFragment.class.getSimpleName();
    private String topViewUrl = "https://ads-backend.example/api/AdzBroadcasting/SynchronizeAdzTopView";
    /**
     * Request code for the player launch, equal to the one in the top-paid fragment.
     */
    public static final int VIDEO_REQUEST = 321;
    private PreferenceManager manager;
    private String subId;
    /**
     * Starts at 1 and is pre-incremented by VideoAdzAsyncloadMore, whose first request therefore
     * sends page 2.
     */
    int current_page = 1;
    private ProgressBar bar;
    /** Set by onActivityCreated, whose load or warning serves the resume that follows it. */
    private boolean created;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_video_adz, null);
        bar = (ProgressBar) v.findViewById(R.id.progressBar);
        return v;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        manager = new PreferenceManager(getActivity());
        // Read once; every request built in this fragment sends it as UserId.
        subId = manager.getSubScriberId();

        Noads = (ImageView) v.findViewById(R.id.txtimage);
        gridVideoAdz = (GridView) v.findViewById(R.id.gv_video_adz);
        if (AdzUtility.isInternetConnected(getActivity())) {
            // On Honeycomb and later, the thread pool keeps this load from waiting behind other
            // AsyncTasks on the default serial executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new VideoAdzAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, topViewUrl);
            } else {
                new VideoAdzAsync().execute(topViewUrl);
            }
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
            // Without a connection no load starts; the dialog offers Retry or leaving the
            // activity.
            showError(getActivity());


        }


        // onPostExecute cannot run before this method returns, since both run on the main thread,
        // so clicks are wired up before the grid gets an adapter.
        gridVideoAdz.setOnItemClickListener(this);
        created = true;
     }

    /**
     * Produces 20 placeholder items cycling through four drawables: i = 5 gives 5 % 4 = 1 and so
     * vad2, i = 7 gives 3 and so vad4. The i % 4 == 3 test stands apart from the chain, but the
     * four remainders are exclusive, so one item is added per pass and each drawable appears five
     * times.
     */
    public ArrayList<VideoAdzPOJO> getDataForVideoAdz() {

        ArrayList<VideoAdzPOJO> videoAdzData = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            if (i % 4 == 0) {
                videoAdzData.add(new VideoAdzPOJO(R.drawable.vad1));
            } else if (i % 4 == 1) {
                videoAdzData.add(new VideoAdzPOJO(R.drawable.vad2));
            } else if (i % 4 == 2) {
                videoAdzData.add(new VideoAdzPOJO(R.drawable.vad3));
            }
            if (i % 4 == 3) {
                videoAdzData.add(new VideoAdzPOJO(R.drawable.vad4));
            }

        }
        return videoAdzData;
    }

    /**
     * Maps every entry of the array under the adInfoList resource key to a VideoAdzPOJO shown with
     * the backnewadz drawable. Keys mix string resources with literals, and priority is read as an
     * int. An empty array yields an empty list.
     */
    public ArrayList<VideoAdzPOJO> getVideoAdzListFromJson(JSONObject json) {
        ArrayList<VideoAdzPOJO> videoList = new ArrayList<VideoAdzPOJO>();
        // The first bad entry, such as one lacking AdzId, ends the loop and is only printed; the
        // list keeps what came before, so a fault at index 0 returns an empty list.
        try {
            log("Getting List");
            JSONArray jsonArray = json.getJSONArray(getString(R.string.adInfoList));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String AdzId = object.getString("AdzId");
                String addUrl = object.getString(getString(R.string.adz_url));
                String amount = object.getString("Amounts");
                String venderEmail = object.getString(getString(R.string.venderEmail));
                String venderName = object.getString("Name");
                String venderContact = object.getString(getString(R.string.vender_contact));
                String addTime = object.getString("AdzTimeInSen");
                int priority = object.getInt(getString(R.string.priority));
                VideoAdzPOJO videoAdz = new VideoAdzPOJO(R.drawable.backnewadz,addUrl, amount, venderEmail, venderName, venderContact,priority,addTime,AdzId);
                videoList.add(videoAdz);
            }


        } catch (Exception e) {
            e.printStackTrace();

        }
        log("List Size :" + videoList.size());
        return videoList;
    }

    public void log(String msg) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a successful load assigns adapterVideoAdz, and before that the grid holds nothing
        // to click, so this reference is set.
        VideoAdzPOJO videoAdzPOJO = adapterVideoAdz.getItem(position);
        // The tapped ad is put under the videoObject resource key; the result returns with
        // VIDEO_REQUEST.
        startActivityForResult(new Intent(getActivity(), PlayerControlsDemoActivity.class)
                .putExtra(getActivity().getString(R.string.videoObject), videoAdzPOJO), VIDEO_REQUEST);


    }

    @Override
    public void removeItem(int position) {
        // A position of -1 is skipped; others are passed to the adapter.
        if (position != -1) {
            // Exceptions are ignored, among them the NullPointerException raised when no
            // successful load has created the adapter yet.
            try {
                adapterVideoAdz.remove(position);
            } catch (Exception e) {

            }
        }

    }

    /**
     * The dialog cannot be cancelled by back or an outside touch; only its buttons close it.
     */
    private void showError(final Activity context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);

        // set title
        alertDialogBuilder.setTitle("Warning");

        // set dialog message
        alertDialogBuilder
                .setMessage("Please check your internet connection!").setCancelable(false)
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Retry tests the connection again and, if it is up, loads with plain
                        // execute, the serial executor from Honeycomb on, unlike the thread-pool
                        // loads elsewhere in this fragment.
                        if (AdzUtility.isInternetConnected(getActivity())) {
                            new VideoAdzAsync().execute(VideoAdzTopViewFragment.this.topViewUrl);
                        } else {
                            // Still offline, so this dialog is cancelled and a new one opened,
                            // letting the user retry repeatedly.
                            dialog.cancel();
                            showError(getActivity());
                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Cancel ends the host activity itself, not only this fragment.
                context.finish();
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        // Reset here so only the first resume after onActivityCreated is passed over.
        if (created) {
            created = false;
            return;
        }
        // Every later resume refetches, such as on return from the player, so the grid follows the
        // server.
        if (AdzUtility.isInternetConnected(getActivity())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new VideoAdzAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, topViewUrl);
            } else {
                new VideoAdzAsync().execute(topViewUrl);
            }
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
            showError(getActivity());

        }
    }

    public static Fragment newInstance() {
        return new VideoAdzTopViewFragment();
    }


    /**
     * Fetches the full list as page 1 and swaps in a new grid adapter built from it.
     */
    class VideoAdzAsync extends AsyncTask<String, Void, JSONObject> {
        JSONObject objJson;
        ProgressDialog pd;
        VideoAdzAsync() {
            pd = new ProgressDialog(VideoAdzTopViewFragment.this.getActivity());
        }

        /**
         * Shows the progress bar before loading starts
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPostExecute hides the bar whatever the outcome, a failed request included.
            bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                JSONObject regData = new JSONObject();
                // PageSize 10000 requests everything in one page; AdzType and both page values go
                // as strings.
                regData.put("UserId", subId);
                regData.put("PageIndex", "1");
                regData.put("PageSize", "10000");
                regData.put("AdzType", "1");
                // If anything throws, objJson stays null and onPostExecute leaves the views
                // untouched.
                objJson = HttpResponse.getDataFromServer(params[0], regData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return objJson;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            bar.setVisibility(View.GONE);
            int i = 0;
            ArrayList<VideoAdzPOJO> videoList = null;
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            try {
                // When the fragment is hidden or its view is gone, isVisible is false, so a late
                // reply changes nothing on screen.
                if (result != null && VideoAdzTopViewFragment.this.isVisible()) {
                    // Error "0" rebuilds the grid; any other value reveals the no-ads image and
                    // keeps whatever adapter was there. A reply without an Error field throws
                    // JSONException, which is caught below and leaves the views as they were.
                    if (result.getString("Error").equalsIgnoreCase("0")) {
                        videoList = getVideoAdzListFromJson(result);
                        // Each load builds a fresh adapter, so the grid mirrors the latest reply
                        // and entries removed earlier through removeItem are not remembered.
                        adapterVideoAdz = new VideoAdzAdapter(getActivity(), videoList);

                        gridVideoAdz.setAdapter(adapterVideoAdz);
                        Noads.setVisibility(View.GONE);
                    } else {
                        Noads.setVisibility(View.VISIBLE);
                        if (i != 0)
                            videoList.clear();

                    }

                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Fetches one 20-item page from the given URL; on success the grid's adapter is replaced by
     * that page alone, just as in VideoAdzAsync.
     */
    class VideoAdzAsyncloadMore extends AsyncTask<String, Void, JSONObject> {
        JSONObject objJson;
        ProgressDialog pd;
        VideoAdzAsyncloadMore() {
            pd = new ProgressDialog(VideoAdzTopViewFragment.this.getActivity());
        }

        /**
         * Shows the progress bar before loading starts
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                JSONObject regData = new JSONObject();
                // Incremented on the background thread before sending, so successive calls send 2,
                // 3 and so on; a failed request still consumes its page number.
                current_page++;
                regData.put("UserId", subId);
                // PageIndex goes as a number here, while PageSize is still a string.
                regData.put("PageIndex", current_page);
                regData.put("PageSize", "20");
                regData.put("AdzType", "1");
                objJson = HttpResponse.getDataFromServer(params[0], regData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return objJson;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            bar.setVisibility(View.GONE);
            int i = 0;
            ArrayList<VideoAdzPOJO> videoList = null;
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            try {
                if (result != null && VideoAdzTopViewFragment.this.isVisible()) {
                    if (result.getString("Error").equalsIgnoreCase("0")) {
                        videoList = getVideoAdzListFromJson(result);
                        adapterVideoAdz = new VideoAdzAdapter(getActivity(), videoList);

                        gridVideoAdz.setAdapter(adapterVideoAdz);
                        Noads.setVisibility(View.GONE);
                    } else {
                        Noads.setVisibility(View.VISIBLE);
                        if (i != 0)
                            videoList.clear();

                    }

                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }
}
