/*
 * Checks the ad tiles chosen by the AdzType extra, "4" and "5". Both tabs of each tile must list
 * the type's ads with points, seconds and the type's icon. A website ad must load its page, show
 * Get Points only after a countdown, credit the account, and after feedback start
 * EarnPointActivity. tile builds the screen for a type, and tabs returns its Top Paid list at
 * index 0 and its other list at index 1 once both are filled.
 */
package com.syronor.facebookandweb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.syronor.HostTest;
import com.syronor.R;
import com.syronor.home.EarnPointActivity;

public class FacebookAdzTest extends HostTest {

	/** The Top Paid and Top Viewed lists of the tile of the ad type, once filled. */
	private static ListView[] tabs(FacebookActivity tile) throws Exception {
		final ListView[] lists = new ListView[2];
		for (Fragment fragment : tile.getSupportFragmentManager().getFragments()) {
			// Any fragment that is not FacebookTopPaid goes to index 1, so with more than two
			// fragments a later one overwrites an earlier one.
			lists[fragment instanceof FacebookTopPaid ? 0 : 1] = (ListView) fragment.getView().findViewById(R.id.listView);
		}
		for (final ListView list : lists) {
			waitUntil("the lists", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		}
		return lists;
	}

	private static FacebookActivity tile(String adzType) {
		return Robolectric.buildActivity(FacebookActivity.class, new Intent().putExtra("AdzType", adzType)).setup().get();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void theFacebookAndWebsiteTilesListTheirAdsWithPointsAndSeconds() throws Exception {
		signIn();
		String[][] expected = {
				{ "4", "[Follow Blue Lotus Travels point:2 sec:5, Like Café Aroma point:4 sec:7]" },
				{ "5", "[Bright Tutors: admissions open point:6 sec:9, HomeFix repairs point:3 sec:6]" } };
		for (String[] type : expected) {
			for (ListView list : tabs(tile(type[0]))) {
				// Rows go into a sorted set, so both tabs must hold the same ads whatever order
				// each tab uses.
				TreeSet<String> rows = new TreeSet<String>();
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					View row = list.getAdapter().getView(i, null, list);
					rows.add(text(row, R.id.title) + " " + text(row, R.id.amt) + " " + text(row, R.id.sec));
					int icon = type[0].equals("5") ? R.drawable.web : R.drawable.facebook_row;
					// The icon is checked through the resource its background was created from:
					// the web icon for type "5", the Facebook icon otherwise.
					assertEquals(icon, shadowOf(row.findViewById(R.id.icon).getBackground()).getCreatedFromResId());
				}
				assertEquals(type[1], rows.toString());
			}
		}
	}

	@Test
	public void aWebsiteAdLoadsItsPageAndAfterTheCountdownCreditsThePoints() throws Exception {
		String id = signIn();
		FacebookActivity tile = tile("5");
		ListView list = tabs(tile)[0];
		// The ad is found by its title, because the order of the first tab is not fixed.
		int position = text(list.getAdapter().getView(0, null, list), R.id.title).startsWith("Bright") ? 0 : 1;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		final FacebookViewActivity ad = next(tile, FacebookViewActivity.class);
		WebView page = (WebView) ad.findViewById(R.id.webview);
		assertEquals("http://www.bright-tutors.example/", shadowOf(page).getLastLoadedUrl());
		View getPoints = ad.findViewById(R.id.btnGetPoints);
		// Page-finished is triggered by hand; the countdown is expected to start from it.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		// After 8 seconds the button is still hidden and after 10 it shows, so the countdown ends
		// between those two times.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertEquals(View.GONE, getPoints.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, getPoints.getVisibility());
		getPoints.performClick();
		waitUntil("the feedback dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.question) != null);
		// The balance is 16 after the ad's 6 points, the same amount later passed to
		// EarnPointActivity.
		assertEquals(16, backend.accounts.balance(id), 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Would you visit Bright Tutors?", text(dialog.getWindow().getDecorView(), R.id.question));
		// Choosing excellent is what gets stored as the feedback "Surely" checked at the end.
		dialog.findViewById(R.id.excellent).performClick();
		dialog.findViewById(R.id.bSubMitFeedBack).performClick();
		waitUntil("EarnPointActivity", () -> shadowOf(ad).peekNextStartedActivity() != null);
		Intent earn = shadowOf(ad).getNextStartedActivity();
		assertEquals(EarnPointActivity.class.getName(), earn.getComponent().getClassName());
		assertEquals("6", earn.getStringExtra("point"));
		assertEquals("Surely", backend.data("ads.json").getJSONArray("Feedback").getJSONObject(0).getString("Feedback"));
	}
}
