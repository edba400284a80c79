/*
 * Tests the profile screen of drawer entry 1. profile opens HomeActivity, selects the entry and
 * waits until the name field is filled from the backend. The tests then edit the pincode, city,
 * sex and date of birth, refresh the cities and update, and check the alerts, the stored
 * subscriber and what the next load shows.
 */
package com.syronor.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.syronor.HomeActivity;
import com.syronor.HostTest;
import com.syronor.R;
import com.syronor.utility.DatePickerFragment;

public class ProfileTest extends HostTest {

	/** The profile of drawer entry 1, loaded. */
	private View profile() throws Exception {
		// A new HomeActivity is built on each call, so a second profile call shows what the
		// backend now stores, not the fields as edited.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.onActionDrawerMenuClicked(1, null);
		final View screen = home.findViewById(R.id.frame_content);
		// edt_name exists only once the profile is in place, and has text only once the answer
		// fills it, so both are checked.
		waitUntil("the profile", () -> screen.findViewById(R.id.edt_name) != null
				&& text(screen, R.id.edt_name).length() > 0);
		return screen;
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void pickDate(View screen, int year, int month, int day) throws Exception {
		screen.findViewById(R.id.btn_dob).performClick();
		settle();
		// The picker is taken as the latest dialog, so no other dialog may appear after the tap.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based as in Calendar, so Calendar.MARCH shows as 3 on the button.
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	@Test
	public void showsTheStoredSubscriber() throws Exception {
		String id = signIn();
		// Gender 2 is shown as FEMALE, and the retry test below stores FEMALE back as 2.
		backend.accounts.subscriber(id).put("DateOfBirth", "1990-05-17").put("Gender", "2");
		View screen = profile();
		assertEquals("Asha Patil", text(screen, R.id.edt_name));
		assertEquals("9876543210", text(screen, R.id.edt_mobile_no));
		assertEquals("416001", text(screen, R.id.edt_pin));
		assertEquals("FEMALE", text(screen, R.id.edt_sex));
		assertEquals("1990-05-17", text(screen, R.id.btn_dob));
	}

	@Test
	public void refusesAFiveDigitPincodeAndAFutureDateOfBirth() throws Exception {
		signIn();
		View screen = profile();
		((EditText) screen.findViewById(R.id.edt_pin)).setText("41600");
		screen.findViewById(R.id.btn_refresh).performClick();
		// A five-digit pincode is refused with an alert before any city lookup, so the city
		// spinner gets no adapter.
		assertEquals("Please enter valid Pincode", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(((Spinner) screen.findViewById(R.id.splocation)).getAdapter());

		// Tomorrow comes from the current clock, so the date is in the future whenever the test
		// runs.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		pickDate(screen, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		assertEquals("You can not select future date of birth.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A refused date puts the button back to its placeholder text.
		assertEquals(context.getString(R.string.dob), text(screen, R.id.btn_dob));
	}

	@Test
	public void anUpdateIsStoredAndShownOnTheNextLoad() throws Exception {
		String id = signIn();
		final View screen = profile();
		((EditText) screen.findViewById(R.id.edt_pin)).setText("416416");
		screen.findViewById(R.id.btn_refresh).performClick();
		final Spinner cities = (Spinner) screen.findViewById(R.id.splocation);
		waitUntil("the cities", () -> cities.getAdapter() != null);
		assertEquals(3, cities.getAdapter().getCount());
		// the user picks Sangli
		cities.getOnItemSelectedListener().onItemSelected(cities, null, 1, 1);
		pickDate(screen, 1992, Calendar.MARCH, 4);
		// The button shows month/day/year as picked, here 3/4/1992, while the backend stores and
		// the next load shows 1992-03-04.
		assertEquals("3/4/1992", text(screen, R.id.btn_dob));
		((EditText) screen.findViewById(R.id.edt_sex)).setText("FEMALE");
		screen.findViewById(R.id.btn_update).performClick();
		waitUntil("the update", () -> "Update Succesfully".equals(ShadowToast.getTextOfLatestToast()));

		JSONObject stored = backend.accounts.subscriber(id);
		assertEquals("28", stored.getString("LocationId"));
		assertEquals("1992-03-04", stored.getString("DateOfBirth"));
		View again = profile();
		assertEquals("416416", text(again, R.id.edt_pin));
		assertEquals("FEMALE", text(again, R.id.edt_sex));
		assertEquals("1992-03-04", text(again, R.id.btn_dob));
	}

	@Test
	public void retryAfterAnOfflineUpdateSendsTheEdits() throws Exception {
		String id = signIn();
		View screen = profile();
		// A refresh with the loaded pincode still fetches the cities, which must exist before one
		// can be picked.
		screen.findViewById(R.id.btn_refresh).performClick();
		final Spinner cities = (Spinner) screen.findViewById(R.id.splocation);
		waitUntil("the cities", () -> cities.getAdapter() != null);
		cities.getOnItemSelectedListener().onItemSelected(cities, null, 1, 1);
		((EditText) screen.findViewById(R.id.edt_sex)).setText("FEMALE");
		setOnline(false);
		screen.findViewById(R.id.btn_update).performClick();
		// Offline, the update shows this alert instead of sending anything.
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please check your internet connection.", shadowOf(warning).getMessage().toString());
		setOnline(true);
		// Going online before the tap lets the alert's positive button retry the update with the
		// fields as they were edited.
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("the update", () -> "Update Succesfully".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", backend.accounts.subscriber(id).getString("Gender"));
		assertEquals("FEMALE", text(screen, R.id.edt_sex));
	}

	@Test
	public void theDateOfBirthPickerComesBackAfterTheScreenTurns() throws Exception {
		signIn();
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		controller.get().onActionDrawerMenuClicked(1, null);
		final View screen = controller.get().findViewById(R.id.frame_content);
		waitUntil("the profile", () -> screen.findViewById(R.id.edt_name) != null
				&& text(screen, R.id.edt_name).length() > 0);
		screen.findViewById(R.id.btn_dob).performClick();
		settle();

		// recreate rebuilds the activity as turning the screen does, and the fragment manager must
		// bring back the DatePickerFragment tagged datePicker with its dialog showing.
		controller.recreate();
		settle();
		DialogFragment picker = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("datePicker");
		assertTrue(picker instanceof DatePickerFragment);
		assertTrue(picker.getDialog().isShowing());
	}
}
