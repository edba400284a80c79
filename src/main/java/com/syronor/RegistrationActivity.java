/*
 * Collects a name, pincode and city for the mobile number passed in the "MobileNo" extra and
 * registers it with the server. A Refresh tap posts the six-character pincode to the location
 * service, and a good reply fills the spinner with a "Select City" entry followed by the returned
 * cities. Picking a city stores its id, and a Register tap posts the name, number, pincode and
 * that id. A good reply saves the subscriber id, number and pincode in preferences, opens
 * HomeActivity and closes this screen. Both calls run as AsyncTasks behind a modal progress dialog
 * and report failures in toasts.
 */
package com.syronor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;
import com.syronor.utility.WebServiceUrl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers the verified mobile number: name, pincode and city, then opens the home screen.
 */
public class RegistrationActivity extends Activity {

	TextView txtMobile;
	EditText edtName, edtPin;
	Button btnRefresh, btnRegister;
	Spinner splocation;
	/**
	 * pinCode is set only by a successful location lookup, not by typing in the field.
	 */
	String mobileNo, pinCode, name;
	/**
	 * Holds the id of the spinner's current city. It is null before any list is shown and "-1"
	 * while the placeholder is selected, and both values block registration.
	 */
	String selectedLocationId;
	private PreferenceManager manager;
	private ArrayList<LocationInfo> locationList;
	private LocationListAdapter adapter;

	String locationUrl = WebServiceUrl.BASE_URL + WebServiceUrl.LOCATION_INFO;
	String registerUrl = WebServiceUrl.BASE_URL + WebServiceUrl.REGISTER_USER;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		manager = new PreferenceManager(this);
		// This is null when the extra is missing, and the label below then reads "null".
		mobileNo = getIntent().getStringExtra("MobileNo");

		txtMobile = (TextView) findViewById(R.id.txt_mobile);
		edtName = (EditText) findViewById(R.id.edt_name);
		edtPin = (EditText) findViewById(R.id.edt_pin);
		btnRefresh = (Button) findViewById(R.id.btn_refresh);
		btnRegister = (Button) findViewById(R.id.btn_register);
		splocation = (Spinner) findViewById(R.id.splocation);

		txtMobile.setText("Mobile number : " + mobileNo);

		btnRefresh.setOnClickListener(new OnClickListener() {

			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// Only the trimmed length is checked, so any six characters pass here, for example
				// "abc123"; the server's Error code decides whether the pincode is real.
				if (edtPin.getText().toString().trim().length() != 6) {
					Toast.makeText(getApplicationContext(), "Please enter valid Pincode", Toast.LENGTH_LONG).show();
				} else if (AdzUtility.isInternetConnected(RegistrationActivity.this)) {
					// executeOnExecutor exists from Honeycomb on and lets the task run beside
					// other AsyncTasks; older releases fall back to execute.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						new PincodeAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, locationUrl);
					else
						new PincodeAsync().execute(locationUrl);
				} else {
					Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
				}
			}
		});

		splocation.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// After a new list is set, the spinner selects position 0, the placeholder, whose
				// id "-1" the Register check refuses.
				selectedLocationId = adapter.getItem(position).getlocationId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		btnRegister.setOnClickListener(new OnClickListener() {

			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				name = edtName.getText().toString().trim();
				// Register needs a non-empty name and a real city. The city check also ensures a
				// lookup succeeded, because only then does the spinner have entries.
				if (name.length() == 0 || selectedLocationId == null || selectedLocationId.equals("-1")) {
					Toast.makeText(getApplicationContext(), "Fill All Field", Toast.LENGTH_LONG).show();
				} else if (AdzUtility.isInternetConnected(RegistrationActivity.this)) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						new RegisterAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, registerUrl);
					else
						new RegisterAsync().execute(registerUrl);
				} else {
					Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	class PincodeAsync extends AsyncTask<String, Void, JSONObject> {

		ProgressDialog pd = new ProgressDialog(RegistrationActivity.this);
		JSONObject objJson;
		/**
		 * The pincode is read when the task is constructed, on the UI thread inside the click
		 * handler, so doInBackground never touches the EditText from its worker thread.
		 */
		String pin = edtPin.getText().toString().trim();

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
				regData.put("PinCode", pin);
				// objJson stays null if building the request or the call throws, and onPostExecute
				// then shows the network error.
				objJson = HttpResponse.getDataFromServer(params[0], regData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return objJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			try {
				if (result != null) {
					// An Error of "0", in any case, means success. A reply without an "Error" or
					// "LocationList" key throws JSONException, which the catch below only prints.
					if (result.getString("Error").equalsIgnoreCase("0")) {
						pinCode = pin;
						locationList = new ArrayList<LocationInfo>();
						// The placeholder sits at position 0 with id "-1", so the spinner starts
						// on a prompt rather than on the first city.
						LocationInfo selectCity = new LocationInfo();
						selectCity.setlocationId("-1");
						selectCity.setlocationName("Select City");
						locationList.add(selectCity);
						JSONArray jsonArray = result.getJSONArray("LocationList");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							LocationInfo pojo = new LocationInfo();
							pojo.setlocationId(object.getString("LocationId"));
							pojo.setlocationName(object.getString("LocationName"));
							locationList.add(pojo);
						}
						adapter = new LocationListAdapter(RegistrationActivity.this, locationList);
						splocation.setAdapter(adapter);
					} else {
						Toast.makeText(getApplicationContext(), "Please enter valid Pincode", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "Network Error. Please try again.", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class RegisterAsync extends AsyncTask<String, Void, JSONObject> {

		ProgressDialog pd = new ProgressDialog(RegistrationActivity.this);
		JSONObject objJson;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setTitle("Please wait..");
			pd.setCancelable(false);
			pd.setMessage("registering");
			pd.show();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				JSONObject regData = new JSONObject();
				regData.put("SubscriberName", name);
				regData.put("MobNumer", mobileNo);
				// The stored pinCode is sent, not the field. For example, after a lookup for
				// 560001 and an edit to 560002 without Refresh, 560001 is registered.
				regData.put("PinCode", pinCode);
				regData.put("LocationId", selectedLocationId);
				objJson = HttpResponse.getDataFromServer(params[0], regData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return objJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			try {
				if (result != null) {
					if (result.getString("Error").equalsIgnoreCase("0")) {
						// The SubscriberId saved here is what EntVideoListActivity and
						// InviteFriendFragment later send as "UserId".
						manager.setSubScriberId(result.getString("SubscriberId"));
						manager.setMobileNo(mobileNo);
						manager.setPincode(pinCode);
						manager.setUserPresent(true);
						startActivity(new Intent(RegistrationActivity.this, HomeActivity.class));
						// finish removes this screen from the back stack, so Back from the home
						// screen does not return to registration.
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "Registration failed. Please try again.", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "Network Error. Please try again.", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
