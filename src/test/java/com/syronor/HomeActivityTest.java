/*
 * Tests HomeActivity as a registered user reaches it: the device id upload, the version popup, the
 * drawer and the exit dialog. The home helper signs in and passes the subscriber id as the SubId
 * extra. The tests then wait on the preferences, the backend's stored data or the activity's
 * cancelButton field, because the work behind them runs in background tasks.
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syronor.profile.ProfileFragment;
import com.syronor.utility.PreferenceManager;

public class HomeActivityTest extends HostTest {

	/** HomeActivity as CognalysVerification starts it for a registered user. */
	private HomeActivity home() throws Exception {
		String id = signIn();
		Intent intent = new Intent(context, HomeActivity.class).putExtra("SubId", id).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
	}

	@Test
	public void theDeviceIdIsUploadedUntilTheServerEchoesIt() throws Exception {
		HomeActivity home = home();
		final PreferenceManager manager = new PreferenceManager(context);
		// The flag is waited on first, so the stored device id and the backend's Imei are checked
		// only after the upload has been answered.
		waitUntil("the device id flag", () -> manager.isDeviceIdPresent());
		assertEquals(IMEI, manager.getDeviceId());
		assertEquals(IMEI, backend.accounts.subscriber(manager.getSubScriberId()).getString("Imei"));
	}

	@Test
	public void aNewVersionShowsItsDescriptionAndACriticalOneClosesTheAppOnCancel() throws Exception {
		HomeActivity same = home();
		settle();
		// settle gives the version check time to answer, and cancelButton stays null when no popup
		// was built.
		assertNull("no popup for the installed version", same.cancelButton);

		// Changing the backend's loaded data changes what the next version check answers, without
		// restarting the backend.
		JSONObject version = backend.data("accounts.json").getJSONArray("AppVersion").getJSONObject(0);
		// Versioncode "2" makes a popup appear where the first activity had none, and
		// CriticalUpdate "0" makes the update optional.
		version.put("Versioncode", "2").put("VersionDescription", "Faster ads.").put("CriticalUpdate", "0");
		final HomeActivity later = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitUntil("the update popup", () -> later.cancelButton != null);
		View popup = later.cancelButton.getRootView();
		assertEquals("Faster ads.", ((TextView) popup.findViewById(R.id.function)).getText().toString());
		assertEquals("Try Later", later.cancelButton.getText().toString());
		later.cancelButton.performClick();
		// Try Later only removes the popup and leaves the activity running.
		assertFalse(later.cancelButton.isAttachedToWindow());
		assertFalse(later.isFinishing());

		// With CriticalUpdate "1" the button reads Cancel, and tapping it finishes the activity.
		version.put("CriticalUpdate", "1");
		final HomeActivity critical = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitUntil("the update popup", () -> critical.cancelButton != null);
		assertEquals("Cancel", critical.cancelButton.getText().toString());
		critical.cancelButton.performClick();
		assertTrue(critical.isFinishing());
	}

	@Test
	public void aDrawerEntryOpensItsScreenAndItsRowShowsTheSelectedIcon() throws Exception {
		final HomeActivity home = home();
		final ListView menu = (ListView) home.findViewById(R.id.lv_left_menu);
		// Rows are laid out only after the adapter is filled, so the test waits for more than one
		// child.
		waitUntil("the drawer rows", () -> menu.getChildCount() > 1);
		assertEquals("Profile", ((TextView) menu.getChildAt(1).findViewById(R.id.tv_menu_title)).getText().toString());
		// Row 1 is Profile and starts with its normal icon.
		assertEquals(R.drawable.drawer_profile_normal, icon(menu, 1));

		menu.getChildAt(1).performClick();
		settle();
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_content) instanceof ProfileFragment);
		// After the tap, row 1 shows its selected icon and row 0 shows the home icon's normal
		// state.
		assertEquals(R.drawable.drawer_profile_selected, icon(menu, 1));
		assertEquals(R.drawable.drawer_home_normal, icon(menu, 0));
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		HomeActivity home = home();
		home.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit application?", shadowOf(dialog).getMessage().toString());
		// The negative button only closes the dialog. The second back press below, answered with
		// the positive button, finishes the activity.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(home.isFinishing());
	}

	private static int icon(ListView menu, int row) {
		// Compares resource ids, because Robolectric records which drawable resource the icon's
		// background was created from.
		return shadowOf(menu.getChildAt(row).findViewById(R.id.img_menu_image).getBackground()).getCreatedFromResId();
	}
}
