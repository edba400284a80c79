/*
 * Tests the complaint screen against the test backend. Each complaint gets a new id, starting at
 * 1001, which a popup shows. An empty complaint gets an error toast, and a stopped backend gives
 * the network error toast. Each test signs in through HostTest first. The complain helper waits
 * for a new popup window instead of a fixed delay, because the answer comes from a background
 * task.
 */
package com.syronor.Complaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syronor.HostTest;
import com.syronor.R;

public class ComplaintTest extends HostTest {

	/** The popup of a complaint sent from the drawer's complaint screen. */
	private View complain(ComplaintFragment screen, String text) throws Exception {
		((EditText) screen.findViewById(R.id.edtComplaint)).setText(text);
		screen.findViewById(R.id.submit).performClick();
		// The latest popup before the click is remembered, so the wait ends only once a different
		// popup has been shown.
		final PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		waitUntil("the popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void eachComplaintGetsANewIdThatThePopupShows() throws Exception {
		String id = signIn();
		ComplaintFragment first = Robolectric.buildActivity(ComplaintFragment.class, new Intent()).setup().get();
		View popup = complain(first, "The recharge did not reach my number.");
		// The backend is new for each test, so the first complaint's id is 1001 and the next is
		// 1002.
		assertEquals("Your complaint id is :1001", ((TextView) popup.findViewById(R.id.function)).getText().toString());
		popup.findViewById(R.id.update_button).performClick();
		// The popup's button closes the whole complaint screen, not just the popup.
		assertTrue(first.isFinishing());

		ComplaintFragment second = Robolectric.buildActivity(ComplaintFragment.class, new Intent()).setup().get();
		popup = complain(second, "A video ad gave no points.");
		assertEquals("Your complaint id is :1002", ((TextView) popup.findViewById(R.id.function)).getText().toString());
		// The second complaint sits at index 1 of the subscriber's Complaints array, with its text
		// under the backend's key "ComplaintDIscription".
		assertEquals("A video ad gave no points.", backend.accounts.subscriber(id).getJSONArray("Complaints")
				.getJSONObject(1).getString("ComplaintDIscription"));
	}

	@Test
	public void anEmptyComplaintIsRefused() throws Exception {
		signIn();
		ComplaintFragment screen = Robolectric.buildActivity(ComplaintFragment.class, new Intent()).setup().get();
		screen.findViewById(R.id.submit).performClick();
		waitUntil("the answer", () -> "Error in submit complaint".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aComplaintThatCannotBeSentSaysSo() throws Exception {
		signIn();
		ComplaintFragment screen = Robolectric.buildActivity(ComplaintFragment.class, new Intent()).setup().get();
		((EditText) screen.findViewById(R.id.edtComplaint)).setText("The recharge did not reach my number.");
		// The backend is stopped after the screen is set up, so only the submit request fails.
		backend.stop();
		screen.findViewById(R.id.submit).performClick();
		waitUntil("the answer", () -> "Network Error. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
	}
}
