/*
 * Tests redeeming points: a recharge through RechargeActivity, which is home tile 6, or through
 * the redeem screen of drawer entry 3, and a bank transfer from that screen. Each screen first
 * loads the balance and the providers; waitForProviders waits for them and picks one. recharge
 * then types a number and an amount and taps the button, and the tests check the shown total, the
 * balance and the requests recorded in redeem.json.
 */
package com.syronor.redeem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.syronor.HomeActivity;
import com.syronor.HostTest;
import com.syronor.R;

public class RedeemTest extends HostTest {

	/** Home grid tile 6: RechargeActivity as the grid starts it, with the balance and providers loaded. */
	private View rechargeScreen() throws Exception {
		// The decor view holds the whole content, so the same ids as on the redeem screen are
		// found from it.
		View screen = Robolectric.buildActivity(RechargeActivity.class).setup().get().getWindow().getDecorView();
		waitForProviders(screen);
		return screen;
	}

	/** The redeem screen of drawer entry 3. */
	private View redeemScreen() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.onActionDrawerMenuClicked(3, null);
		settle();
		return home.findViewById(R.id.frame_content);
	}

	private static void waitForProviders(View screen) throws Exception {
		final Spinner providers = (Spinner) screen.findViewById(R.id.btn_spinner);
		waitUntil("the providers", () -> providers.getAdapter() != null);
		// the user picks the second provider
		providers.getOnItemSelectedListener().onItemSelected(providers, null, 1, 1);
	}

	private static void recharge(View screen, String number, String amount) {
		((EditText) screen.findViewById(R.id.edt_name)).setText(number);
		((EditText) screen.findViewById(R.id.edt_amont)).setText(amount);
		screen.findViewById(R.id.btn_redeem_mobile).performClick();
	}

	private void rechargeTwice(final View screen, String id) throws Exception {
		final TextView total = (TextView) screen.findViewById(R.id.tvTotalPoints);
		// signIn leaves 10 points and the test adds 90, so the total starts at 100.
		assertEquals("Total Points :100.0", total.getText().toString());
		recharge(screen, "9876543210", "30");
		// 100 minus 30 gives 70, and the second recharge of 25 leaves 45; each total is waited for
		// because it changes only after the answer.
		waitUntil("the first recharge", () -> total.getText().toString().equals("Total Points :70.0"));
		recharge(screen, "9876543211", "25");
		waitUntil("the second recharge", () -> total.getText().toString().equals("Total Points :45.0"));
		assertEquals(45, backend.accounts.balance(id), 0);
		assertEquals("Congratulations. Recharge Successfully Done.", ShadowToast.getTextOfLatestToast());
		// Both recharges are recorded.
		assertEquals(2, backend.data("redeem.json").getJSONArray("Recharges").length());
	}

	@Test
	public void rechargeActivityLowersTheBalanceTwice() throws Exception {
		String id = signIn();
		backend.accounts.add(id, 90);
		rechargeTwice(rechargeScreen(), id);
	}

	@Test
	public void mobileRechargeOfTheRedeemScreenLowersTheBalanceTwice() throws Exception {
		String id = signIn();
		backend.accounts.add(id, 90);
		View screen = redeemScreen();
		waitForProviders(screen);
		rechargeTwice(screen, id);
	}

	@Test
	public void fewerThanTenPointsKeepTheButtonDisabledWithAWarning() throws Exception {
		String id = signIn();
		// 10 minus 5 leaves 5, below the 10 points a recharge needs, so once the balance shows,
		// the screen warns and disables the button.
		backend.accounts.deduct(id, 5);
		final View screen = Robolectric.buildActivity(RechargeActivity.class).setup().get().getWindow().getDecorView();
		waitUntil("the balance", () -> ((TextView) screen.findViewById(R.id.tvTotalPoints)).getText().length() > 0);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sorry. You have insufficient points to recharge.", shadowOf(warning).getMessage().toString());
		assertFalse(screen.findViewById(R.id.btn_redeem_mobile).isEnabled());
	}

	@Test
	public void wrongNumberEmptyAmountAndTooManyPointsAreRefused() throws Exception {
		String id = signIn();
		View screen = rechargeScreen();
		// Nine digits fail the number check whatever the amount, and this check and the
		// empty-amount check answer at once, with no wait.
		recharge(screen, "987654321", "5");
		assertEquals("Please enter your 10 digit mobile number!", ShadowToast.getTextOfLatestToast());
		recharge(screen, "9876543210", "");
		assertEquals("Please enter amount for recharge!", ShadowToast.getTextOfLatestToast());
		// 11 is more than the 10 points held, so the request is refused and both the stored
		// balance and the shown total stay at 10.
		recharge(screen, "9876543210", "11");
		waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast().startsWith("Unable to recharge."));
		assertEquals(10, backend.accounts.balance(id), 0);
		assertEquals("Total Points :10.0", ((TextView) screen.findViewById(R.id.tvTotalPoints)).getText().toString());
	}

	@Test
	public void theRedeemScreenOffersBothAndRecordsABankTransfer() throws Exception {
		String id = signIn();
		// 10 plus 590 gives 600, so a transfer of 500 leaves 100.
		backend.accounts.add(id, 590);
		final View screen = redeemScreen();
		assertTrue(screen.findViewById(R.id.btn_mobile_recharge).isShown());
		assertTrue(screen.findViewById(R.id.btn_bank_transfer).isShown());
		screen.findViewById(R.id.btn_bank_transfer).performClick();
		settle();
		// The test waits for the submit button to be enabled instead of assuming it is after
		// switching to the transfer form.
		waitUntil("the transfer button", () -> screen.findViewById(R.id.bSubMit).isEnabled());
		((EditText) screen.findViewById(R.id.edt_name)).setText("Asha Patil");
		((EditText) screen.findViewById(R.id.edt_account_no)).setText("1234567890");
		((EditText) screen.findViewById(R.id.edt_bank_ifsc)).setText("SBIN0001234");
		((EditText) screen.findViewById(R.id.edt_amount)).setText("500");
		screen.findViewById(R.id.bSubMit).performClick();
		waitUntil("the answer", () -> "Congratulations. Transfer request successfully sent.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1234567890", backend.data("redeem.json").getJSONArray("NeftRequests").getJSONObject(0).getString("BankAccNo"));
		assertEquals(100, backend.accounts.balance(id), 0);
		// No log message may contain the account number or the IFSC code that were entered.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("1234567890") || item.msg.contains("SBIN0001234"));
		}
		// the same request again: too few points left
		screen.findViewById(R.id.bSubMit).performClick();
		waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast().startsWith("Unable to transfer."));
		assertEquals(1, backend.data("redeem.json").getJSONArray("NeftRequests").length());
	}
}
