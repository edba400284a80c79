/*
 * Lets the subscriber ask for their points to be paid into a bank account. Each onResume runs
 * CheckBalance on a background thread, and it enables the submit button only when the reported
 * AccountAmount is at least 500. The submit handler checks that the name, account number, IFSC and
 * amount fields are not empty, then hands them to TransferMoner. TransferMoner posts them with the
 * cached subscriber id and shows a toast based on the reply's Error field. manager, subID and
 * bSubmit are shared by the fragment and its inner tasks.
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
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syronor.R;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;

import org.json.JSONObject;

public class BankTrasFerFragment extends Fragment implements View.OnClickListener {
	private EditText etNAme;
	private EditText etAccountNo;
	private EditText etBankIFSC;
	private EditText etAmount;
	private Button bSubmit;
	String value;
	EditText amount;
	/**
	 * Subscriber id read once in onViewCreated and sent as UserId by TransferMoner; CheckBalance
	 * asks manager directly instead.
	 */
	private String subID;
	private PreferenceManager manager;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bank_transfer_layout, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// manager must exist before onResume starts CheckBalance, whose background thread calls
		// it; onViewCreated always runs before onResume, so the order holds.
		manager = new PreferenceManager(getActivity());
		subID = manager.getSubScriberId();
		etNAme = (EditText) view.findViewById(R.id.edt_name);
		etAccountNo = (EditText) view.findViewById(R.id.edt_account_no);
		etBankIFSC = (EditText) view.findViewById(R.id.edt_bank_ifsc);
		etAmount = (EditText) view.findViewById(R.id.edt_amount);
		bSubmit = (Button) view.findViewById(R.id.bSubMit);
		bSubmit.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		// From API 11 the task is put on the thread pool so it does not wait behind other
		// AsyncTasks on the serial executor. The "" argument is ignored by doInBackground.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new CheckBalance(getActivity())
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} else {
			new CheckBalance(getActivity()).execute("");
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.bSubMit) {
			// The checks are nested in field order, so only the first empty field is reported:
			// with both name and amount blank, only the name toast appears. trim makes a field of
			// spaces count as empty.
			if (etNAme.getText().toString().trim().length() > 0) {
				if (etAccountNo.getText().toString().trim().length() > 0) {
					if (etBankIFSC.getText().toString().trim().length() > 0) {
						if (etAmount.getText().toString().trim().length() > 0) {
							// Arguments go in the order name, account number, IFSC, amount, which
							// is the order doInBackground reads as params[0] to params[3].
							new TransferMoner(getActivity()).execute(etNAme
									.getText().toString().trim(), etAccountNo
									.getText().toString().trim(), etBankIFSC
									.getText().toString().trim(), etAmount
									.getText().toString().trim());

						} else {
							Toast.makeText(getActivity(),
									"Please enter amount to transfer.",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getActivity(),
								"Please enter valid Bank IFSC Code. ",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(),
							"Please enter valid acount number.",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), "Please enter your name.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// Sends a bank transfer request for the entered account.
	class TransferMoner extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;
		ProgressDialog pDialog;
		Activity mContext;

		public TransferMoner(Activity activity) {
			mContext = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("PLease wait loading...");
			// A non-cancelable dialog stays up until onPostExecute, so the user cannot tap submit
			// again while a request is in flight.
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				JSONObject regData = new JSONObject();
				regData.put("UserId", subID);
				regData.put("UserName", params[0]);
				regData.put("BankAccNo", params[1]);
				regData.put("Ifsc", params[2]);
				// The amount is sent as the trimmed text the user typed; nothing here parses it as
				// a number.
				regData.put("UserAmount", params[3]);

				Log.e("", "Request : " + params[3]);
				objJson = HttpResponse
						.getDataFromServer(
								"https://rewards-api.example/api/Redeem/MakeNeftRequest",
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
			// The dialog is dismissed before parsing, so it closes even if reading the reply
			// throws.
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			try {
				if (result != null) {
					Log.e("", "Bank Response : " + result.toString());
					// Only an Error value of "0" (any case) counts as success; any other value
					// gives the failure toast. A reply without an Error key throws, which the
					// catch below only prints, so the user sees no toast.
					if (result.getString("Error").equalsIgnoreCase("0")) {
						Toast.makeText(mContext,
								"Congratulations. Transfer request successfully sent.",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								mContext,
								"Unable to transfer. Please Check bank details Or you have insufficient points.",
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

	/**
	 * Fetches the subscriber's current point balance to decide whether the submit button may be
	 * used. pDialog is never assigned in this class, so the dismiss check in onPostExecute always
	 * finds it null.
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

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			try {
				if (result != null) {
					if (result.getString("Error").equalsIgnoreCase("0")) {
						// Only a balance of 500 or more touches the button: 499.5 leaves it as it
						// was, and 500 enables it.
						if (result.getJSONObject("CurrentAmountOb").getDouble(
								"AccountAmount") >= 500) {
							bSubmit.setEnabled(true);
						}

					} else {
						// A non-zero Error is shown to the user as the same network-error toast
						// used for a null result.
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

		/**
		 * Builds a cancelable warning dialog whose OK button disables submit before closing the
		 * dialog.
		 */
		private void showErrorForLowBalance(Context context) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					context);

			alertDialogBuilder.setTitle("Warning");
			alertDialogBuilder
					.setMessage(
							"Sorry. You have insufficient points to transfer money.")
					.setCancelable(true)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									bSubmit.setEnabled(false);
									dialog.cancel();
								}
							});

			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();
		}
	}
}
