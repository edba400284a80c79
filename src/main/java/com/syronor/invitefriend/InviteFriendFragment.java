/*
 * Reads the subscriber id from preferences when the view is created and checks the form on each
 * Invite tap: the name must be non-empty and the number exactly ten digits. Valid input goes as
 * task parameters to InviteFriend, which posts UserId, FriendName and FriendMobileNo to the invite
 * service while a progress bar shows. It then toasts the outcome from the reply's Error code.
 */
package com.syronor.invitefriend;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.syronor.R;
import com.syronor.utility.AdzUtility;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;
import com.syronor.utility.WebServiceUrl;

import org.json.JSONObject;

// Sends a friend's name and mobile number as an invitation from the subscriber.
public class InviteFriendFragment extends Fragment implements View.OnClickListener {

	private EditText etName;
	private EditText etMobile;
	private Button bInvite;
	private ProgressBar bar;
	private String subID;
	private PreferenceManager manager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_invite_friend, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		manager = new PreferenceManager(getActivity());
		subID = manager.getSubScriberId();
		etName = (EditText) view.findViewById(R.id.edt_friend_name);
		etMobile = (EditText) view.findViewById(R.id.edt_friend_mobile);
		bar = (ProgressBar) view.findViewById(R.id.progressBar);
		bInvite = (Button) view.findViewById(R.id.btn_invite);
		bInvite.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		String name = etName.getText().toString().trim();
		String mobile = etMobile.getText().toString().trim();
		if (name.length() == 0) {
			Toast.makeText(getActivity(), "Please enter your friend's name.", Toast.LENGTH_SHORT).show();
		} else if (!mobile.matches("[0-9]{10}")) {
			Toast.makeText(getActivity(), "Please enter your friend's 10 digit mobile number!", Toast.LENGTH_SHORT).show();
		} else if (AdzUtility.isInternetConnected(getActivity())) {
			// The name and number travel as params[0] and params[1], and doInBackground reads them
			// in that order.
			new InviteFriend().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, name, mobile);
		} else {
			Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
		}
	}

	class InviteFriend extends AsyncTask<String, Void, JSONObject> {
		JSONObject objJson;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				JSONObject regData = new JSONObject();
				regData.put("UserId", subID);
				regData.put("FriendName", params[0]);
				regData.put("FriendMobileNo", params[1]);
				// objJson stays null if building the request or the call throws.
				objJson = HttpResponse.getDataFromServer(WebServiceUrl.BASE_URL + WebServiceUrl.INVITE_FRIEND, regData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return objJson;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			bar.setVisibility(View.GONE);
			if (result == null) {
				Toast.makeText(getActivity(), "Network Error. Please try again.", Toast.LENGTH_LONG).show();
			} else if (result.optString("Error").equals("0")) {
				Toast.makeText(getActivity(), "Invitation sent successfully.", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getActivity(), "Unable to send invitation.", Toast.LENGTH_LONG).show();
			}
		}
	}
}
