/*
 * Shows and edits a subscriber profile. On view creation it reads the subscriber id from
 * preferences and, when online, runs ProfileInformation to fill the form. The update button first
 * copies pin, date and gender from the views into fields through AssignValue, and then
 * UpdateProfileInformation posts them. The refresh button sends a six-character pin to
 * PincodeAsync, whose reply rebuilds the spinner adapter, and the spinner listener then keeps
 * selectedLocationId in step. isUpdateUser records which request the no-connection dialog's Retry
 * should repeat, and each task shows a progress dialog until its onPostExecute runs.
 */
package com.syronor.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.syronor.LocationInfo;
import com.syronor.R;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.DatePickerFragment;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment implements OnClickListener {
	private View v;
	private EditText edtName;
	private EditText edtMobileNo;
	private EditText edtPin;
	private Button btnDob;
	private EditText edtSex;
	private String location;
	private EditText refralCode;
	private String TAG = ProfileFragment.class.getSimpleName();
	private Calendar calendar;
	private int year, month, day;
	private ProgressDialog mProgressDialog;
	private Button btnUpdate;
	private Button btnRefresh;
	private Spinner splocation;

	private ArrayList<LocationInfo> locationInfo;

	private PreferenceManager manager;
	private String subId;
	/**
	 * Set only by the spinner listener and sent as LocationId on update; it stays null until the
	 * spinner reports a selection, and is "-1" when the placeholder row is chosen.
	 */
	private String selectedLocationId;
	private String name;
	private String mobileNo;
	/**
	 * Shared by both buttons: the refresh click and AssignValue write it on the UI thread, and the
	 * PincodeAsync and UpdateProfileInformation tasks read it on a worker thread.
	 */
	private String pinCode;
	private String dob;
	/**
	 * Holds 1 or 2, as set by AssignValue from the gender text.
	 */
	private int gender;
	private String strReferalCode;
	private RadioButton rbMale, rbFemale;
	private RadioGroup rbgGender;
	private String gcmRegistrationId;
	private JSONArray jsonarray;
	private JSONObject jsonobject;
	private String locationUrl;
	private String pinc;
	private ArrayList<LocationInfo> locationList;
	/**
	 * Replaced on every successful pincode lookup; the spinner listener resolves positions through
	 * whichever adapter is current.
	 */
	private profileListAdapter adapter;

	private ProgressBar bar;

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The returned root is kept in v because assignViews looks up every child view through it.
		v = inflater.inflate(R.layout.fragment_profile, null);

		// The subscriber id is read once here; both the fetch and the update send this value.
		manager = new PreferenceManager(getActivity());
		subId = manager.getSubScriberId();
		assignViews();

		btnUpdate.setOnClickListener(new OnClickListener() {

			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// Must run before the task starts, because doInBackground reads pinCode, dob and
				// gender from fields rather than from the views.
				AssignValue();
				if (AdzUtility.isInternetConnected(getActivity())) {
					// From HONEYCOMB on, executeOnExecutor with THREAD_POOL_EXECUTOR lets tasks
					// run in parallel; older releases only have execute.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new UpdateProfileInformation()
								.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										updateProfileInfoUrl);
					} else {
						new UpdateProfileInformation()
								.execute(updateProfileInfoUrl);
					}

				} else {
					Toast.makeText(
							getActivity(),
							"Please check your internet connection",
							Toast.LENGTH_LONG).show();
					// Makes Retry in the warning dialog repeat the update instead of the initial
					// fetch.
					isUpdateUser = true;
					showErrorDialogForNoInterNetConnection(getActivity());
				}
			}
		});

		if (AdzUtility.isInternetConnected(getActivity())) {
			// Makes a later Retry repeat the profile fetch.
			isUpdateUser = false;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new ProfileInformation().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, profileInfoUrl);
			} else {
				new ProfileInformation().execute(profileInfoUrl);
			}
		} else {
			showErrorDialogForNoInterNetConnection(getActivity());
		}

		btnRefresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (edtPin.getText().toString() != null
						&& edtPin.getText().toString().trim().length() > 0) {
					pinCode = edtPin.getText().toString().trim();

					// The trimmed pin must be exactly six characters; for example, " 12345 " trims
					// to five characters and gets the error dialog.
					if (pinCode.length() == 6) {
						pinCode = edtPin.getText().toString().trim();
						locationUrl = "https://subscriber-api.example/api/SubscriberManager/GetLocationsByPincode";

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							new PincodeAsync()
									.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR,
											locationUrl);
						} else {
							new PincodeAsync().execute(locationUrl);
						}
					} else {

						errorDialog(getActivity(), "Please enter valid Pincode");
					}
				} else {

					errorDialog(getActivity(), "Please enter valid Pincode");
				}
			}
		});

		splocation.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The spinner reports selections only once an adapter is set, so adapter is
				// already built here; position 0 is the "Select City" placeholder with id "-1".
				LocationInfo locationinfo = adapter.getItem(position);
				selectedLocationId = locationinfo.getlocationId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		return v;
	}

	/**
	 * Builds a cancelable alert with a single OK button that only dismisses it.
	 */
	protected void errorDialog(FragmentActivity activity, String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				activity);
		alertDialogBuilder.setTitle("Error");
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setCancelable(true);
		alertDialogBuilder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	private void assignViews() {
		edtName = (EditText) v.findViewById(R.id.edt_name);
		edtMobileNo = (EditText) v.findViewById(R.id.edt_mobile_no);
		edtPin = (EditText) v.findViewById(R.id.edt_pin);
		btnDob = (Button) v.findViewById(R.id.btn_dob);
		edtSex = (EditText) v.findViewById(R.id.edt_sex);
		btnUpdate = (Button) v.findViewById(R.id.btn_update);
		btnRefresh = (Button) v.findViewById(R.id.btn_refresh);
		splocation = (Spinner) v.findViewById(R.id.splocation);

		// Click Date Of Birth
		btnDob.setOnClickListener(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	String profileInfoUrl = "https://subscriber-api.example/api/SubscriberManager/GetSubscriber";
	String updateProfileInfoUrl = "https://subscriber-api.example/api/SubscriberManager/UpdateSubscriberInfo";

	class PincodeAsync extends AsyncTask<String, Void, JSONObject> {

		/**
		 * The dialog is created when the task is constructed, so the task must be built while the
		 * fragment is attached and getActivity is non-null.
		 */
		ProgressDialog pd = new ProgressDialog(getActivity());
		JSONObject objJson;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setTitle("Please wait..");
			pd.setCancelable(false);
			pd.setMessage("fetching location list ");
			pd.show();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				JSONObject regData = new JSONObject();
				// Sends the pin saved by the refresh click, read here on the worker thread.
				regData.put("PinCode", pinCode);
				objJson = HttpResponse.getDataFromServer(params[0], regData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Stays null when the request throws, and onPostExecute turns that into the
			// network-error toast.
			return objJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}

			if (result != null) {
				try {
					// An Error value of "0" means success; any other value shows the toast, and a
					// missing key throws a JSONException that is caught below.
					if (result.getString("Error").equalsIgnoreCase("0")) {

						locationList = getLocationzListFromJson(result);
						adapter = new profileListAdapter(getActivity(),
								locationList);
						splocation.setAdapter(adapter);
					} else {
						Toast.makeText(getActivity(), "No any add to sync",
								Toast.LENGTH_LONG).show();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getActivity(), "Network Error. Please try again.",
						Toast.LENGTH_LONG).show();
			}
		}

		/**
		 * The returned list always starts with the "-1" placeholder. If an entry fails to parse,
		 * the list holds the placeholder plus the entries read before it; for example, three
		 * entries with the second lacking LocationName give the placeholder and the first entry
		 * only.
		 */
		public ArrayList<LocationInfo> getLocationzListFromJson(JSONObject json) {
			ArrayList<LocationInfo> list = new ArrayList<LocationInfo>();
			LocationInfo selectCity = new LocationInfo();
			selectCity.setlocationId("-1");
			selectCity.setlocationName("Select City");
			list.add(selectCity);
			try {
				JSONArray jsonArray = json.getJSONArray("LocationList");
				for (int i = 0; i < jsonArray.length(); i++) {
					LocationInfo pojo = new LocationInfo();
					JSONObject object = jsonArray.getJSONObject(i);
					String locatinId = object.getString("LocationId");
					String locationName = object.getString("LocationName");
					pojo.setlocationId(locatinId);
					pojo.setlocationName(locationName);
					list.add(pojo);
				}
				return list;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
	}

	class ProfileInformation extends AsyncTask<String, Void, JSONObject> {

		ProgressDialog pd = new ProgressDialog(getActivity());
		JSONObject jsonObject;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("please wait...");
			pd.show();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				JSONObject jObject = new JSONObject();
				jObject.put("SubscriberId", subId);
				jsonObject = HttpResponse.getDataFromServer(params[0], jObject);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return jsonObject;
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(JSONObject result) {
			// The field passed to super holds the same object as result.
			super.onPostExecute(jsonObject);
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			try {
				if (result != null) {
					// Skips all view updates when the fragment is not visible, for example after
					// it has been replaced while the request was running.
					if (isVisible()) {
						if (result.getString("Error").equalsIgnoreCase("0")) {
							edtName.setText(result
									.getString("SubscriberName"));
							edtMobileNo.setText(result.getString("MobNumer"));
							edtPin.setText(result.getString("PinCode"));
							// Stores the returned mobile number in preferences alongside the
							// displayed copy.
							PreferenceManager manager = new PreferenceManager(
									getActivity());
							manager.setMobileNo(result.getString("MobNumer"));
							// "1" shows MALE and any other value shows FEMALE; AssignValue maps
							// this text back to 1 or 2.
							if (result.getString("Gender")
									.equalsIgnoreCase("1")) {
								edtSex.setText("MALE");
							} else {
								edtSex.setText("FEMALE");
							}
							// The date is reformatted as yyyy-MM-dd. If parsing fails, the
							// exception is caught and the name, mobile, pin and gender fields set
							// above stay filled.
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd");
							Date date = sdf.parse(result
									.getString("DateOfBirth"));
							btnDob.setText(sdf.format(date));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class UpdateProfileInformation extends AsyncTask<String, Void, JSONObject> {

		ProgressDialog pd = new ProgressDialog(getActivity());
		JSONObject jsonObject;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("please wait...");
			pd.show();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				JSONObject jObject = new JSONObject();
				// This request uses the key SubId, while the fetch uses SubscriberId. dob is sent
				// exactly as the button's text shows it.
				jObject.put("SubId", subId);
				jObject.put("LocationId", selectedLocationId);
				jObject.put("PinCode", pinCode);
				jObject.put("DateOfBirth", dob);
				jObject.put("Gender", gender);
				jsonObject = HttpResponse.getDataFromServer(params[0], jObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jsonObject;
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(jsonObject);
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			try {
				if (result != null) {
					if (isVisible()) {
						if (result.getString("Error").equalsIgnoreCase("0")) {
							Toast.makeText(getActivity(),
									"Update Succesfully", Toast.LENGTH_LONG)
									.show();

							edtName.setText(result
									.getString("SubscriberName"));
							edtMobileNo.setText(result.getString("MobNumer"));
							edtPin.setText(result.getString("PinCode"));
							if (result.getString("Gender")
									.equalsIgnoreCase("1")) {
								edtSex.setText("MALE");
							} else {
								edtSex.setText("FEMALE");
							}
							// After an update the date is read and written as "dd MMM yyyy",
							// unlike the fetch. A reply in another pattern throws, which is
							// caught, and the date text is left unchanged.
							SimpleDateFormat sdf = new SimpleDateFormat(
									"dd MMM yyyy");
							Date date = sdf.parse(result
									.getString("DateOfBirth"));
							btnDob.setText(sdf.format(date));

						} else {
							// Any Error value other than "0" is reported with this single toast.
							Toast.makeText(getActivity(), "Fill All Field",
									Toast.LENGTH_LONG).show();
						}
					}

				} else {
					Toast.makeText(getActivity(), "Network Error. Please try again.",
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Receives clicks from btnDob, which assignViews registers with this fragment. The picker
		// reports back through fromDateSetListener, which checks the date.
		DialogFragment newFragment = new DatePickerFragment(fromDateSetListener);
		newFragment.show(getFragmentManager(), "datePicker");

	}

	@Deprecated
	protected Dialog onCreateDialog(int id) {
		return new DatePickerDialog(getActivity(), datePickerListener, year,
				month, day);
	}

	/**
	 * Writes "day / month / year", adding one because the picker's months are zero-based; for
	 * example, 5, 0, 1990 becomes "5 / 1 / 1990".
	 */
	private OnDateSetListener datePickerListener = new OnDateSetListener() {

		// when dialog box is closed, below method will be called.

		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			btnDob.setText(new StringBuilder().append(selectedDay).append(" / ")
					.append(selectedMonth + 1).append(" / ").append(selectedYear));
		}
	};

	/**
	 * Copies the form into the fields sent by the update. gender becomes 2 only for the exact
	 * trimmed text "FEMALE"; anything else, including empty text, gives 1.
	 */
	private void AssignValue() {
		pinCode = edtPin.getText().toString().trim();
		dob = btnDob.getText().toString().trim();
		if ("FEMALE".equals(edtSex.getText().toString().trim())) {
			gender = 2;
		} else {
			gender = 1;
		}

	}

	/**
	 * Chooses which task Retry repeats: false repeats the fetch and true repeats the update.
	 */
	boolean isUpdateUser = false;

	/**
	 * Retry starts a new task, because an AsyncTask instance can run only once, and then dismisses
	 * the dialog; Cancel only closes it.
	 */
	private void showErrorDialogForNoInterNetConnection(Context context) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle("Warning");
		alertDialogBuilder.setMessage("Please check your internet connection.");
		alertDialogBuilder.setCancelable(true);
		alertDialogBuilder.setPositiveButton("Retry",
				new DialogInterface.OnClickListener() {
					@Override
					@SuppressLint("NewApi")
					public void onClick(DialogInterface dialog, int id) {
						if (!isUpdateUser) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								new ProfileInformation().executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										profileInfoUrl);
							} else {
								new ProfileInformation()
										.execute(profileInfoUrl);
							}

						} else {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								new UpdateProfileInformation().executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										updateProfileInfoUrl);
							} else {
								new UpdateProfileInformation()
										.execute(updateProfileInfoUrl);
							}
						}
						dialog.dismiss();
					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								dialog.cancel();
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();

	}

	final static int DATE_DIALOG_ID = 1;

	/**
	 * Accepts a date of birth only if it is not after today. monthOfYear and Calendar.MONTH are
	 * both zero-based, so they compare directly.
	 */
	final DatePickerDialog.OnDateSetListener fromDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar today = Calendar.getInstance();
			// Logs today's parts next to the chosen parts, with today's month printed one-based
			// and the chosen month left zero-based.
			Log.e("", today.get(Calendar.YEAR) + "-" + year + " //" + (today.get(Calendar.MONTH) + 1)
					+ "-" + monthOfYear + " //" + today.get(Calendar.DAY_OF_MONTH)
					+ "-" + dayOfMonth);
			// Example for 10 March, where MONTH is 2: month 2 with day 10 is accepted, month 2
			// with day 11 is rejected, and month 1 with any day is accepted.
			if (year == today.get(Calendar.YEAR)) {
				// same year: reject dates after today
				if (monthOfYear < today.get(Calendar.MONTH)
						|| (monthOfYear == today.get(Calendar.MONTH)
								&& dayOfMonth <= today.get(Calendar.DAY_OF_MONTH))) {
					String date = AdzUtility.formatDate(monthOfYear, dayOfMonth,
							year);
					btnDob.setText(date);
				} else {
					Log.e("", "Selecte Proper Date");
					// Restores the button's placeholder text from R.string.dob so a rejected date
					// is not left showing.
					btnDob.setText(getString(R.string.dob));
					errorDialog(getActivity(),
							"You can not select future date of birth.");
				}
			} else if (year < today.get(Calendar.YEAR)) {
				String date = AdzUtility.formatDate(monthOfYear, dayOfMonth,
						year);
				btnDob.setText(date);
			} else {
				btnDob.setText(getString(R.string.dob));
				errorDialog(getActivity(),
						"You can not select future date of birth.");
			}
		}
	};

}
