package com.syronor.utility;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.syronor.HomeActivity;
import com.syronor.HostTest;
import com.syronor.R;

public class DatePickerFragmentTest extends HostTest {

	@Test
	public void theDateOfBirthPickerComesBackAfterTheScreenTurns() throws Exception {
		signIn();
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		controller.get().onActionDrawerMenuClicked(1, null);
		final View screen = controller.get().findViewById(R.id.frame_content);
		waitUntil("the profile", () -> screen.findViewById(R.id.edt_name) != null
				&& ((TextView) screen.findViewById(R.id.edt_name)).getText().length() > 0);
		screen.findViewById(R.id.btn_dob).performClick();
		settle();

		controller.recreate();
		settle();
		DialogFragment picker = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("datePicker");
		assertTrue(picker instanceof DatePickerFragment);
		assertTrue(picker.getDialog().isShowing());
	}
}
