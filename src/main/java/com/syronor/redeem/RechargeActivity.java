/*
 * Lets the signed-in subscriber spend points on a mobile recharge. onCreate starts CheckBalance,
 * which posts the stored subscriber id and shows the returned point balance. Only when that
 * balance is at least 10 does CheckBalance start GetProviders to fill the operator spinner; a
 * lower balance shows a warning dialog once instead. Selecting an operator stores its code in
 * fields that ReddemTask later sends along with the typed number and amount. A success reply
 * subtracts the amount from the cached balance on screen, and all tasks share the activity's
 * fields and report failures through toasts or log lines.
 */
package com.syronor.redeem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syronor.R;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the two radio buttons and the redeem button, while
 * the back button gets a separate anonymous listener that finishes the activity.
 */
public class RechargeActivity extends FragmentActivity implements
		View.OnClickListener {

	private RadioGroup rbgRechargeSelfOther;
	private RadioButton rbSelf;
	private RadioButton rbOther;
	Spinner serviceProvider;
	private EditText etMobileNumber;
	private EditText etAmount;
	private Button bRedeem;
	private PreferenceManager manager;
	/**
	 * ServiceProviderNo and ServiceProviderCode are both written by the operator spinner listener
	 * and read by ReddemTask, so they stay null until an operator has been selected.
	 */
	private String ServiceProviderNo;
	private TextView tvTotalPoints;
	/**
	 * Cached point balance. CheckBalance sets it from the server, and after each successful
	 * recharge it is decreased locally without asking the server again.
	 */
	private double balanceAmount;
	private String ServiceProviderCode;
	/**
	 * Written on ReddemTask's background thread and read in its onPostExecute. AsyncTask runs
	 * these two steps in order, so the value read is the amount just sent.
	 */
	private double rechargeAmount;
	ServiceProviderAdapter adapter;
	private ProgressBar bar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		manager = new PreferenceManager(this);
		// The task starts before the views below are looked up. This works because onPostExecute
		// runs later on the main thread, after onCreate has returned and tvTotalPoints and bRedeem
		// are assigned. From HONEYCOMB on, execute() runs tasks one at a time, so the pool
		// executor lets this task run alongside others; older releases use plain execute().
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			new CheckBalance(this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, "");

		} else {
			new CheckBalance(this).execute("");

		}
		back = (Button) findViewById(R.id.back);
		rbgRechargeSelfOther = (RadioGroup) findViewById(R.id.rbg_recharge_self_other);
		rbSelf = (RadioButton) findViewById(R.id.rb_self);
		rbOther = (RadioButton) findViewById(R.id.rb_other);
		serviceProvider = (Spinner) findViewById(R.id.btn_spinner);
		serviceProviderTypes = (Spinner) findViewById(R.id.btn_spinner_type);
		etMobileNumber = getEdtMobileNumber();
		etAmount = getEdtAmont();
		rbSelf.setOnClickListener(this);
		rbOther.setOnClickListener(this);
		bRedeem = (Button) findViewById(R.id.btn_redeem_mobile);
		bRedeem.setOnClickListener(this);
		tvTotalPoints = (TextView) findViewById(R.id.tvTotalPoints);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Prefills the field with the stored mobile number, so a recharge for oneself needs no
		// typing.
		if (manager.getMobileNo() != null) {
			etMobileNumber.setText(manager.getMobileNo());
		}
		// The spinner has no adapter until GetProviders finishes. An empty spinner has nothing to
		// select, so adapter is already set whenever this callback runs.
		serviceProvider
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int index, long id) {
						// Get the selected item out of adapter
						ServiceProviderPojo provider = adapter
								.getItem(index);
						// Both fields receive the same provider code, and the redeem request sends
						// them under separate keys.
						ServiceProviderNo = provider.getServiceProviderCode();
						ServiceProviderCode = provider.getServiceProviderCode();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		// Records the service type chosen in the type spinner. That spinner is filled by
		// GetProvidersByType, and serviceProviderSeletedType is written only here.
		serviceProviderTypes
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int index, long id) {
						// Get the selected item out of adapter
						ServiceProviderPojo provider = serviceProviderTypeAdapter
								.getItem(index);
						serviceProviderSeletedType = provider.getServiceType();

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Looks up the number field under the edt_name id.
	 */
	private EditText getEdtMobileNumber() {
		return (EditText) findViewById(R.id.edt_name);
	}

	private EditText getEdtAmont() {
		return (EditText) findViewById(R.id.edt_amont);
	}

	/**
	 * Set by the provider tasks. Each task builds a new list instead of appending to the old one.
	 */
	ServiceProviderTypesAdapter serviceProviderTypeAdapter;
	List<ServiceProviderPojo> providerTypeList;
	List<ServiceProviderPojo> proList;
	private String serviceProviderSeletedType;
	Spinner serviceProviderTypes;
	Button back;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Choosing self restores the stored number, and choosing other clears the field for manual
		// entry.
		case R.id.rb_self:
			if (manager.getMobileNo() != null) {
				etMobileNumber.setText(manager.getMobileNo());
			}
			break;
		case R.id.rb_other:
			etMobileNumber.setText("");
			break;
		case R.id.btn_redeem_mobile:

			// The trimmed number must be exactly 10 characters long; 9 or 11 characters bring up
			// the number toast instead. The characters are not checked to be digits.
			if (etMobileNumber.getText().toString().trim().length() == 10) {
				if (etAmount.getText().toString().trim().length() > 0) {
					// Parameter order matters: index 0 is the number and index 1 is the amount, as
					// doInBackground expects. The amount is only checked for being non-empty here,
					// so parsing happens inside the task.
					new ReddemTask(RechargeActivity.this)
							.execute(
									etMobileNumber.getText().toString().trim(),
									etAmount.getText().toString().trim());
					
				} else {

					Toast.makeText(this,
							"Please enter amount for recharge!",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this,
						"Please enter your 10 digit mobile number!",
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Posts the redemption and, on success, lowers the cached balance. The progress dialog is not
	 * cancelable, so the user waits for the reply.
	 */
	class ReddemTask extends AsyncTask<String, Void, JSONObject> {

		Activity mContext;
		ProgressDialog pDialog;

		public ReddemTask(Activity activity) {
			mContext = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Loading...");
			pDialog.setTitle("Please wait");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		JSONObject jsonObject;

		/**
		 * Builds the request from fixed values (OrderId 0, ServiceType 4, TransactionId "0", Error
		 * 0, empty CircleCode), the typed number and amount, the stored subscriber id and the
		 * selected provider codes. Any exception returns null, including a non-numeric amount such
		 * as "12a" failing parseDouble, and onPostExecute reports that null as a network error.
		 */
		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				JSONObject regData = new JSONObject();
				regData.put("OrderId", 0);
				regData.put("UserId", manager.getSubScriberId());
				regData.put("ServiceType", 4);
				regData.put("PaymentAmount", params[1]);
				regData.put("TransactionId", "0");
				rechargeAmount=Double.parseDouble(params[1]);
				Calendar now = Calendar.getInstance();
				// Calendar.MONTH is zero-based, so 1 is added. For example, month index 2 and day
				// 5 give "3/5/" followed by the year, with no zero padding.
				String nowDate = (now.get(Calendar.MONTH) + 1) + "/"
						+ now.get(Calendar.DAY_OF_MONTH) + "/"
						+ now.get(Calendar.YEAR);
				regData.put("OrderDate", nowDate);
				regData.put("ServiceProviderNo", ServiceProviderNo);
				regData.put("CircleCode", "");
				regData.put("no", params[0]);
				regData.put("Error", 0);
				regData.put("ServiceProviderCode", ServiceProviderCode);
						
				jsonObject = HttpResponse
						.getDataFromServer(
								"https://points-backend.example/api/Redeem/RedeemPoints",
								regData);
			}

			catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return jsonObject;
		}

		/**
		 * A string value of "0" in the reply's Error field means success. If the key is missing,
		 * getString throws inside the try and the exception is only printed, so no toast appears.
		 */
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}

			try {
				if (result != null) {

					if (result.getString("Error").equalsIgnoreCase("0")) {
						// Example: a balance of 50 and an amount of 20 leave 30.0, which shows as
						// "Total Points :30.0" because a double is concatenated.
						balanceAmount -= rechargeAmount;
						tvTotalPoints
								.setText(("Total Points :" + balanceAmount));
						Toast.makeText(mContext,"Congratulations. Recharge Successfully Done.",Toast.LENGTH_SHORT).show();
						
					} else {
						Toast.makeText(
								mContext,
								"Unable to recharge. Please Check mobile No Or you have insufficient points.",
								Toast.LENGTH_SHORT).show();

					}

				} else {
					Toast.makeText(mContext,
							"Network Error. Please try again.",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Fetches the current point balance for the stored subscriber id and decides whether the
	 * redeem flow continues.
	 */
	class CheckBalance extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;
		ProgressDialog pDialog;
		Activity mContext;

		public CheckBalance(Activity activity) {
			mContext = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Loading...");
			pDialog.setTitle("Please wait");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Sends only UserId. An exception from building the body or from getDataFromServer yields
		 * null.
		 */
		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				JSONObject regData = new JSONObject();
				regData.put("UserId", manager.getSubScriberId());

				objJson = HttpResponse
						.getDataFromServer(
								"https://points-backend.example/api/SubscriberManager/GetCurrentAmount",
								regData);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return objJson;
		}

		@SuppressLint("NewApi")
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}

			try {
				if (result != null) {

					if (result.getString("Error").equalsIgnoreCase("0")) {
						// AccountAmount is read from the nested CurrentAmountOb object; the same
						// lookup is repeated for the label and for the threshold test.
						balanceAmount =result.getJSONObject("CurrentAmountOb").getDouble(
								"AccountAmount");

						tvTotalPoints
								.setText(("Total Points :" + result.getJSONObject(
										"CurrentAmountOb").getDouble(
										"AccountAmount")));
						// A balance of 10 or more enables redeem and loads the operator list. A
						// balance of 9.5, for example, shows the low-balance dialog and leaves the
						// operator spinner empty.
						if (result.getJSONObject("CurrentAmountOb").getDouble(
								"AccountAmount") >= 10) {
							bRedeem.setEnabled(true);

							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
								new GetProviders(RechargeActivity.this)
										.executeOnExecutor(
												AsyncTask.THREAD_POOL_EXECUTOR,
												"https://points-backend.example/api/Redeem/GetServiceProvidersList");

							} else {
								new GetProviders(RechargeActivity.this)
										.execute("https://points-backend.example/api/Redeem/GetServiceProvidersList");

							}
						} else {
							showErrorForLowBalance(mContext);
						}
					} else {
						Toast.makeText(mContext,
								"Network Error. Please try again.",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					// A null result means doInBackground caught an exception.
					Log.e("", "Network Error occured");
					Toast.makeText(mContext,
							"Network Error. Please try again.",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Loads providers for one service type. params[0] is the endpoint and params[1] the type, sent
	 * with empty id, name and code fields, and the result fills the type spinner.
	 */
	class GetProvidersByType extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;
		ProgressDialog pDialog;
		Activity mContext;

		public GetProvidersByType(Activity activity) {
			mContext = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Loading...");
			pDialog.setTitle("Please wait");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				JSONObject regData = new JSONObject();
				regData.put("ServiceProviderId", "");
				regData.put("ServiceProviderName", "");
				regData.put("ServiceProviderCode", "");
				regData.put("ServiceType", params[1]);
				objJson = HttpResponse.getDataFromServer(params[0], regData);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return objJson;
		}

		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}

			try {
				if (result != null) {
					// Every entry needs an integer ServiceProviderId and ServiceType and a string
					// name and code. One malformed entry throws and ends the loop before
					// setAdapter, so the spinner keeps its previous adapter.
					providerTypeList = new ArrayList<ServiceProviderPojo>();
					JSONArray array = result.getJSONArray("ServiceProviderList");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						String ServiceProviderId = String.valueOf(object
								.getInt("ServiceProviderId"));
						String ServiceProviderName = object
								.getString("ServiceProviderName");
						String ServiceProviderCode = object
								.getString("ServiceProviderCode");
						String ServiceType = String.valueOf(object.getInt("ServiceType"));
						ServiceProviderPojo provider = new ServiceProviderPojo(
								ServiceProviderId, ServiceProviderName,
								ServiceProviderCode, ServiceType);
						providerTypeList.add(provider);						

					}
					serviceProviderTypeAdapter = new ServiceProviderTypesAdapter(
							mContext, R.layout.service_provider_item,
							providerTypeList);
					serviceProviderTypes
							.setAdapter(serviceProviderTypeAdapter);

				} else {
					Log.e("", "Network Error occured");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Loads the full operator list by posting an empty JSON body. Only CheckBalance starts it,
	 * after the balance check passes.
	 */
	class GetProviders extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;
		ProgressDialog pDialog;
		Activity mContext;

		public GetProviders(Activity activity) {
			mContext = activity;
		}

		/**
		 * No progress dialog is created here, so pDialog stays null and onPostExecute skips the
		 * dismiss.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				JSONObject regData = new JSONObject();
				objJson = HttpResponse.getDataFromServer(params[0], regData);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return objJson;
		}

		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}

			try {
				if (result != null) {
					proList = new ArrayList<ServiceProviderPojo>();
					JSONArray array = result.getJSONArray("ServiceProviderList");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						String ServiceProviderId = String.valueOf(object
								.getInt("ServiceProviderId"));
						String ServiceProviderName = object
								.getString("ServiceProviderName");
						String ServiceProviderCode = object
								.getString("ServiceProviderCode");
						String ServiceType = String.valueOf(object.getInt("ServiceType"));
						ServiceProviderPojo provider = new ServiceProviderPojo(
								ServiceProviderId, ServiceProviderName,
								ServiceProviderCode, ServiceType);
						proList.add(provider);

					}
					// Setting the adapter makes the spinner select its first entry. That fires
					// onItemSelected and fills the provider code fields before the user picks
					// anything.
					adapter = new ServiceProviderAdapter(mContext,
							R.layout.service_provider_item, proList);
					serviceProvider.setAdapter(adapter);

				} else {
					Log.e("", "Network Error occured");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
	
	 /**
	  * Allows the low-balance warning to show only once per activity instance, even if
	  * CheckBalance reports a low balance again.
	  */
	 boolean isDialogShown = false;

	/**
	 * Builds the warning on every call but shows it only the first time. Pressing OK disables the
	 * redeem button, while dismissing the dialog with back leaves the button unchanged.
	 */
	private void showErrorForLowBalance(Context context) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);
		// set title
		alertDialogBuilder.setTitle("Warning");

		// set dialog message
		alertDialogBuilder
				.setMessage("Sorry. You have insufficient points to recharge.")
				.setCancelable(true)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						bRedeem.setEnabled(false);
						dialog.dismiss();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		if (!isDialogShown) {
			isDialogShown = true;
			alertDialog.show();

		}

	}
}
