/*
 * Fetches this subscriber's list of video ads from a server endpoint on a background task, turns
 * the JSON reply into VideoAdzPOJO items and shows them in a grid whose clicks open
 * PlayerControlsDemoActivity for a result. onCreateView inflates the layout and finds the progress
 * bar. onActivityCreated then reads the subscriber id, finds the grid and the no-ads image, and
 * starts the first load, or shows a toast and a retry dialog when offline. The created flag lets
 * the onResume right after that skip its load, while each later resume loads again. The host
 * activity removes single items through removeItem.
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

public class VideoAdzTopPaidFragment extends Fragment implements
        AdapterView.OnItemClickListener, HomeActivity.RemoveAdzItem {


    /**
     * Kept so onActivityCreated can find the grid and the no-ads image in the inflated layout.
     */
    private View v;
    private GridView gridVideoAdz;
    private VideoAdzAdapter adapterVideoAdz;
    Button demo;
    ImageView Noads;
    private String TAG = VideoAdzTopPaidFragment.class.getSimpleName();
    private String topPaidUrl = "https://ads-backend.example/api/AdzBroadcasting/SynchronizeAdzTopPaid";
    /**
     * Request code passed with the player launch; the top-view fragment uses the same value.
     */
    public static final int VIDEO_REQUEST = 321;
    private PreferenceManager manager;
    private String subId;
    /**
     * Page counter for VideoAdzAsyncloadMore, which increments it before sending, so its first
     * request asks for page 2.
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
        // The subscriber id is read once here and sent as UserId by every request this fragment
        // makes.
        manager = new PreferenceManager(getActivity());
        subId = manager.getSubScriberId();

        Noads = (ImageView) v.findViewById(R.id.txtimage);
        gridVideoAdz = (GridView) v.findViewById(R.id.gv_video_adz);
        if (AdzUtility.isInternetConnected(getActivity())) {
            // From Honeycomb on, the thread pool lets this load run beside other AsyncTasks
            // instead of queuing behind them on the default serial executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new VideoAdzAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, topPaidUrl);
            } else {
                new VideoAdzAsync().execute(topPaidUrl);
            }
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
            // Offline, nothing is loaded; the dialog offers Retry or closing the activity.
            showError(getActivity());


        }


        // The task's onPostExecute runs on the main thread only after this method returns, so the
        // listener is in place before any adapter reaches the grid.
        gridVideoAdz.setOnItemClickListener(this);
        created = true;
     }

    /**
     * Builds 20 placeholder items from four drawables in turn: i = 0 gives vad1, 1 gives vad2, 2
     * gives vad3, 3 gives vad4, then 4 starts over with vad1, so each drawable appears five times.
     * The separate i % 4 == 3 test never overlaps the chain above it, so each pass adds exactly
     * one item.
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
     * Reads the array under the adInfoList resource key and maps each entry to a VideoAdzPOJO with
     * the backnewadz drawable as its image. Some keys come from string resources and others are
     * literals. An empty array gives an empty list.
     */
    public ArrayList<VideoAdzPOJO> getVideoAdzListFromJson(JSONObject json) {
        ArrayList<VideoAdzPOJO> videoList = new ArrayList<VideoAdzPOJO>();
        // Any failure, such as a missing key or a non-integer priority, stops the loop and is only
        // printed; entries parsed before it stay in the list, so an error at index 3 returns items
        // 0 to 2.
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
        // adapterVideoAdz is set only by a successful load, and the grid has no items to click
        // before that, so it is non-null here.
        VideoAdzPOJO videoAdzPOJO = adapterVideoAdz.getItem(position);
        // The chosen ad travels as an extra under the videoObject resource key; VIDEO_REQUEST tags
        // the result.
        startActivityForResult(new Intent(getActivity(), PlayerControlsDemoActivity.class)
                .putExtra(getActivity().getString(R.string.videoObject), videoAdzPOJO), VIDEO_REQUEST);


    }

    @Override
    public void removeItem(int position) {
        // -1 is ignored; any other index goes to the adapter.
        if (position != -1) {
            // Failures are swallowed, including the NullPointerException when no load has
            // succeeded yet and adapterVideoAdz is still null.
            try {
                adapterVideoAdz.remove(position);
            } catch (Exception e) {

            }
        }

    }

    private void showError(final Activity context) {
        // Not cancelable, so the dialog closes only through its two buttons.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);

        // set title
        alertDialogBuilder.setTitle("Warning");

        // set dialog message
        alertDialogBuilder
                .setMessage("Please check your internet connection!").setCancelable(false)
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Retry checks the connection again; on success it starts a load with
                        // plain execute, which from Honeycomb on runs on the serial executor,
                        // unlike the thread-pool loads in onActivityCreated and onResume.
                        if (AdzUtility.isInternetConnected(getActivity())) {
                            new VideoAdzAsync().execute(VideoAdzTopPaidFragment.this.topPaidUrl);
                        } else {
                            // Still offline: this dialog is closed and a fresh one shown, so Retry
                            // can be pressed as often as needed.
                            dialog.cancel();
                            showError(getActivity());
                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Cancel closes the whole host activity, not just this fragment.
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
        // The flag is consumed so only the first resume after onActivityCreated is skipped.
        if (created) {
            created = false;
            return;
        }
        // Runs on every later resume, including the return from the player, so the grid is refetched
        // from the server each time.
        if (AdzUtility.isInternetConnected(getActivity())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new VideoAdzAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, topPaidUrl);
            } else {
                new VideoAdzAsync().execute(topPaidUrl);
            }
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
            showError(getActivity());

        }
    }

    public static Fragment newInstance() {
        return new VideoAdzTopPaidFragment();
    }


    /**
     * Loads the whole list as page 1 and replaces the grid's adapter with the result.
     */
    class VideoAdzAsync extends AsyncTask<String, Void, JSONObject> {
        JSONObject objJson;
        ProgressDialog pd;
        VideoAdzAsync() {
            pd = new ProgressDialog(VideoAdzTopPaidFragment.this.getActivity());
        }

        /**
         * Shows the progress bar before loading starts
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPostExecute hides the bar again on every outcome, including a failed request.
            bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                JSONObject regData = new JSONObject();
                // PageSize 10000 asks for everything in a single page; AdzType and the page values
                // are sent as strings.
                regData.put("UserId", subId);
                regData.put("PageIndex", "1");
                regData.put("PageSize", "10000");
                regData.put("AdzType", "1");
                // Any exception leaves objJson null, and a null result makes onPostExecute skip
                // all view updates.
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
                // isVisible is false once the fragment is hidden or its view is detached, so a
                // reply arriving after the user leaves does not touch the views.
                if (result != null && VideoAdzTopPaidFragment.this.isVisible()) {
                    // The server's Error field decides the outcome: "0" fills the grid, and any
                    // other value shows the no-ads image and leaves the previous adapter, if any,
                    // in place. A missing Error field throws JSONException, which is caught below
                    // with no change to the views.
                    if (result.getString("Error").equalsIgnoreCase("0")) {
                        videoList = getVideoAdzListFromJson(result);
                        // A new adapter replaces the old one each time, so the grid shows exactly
                        // the latest reply and earlier removeItem calls do not carry over.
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
     * Requests the next 20-item page from the URL it is given; on success it replaces the grid's
     * adapter with that page alone, as VideoAdzAsync does.
     */
    class VideoAdzAsyncloadMore extends AsyncTask<String, Void, JSONObject> {
        JSONObject objJson;
        ProgressDialog pd;
        VideoAdzAsyncloadMore() {
            pd = new ProgressDialog(VideoAdzTopPaidFragment.this.getActivity());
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
                // The counter is advanced on the background thread before the request, so the
                // first call sends 2 and the next sends 3; a failed request does not roll it back.
                current_page++;
                regData.put("UserId", subId);
                // Here PageIndex is sent as a number while PageSize stays a string.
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
                if (result != null && VideoAdzTopPaidFragment.this.isVisible()) {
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
