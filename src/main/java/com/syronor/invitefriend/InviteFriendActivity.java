/*
 * Adds InviteFriendFragment as the whole content view on first creation.
 */
package com.syronor.invitefriend;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

// Hosts InviteFriendFragment for the home grid.
public class InviteFriendActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new InviteFriendFragment()).commit();
		}
	}
}
