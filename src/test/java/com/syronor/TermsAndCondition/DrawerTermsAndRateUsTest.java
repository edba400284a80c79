/*
 * Tests HomeActivity's drawer rows for Terms, Rate Us and Complaint. It checks the terms text, the
 * store and web page fallbacks of Rate Us, and that Rate Us and Complaint both open again on a
 * second tap. Rows are tapped by index through the adapter's views: as the assertions show, 5 is
 * Rate Us, 6 Terms and 7 Complaint.
 */
package com.syronor.TermsAndCondition;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.syronor.Complaint.ComplaintFragment;
import com.syronor.HomeActivity;
import com.syronor.HostTest;
import com.syronor.R;

public class DrawerTermsAndRateUsTest extends HostTest {

	private static final String WEB_PAGE = "https://play.google.com/store/apps/details?id=com.syronor";

	/** HomeActivity as CognalysVerification starts it for a registered user. */
	private HomeActivity home() throws Exception {
		Intent intent = new Intent(context, HomeActivity.class).putExtra("SubId", signIn()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
	}

	/** A tap on the drawer's row (the rows past the screen's height are not laid out, so the row is built). */
	private static void tapDrawer(HomeActivity home, int row) throws Exception {
		final ListView menu = (ListView) home.findViewById(R.id.lv_left_menu);
		waitUntil("the drawer rows", () -> menu.getChildCount() > 1);
		// getView with a null convertView builds a fresh row for the index, so rows below the
		// visible area can be tapped too.
		menu.getAdapter().getView(row, null, menu).performClick();
	}

	@Test
	public void theTermsShow() throws Exception {
		HomeActivity home = home();
		tapDrawer(home, 6);
		settle();
		// Row 6 puts TearmsConditionFragment into frame_content, and its text must match the
		// terms_text string.
		TearmsConditionFragment terms = (TearmsConditionFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame_content);
		String text = ((TextView) terms.getView().findViewById(R.id.txt_terms)).getText().toString();
		assertEquals(home.getString(R.string.terms_text), text);
	}

	@Test
	public void rateUsToastsWithoutAStoreAndFallsBackToTheWebPage() throws Exception {
		// checkActivities makes startActivity fail when nothing resolves the intent, so the market
		// link has no target and the toast appears.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		HomeActivity home = home();
		tapDrawer(home, 5);
		assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());

		tapDrawer(home, 6);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "com.example.browser.Browser";
		// A browser is registered only for the web page, so the fallback intent resolves while the
		// market link still does not.
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_PAGE)), browser);
		tapDrawer(home, 5);
		assertEquals(Uri.parse(WEB_PAGE), shadowOf(home).getNextStartedActivity().getData());
	}

	@Test
	public void rateUsAndComplaintOpenAgainOnTheNextTap() throws Exception {
		HomeActivity home = home();
		// Two taps on each row show that it keeps working after it has been used once.
		for (int tap = 0; tap < 2; tap++) {
			tapDrawer(home, 5);
			// Without checkActivities, any started intent counts, so the market link is taken
			// directly.
			assertEquals(Uri.parse("market://details?id=com.syronor"), shadowOf(home).getNextStartedActivity().getData());
		}
		for (int tap = 0; tap < 2; tap++) {
			tapDrawer(home, 7);
			assertEquals(ComplaintFragment.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
