/*
 * Tests the invite screen. invite builds a fresh InviteFriendActivity, types a friend's name and
 * number and taps invite, and the tests check either the invitation stored on the subscriber or a
 * refusal on the screen that sends nothing.
 */
package com.syronor.invitefriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.syronor.HostTest;
import com.syronor.R;

public class InviteFriendTest extends HostTest {

	/** The invite screen of the home grid, with the friend's name and number typed and sent. */
	private InviteFriendActivity invite(String name, String mobile) {
		InviteFriendActivity screen = Robolectric.buildActivity(InviteFriendActivity.class, new Intent()).setup().get();
		((EditText) screen.findViewById(R.id.edt_friend_name)).setText(name);
		((EditText) screen.findViewById(R.id.edt_friend_mobile)).setText(mobile);
		screen.findViewById(R.id.btn_invite).performClick();
		return screen;
	}

	@Test
	public void anInvitationIsStoredAndAcknowledged() throws Exception {
		String id = signIn();
		invite("Ravi Kulkarni", "9822012345");
		waitUntil("the answer", () -> "Invitation sent successfully.".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject invitation = backend.accounts.subscriber(id).getJSONArray("Invitations").getJSONObject(0);
		assertEquals("Ravi Kulkarni", invitation.getString("FriendName"));
		assertEquals("9822012345", invitation.getString("FriendMobileNo"));
	}

	@Test
	public void aBadNumberOrNoNameIsRefusedWithNoCall() throws Exception {
		String id = signIn();
		InviteFriendActivity screen = invite("Ravi Kulkarni", "98220-1234");
		// A number with a dash is refused on the spot even though it has ten characters, and the
		// hidden progress bar shows that no request started.
		assertEquals("Please enter your friend's 10 digit mobile number!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
		// A name made of a single space counts as no name.
		invite(" ", "9822012345");
		assertEquals("Please enter your friend's name.", ShadowToast.getTextOfLatestToast());
		// Settling first lets any request that did start finish, so a missing Invitations key
		// shows that none reached the backend.
		settle();
		assertFalse(backend.accounts.subscriber(id).has("Invitations"));
	}
}
