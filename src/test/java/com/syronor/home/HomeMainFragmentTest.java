/*
 * Tests the home screen's featured slider, its tile grid and the tabbed fragment demoHOme against
 * the backend. home signs in, passes the id as the SubId extra and keeps it in id for balance
 * checks. openSlide taps a vendor's slide and returns the ShowFeatureAds screen it starts, and the
 * tests follow that screen on to EarnPointActivity or to a refusal.
 */
package com.syronor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.syronor.HomeActivity;
import com.syronor.HostTest;
import com.syronor.R;
import com.syronor.featuredadz.FeaturedAdzFragment;
import com.syronor.facebookandweb.FacebookActivity;
import com.syronor.imageadz.ImageActivity;

public class HomeMainFragmentTest extends HostTest {

	/**
	 * Set by home, so it is valid only after home runs.
	 */
	private String id;

	private HomeActivity home() throws Exception {
		id = signIn();
		return Robolectric.buildActivity(HomeActivity.class, new Intent(context, HomeActivity.class).putExtra("SubId", id)).setup().get();
	}

	@Test
	public void theFeaturedAdCreditsItsPointsOnceAndRefusesTheSecondTime() throws Exception {
		final HomeActivity home = home();
		final ViewPager slider = (ViewPager) home.findViewById(R.id.pager1);
		// Waits until both featured slides exist as child pages, because openSlide searches only
		// the pages already created.
		waitUntil("the featured slides", () -> slider.getAdapter() != null && slider.getChildCount() == 2);
		final ShowFeatureAds ad = openSlide(home, slider, "Mega Mart");
		assertEquals("Mega Mart weekend sale", text(ad, R.id.title));
		assertEquals("point :10", text(ad, R.id.Point));
		assertEquals("9876500031", text(ad, R.id.contact));
		waitUntil("the ad's details", () -> shadowOf((WebView) ad.findViewById(R.id.info)).getLastLoadData() != null);
		ShadowWebView.LoadData details = shadowOf((WebView) ad.findViewById(R.id.info)).getLastLoadData();
		// The details arrive base64-encoded, so they are decoded as UTF-8 before being compared
		// with the stored HTML.
		assertEquals("base64", details.encoding);
		assertEquals("<h3>Mega Mart</h3><p>Up to 40% off on groceries this weekend.</p>",
				new String(Base64.decode(details.data, Base64.DEFAULT), "UTF-8"));

		ad.findViewById(R.id.getPoint).performClick();
		waitUntil("the points screen", () -> shadowOf(ad).peekNextStartedActivity() != null);
		final EarnPointActivity earned = next(ad, EarnPointActivity.class);
		assertEquals("10", text(earned, R.id.point));
		// The balance is 10 after signIn, so earning the ad's 10 points shows 20.0.
		waitUntil("the new balance", () -> text(earned, R.id.txtPoint).equals("Recharge Points :20.0"));

		// Opening the same ad again must be refused: the toast shows, no screen starts and the
		// balance stays at 20.
		final ShowFeatureAds again = openSlide(home, slider, "Mega Mart");
		again.findViewById(R.id.getPoint).performClick();
		waitUntil("the refusal", () -> "Alredy u have got points of this ads".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(again).getNextStartedActivity());
		assertEquals(20.0, backend.accounts.balance(id), 0);
	}

	@Test
	public void theElectionButtonShowsForKolhapurAndTilesOpenTheirScreens() throws Exception {
		final HomeActivity home = home();
		// The election button becomes visible only after the home screen loads, so the test waits
		// for it before it uses the grid.
		waitUntil("the election button", () -> home.findViewById(R.id.btnElection).getVisibility() == View.VISIBLE);
		GridView grid = (GridView) home.findViewById(R.id.gridview);
		// Tiles are clicked by position with no row view. Positions 1 and 3 start ImageActivity
		// and FacebookActivity with their AdzType extras, and position 10 opens the store page of
		// the app's package.
		grid.performItemClick(null, 1, 1);
		Intent image = shadowOf(home).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
		assertEquals("6", image.getStringExtra("AdzType"));
		grid.performItemClick(null, 3, 3);
		Intent website = shadowOf(home).getNextStartedActivity();
		assertEquals(FacebookActivity.class.getName(), website.getComponent().getClassName());
		assertEquals("5", website.getStringExtra("AdzType"));
		grid.performItemClick(null, 10, 10);
		assertEquals("market://details?id=com.syronor", shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void withNoAdFeaturedTheSlidesAreEmptyAndTheFeaturedGridSaysSo() throws Exception {
		// Emptying Ads before home is built makes every featured load come back empty.
		backend.data("ads.json").put("Ads", new JSONArray());
		HomeActivity home = home();
		// commitNow attaches the fragment at once, so its views can be looked up straight after.
		home.getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, demoHOme.newInstance()).commitNow();
		final ViewPager slider = (ViewPager) home.findViewById(R.id.pager1);
		waitUntil("the featured slider", () -> slider.getAdapter() != null);
		// An empty answer still gives the slider an adapter, only with no pages, while the
		// featured grid below leaves its adapter null and shows a toast.
		assertEquals(0, slider.getAdapter().getCount());

		home.getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, new FeaturedAdzFragment()).commitNow();
		waitUntil("the featured grid's answer", () -> "No any add to sync".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(((GridView) home.findViewById(R.id.gv_featured_adz)).getAdapter());
	}

	@Test
	public void theTabbedHomeScreenSlidesOnlyWhileShownAndItsTabsComeBackWithIt() throws Exception {
		HomeActivity home = home();
		demoHOme tabbed = (demoHOme) demoHOme.newInstance();
		home.getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, tabbed).commitNow();
		final ViewPager slider = (ViewPager) home.findViewById(R.id.pager1);
		waitUntil("the featured slides", () -> slider.getAdapter() != null && slider.getChildCount() == 2);
		final ShowFeatureAds ad = openSlide(home, slider, "Mega Mart");
		assertEquals("Mega Mart weekend sale", text(ad, R.id.title));

		// Putting HomeMainFragment over demoHOme, with a back stack entry, takes the slider off
		// screen.
		home.getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, HomeMainFragment.newInstance())
				.addToBackStack(null).commit();
		home.getSupportFragmentManager().executePendingTransactions();
		// Six idle seconds would move a pager that slides on a timer, so item 0 afterwards shows
		// the slider does not advance while hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(0, slider.getCurrentItem());

		home.getSupportFragmentManager().popBackStackImmediate();
		settle();
		// After the pop, demoHOme's inner tab pager has its two tab pages again.
		ViewPager tabs = (ViewPager) tabbed.getView().findViewById(R.id.pager);
		assertEquals(2, tabs.getChildCount());
	}

	/** Taps the slide of the vendor and returns the ad screen it opens. */
	private static ShowFeatureAds openSlide(Activity home, ViewPager slider, String vendor) {
		// Every page showing the vendor's name gets its flag tapped; if none matches, nothing is
		// tapped before next is called.
		for (int i = 0; i < slider.getChildCount(); i++) {
			View page = slider.getChildAt(i);
			if (((TextView) page.findViewById(R.id.text)).getText().toString().equals(vendor)) {
				page.findViewById(R.id.flag).performClick();
			}
		}
		return next(home, ShowFeatureAds.class);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
