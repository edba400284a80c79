/*
 * Runs the video-ad tile and its player under Robolectric against the test backend. It covers the
 * Top Paid and Top Viewed tabs, watching an ad through to its points, leaving during the
 * countdown, loading while offline, recovering from a failed load, and thumbnails in a reused grid
 * cell. All helpers work on the controller that open() stores, so open() must run before page,
 * grid, ids or play. play() taps a cell and builds the player from the intent the tile started,
 * leaving the tile paused until a test resumes it.
 */
package com.syronor.videoadzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import com.syronor.HomeActivity;
import com.syronor.HostTest;
import com.syronor.R;
import com.syronor.home.EarnPointActivity;
import com.syronor.utility.HttpResponse;
import com.syronor.utility.PreferenceManager;
import com.syronor.videoadz.PlayerControlsDemoActivity;
import com.syronor.videoadz.VideoAdzPOJO;

public class VideoAdzTest extends HostTest {

	/**
	 * Controller of the activity last built by open(); it stays null until then.
	 */
	private ActivityController<VideoadzActivity> tile;

	/** The video tile as the home grid starts it (no extras). */
	private VideoadzActivity open() {
		tile = Robolectric.buildActivity(VideoadzActivity.class, new Intent(context, VideoadzActivity.class)).setup();
		return tile.get();
	}

	/**
	 * Returns the view of the first fragment of that class the tile holds, or null when none
	 * matches.
	 */
	private View page(Class<? extends Fragment> type) {
		for (Fragment fragment : tile.get().getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return fragment.getView();
			}
		}
		return null;
	}

	private GridView grid(Class<? extends Fragment> type) {
		return (GridView) page(type).findViewById(R.id.gv_video_adz);
	}

	/** The AdzIds the tab's grid shows, in order. */
	private String ids(Class<? extends Fragment> type) {
		GridView grid = grid(type);
		String ids = "";
		// The adapter check sits in the loop condition, so a grid with no adapter yet gives ""
		// instead of throwing, and waitUntil keeps polling; ads 102, 101 and 103 give
		// "102,101,103".
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			ids += (i == 0 ? "" : ",") + ((VideoAdzPOJO) grid.getAdapter().getItem(i)).getAdzId();
		}
		return ids;
	}

	/** Taps the tab's cell and opens the player it asks for. */
	private PlayerControlsDemoActivity play(Class<? extends Fragment> type, int position) {
		GridView grid = grid(type);
		// getView builds a fresh cell, and clicking it runs the cell's own listener as a tap
		// would.
		grid.getAdapter().getView(position, null, grid).performClick();
		// startActivityForResult is also recorded as a plain started activity, so the next line
		// drains that copy; later checks then see only what comes after.
		ShadowActivity.IntentForResult started = shadowOf(tile.get()).getNextStartedActivityForResult();
		assertEquals(HomeActivity.VIDEO_ADZ_COMPLETE_REQUEST, started.requestCode);
		shadowOf(tile.get()).getNextStartedActivity();
		// The tile stays paused while the player runs; the first test resumes it to see the lists
		// reload.
		tile.pause();
		return Robolectric.buildActivity(PlayerControlsDemoActivity.class, started.intent).setup().get();
	}

	@Test
	public void watchingAnAdToTheEndCreditsItsPointsAndDropsItFromTheTabs() throws Exception {
		String id = signIn();
		VideoadzActivity videoadz = open();
		// The same three ads sort by different keys: amount gives 102,101,103 and views give
		// 103,101,102.
		waitUntil("Top Paid lists the video ads by amount", () -> ids(VideoAdzTopPaidFragment.class).equals("102,101,103"));
		waitUntil("Top Viewed lists them by views", () -> ids(VideoAdzTopViewFragment.class).equals("103,101,102"));
		// The strip's first child is the row holding one view per tab, so child 1 is the second
		// tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) videoadz.findViewById(R.id.videotabs)).getChildAt(0);
		assertEquals("Top Viewed", ((TextView) tabs.getChildAt(1)).getText().toString());
		tabs.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) videoadz.findViewById(R.id.videopager)).getCurrentItem());

		// Position 2 of Top Viewed (103,101,102) is ad 102, whose title and embed URL the next
		// lines expect.
		PlayerControlsDemoActivity player = play(VideoAdzTopViewFragment.class, 2);
		assertEquals("Green Valley Dairy", ((TextView) player.findViewById(R.id.title)).getText().toString());
		assertEquals("https://www.youtube.com/embed/aqz-KE-bpKQ", shadowOf((WebView) player.findViewById(R.id.video)).getLastLoadedUrl());
		View getPoints = player.findViewById(R.id.btnGetPoints);
		// At eleven seconds the Get Points button must still be hidden; it is tapped only after
		// the twelfth second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals(View.GONE, getPoints.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		getPoints.performClick();
		waitUntil("the player closes", () -> player.isFinishing());
		// The 10 points left by sign-in plus 8 for this ad give 18, matching the "8" handed to
		// EarnPointActivity.
		assertEquals(18, backend.accounts.balance(id), 0);
		assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
		// The result carries back the tapped grid position, 2.
		assertEquals(2, shadowOf(player).getResultIntent().getIntExtra("position", -1));
		Intent earned = shadowOf(player).getNextStartedActivity();
		assertEquals(EarnPointActivity.class.getName(), earned.getComponent().getClassName());
		assertEquals("8", earned.getStringExtra("point"));

		// Resuming brings fresh lists: ad 102, now credited, must be gone from both tabs while the
		// others keep their order.
		tile.resume();
		waitUntil("the watched ad leaves both tabs", () -> ids(VideoAdzTopPaidFragment.class).equals("101,103")
				&& ids(VideoAdzTopViewFragment.class).equals("103,101"));
	}

	@Test
	public void backDuringTheCountdownCreditsNothing() throws Exception {
		String id = signIn();
		open();
		waitUntil("Top Paid lists the video ads", () -> ids(VideoAdzTopPaidFragment.class).equals("102,101,103"));
		PlayerControlsDemoActivity player = play(VideoAdzTopPaidFragment.class, 1);
		// Back is tapped three seconds in; idling ten more seconds shows the countdown neither
		// reveals the button nor credits anything afterwards.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		player.findViewById(R.id.back).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(player.isFinishing());
		assertEquals(View.GONE, player.findViewById(R.id.btnGetPoints).getVisibility());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(player).getResultCode());
		assertNull(shadowOf(player).getNextStartedActivity());
		// 10 is the balance sign-in leaves, unchanged.
		assertEquals(10, backend.accounts.balance(id), 0);
	}

	@Test
	public void offlineEachTabWarnsOnce() throws Exception {
		signIn();
		setOnline(false);
		open();
		settle();
		// Each of the two tabs loads once while offline, so two dialogs and two toasts are
		// expected; a higher count means a tab warned twice.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void aLoadThatListsTheAdsHidesTheNoAdsImageAnErrorShowed() throws Exception {
		// the phone holds the id the server gives at sign-in, before the server knows it
		new PreferenceManager(context).setSubScriberId(backend.data("accounts.json").getString("FirstSubscriberId"));
		// The server does not know the stored id yet, so the first load fails and the no-ads image
		// shows.
		open();
		final View noAds = page(VideoAdzTopViewFragment.class).findViewById(R.id.txtimage);
		waitUntil("Top Viewed shows no ads", () -> noAds.getVisibility() == View.VISIBLE);
		signIn();
		// Pausing and resuming reloads the tabs now that the subscriber exists; the image the
		// failed load showed must then be hidden.
		tile.pause().resume();
		waitUntil("Top Viewed lists the video ads", () -> ids(VideoAdzTopViewFragment.class).equals("103,101,102"));
		assertEquals(View.GONE, noAds.getVisibility());
	}

	@Test
	public void aRecycledCellShowsNoThumbnailOfTheAdItShowedBefore() throws Exception {
		signIn();
		open();
		waitUntil("Top Paid lists the video ads", () -> ids(VideoAdzTopPaidFragment.class).equals("102,101,103"));
		GridView grid = grid(VideoAdzTopPaidFragment.class);
		// YouTube has a thumbnail for the first ad only
		final String first = "/vi/" + ((VideoAdzPOJO) grid.getAdapter().getItem(0)).getAddUrl() + "/default.jpg";
		final String second = "/vi/" + ((VideoAdzPOJO) grid.getAdapter().getItem(1)).getAddUrl() + "/default.jpg";
		final byte[] png = new URL(backend.image("image1.png")).openStream().readAllBytes();
		final List<String> served = Collections.synchronizedList(new ArrayList<String>());
		HttpServer youtube = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		youtube.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals(first);
			exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
			if (found) {
				exchange.getResponseBody().write(png);
			}
			exchange.close();
			// The path is recorded only after the exchange is closed, so once both paths are in
			// served, both responses have been sent.
			served.add(exchange.getRequestURI().getPath());
		});
		youtube.start();
		// SERVER_PROPERTY sends the thumbnail requests to this local server.
		System.setProperty(HttpResponse.SERVER_PROPERTY, "http://127.0.0.1:" + youtube.getAddress().getPort());
		try {
			// The cell built for ad 0 is reused for ad 1, as a scrolling grid recycles cells, so
			// ad 0's image can arrive after the reuse.
			View cell = grid.getAdapter().getView(0, null, grid);
			grid.getAdapter().getView(1, cell, grid);
			waitUntil("both thumbnails asked for", () -> served.contains(first) && served.contains(second));
			settle();
			ImageView thumbnail = (ImageView) cell.findViewById(R.id.img_video_adz_thumb2);
			// The reused cell must keep the backnewadz placeholder. Ad 1 has no thumbnail (404),
			// and ad 0's late image must not land in a cell that now shows ad 1.
			assertEquals(R.drawable.backnewadz, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
		} finally {
			// Stopped in finally so the port is released even when an assertion fails.
			youtube.stop(0);
		}
	}
}
