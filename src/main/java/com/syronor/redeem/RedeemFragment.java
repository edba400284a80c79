/*
 * Shows the redeem screen's two buttons and swaps the area below them between the mobile recharge
 * and bank transfer screens. onViewCreated wires both buttons to onClick and puts the mobile
 * screen in on a fresh start only. Every switch goes through showFragment, which replaces whatever
 * the child fragment manager holds in redeem_content.
 */
package com.syronor.redeem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syronor.R;

/**
 * Redeem points: the user chooses mobile recharge or bank transfer, and the chosen one is shown
 * below the two buttons. Mobile recharge is shown first.
 */
public class RedeemFragment extends Fragment implements View.OnClickListener {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_redeem, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.btn_mobile_recharge).setOnClickListener(this);
		view.findViewById(R.id.btn_bank_transfer).setOnClickListener(this);
		// On a restore, the child fragment manager brings back the screen that was showing, so the
		// mobile screen is added only when there is no saved state.
		if (savedInstanceState == null) {
			showFragment(new MobileRedeemFragment());
		}
	}

	@Override
	public void onClick(View view) {
		// Any view other than the mobile button counts as the bank transfer button, since only
		// these two views are wired to this listener.
		if (view.getId() == R.id.btn_mobile_recharge) {
			showFragment(new MobileRedeemFragment());
		} else {
			showFragment(new BankTrasFerFragment());
		}
	}

	private void showFragment(Fragment fragment) {
		getChildFragmentManager().beginTransaction()
				.replace(R.id.redeem_content, fragment).commit();
	}
}
