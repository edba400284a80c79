/*
 * Stand-in for the mobile-number verification service (a sign-in service the app used, which
 * can't be had). It is the app's launcher: the user types a mobile number and taps Verify; it
 * takes the number as verified and hands com.syronor.CognalysVerification the broadcast the
 * service sends ("mobilenumber" with the country code in front, "app_user_id").
 * It uses the app's resources (com.syronor.R), not com.galvatec.Cognalys.R.
 */
package com.galvatec.Cognalys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syronor.CognalysVerification;
import com.syronor.R;

import java.util.UUID;

public class VerifyMobileActivity extends Activity {

	EditText edtMobile;
	Button btnVerify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_number);
		edtMobile = (EditText) findViewById(R.id.edt_verify_mobile);
		btnVerify = (Button) findViewById(R.id.btn_verify);

		btnVerify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String digits = edtMobile.getText().toString().trim();
				if (digits.length() != 10) {
					Toast.makeText(getApplicationContext(), "Please enter your 10 digit mobile number!", Toast.LENGTH_LONG).show();
					return;
				}
				sendBroadcast(new Intent(VerifyMobileActivity.this, CognalysVerification.class)
						.putExtra("mobilenumber", "+91" + digits)
						.putExtra("app_user_id", UUID.randomUUID().toString()));
				finish();
			}
		});
	}
}
