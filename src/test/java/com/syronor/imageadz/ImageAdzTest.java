/*
 * Tests the image ad screens opened with AdzType 6. tab builds ImageActivity once per test and
 * finds a tab's list, open taps an ad of Top Paid and keeps the ImageViewActivity it starts in ad,
 * and takePoints waits out the ad's timer and taps the points button. watch adds the wait for the
 * feedback dialog, and earnedPoints reads the points handed to EarnPointActivity. The calls must
 * run in this order, because each one uses the tile or ad set by the one before.
 */
package com.syronor.imageadz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syronor.HostTest;
import com.syronor.R;
import com.syronor.home.EarnPointActivity;

public class ImageAdzTest extends HostTest {

	/**
	 * Built on the first tab call and reused, so both tabs in a test come from one ImageActivity.
	 */
	private ImageActivity tile;
	/**
	 * Set by open; takePoints and earnedPoints act on it.
	 */
	private ImageViewActivity ad;

	/** The list of the given tab of the image tile, once filled. */
	private ListView tab(Class<? extends Fragment> type) throws Exception {
		if (tile == null) {
			tile = Robolectric.buildActivity(ImageActivity.class, new Intent().putExtra("AdzType", "6")).setup().get();
		}
		ListView found = null;
		// Picks the fragment by class among those the activity holds; if none matches, list stays
		// null and the wait fails on it.
		for (Fragment fragment : tile.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				found = (ListView) fragment.getView().findViewById(R.id.listView);
			}
		}
		final ListView list = found;
		// The wait needs at least one row, not just an adapter, because open reads rows from
		// position 0.
		waitUntil("the " + type.getSimpleName() + " list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Opens the ad of Top Paid with the title, watches it to the end and takes the points: the feedback dialog. */
	private Dialog watch(String title) throws Exception {
		open(title);
		takePoints();
		waitUntil("the feedback dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.question) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** Opens the ad of Top Paid with the title. */
	private void open(String title) throws Exception {
		ListView list = tab(ImageTopPaid.class);
		int position = 0;
		// Walks the rows from 0 until the title matches; a title that is not listed runs past the
		// adapter's end.
		while (!text(list.getAdapter().getView(position, null, list), R.id.title).equals(title)) {
			position++;
		}
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		ad = next(tile, ImageViewActivity.class);
	}

	/** Watches the open ad to the end and taps the points button. */
	private void takePoints() {
		View getPoints = ad.findViewById(R.id.btnGetPointsImg);
		// The points button starts hidden and shows only after the ad has run, and ten idle
		// seconds cover the 6 and 5 second ads that are listed.
		assertEquals(View.GONE, getPoints.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(View.VISIBLE, getPoints.getVisibility());
		getPoints.performClick();
	}

	/** The points EarnPointActivity is opened with, once the ad's screen opens it. */
	private String earnedPoints() throws Exception {
		waitUntil("EarnPointActivity", () -> shadowOf(ad).peekNextStartedActivity() != null);
		Intent intent = shadowOf(ad).getNextStartedActivity();
		assertEquals(EarnPointActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("point");
	}

	@Test
	public void bothTabsListTheImageAds() throws Exception {
		signIn();
		// Both tabs must list the same two ads, and collecting the rows in a TreeSet makes the
		// check independent of each tab's order.
		for (Class<? extends Fragment> type : new Class[] { ImageTopPaid.class, ImageTopView.class }) {
			ListView list = tab(type);
			TreeSet<String> rows = new TreeSet<String>();
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				rows.add(text(row, R.id.title) + " " + text(row, R.id.amount) + " " + text(row, R.id.sec));
			}
			assertEquals("[Fresh Bakes: new cake range point:7 sec:6, Style Zone fashion week point:4 sec:5]", rows.toString());
		}
	}

	@Test
	public void watchingToTheEndCreditsThePointsAndStoresTheAnswer() throws Exception {
		String id = signIn();
		Dialog dialog = watch("Fresh Bakes: new cake range");
		assertEquals("Fresh Bakes", text(ad.getWindow().getDecorView(), R.id.vendername));
		// The balance is 10 after signIn plus the ad's 7 points, which gives 17.
		assertEquals(17, backend.accounts.balance(id), 0);
		View content = dialog.getWindow().getDecorView();
		assertEquals("How did you find this ad? Excellent Outstanding Good", text(content, R.id.question) + " "
				+ text(content, R.id.excellent) + " " + text(content, R.id.outstanding) + " " + text(content, R.id.Good));
		dialog.findViewById(R.id.outstanding).performClick();
		dialog.findViewById(R.id.bSubMitFeedBack).performClick();
		assertEquals("7", earnedPoints());
		// The stored feedback pairs ad 601 with the subscriber and the answer that was chosen.
		JSONObject feedback = backend.data("ads.json").getJSONArray("Feedback").getJSONObject(0);
		assertEquals("601 " + id + " Outstanding", feedback.getString("AdzId") + " " + feedback.getString("UserId") + " "
				+ feedback.getString("Feedback"));
	}

	@Test
	public void submitWithNoAnswerWarnsAndSkipGoesOn() throws Exception {
		signIn();
		Dialog dialog = watch("Style Zone fashion week");
		// Submitting with no answer chosen only warns and starts nothing; skip then goes on to the
		// points screen and stores no feedback.
		dialog.findViewById(R.id.bSubMitFeedBack).performClick();
		assertEquals("Please enter comment.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(ad).peekNextStartedActivity());
		dialog.findViewById(R.id.bSkip).performClick();
		assertEquals("4", earnedPoints());
		assertFalse(backend.data("ads.json").has("Feedback"));
	}

	@Test
	public void pointsTheServerRefusesAreNotShownAsEarned() throws Exception {
		String id = signIn();
		open("Fresh Bakes: new cake range");
		// meanwhile the subscriber was credited for this ad elsewhere
		JSONObject fresh = backend.data("ads.json").getJSONArray("Ads").getJSONObject(0);
		// Looks for ad 601, checking index 0 before the loop and then counting up from 1.
		for (int i = 1; !fresh.getString("AdzId").equals("601"); i++) {
			fresh = backend.data("ads.json").getJSONArray("Ads").getJSONObject(i);
		}
		// Crediting the 7 points before the button is tapped makes the screen's credit a repeat,
		// so after the refusal the balance stays at 10 plus 7, which is 17.
		backend.accounts.credit(id, fresh, 7);
		takePoints();
		waitUntil("the refusal", () -> "Unable to add the points.".equals(ShadowToast.getTextOfLatestToast()));
		settle();
		// A refused credit opens neither the feedback dialog nor the points screen.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(ad).peekNextStartedActivity());
		assertEquals(17, backend.accounts.balance(id), 0);
	}
}
