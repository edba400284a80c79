/*
 * Runs the main screen. On creation it reads the stored subscriber id and, if no device id is
 * stored yet, sends it to the server in the background. It then builds the action bar and drawer
 * toggle, shows the home fragment and starts a background version check. Drawer taps arrive
 * through onActionDrawerMenuClicked and go to selectItem, which swaps fragments in the content
 * frame or opens another screen. The version check fills the shared critical field before
 * initiatePopupWindow and the cancel listener read it. Finished ad screens report back through
 * onActivityResult, which hands the returned position to the static removeAdzItem callback.
 */
package com.syronor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.syronor.Complaint.ComplaintFragment;
import com.syronor.TermsAndCondition.TearmsConditionFragment;
import com.syronor.history.HistoryFragment;
import com.syronor.home.HomeMainFragment;
import com.syronor.home.demoHOme;
import com.syronor.invitefriend.InviteFriendFragment;
import com.syronor.leftmenu.ActionDrawerMenuClickedListener;
import com.syronor.profile.ProfileFragment;
import com.syronor.redeem.RedeemFragment;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;

import java.util.Calendar;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen with the navigation drawer.
 */
public class HomeActivity extends ActionBarActivity implements ActionDrawerMenuClickedListener {

	private static final String TAG = HomeActivity.class.getSimpleName();
	/**
	 * Matched against requestCode in onActivityResult: a screen started with this code that
	 * returns RESULT_OK with a "position" extra has that item removed.
	 */
	public static int VIDEO_ADZ_COMPLETE_REQUEST = 456;
	/**
	 * Same handling as the video code in onActivityResult, for image ads; both branches call
	 * removeAdzItem in the same way.
	 */
	public static int IMAGE_ADZ_COMPLETE_REQUEST = 654;

	private Bundle bundle;
	private DrawerLayout drawerLayout;
	private View fragmentDrawerMenu;
	private CharSequence screenTitle;
	private CharSequence actionDrawerTitle;
	private ActionBarDrawerToggle actionDrawerToggle;
	private FrameLayout frameContent;
	private PendingIntent tracking;
	private AlarmManager alarms;
	/**
	 * Read from preferences in each onCreate and static, so the profile and history arguments and
	 * the IMEI upload all use the value from the latest onCreate.
	 */
	private static String subId;

	//Main Menu
	private final int MENU_HOME = 0;
	private final int MENU_PROFILE = 1;
	private final int MENU_HISTORY = 2;
	private final int MENU_REDEEM = 3;
	private final int MENU_INVITEFRIEND = 4;
	private final int MENU_RATEUS = 5;
	private final int MENU_TERMS = 6;
	private final int MENU_COMPLAINT = 7;
	/**
	 * Last drawer position handled by selectItem. -1 matches no menu constant, so the first tap on
	 * any item, Home included, is acted on.
	 */
	private int previousPosition = -1;
	Activity activity;
	private PreferenceManager manager;
	/**
	 * Called by onActivityResult to drop a finished ad, so it has to be assigned before an ad
	 * result comes back. If it is null, the exception is caught there and the result is ignored.
	 */
	public static RemoveAdzItem removeAdzItem;
	private double UPDATE_INTERVAL = 12000.0;
	private int START_DELAY = 5;
	private String DEBUG_TAG = "HomeActivity";

	ProgressDialog pd;

	String appCountUrl = "";

	String deviceId;

	String checkVersionCodeUrl = "https://backend.example/api/AndroidAppVersion/CheckAndroidAppVersionCode";
	String updateIMEIUrl = "https://backend.example/api/SubscriberManager/UpdateImei";

	private PopupWindow pw;
	Button cancelButton;
	/**
	 * Critical-update flag from the last version check, compared with "0" and "1" by the popup and
	 * cancel listener. It stays null until CheckVersionCodeForUpdate has parsed a response.
	 */
	String critical =  null;

	//version number
	int versionCode;
	String versionName;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		drawTable();

		alarms = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		manager = new PreferenceManager(this);
		subId = manager.getSubScriberId();

		// The upload runs only while the preference says no device id is present. updateIMEI sets
		// that flag once the server echoes back the same id, so later launches skip this block.
		if(!manager.isDeviceIdPresent()){
			TelephonyManager mngr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = mngr.getDeviceId();
			if(AdzUtility.isInternetConnected(this)){
				// From Honeycomb on, AsyncTask runs tasks one at a time by default. The thread
				// pool executor lets this upload run alongside the version check started below.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					new updateIMEI().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, updateIMEIUrl);
				else
					new updateIMEI().execute(updateIMEIUrl);
			}
			else{
				Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
			}
		}

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		fragmentDrawerMenu = findViewById(R.id.fragment_left_drawer);
		frameContent = (FrameLayout) findViewById(R.id.frame_content);

		setUpActionBarForMobile(savedInstanceState);


		// Version name and code feed the version check. If the lookup throws, versionCode stays 0,
		// so any server code other than "0" brings up the update popup.
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}


		if (AdzUtility.isInternetConnected(getApplicationContext())) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new CheckVersionCodeForUpdate().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, checkVersionCodeUrl);
			else
				new CheckVersionCodeForUpdate().execute(checkVersionCodeUrl);
		} else {
			Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Sets up the action bar and the drawer toggle, and shows the home fragment.
	 */
	private void setUpActionBarForMobile(Bundle savedInstanceState) {

		// Both titles start as the activity title. setTitle later changes only screenTitle, which
		// the toggle restores when the drawer closes; actionDrawerTitle is shown while the drawer
		// is open.
		screenTitle = actionDrawerTitle = getTitle();
		getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM
				|  ActionBar.DISPLAY_SHOW_HOME);

		// Each open and close also calls supportInvalidateOptionsMenu, so the options menu is
		// rebuilt for the new drawer state.
		actionDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.navi, R.string.drawer_open, R.string.drawer_close) {
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(screenTitle);
				supportInvalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(actionDrawerTitle);
				supportInvalidateOptionsMenu();
			}

		};
		// The toggle's open and close callbacks above fire only because it is registered here as
		// the drawer listener.
		drawerLayout.setDrawerListener(actionDrawerToggle);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.action_bar_bg)));


		// Committed without touching previousPosition, which stays -1. Tapping Home as the first
		// drawer action therefore still replaces this fragment with a new one.
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_content,HomeMainFragment.newInstance(), demoHOme.TAG).commit();


	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 * Called when the user selects a menu item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean isProcessed = false;
		// The toggle consumes taps on the home button to open or close the drawer; any other item
		// falls through to the default handling.
		if (actionDrawerToggle.onOptionsItemSelected(item)) {
			isProcessed = true;
		} else {
			isProcessed = super.onOptionsItemSelected(item);
		}
		return isProcessed;
	}

	/**
	 * Select the drawer menu with the selected position.
	 *
	 * @param position
	 */
	private void selectItem(int position) {
		// The drawer closes on every tap, but selecting the current position again changes nothing
		// else. Rate us and Complaint leave the screen as it is and open their own page each time.
		drawerLayout.closeDrawer(fragmentDrawerMenu);

		if (position != previousPosition || position == MENU_RATEUS || position == MENU_COMPLAINT) {

			getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			// Recorded before the switch, so Rate us and Complaint also become the previous
			// position; the condition above ignores that for those two.
			previousPosition = position;
			switch (position) {
				case MENU_HOME: {
					getSupportFragmentManager().beginTransaction().replace(R.id.frame_content,
							HomeMainFragment.newInstance(), HomeMainFragment.TAG).commit();
				}
				break;


				case MENU_PROFILE: {
					ProfileFragment frag = new ProfileFragment();
					// The profile and history fragments both receive the subscriber id under the
					// key "subID".
					bundle = new Bundle();
					bundle.putString("subID", subId);
					frag.setArguments(bundle);
					// No back stack entry is added, so Back never returns to an earlier menu
					// screen; onBackPressed asks to exit instead.
					replaceFragment(frameContent, frag, false);
				}
				break;

				case MENU_HISTORY: {
					HistoryFragment historyFragment = new HistoryFragment();
					Bundle bundleHistory = new Bundle();
					bundleHistory.putString("subID", subId);
					historyFragment.setArguments(bundleHistory);
					replaceFragment(frameContent, historyFragment, false);
				}
				break;

				case MENU_REDEEM: {
					replaceFragment(frameContent, new RedeemFragment(), false);
				}
				break;

				case MENU_INVITEFRIEND: {
					replaceFragment(frameContent, new InviteFriendFragment(), false);
				}
				break;

				case MENU_RATEUS: {
					// The market scheme is tried first. When no activity handles it,
					// MyStartActivity returns false, the web listing is tried next, and a toast
					// shows only if both fail.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.syronor"));
					if (!MyStartActivity(intent)) {
						intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.syronor"));
						if (!MyStartActivity(intent)) {
							Toast.makeText(this, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;

				case MENU_TERMS: {
					replaceFragment(frameContent, new TearmsConditionFragment(), false);
				}
				break;

				case MENU_COMPLAINT:
				{
					// Complaint opens as a separate activity, started from the application
					// context, rather than inside the content frame.
					Intent i = new Intent(this.getApplicationContext(),ComplaintFragment.class);
					startActivity(i);
					break;
				}
				default: {
					// Any position outside 0 to 7 ends up here and throws, so a new drawer entry
					// needs its own constant and case.
					throw new RuntimeException("Illegal menu selected");
				}
			}
		}
	}

	/**
	 * Returns false instead of throwing when no installed activity can handle the intent.
	 */
	private boolean MyStartActivity(Intent aIntent) {
		try
		{
			startActivity(aIntent);
			return true;
		}
		catch (ActivityNotFoundException e)
		{
			return false;
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// Stored so the drawer toggle can put this title back when the drawer closes.
		screenTitle = title;
		getSupportActionBar().setTitle(screenTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer indicator with the drawer's restored open or closed state, which is
		// only settled after onCreate has run.
		actionDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		actionDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onActionDrawerMenuClicked(int position, Objects data) {
		selectItem(position);
	}

	private void replaceFragment(FrameLayout frameLayout, Fragment fragmentToReplace,boolean addToBackStack) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// The tag passed is the fragment's own getTag(), which is null for a fragment not yet
		// added, so these fragments are placed without a tag.
		fragmentTransaction.replace(frameLayout.getId(), fragmentToReplace, fragmentToReplace.getTag());
		if (addToBackStack)
			fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.action_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Removes a watched video or image ad from the list once its screen
	 * returns successfully.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// A null intent means no data came back, so nothing is removed even with RESULT_OK. A
		// missing "position" extra is passed on as -1.
		if (intent != null && VIDEO_ADZ_COMPLETE_REQUEST == requestCode) {
			if (resultCode == RESULT_OK) {
				try {
					removeAdzItem.removeItem(intent.getIntExtra("position", -1));
				} catch (Exception e) {
				}
			}
		}else if(intent != null && IMAGE_ADZ_COMPLETE_REQUEST == requestCode){
			if(resultCode == RESULT_OK){
				try{
					Log.e("","ID:"+intent.getIntExtra("position", -1));
					removeAdzItem.removeItem(intent.getIntExtra("position", -1));

				}catch(Exception e){

				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The exit dialog and the cancel listener call finish on this field, and it is set here
		// rather than in onCreate.
		activity = this;
	}

	@Override
	public void onBackPressed() {
		Log.e(TAG, "On Back Press");
		// Back never pops fragments; it always shows the exit confirmation.
		wantToExit(activity);

	}

	/**
	 * Ask user if he wants to Exit
	 * @param context
	 */
	private void wantToExit(Activity context) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle("Warning");
		// Not cancellable, so the user has to pick Yes or NO; Yes finishes the activity through
		// the activity field.
		alertDialogBuilder.setMessage("Do you want to exit application?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				activity.finish();
			}
		}).setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/*
	 * Method to cancel all the alarms
	 */
	public void stop(View view){
		// AlarmManager.cancel removes alarms whose PendingIntent matches this one, so it targets
		// the same receiver with request code 0.
		Intent intent = new Intent(getBaseContext(), MyReceiver.class);
		tracking = PendingIntent.getBroadcast(getBaseContext(), 0,intent,PendingIntent.FLAG_CANCEL_CURRENT);
		alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarms.cancel(tracking);
		Log.d(DEBUG_TAG, ">>>Stop tracking()");
	}

	private void setRecurringAlarm(Context context) {
		// create a Calendar
		Calendar calendar = Calendar.getInstance();

		// 12:55 PM
		calendar.set(Calendar.HOUR_OF_DAY, 12);
		calendar.set(Calendar.MINUTE, 55);
		calendar.set(Calendar.SECOND, 00);

		Intent intent = new Intent(context, MyReceiver.class);
		tracking = PendingIntent.getBroadcast(context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void drawTable() {
	}

	//POP UP UPDATE BUTTON

	public void initiatePopupWindow(String description) {
		new versionUpdatePojo();
		try {
			// We need to get the instance of the LayoutInflater, use the context of this activity
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// Inflate the view from a predefined XML layout
			View layout = inflater.inflate(R.layout.update_popup_layout,
					(ViewGroup) findViewById(R.id.popup_element));
			// create a 500px width and 300px height PopupWindow
			pw = new PopupWindow(layout, 500, 300, true);
			// display the popup in the center
			pw.showAtLocation(layout, Gravity.CENTER, 0, 0);


			// The description shown is the server's VersionDescription field from the version
			// check.
			TextView function = (TextView) layout.findViewById(R.id.function);
			function.setText(description);


			Button updateButton = (Button) layout.findViewById(R.id.update_button);
			cancelButton = (Button) layout.findViewById(R.id.end_data_send_button);
			cancelButton.setOnClickListener(cancel_button_click_listener);


			// A non-critical update ("0") relabels the cancel button Try Later; otherwise it keeps
			// the layout's text.
			if(critical.equals("0")){
				cancelButton.setText("Try Later");
			}

			// Update opens the store listing and leaves the popup open behind it.
			updateButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.syronor"));
					startActivity(intent);

				}

			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// A critical update closes the app on cancel; otherwise only the popup is dismissed
	private View.OnClickListener cancel_button_click_listener = new View.OnClickListener() {
		public void onClick(View v) {
			if(critical.equals("1")){
				pw.dismiss();
				activity.finish();
			}else {
				pw.dismiss();
			}
		}
	};

	/**
	 * Sends an empty JSON body to the URL passed as the first parameter while a progress dialog
	 * shows. pd must be created before execute, because onPreExecute uses it directly.
	 */
	class AppTimeCount extends AsyncTask<String, Void, JSONObject> {

		JSONObject objJson;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setTitle("Please wait..");
			pd.setMessage("We are syncing advertisements");
			pd.show();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				JSONObject regData = new JSONObject();

				objJson = HttpResponse.getDataFromServer(params[0], regData);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return objJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// Dismissed before parsing, so the dialog goes away whatever the response holds.
			if(pd != null && pd.isShowing()){
				pd.dismiss();
			}
			try {
				if (result != null) {
					// An Error value of "0" means success and needs no further action; any other
					// value only shows a toast.
					if (result.getString("Error").equalsIgnoreCase("0")) {
						return;
					} else {
						Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();
						return;
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}


	}

	/**
	 * Fetches version data from the URL passed in. On success it compares the server code with the
	 * installed versionCode and shows the update popup when the two differ.
	 */
	class CheckVersionCodeForUpdate extends AsyncTask<String, Void, JSONObject> {

		JSONObject objJson;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				JSONObject regData = new JSONObject();

				// Unlike the other tasks, this uses the getDataFromServer overload that takes no
				// request body.
				objJson = HttpResponse.getDataFromServer(params[0]);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return objJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			String installedVersionCode = Integer.toString(versionCode);
			String serverVersionCode = null;
			String updateDescription = null;
			new versionUpdatePojo();
			try {
				if (result != null) {
					if (result.getString("Error").equalsIgnoreCase("0")) {
						// The array's key comes from a string resource. Each entry overwrites the
						// three values, so only the last one counts: with entries for codes "5"
						// and then "6", "6" is compared.
						JSONArray jsonArray = result.getJSONArray(getString(R.string.version_code_summary));
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							updateDescription = object.getString("VersionDescription");
							serverVersionCode = object.getString("Versioncode");
							critical = object.getString("CriticalUpdate");
						}
						// A plain string inequality, not a numeric comparison. An installed 7
						// against a server "6" still shows the popup, and "07" differs from "7".
						if (serverVersionCode != null && !serverVersionCode.equals(installedVersionCode)) {
							initiatePopupWindow(updateDescription);
						} else {
							return;
						}

						return;
					} else {
						Toast.makeText(getApplicationContext(), " ", Toast.LENGTH_LONG).show();
						return;
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Posts the subscriber id as Userid and the device id as Imei. It records the result in
	 * preferences only when Error is "0".
	 */
	class updateIMEI extends AsyncTask<String, Void, JSONObject> {

		JSONObject objJson;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				JSONObject regData = new JSONObject();
				regData.put("Userid", subId);
				regData.put("Imei", deviceId);


				objJson = HttpResponse.getDataFromServer(params[0], regData);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return objJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					if (result.getString("Error").equalsIgnoreCase("0")) {
						manager.setDeviceId(result.getString("Imei"));
						// A different Imei from the server is still stored, but the present flag
						// stays false, so the next onCreate uploads again.
						if(result.getString("Imei").equals(deviceId)){
							manager.setDeviceIdPresent(true);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}


		}


	}

	/**
	 * Implemented elsewhere to drop the ad at the given list position. onActivityResult passes the
	 * "position" extra, or -1 when the extra is missing.
	 */
	public interface RemoveAdzItem {
		public void removeItem(int position);
	}
}
