/*
 * Tests the history screen of the home drawer against the backend's ads.json data. Each test signs
 * in, credits ads through watch the way watching them does, then opens drawer entry 2 and checks
 * the rows, what a tap opens, the no-history toast or the loading dialog.
 */
package com.syronor.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.syronor.HomeActivity;
import com.syronor.HostTest;
import com.syronor.R;
import com.syronor.videoadz.HistoryAddPlay;

public class HistoryTest extends HostTest {

	/**
	 * Set by history, so that next can find the screen a history tap starts from it.
	 */
	private HomeActivity home;

	/** Credits the ad of ads.json as watching it does, and returns it. */
	private JSONObject watch(String userId, String adzId) throws Exception {
		// Scans the Ads array for the id; the loop stops only on a match, so an id missing from
		// ads.json ends with getJSONObject throwing past the array's end.
		JSONArray ads = backend.data("ads.json").getJSONArray("Ads");
		JSONObject ad = null;
		for (int i = 0; ad == null; i++) {
			if (ads.getJSONObject(i).getString("AdzId").equals(adzId)) {
				ad = ads.getJSONObject(i);
			}
		}
		// The credit is the ad's own Amounts value, so the history shows it as points: 5.0 for ad
		// 101 and 7.0 for ad 601 in the tests below.
		backend.accounts.credit(userId, ad, Double.parseDouble(ad.getString("Amounts")));
		return ad;
	}

	/** The history of drawer entry 2, once its list is filled. */
	private ListView history() throws Exception {
		// A fresh HomeActivity is built on each call, so history must be called after watch, or
		// the list loads before the credits exist.
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.onActionDrawerMenuClicked(2, null);
		settle();
		final ListView list = (ListView) home.findViewById(R.id.lv_history);
		// The adapter is set only once the answer arrives, and an empty history leaves it null, so
		// this wait suits only tests that credited something.
		waitUntil("the history", () -> list.getAdapter() != null);
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsBothWatchedAdsWithTheirPoints() throws Exception {
		String id = signIn();
		watch(id, "101");
		watch(id, "601");
		ListView list = history();
		// Two credits give two rows in the order they were made: ad 101 comes first here, ad 601
		// first in the next test.
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Sunrise Motors", text(first, R.id.tv_history_title));
		assertEquals("Points :5.0/-", text(first, R.id.tv_history_rupees));
		assertEquals("Sec : 8", text(first, R.id.tv_history_min_or_redeem));
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("Points :7.0/-", text(second, R.id.tv_history_rupees));
	}

	@Test
	public void aTapShowsTheAdAgain() throws Exception {
		String id = signIn();
		JSONObject ad = watch(id, "601");
		watch(id, "401");
		ListView list = history();
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		HistoryAddPlay play = next(home, HistoryAddPlay.class);
		assertEquals(ad.getString("Name"), ((TextView) play.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("Points :7.0/-", ((TextView) play.findViewById(R.id.tv_points)).getText().toString());
		// An ad with an image loads that image's address in the web view, while the second row's
		// ad 401 loads a page whose Userid parameter is the ad id.
		assertEquals(backend.image("image1.png"), shadowOf((WebView) play.findViewById(R.id.webview)).getLastLoadedUrl());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		play = next(home, HistoryAddPlay.class);
		assertEquals(backend.address() + "/HTML/Report/Facebook.html?Userid=401",
				shadowOf((WebView) play.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void leavingWhileTheHistoryLoadsClosesItsDialog() throws Exception {
		signIn();
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		settle();
		controller.get().onActionDrawerMenuClicked(2, null);
		// the history is shown and its load started, but its answer not yet taken (the main looper is not run)
		controller.get().getSupportFragmentManager().executePendingTransactions();
		Dialog pd = ShadowDialog.getLatestDialog();
		assertEquals("please wait...", shadowOf((ProgressDialog) pd).getMessage());
		assertTrue(pd.isShowing());
		// Ending the screen before the answer is taken must dismiss the progress dialog.
		controller.pause().stop().destroy();
		assertFalse(pd.isShowing());
		// Runs the pending answer after the screen is gone, so whatever it does happens inside
		// this test.
		settle();
	}

	@Test
	public void noHistoryIsSaid() throws Exception {
		signIn();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.onActionDrawerMenuClicked(2, null);
		waitUntil("the answer", () -> "History Not Found".equals(ShadowToast.getTextOfLatestToast()));
		// With nothing credited the answer brings only the toast, and the list never gets an
		// adapter.
		assertNull(((ListView) home.findViewById(R.id.lv_history)).getAdapter());
	}
}
