/*
 * Lets the user type a complaint, sends it to the server and shows the returned complaint id in a
 * popup. onCreate wires the buttons. The submit button checks connectivity and starts a Complaint
 * task. Its doInBackground posts the box's text with the stored subscriber id, and its
 * onPostExecute hides the progress bar and picks a popup or a toast from the reply. Closing the
 * popup also finishes the activity.
 */
package com.syronor.Complaint;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syronor.R;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;

import org.json.JSONObject;

public class ComplaintFragment extends Activity {

	EditText edtDes;
	TextView complaintId;
	String complaintDes;
	private PreferenceManager manager;
	private String subId;
	private View v;
	private ProgressBar bar;
	Button submit;
	Button back;
	private PopupWindow pw;
	private String TAG = ComplaintFragment.class.getSimpleName();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_complaint);
		edtDes = (EditText) findViewById(R.id.edtComplaint);
		complaintId = (TextView) findViewById(R.id.cid);
		complaintDes = edtDes.getText().toString().trim();

		manager = new PreferenceManager(getApplicationContext());
		// The subscriber id is read once here and sent as UserId with every complaint from this
		// screen.
		subId = manager.getSubScriberId();

		bar = (ProgressBar) this
				.findViewById(R.id.progressBar);

		submit = (Button) findViewById(R.id.submit);

		back = (Button) findViewById(R.id.back);
		// When back button clicked

		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				finish();

			}
		});

		submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (AdzUtility.isInternetConnected(getApplicationContext())) 
				{

					// On API 11 and later the task goes on the thread pool executor, so it runs
					// beside other AsyncTasks instead of waiting in the default serial queue.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new Complaint().executeOnExecutor(
							       AsyncTask.THREAD_POOL_EXECUTOR,
							       new String[]{"https://service.example/api/Event/UserComplaint"});
							} else {

						new Complaint()
								.execute("https://service.example/api/Event/UserComplaint");
					}
					
				} else {
					Toast.makeText(getApplicationContext(),
							"Please check your internet connection",
							Toast.LENGTH_LONG).show();

				}

			}

		});

	}

	/**
	 * Posts one complaint per run. The result is the parsed server reply, or null when building or
	 * sending the request throws.
	 */
	class Complaint extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;

		public Complaint(String url) {
		}

		public Complaint() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			bar.setVisibility(View.VISIBLE);
			

		}

		@Override
		protected JSONObject doInBackground(String... params) {

			try {
				JSONObject regData=new JSONObject();
				regData.put("UserId", subId);
				// The text is trimmed of leading and trailing spaces before it goes into the
				// request body.
				regData.put("ComplaintDIscription",edtDes.getText().toString().trim());
				objJson = HttpResponse.getDataFromServer(params[0], regData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// objJson stays null when any step above throws, and onPostExecute reports that as a
			// network error.
			return objJson;

		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			bar.setVisibility(View.GONE);
			if(result !=null)
			{
				try {
					// A reply whose Error field is the string "0" counts as success, and any other
					// value shows the failure toast. A reply without Error throws and is only
					// logged.
					if (result.getString("Error").equals("0")) {
						
						
						try {

							LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
							View layout = inflater.inflate(
									R.layout.complaint_popup,
									(ViewGroup) findViewById(R.id.popup_element));

							
							// The popup is 500 by 300 pixels and focusable, so it takes touches
							// until it is dismissed.
							pw =  new PopupWindow(layout, 500, 300, true);
							pw.showAtLocation(layout, Gravity.CENTER, 0, 0);
							

							TextView complaintIdText = (TextView) layout
									.findViewById(R.id.function);
							
							
					      // ComplaintId from the reply is shown trimmed. If it is missing,
					      // getString throws and the catch below logs it after the popup is
					      // already on screen.
					      complaintIdText.setText("Your complaint id is :"+result.getString("ComplaintId").trim() );
							

							Button okButton = (Button) layout
									.findViewById(R.id.update_button);
							
							
							
							okButton.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									// Dismissing and then finishing returns the user to the
									// previous screen once the id has been seen.
									pw.dismiss();
									finish();

								}
							});
							
							

						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {

						Toast.makeText(getApplicationContext(),
								"Error in submit complaint", Toast.LENGTH_LONG)
								.show();

					}
					
				} catch (Exception e) {
					e.printStackTrace();

				}
			} else {
				Toast.makeText(getApplicationContext(),
						"Network Error. Please try again.", Toast.LENGTH_LONG)
						.show();
			}

		}

	}

	
}
