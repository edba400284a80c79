/*
 * Shows one election item. Its title and image come from the launching intent, while its HTML
 * description and a captioned image slider are fetched from the server. Rating or like controls
 * are shown according to the voting mode and the end date. onCreate copies the intent extras and
 * the stored subscriber id into fields, and the background tasks read those fields later when they
 * build their JSON requests. Each task posts a small JSON object through HttpResponse on a worker
 * thread and updates the views in onPostExecute on the UI thread. A Handler loop advances the
 * slider until onDestroy stops it.
 */
package com.syronor.election;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syronor.R;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.ImageDownloaderTask;
import com.syronor.utility.PreferenceManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowInfoActivity extends Activity {
	WebView webView;
	ProgressBar bar;
	/**
	 * The rate button's click handler fills rating just before it starts GiveRatingToEvent, so the
	 * task always sends the value chosen at that click.
	 */
	String title, imageUrl, itemId, subId, rating;
	TextView txtTitle;
	ImageView img;
	/**
	 * allowVoting picks which voting control is shown, and isEndDate can hide both controls again
	 * once the end day has passed.
	 */
	String allowVoting, sliderId,isEndDate;
	RatingBar ratingBar;
	Button back;
	Button submitStarRate, btnLike;
	LinearLayout ratingLinear, likeLinear;
	ViewPager sliderViewPager;
	private PreferenceManager manager;
	/**
	 * handler and animateViewPager stay null until a slider response succeeds, which is why
	 * onDestroy checks handler first.
	 */
	private Handler handler;
	private Runnable animateViewPager;
	/**
	 * Only onDestroy sets this flag; the slide runnable checks it and stops rescheduling itself
	 * once it is true.
	 */
	boolean stopSliding = false;
	String htmlInfoUrl = "https://service.example/api/Event/GetHtmlTextInfo";
	String sliderImageUrl = "https://service.example/api/Event/EventItemSlider";

	/**
	 * Delay in milliseconds between automatic page changes and before the first one.
	 */
	private static final long ANIM_VIEWPAGER_DELAY = 5000;
	private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 10000;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showinfo_election);
		// The launching intent must carry extras, because the bundle is used without a null check;
		// all six values are read as strings.
		Bundle bundle = getIntent().getExtras();
		itemId = bundle.getString("itemId");
		sliderId = bundle.getString("sliderId");
		allowVoting = bundle.getString("allowVoting");
		isEndDate=bundle.getString("isEndDate");
		title = bundle.getString("title");
		imageUrl = bundle.getString("imageUrl");
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		this.back = (Button) findViewById(R.id.back);
		img = (ImageView) findViewById(R.id.img);
		txtTitle = (TextView) findViewById(R.id.title);
		webView = (WebView) findViewById(R.id.webview);
		bar = (ProgressBar) findViewById(R.id.progressBar);		
		sliderViewPager = (ViewPager) findViewById(R.id.pager1);
		ratingLinear = (LinearLayout) findViewById(R.id.l1);
		btnLike = (Button) findViewById(R.id.like);
		likeLinear = (LinearLayout) findViewById(R.id.l2);
		manager = new PreferenceManager(getApplicationContext());
		// The subscriber id is read once here and sent as UserId by both the like request and the
		// rating request.
		subId = manager.getSubScriberId();
		submitStarRate = (Button) findViewById(R.id.rateSubmit);
		btnLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AdzUtility.isInternetConnected(getApplicationContext())) {
					// From Honeycomb on, plain execute runs AsyncTasks one at a time, so the
					// thread pool executor lets this request run alongside the page's other tasks;
					// older versions already run them in parallel.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new GiveLikesToEvent().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								"https://service.example/api/Event/UserLikeEvent");
					} else {
						new GiveLikesToEvent().execute(
								"https://service.example/api/Event/UserLikeEvent");
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"Please check your internet connection",
							Toast.LENGTH_LONG).show();
				}

			}
		});

		submitStarRate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stars are truncated to a whole number, so 3.5 stars is sent as "3".
				Float stars = ratingBar.getRating();
				rating = String.valueOf(stars.intValue());
				if (AdzUtility.isInternetConnected(getApplicationContext())) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new GiveRatingToEvent().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								"https://service.example/api/Event/UserEventVoting");
					} else {
						new GiveRatingToEvent().execute(
								"https://service.example/api/Event/UserEventVoting");
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"Please check your internet connection",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new ImageDownloaderTask(img).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, imageUrl);

		} else {
			new ImageDownloaderTask(img).execute(imageUrl);
		}
		txtTitle.setText(title);
		// The value is parsed as a double first, so "2.0" still selects mode 2. Mode 0 hides both
		// controls, 1 shows rating and 2 shows like; any other value leaves both layouts as the
		// layout file defines them.
		int intallowvoting = (int) Double.parseDouble(allowVoting);

		if (intallowvoting == 0) {

			ratingLinear.setVisibility(View.GONE);
			likeLinear.setVisibility(View.GONE);
		} else if (intallowvoting == 1) {
			ratingLinear.setVisibility(View.VISIBLE);
			likeLinear.setVisibility(View.GONE);

		} else if (intallowvoting == 2) {
			likeLinear.setVisibility(View.VISIBLE);
			ratingLinear.setVisibility(View.GONE);

		}

		DateFormat df = DateFormat.getTimeInstance();
		df.setTimeZone(TimeZone.getTimeZone("gmt"));
		String gmtTime = df.format(new Date());
		DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		dateFormatter.setLenient(false);
		Date today = new Date();
		String todayUtc = dateFormatter.format(today);
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date endDate =null;
		Date todayDate =null;
		try {
			 // parse(String) reads only the leading year-month-day of todayUtc and ignores the
			 // time after it. Both values are therefore midnight of a day in the default zone, and
			 // the comparison is by day: an item ending today keeps its controls, and one that
			 // ended the day before hides them. If isEndDate is missing or has another form, the
			 // exception is swallowed and the visibility chosen from allowVoting stays.
			 endDate=sdf.parse(isEndDate);
			 todayDate=sdf.parse(todayUtc);
			// Hide voting and likes once the end date has passed
			if(endDate.before(todayDate))
			{
				ratingLinear.setVisibility(View.GONE);
				likeLinear.setVisibility(View.GONE);
			}
			
	    } 
		catch (Exception e) {
	    }
		// APIs for load data into Webbview
		if (AdzUtility.isInternetConnected(getApplicationContext())) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new ElectiionItemSync().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, htmlInfoUrl);
			} else {
				new ElectiionItemSync().execute(htmlInfoUrl);
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"Please check your internet connection", Toast.LENGTH_LONG)
					.show();
		}

		// APIs for load slider image
		if (AdzUtility.isInternetConnected(getApplicationContext())) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new SliderImage().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, sliderImageUrl);

			} else {
				new SliderImage().execute(sliderImageUrl);
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"Please check your internet connection", Toast.LENGTH_LONG)
					.show();
		}

	}

	// Apis for Fill data into Webview
	class ElectiionItemSync extends AsyncTask<String, Void, JSONObject> {
		/**
		 * objJson stays null when the request throws, and onPostExecute then only hides the
		 * progress bar.
		 */
		JSONObject objJson;

		public ElectiionItemSync(String featuredAdz) {
		}

		public ElectiionItemSync() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The like and rating tasks also use this progress bar, and each task hides it when it
			// finishes, so with overlapping requests the first one to finish hides it.
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... reqType) {
			try {
				JSONObject regData = new JSONObject();
				// The request body holds only the item id taken from the intent.
				regData.put("ItemId", itemId);
				objJson = HttpResponse
						.getDataFromServer(reqType[0], regData);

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
			if (result != null) {
				try {
					// Only the first HtmlInfo entry is used. A missing or empty array throws here
					// and is caught below, leaving the web view blank; otherwise its HtmlText is
					// loaded as an HTML string.
					JSONArray jsonArray = result.getJSONArray("HtmlInfo");

					JSONObject object = jsonArray.getJSONObject(0);
					String Info = object.getString("HtmlText");
					webView.loadDataWithBaseURL("", Info, "text/html",
							"UTF-8", "");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	// Apis for give likes to Event
	class GiveLikesToEvent extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;

		public GiveLikesToEvent(String featuredAdz) {
		}

		public GiveLikesToEvent() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... reqType) {
			try {
				JSONObject LikeData = new JSONObject();
				LikeData.put("ItemId", itemId);
				LikeData.put("UserId", subId);
				// A like is sent to its own endpoint with the same three fields as a star rating,
				// and the rating is always 1.
				LikeData.put("Rating", 1);
				objJson = HttpResponse
						.getDataFromServer(reqType[0], LikeData);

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
			if (result != null) {
				try {
					// An ItemId of "0" in the reply is shown as already submitted and any other
					// value as success; a reply without ItemId throws, and no toast appears.
					String likeResponce = result.getString("ItemId");
					if (likeResponce.equals("0")) {
						Toast.makeText(getApplicationContext(),
								"You Have alredy submited rating",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getApplicationContext(),
								"Succefully submited ", Toast.LENGTH_LONG)
								.show();

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	// Apis for give rating to Event

	class GiveRatingToEvent extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;

		public GiveRatingToEvent(String featuredAdz) {
		}

		public GiveRatingToEvent() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... reqType) {
			try {
				JSONObject ratingData = new JSONObject();
				ratingData.put("ItemId", itemId);
				ratingData.put("UserId", subId);
				ratingData.put("Rating", rating);
				objJson = HttpResponse
						.getDataFromServer(reqType[0], ratingData);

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
			if (result != null) {
				try {
					// The reply is read the same way as for a like: "0" means already submitted.
					String ratingResponce = result.getString("ItemId");
					if (ratingResponce.equals("0")) {
						Toast.makeText(getApplicationContext(),
								"You Have alredy submited rating",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getApplicationContext(),
								"Succefully submited ", Toast.LENGTH_LONG)
								.show();

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	// Apis for Slider Image
	class SliderImage extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;

		public SliderImage(String featuredAdz) {
		}

		public SliderImage() {
		}

		@Override
		protected void onPreExecute() {
			// Unlike the other three tasks, this one does not show the progress bar.
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... reqType) {
			try {
				JSONObject regData = new JSONObject();
				// The slides are requested by the slider id from the intent, not by the item id.
				regData.put("SliderId", sliderId);
				objJson = HttpResponse
						.getDataFromServer(reqType[0], regData);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return objJson;
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

			if (result != null) {
				try {
					String error_code = result.getString("Error");
					// The string compare means success only when Error reads exactly "0"; any
					// other value shows the no-image toast.
					if (error_code.equalsIgnoreCase("0")) {
						ArrayList<ElectiongridPOJO> catInfoList = getSlideListFromJson(
								result);
						SlideViewPagerAdapter slideAdapter = new SlideViewPagerAdapter(
								getApplicationContext(), catInfoList);
						sliderViewPager.setAdapter(slideAdapter);
						// A limit of count minus one keeps every slide instantiated at once, so
						// each slide's image is downloaded only once rather than again when its
						// page is recreated.
						sliderViewPager
								.setOffscreenPageLimit(slideAdapter
										.getCount() - 1);
						// runnable must run before postDelayed because it creates both handler and
						// animateViewPager, which are null until then.
						runnable(catInfoList.size());
						handler.postDelayed(animateViewPager,
								ANIM_VIEWPAGER_DELAY);
					}

					else {
						Toast.makeText(getApplicationContext(),
								"no image for slider", Toast.LENGTH_LONG)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Builds one ElectiongridPOJO from the ImageURL and Caption of each element of
	 * EventItemSliderSummary. If the array is missing or an element lacks a field, the exception
	 * is printed and the slides collected so far are returned. The result is therefore never null,
	 * though it may be empty or partial.
	 */
	public ArrayList<ElectiongridPOJO> getSlideListFromJson(
			JSONObject json) {
		ArrayList<ElectiongridPOJO> slideList = new ArrayList<ElectiongridPOJO>();
		try {
			JSONArray jsonArray = json.getJSONArray("EventItemSliderSummary");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String sliderUrl = object.getString("ImageURL");
				String caption = object.getString("Caption");
				ElectiongridPOJO slide = new ElectiongridPOJO();
				slide.setSliderUrl(sliderUrl);
				slide.setCaptionToSliderImage(caption);
				slideList.add(slide);
			}
			return slideList;

		} catch (Exception e) {
			e.printStackTrace();

		}
		return slideList;
	}

	// Advances the slider one page at a time, wrapping back to the first page
	public void runnable(final int size) {
		// A new Handler is created on each call and is bound to the calling thread's looper, here
		// the UI thread that runs onPostExecute.
		handler = new Handler();
		animateViewPager = new Runnable() {
			@Override
			public void run() {
				if (!stopSliding) {
					// With size 3 the pages go 0, 1, 2 and then back to 0, one step every five
					// seconds; the last page wraps to 0 instead of moving on to index size.
					if (sliderViewPager.getCurrentItem() == size - 1) {
						sliderViewPager.setCurrentItem(0);
					} else {
						sliderViewPager.setCurrentItem(
								sliderViewPager.getCurrentItem() + 1, true);
					}
					// The runnable reposts itself, so sliding continues until stopSliding is set
					// or the pending callback is removed.
					handler.postDelayed(animateViewPager,
							ANIM_VIEWPAGER_DELAY);
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		// Setting the flag and removing the pending callback both keep the loop from touching the
		// pager after destruction; handler is still null if no slider ever loaded.
		stopSliding = true;
		if (handler != null) {
			handler.removeCallbacks(animateViewPager);
		}
		super.onDestroy();
	}

}
