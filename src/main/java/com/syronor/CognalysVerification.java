/*
 * Broadcast receiver that runs once a mobile number is verified. It reads the number from the
 * intent and keeps its last ten characters. It then opens the home screen if a user is already
 * stored, or registration otherwise. Both activities need FLAG_ACTIVITY_NEW_TASK because a
 * receiver context has no task. The inner AsyncTask posts the user id to a server. When the
 * response has Error "0", it stores the returned Imei through the receiver's shared manager field.
 */
package com.syronor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;

import org.json.JSONObject;

public class CognalysVerification extends BroadcastReceiver {
    PreferenceManager manager;
    String userId;

    @Override
    public void onReceive(Context context, Intent intent) {

        manager = new PreferenceManager(context);
        // The mobilenumber extra must be non-null and at least ten characters long, otherwise the
        // substring call below throws.
        String mobileNumber = intent.getStringExtra("mobilenumber");
        String app_user_id = intent.getStringExtra("app_user_id");

        // last ten digits of the verified number
        String mobile = mobileNumber.substring(mobileNumber.length() - 10);

        String iso = mobileNumber.substring(2);

        if (manager.isUserPresent()) {
            // An existing user goes home with their subscriber id; the mobile number is not passed
            // on.
            Intent myIntent = new Intent(context, HomeActivity.class)
                    .putExtra("SubId", manager.getSubScriberId());
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(myIntent);
        } else {
            // A new user goes to registration with the ten-character number passed as MobileNo.
            Intent myIntent = new Intent(context, RegistrationActivity.class)
                    .putExtra("MobileNo", mobile);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(myIntent);
        }
    }

    class updateIMEI extends AsyncTask<String, Void, JSONObject> {
        JSONObject objJson;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... Url) {
            try {
                JSONObject fields = new JSONObject();
                fields.put("Userid", userId);
                objJson = HttpResponse.getDataFromServer(Url[0], fields);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return objJson;
        }

        @Override
        protected void onPostExecute(JSONObject value) {
            super.onPostExecute(value);
            if (value != null) {
                try {
                    // getString throws when Error or Imei is missing; the catch keeps that from
                    // crashing the UI thread.
                    if (value.getString("Error").equalsIgnoreCase("0")) {
                        manager.setDeviceId(value.getString("Imei"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
