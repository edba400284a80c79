/*
 * Drives the launcher's number check and the registration screen through Robolectric. It checks
 * which screen verification opens, what registration stores in the backend's account record and in
 * PreferenceManager, and how empty or invalid input is refused. The launcher helper finds the
 * launch activity from the package manager's launch intent instead of naming its class. The verify
 * helper builds on it: it types the number, taps Verify and returns the intent of the screen that
 * was started. The tests use the backend, context and waiting helpers inherited from HostTest.
 */
package com.syronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syronor.utility.PreferenceManager;

public class VerifyAndRegisterTest extends HostTest {

	@Test
	public void aNewUserVerifiesTheNumberRegistersAndSeesHome() throws Exception {
		// This number has no account yet, so verification is expected to send it to registration
		// rather than home.
		Intent intent = verify("9123456789");
		assertEquals(RegistrationActivity.class.getName(), intent.getComponent().getClassName());
		// The screen is built from the intent that verification produced, so the number it carried
		// reaches the screen, as the next line checks.
		RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
		assertEquals("Mobile number : 9123456789", text(registration, R.id.txt_mobile));

		((EditText) registration.findViewById(R.id.edt_name)).setText("Ravi Kale");
		((EditText) registration.findViewById(R.id.edt_pin)).setText("416416");
		registration.findViewById(R.id.btn_refresh).performClick();
		final Spinner cities = (Spinner) registration.findViewById(R.id.splocation);
		// Refresh looks up the typed pincode, and this pincode is expected to give exactly three
		// cities.
		waitUntil("the cities of 416416", () -> cities.getCount() == 3);
		// The third city is chosen, and the stored LocationId of "29" asserted below follows from
		// this choice.
		cities.setSelection(2);
		settle();
		((EditText) registration.findViewById(R.id.edt_pin)).setText("41641");
		registration.findViewById(R.id.btn_refresh).performClick();
		assertEquals("Please enter valid Pincode", ShadowToast.getTextOfLatestToast());
		registration.findViewById(R.id.btn_register).performClick();
		// Peeking leaves the intent queued, so next can still take it below.
		waitUntil("the home screen started", () -> shadowOf(registration).peekNextStartedActivity() != null);

		PreferenceManager manager = new PreferenceManager(context);
		// The subscriber id saved in preferences is the key into the backend's accounts, so this
		// checks that both sides agree on the new account.
		JSONObject subscriber = backend.accounts.subscriber(manager.getSubScriberId());
		assertEquals("Ravi Kale", subscriber.getString("SubscriberName"));
		assertEquals("9123456789", subscriber.getString("MobNumer"));
		assertEquals("29", subscriber.getString("LocationId"));
		assertTrue(manager.isUserPresent());
		assertEquals("9123456789", manager.getMobileNo());
		assertEquals("416416", manager.getPincode());

		final HomeActivity home = next(registration, HomeActivity.class);
		waitUntil("the balance", () -> text(home, R.id.txtPoint).equals("Total Points :10.0"));
		assertEquals(13, ((GridView) home.findViewById(R.id.gridview)).getAdapter().getCount());
		// Registration finishes itself once home is started, so going back does not return to it.
		assertTrue(registration.isFinishing());
	}

	@Test
	public void aRegisteredUserGoesStraightHome() throws Exception {
		// The signed-in account must own 9876543210, because verifying it must open home with that
		// account's id as SubId.
		String id = signIn();
		Intent intent = verify("9876543210");
		assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(id, intent.getStringExtra("SubId"));
	}

	@Test
	public void anEmptyNumberAndAWrongPincodeAreRefused() throws Exception {
		Activity launcher = launcher();
		launcher.findViewById(R.id.btn_verify).performClick();
		settle();
		assertEquals("Please enter your 10 digit mobile number!", ShadowToast.getTextOfLatestToast());
		// After a refused number nothing is started and the launcher stays open, so the user can
		// type the number again.
		assertNull(nextStarted());
		assertFalse(launcher.isFinishing());

		// Registration is built directly with a MobileNo extra, skipping verification, to test its
		// own refusals.
		Intent intent = new Intent(context, RegistrationActivity.class).putExtra("MobileNo", "9123456789");
		RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
		((EditText) registration.findViewById(R.id.edt_name)).setText("Ravi Kale");
		((EditText) registration.findViewById(R.id.edt_pin)).setText("999999");
		registration.findViewById(R.id.btn_refresh).performClick();
		// The refusal toast comes after the lookup, so the test waits for it; the spinner then
		// stays empty.
		waitUntil("the refusal", () -> "Please enter valid Pincode".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((Spinner) registration.findViewById(R.id.splocation)).getCount());

		// With no city to pick, Register refuses, starts nothing and saves no subscriber id.
		registration.findViewById(R.id.btn_register).performClick();
		assertEquals("Fill All Field", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(registration).getNextStartedActivity());
		assertNull(new PreferenceManager(context).getSubScriberId());
	}

	/** The app's launcher, as the device's home screen starts it. */
	private Activity launcher() throws Exception {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Class.forName and asSubclass fail at once if the launch target is missing or is not an
		// Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Types the number into the launcher and taps Verify; the screen the verification opens. */
	private Intent verify(String number) throws Exception {
		Activity launcher = launcher();
		((EditText) launcher.findViewById(R.id.edt_verify_mobile)).setText(number);
		launcher.findViewById(R.id.btn_verify).performClick();
		// This watches the application's queue of started activities and leaves the intent there
		// for the return below.
		waitUntil("a screen opened", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// Verification finishes the launcher in both outcomes, whether registration or home opens.
		assertTrue(launcher.isFinishing());
		return nextStarted();
	}

	/**
	 * Casts the view to TextView, so an id of any other kind of view throws ClassCastException.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
