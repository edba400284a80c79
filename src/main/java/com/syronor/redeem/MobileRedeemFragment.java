/*
 * Lets the subscriber redeem points as a mobile recharge. onActivityCreated starts CheckBalance,
 * which stores and shows the balance. At 10 points or more it enables the redeem button and starts
 * GetProviders to fill the provider spinner; below that it shows a one-time warning. Choosing a
 * provider stores its code in ServiceProviderNo and ServiceProviderCode. ReddemTask sends those
 * codes with the entered number and amount, and on success the shown balance is reduced locally.
 * balanceAmount, rechargeAmount and the provider fields are shared between the tasks and the
 * listeners.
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
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class MobileRedeemFragment extends Fragment implements View.OnClickListener {
	private EditText etMobileNumber;
	private EditText etAmount;
	private RadioGroup rbgRechargeSelfOther;
	private RadioButton rbSelf;
	private RadioButton rbOther;
	Spinner serviceProvider, serviceProviderTypes;
	List<ServiceProviderPojo> proList;
	ServiceProviderAdapter adapter;
	/**
	 * Both fields are set from the same getServiceProviderCode value when the spinner reports a
	 * selection. Until then they are null, and org.json's put with a null value leaves the key out
	 * of the redeem request.
	 */
	private String ServiceProviderNo;
	private String ServiceProviderCode;
	/**
	 * Last balance from the server. After each successful redeem it is lowered locally rather than
	 * fetched again.
	 */
	private double balanceAmount;
	/**
	 * Written in ReddemTask.doInBackground and read in its onPostExecute; AsyncTask makes the
	 * background write visible to the UI thread.
	 */
	private double rechargeAmount;
	private TextView tvTotalPoints;
	private Button bRedeem;
	private PreferenceManager manager;

	ServiceProviderTypesAdapter serviceProviderTypeAdapter;
	List<ServiceProviderPojo> providerTypeList;
	private String serviceProviderSeletedType;
	private ProgressBar bar;

	/**
	 * Keeps the low-balance dialog to at most one showing per fragment instance; nothing in this
	 * class resets it.
	 */
	boolean isDialogShown = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mobile_recharge, null);
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// Runs after onViewCreated, so manager, tvTotalPoints and bRedeem are set when the task's
		// callbacks use them. The balance is loaded once when the activity is created, not on
		// every resume.
		super.onActivityCreated(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new CheckBalance(getActivity()).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, "");
		} else {
			new CheckBalance(getActivity()).execute("");
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		manager = new PreferenceManager(getActivity());
		rbgRechargeSelfOther = (RadioGroup) view
				.findViewById(R.id.rbg_recharge_self_other);
		rbSelf = (RadioButton) view.findViewById(R.id.rb_self);
		rbOther = (RadioButton) view.findViewById(R.id.rb_other);
		serviceProvider = (Spinner) view.findViewById(R.id.btn_spinner);
		serviceProviderTypes = (Spinner) view
				.findViewById(R.id.btn_spinner_type);
		// These helpers look up through getView(), which already returns the inflated layout by
		// the time onViewCreated runs.
		etMobileNumber = getEdtMobileNumber();
		etAmount = getEdtAmont();

		rbSelf.setOnClickListener(this);
		rbOther.setOnClickListener(this);
		bRedeem = (Button) view.findViewById(R.id.btn_redeem_mobile);
		bRedeem.setOnClickListener(this);
		tvTotalPoints = (TextView) view.findViewById(R.id.tvTotalPoints);

		// Pre-fills the stored number, the same way choosing the self option does.
		if (manager.getMobileNo() != null) {
			etMobileNumber.setText(manager.getMobileNo());
		}

		serviceProvider
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> adapter,
							View view, int position, long id) {
						// MobileRedeemFragment.this is needed because the parameter named adapter
						// hides the field. The field is assigned in GetProviders before
						// setAdapter, so it is never null when this listener fires.
						ServiceProviderPojo pro = MobileRedeemFragment.this.adapter
								.getItem(position);

						ServiceProviderNo = pro.getServiceProviderCode();
						ServiceProviderCode = pro.getServiceProviderCode();
					}

					public void onNothingSelected(AdapterView<?> view) {
					}

				});

		serviceProviderTypes
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> adapter,
							View view, int position, long id) {
						// serviceProviderTypeAdapter is assigned in GetProvidersByType before the
						// spinner gets it, so it is set whenever this fires.
						ServiceProviderPojo pro = serviceProviderTypeAdapter
								.getItem(position);

						serviceProviderSeletedType = pro.getServiceType();

					}

					public void onNothingSelected(AdapterView<?> view) {
					}

				});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private EditText getEdtMobileNumber() {
		return (EditText) getView().findViewById(R.id.edt_name);
	}

	private EditText getEdtAmont() {
		return (EditText) getView().findViewById(R.id.edt_amont);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.rb_self:
			if (manager.getMobileNo() != null) {
				etMobileNumber.setText(manager.getMobileNo());
			}
			break;
		case R.id.rb_other:
			// Choosing the other option clears the field, so a new number must be typed.
			etMobileNumber.setText("");
			break;
		case R.id.btn_redeem_mobile:

			// The number must be exactly 10 characters after trimming; 9 or 11 characters give the
			// toast and nothing is sent.
			if (etMobileNumber.getText().toString().trim().length() == 10) {
				if (etAmount.getText().toString().trim().length() > 0) {
					// The number goes first and the amount second, matching params[0] and
					// params[1] in ReddemTask.
					new ReddemTask(getActivity())
							.execute(etMobileNumber.getText().toString()
									.trim(), etAmount.getText().toString()
									.trim());
				} else {
					Toast.makeText(getActivity(), "Please enter amount for recharge!", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), "Please enter your 10 digit mobile number!", Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	/**
	 * Loads the balance behind a blocking progress dialog. Only at the required balance does it
	 * start the provider download, so the spinner stays empty below it.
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
			// Set progressdialog message
			pDialog.setMessage("Loading...");
			pDialog.setTitle("Please wait");
			pDialog.setCancelable(false);
			// Show progressdialog
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				JSONObject regData = new JSONObject();
				regData.put("UserId", manager.getSubScriberId());
				objJson = HttpResponse
						.getDataFromServer(
								"https://rewards-api.example/api/SubscriberManager/GetCurrentAmount",
								regData);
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
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			try {
				if (result != null) {
					if (result.getString("Error").equalsIgnoreCase("0")) {
						// The server balance is stored so that ReddemTask can lower it later
						// without another request.
						balanceAmount = result.getJSONObject("CurrentAmountOb")
								.getDouble("AccountAmount");
						tvTotalPoints.setText("Total Points :"
								+ result.getJSONObject("CurrentAmountOb")
										.getDouble("AccountAmount"));
						// The threshold is inclusive: 9.5 points shows the low-balance dialog,
						// while 10 points enables redeem and loads providers.
						if (result.getJSONObject("CurrentAmountOb").getDouble(
								"AccountAmount") >= 10) {
							bRedeem.setEnabled(true);
							// The provider-list URL is passed as the task argument; GetProviders
							// posts an empty JSON body to it.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								new GetProviders(getActivity())
										.executeOnExecutor(
												AsyncTask.THREAD_POOL_EXECUTOR,
												"https://rewards-api.example/api/Redeem/GetServiceProvidersList");
							} else {
								new GetProviders(getActivity())
										.execute("https://rewards-api.example/api/Redeem/GetServiceProvidersList");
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

	// method to redeem points.
	class ReddemTask extends AsyncTask<String, Void, JSONObject> {
		JSONObject jsonObject;
		ProgressDialog pDialog;
		Activity mContext;

		public ReddemTask(Activity activity) {
			mContext = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext);
			// Set progressdialog message
			pDialog.setMessage("Loading...");
			pDialog.setTitle("Please wait");
			pDialog.setCancelable(false);
			// Show progressdialog
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				JSONObject regData = new JSONObject();
				// OrderId, ServiceType, TransactionId and Error are sent as fixed values on every
				// request.
				regData.put("OrderId", 0);
				regData.put("UserId", manager.getSubScriberId());
				regData.put("ServiceType", 4);
				regData.put("PaymentAmount", params[1]);
				regData.put("TransactionId", "0");
				// A non-numeric amount such as "abc" makes parseDouble throw. The catch then
				// returns null, and the user sees the network-error toast.
				rechargeAmount = Double.parseDouble(params[1]);

				Calendar calendar = Calendar.getInstance();
				// Calendar.MONTH counts from zero, hence the +1. Nothing is zero-padded, so the
				// fifth day of the third month gives 3/5/ followed by the year.
				String currentDate = (calendar.get(Calendar.MONTH) + 1) + "/"
						+ calendar.get(Calendar.DAY_OF_MONTH) + "/"
						+ calendar.get(Calendar.YEAR);
				regData.put("OrderDate", currentDate);
				regData.put("ServiceProviderNo", ServiceProviderNo);
				regData.put("CircleCode", "");
				regData.put("no", params[0]);
				regData.put("Error", 0);
				regData.put("ServiceProviderCode", ServiceProviderCode);
				jsonObject = HttpResponse
						.getDataFromServer(
								"https://rewards-api.example/api/Redeem/RedeemPoints",
								regData);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			try {
				if (result != null) {
					if (result.getString("Error").equalsIgnoreCase("0")) {

						// The compound assignment both updates balanceAmount and supplies the
						// shown value: with a balance of 150.0 and a recharge of 50, it shows
						// "Total Points :100.0" and keeps 100.0.
						tvTotalPoints.setText("Total Points :"
								+ (balanceAmount -= rechargeAmount));
						Toast.makeText(mContext,
								"Congratulations. Recharge Successfully Done.",
								Toast.LENGTH_SHORT).show();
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
	 * The dialog is built on every call but shown only the first time. Its OK button disables
	 * redeem, so a low balance leaves the button off once the user acknowledges it.
	 */
	private void showErrorForLowBalance(Context context) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialogBuilder.setTitle("Warning");
		alertDialogBuilder
				.setMessage("Sorry. You have insufficient points to recharge.");
		alertDialogBuilder.setCancelable(true);
		alertDialogBuilder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						bRedeem.setEnabled(false);
						dialog.dismiss();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		if (!isDialogShown) {
			isDialogShown = true;
			alertDialog.show();

		}

	}

	/**
	 * Downloads the provider list from the URL in params[0] and binds it to the provider spinner.
	 * A null reply is only logged, which leaves the spinner without an adapter.
	 */
	class GetProviders extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;
		ProgressDialog pDialog;
		Activity mContext;

		public GetProviders(Activity activity) {
			mContext = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				JSONObject regData = new JSONObject();
				objJson = HttpResponse
						.getDataFromServer(params[0], regData);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return objJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			try {
				if (result != null) {
					proList = new ArrayList<ServiceProviderPojo>();

					JSONArray array = result.getJSONArray("ServiceProviderList");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						// Ids and service types are read as ints and kept as strings. One entry
						// that cannot be read aborts the whole loop, and the spinner never gets an
						// adapter.
						String serviceProviderId = ""
								+ object.getInt("ServiceProviderId");
						String serviceProviderName = object
								.getString("ServiceProviderName");
						String serviceProviderCode = object
								.getString("ServiceProviderCode");
						String serviceType = ""
								+ object.getInt("ServiceType");

						ServiceProviderPojo pojo = new ServiceProviderPojo(
								serviceProviderId, serviceProviderName,
								serviceProviderCode, serviceType);
						proList.add(pojo);
					}
					// The field is assigned before setAdapter because the selection listener reads
					// it. With a non-empty list the spinner selects the first item, which fills
					// the provider codes without any user action.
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
	 * Fetches providers for one service type: params[0] is the URL and params[1] the type; the
	 * other request fields are sent empty. The result fills the second spinner.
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
			// Set progressdialog message
			pDialog.setMessage("Loading...");
			pDialog.setTitle("Please wait");
			pDialog.setCancelable(false);
			// Show progressdialog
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
				objJson = HttpResponse
						.getDataFromServer(
								params[0],
								regData);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return objJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			try {
				if (result != null) {
					providerTypeList = new ArrayList<ServiceProviderPojo>();

					JSONArray array = result.getJSONArray("ServiceProviderList");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						String serviceProviderId = ""
								+ object.getInt("ServiceProviderId");
						String serviceProviderName = object
								.getString("ServiceProviderName");
						String serviceProviderCode = object
								.getString("ServiceProviderCode");
						String serviceType = ""
								+ object.getInt("ServiceType");

						ServiceProviderPojo pojo = new ServiceProviderPojo(
								serviceProviderId, serviceProviderName,
								serviceProviderCode, serviceType);
						providerTypeList.add(pojo);
					}
					// Assigned before setAdapter so that the type spinner's listener, which reads
					// this field, finds it set.
					serviceProviderTypeAdapter = new ServiceProviderTypesAdapter(
							mContext, R.layout.service_provider_item,
							providerTypeList);
					serviceProviderTypes.setAdapter(serviceProviderTypeAdapter);

				} else {
					Log.e("", "Network Error occured");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
