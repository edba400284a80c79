/*
 * Covers the Ganesh festival screen: its three tabs of mandals by area, searching by code, a
 * mandal's information screen and like, and paging with one failed page. It also covers the
 * DemoList screen. open runs before each test, signing in and building the screen kept in
 * festival, which tab, search and the tests then use. rows and codes read lists through their
 * adapters, and stopAtTheEnd asks for the next page as a finished scroll would.
 */
package com.syronor.ganeshfestival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syronor.HostTest;
import com.syronor.R;
import com.syronor.utility.HttpResponse;

public class GaneshFestivalTest extends HostTest {

	/**
	 * The paging test rebuilds this screen after changing the fixture, replacing the one built by
	 * open.
	 */
	private GaneshMandalNameListActivity festival;

	@Before
	public void open() throws Exception {
		signIn();
		festival = Robolectric.buildActivity(GaneshMandalNameListActivity.class, new Intent()).setup().get();
	}

	/** The rows of the list once filled: name, code, address and likes. */
	private static List<String> rows(final ListView list) throws Exception {
		waitUntil("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			String text = "";
			for (int id : new int[] { R.id.line1, R.id.txtCode, R.id.line2, R.id.line3 }) {
				// Name, code, address and likes are joined with " / ", and tests split on that
				// separator to pick out a column.
				text += (text.length() == 0 ? "" : " / ") + ((TextView) row.findViewById(id)).getText();
			}
			rows.add(text);
		}
		return rows;
	}

	private ListView tab(int position, Class<? extends Fragment> type) throws Exception {
		((ViewPager) festival.findViewById(R.id.pager)).setCurrentItem(position);
		ListView list = null;
		for (Fragment fragment : festival.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				list = (ListView) fragment.getView().findViewById(R.id.listView);
			}
		}
		// Returns null when no fragment of the type is attached; if several match, the last one
		// wins.
		return list;
	}

	private ListView search(String code) throws Exception {
		((EditText) festival.findViewById(R.id.search)).setText(code);
		festival.findViewById(R.id.btnSearch).performClick();
		// Results go to their own searchItem list, not to any tab's list.
		return (ListView) festival.findViewById(R.id.searchItem);
	}

	@Test
	public void eachTabListsItsAreasMandals() throws Exception {
		assertEquals("[Shivaji Chowk Tarun Mandal / Code : 1701 / Shivaji Chowk, Kolhapur / Likes : 42,"
				+ " Mahadwar Road Mitra Mandal / Code : 1702 / Mahadwar Road, Kolhapur / Likes : 35,"
				+ " Rajarampuri Sarvajanik Ganesh Mandal / Code : 1703 / Rajarampuri 5th Lane, Kolhapur / Likes : 18]",
				rows(tab(0, kolhapurfragment.class)).toString());
		assertEquals("[Ganpati Peth Sarvajanik Mandal / Code : 2801 / Ganpati Peth, Sangli / Likes : 51,"
				+ " Vishrambag Yuvak Mandal / Code : 2802 / Vishrambag, Sangli / Likes : 12]",
				rows(tab(1, Sanglifragment.class)).toString());
		assertEquals(6, rows(tab(2, Allfragment.class)).size());
	}

	@Test
	public void aKnownCodeShowsItsMandalAndATapShowsItsInformation() throws Exception {
		ListView found = search("1702");
		assertEquals("[Mahadwar Road Mitra Mandal / Code : 1702 / Mahadwar Road, Kolhapur / Likes : 35]", rows(found).toString());
		// No view is passed; only position 0 and id 0 reach the item listener.
		found.performItemClick(null, 0, 0);
		GneshMandalInfoActivity info = next(festival, GneshMandalInfoActivity.class);
		assertEquals("Mahadwar Road Mitra Mandal 35", ((TextView) info.findViewById(R.id.title)).getText() + " "
				+ ((TextView) info.findViewById(R.id.textLike)).getText());
		final WebView web = (WebView) info.findViewById(R.id.webview);
		waitUntil("the information", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertEquals("<h3>Mahadwar Road Mitra Mandal</h3><p>Eco-friendly clay idol, blood donation camp on day three.</p>",
				shadowOf(web).getLastLoadDataWithBaseURL().data);
		View like = info.findViewById(R.id.like);
		long now = SystemClock.uptimeMillis();
		// The like is sent as a raw down and up touch with the same time stamps, so it passes
		// through the view's touch handling rather than a plain performClick.
		like.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		like.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		settle();
		// The like view takes the action bar color even though the toast says the event has
		// expired.
		assertEquals(info.getResources().getColor(R.color.action_bar_bg), ((ColorDrawable) like.getBackground()).getColor());
		assertEquals("This event has been expired", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUnknownCodeAsksForACorrectOneAndAnEmptyOneForACode() throws Exception {
		ListView found = search("9999");
		// An unknown code gives one row whose name column holds the message, and tapping that row
		// opens nothing.
		assertEquals("plz Enter Correct Mandal Id", rows(found).get(0).split(" / ")[0]);
		found.performItemClick(null, 0, 0);
		assertNull(shadowOf(festival).getNextStartedActivity());
		// A single space counts as no code and is refused by a toast.
		search(" ");
		assertEquals("plz Enter Code", ShadowToast.getTextOfLatestToast());
	}

	/** The codes of the list's mandals, in order, once the list holds at least the given number. */
	private static String codes(final ListView list, final int least) throws Exception {
		// Waits for at least least rows and then settles, so rows still arriving are included in
		// the ids read.
		waitUntil("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() >= least);
		settle();
		String codes = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			codes += (i == 0 ? "" : " ") + ((mandalNamePojo) list.getAdapter().getItem(i)).getid();
		}
		return codes;
	}

	/** Scrolling stops with the end of the list on screen. */
	private static void stopAtTheEnd(ListView list) {
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * The order matches the pager positions 0 to 2 that tab is given.
	 */
	private static final Class<?>[] TABS = { kolhapurfragment.class, Sanglifragment.class, Allfragment.class };

	@Test
	public void eachTabLoadsOnePageAtATimeAndAsksAgainForAFailedOne() throws Exception {
		// With a page size of 1, each page brings one mandal. The added 2803 gives the second area
		// a third mandal, so every tab has three pages to load.
		backend.data("festival.json").put("PageSize", 1).getJSONArray("Mandals").put(new JSONObject().put("GaneshMandalCode", "2803")
				.put("MandalName", "Miraj Road Mandal").put("MandalAddress", "Miraj Road, Sangli").put("Location", "28").put("LikeCount", "3"));
		festival = Robolectric.buildActivity(GaneshMandalNameListActivity.class, new Intent()).setup().get();
		String[] pages = { "1701 1702 1703", "2801 2802 2803", "1701 1702 1703" };
		for (int i = 0; i < TABS.length; i++) {
			ListView list = tab(i, TABS[i].asSubclass(Fragment.class));
			// substring(0, 4) is the first code and substring(0, 9) the first two, such as "1701
			// 1702".
			assertEquals(pages[i].substring(0, 4), codes(list, 1));
			// The lists of every other shown fragment are also read here, so their first pages
			// have arrived before the backend is stopped.
			for (Fragment shown : festival.getSupportFragmentManager().getFragments()) {
				if (shown != null && shown.getView() != null) {
					codes((ListView) shown.getView().findViewById(R.id.listView), 1);
				}
			}
			// The second page fails; two stops at the end then load it once, and one more the third.
			backend.stop();
			stopAtTheEnd(list);
			settle();
			System.setProperty(HttpResponse.SERVER_PROPERTY, backend.start());
			stopAtTheEnd(list);
			stopAtTheEnd(list);
			// codes waits for at least two rows but the exact string is compared, so a page loaded
			// twice would fail here.
			assertEquals(pages[i].substring(0, 9), codes(list, 2));
			stopAtTheEnd(list);
			// A single further stop must bring exactly the third page.
			assertEquals(pages[i], codes(list, 3));
		}
	}

	@Test
	public void theDemoListLoadsOnceAndItsFooterOpensNothing() throws Exception {
		DemoList demo = Robolectric.buildActivity(DemoList.class, new Intent()).setup().get();
		final ListView list = (ListView) demo.findViewById(R.id.listView);
		waitUntil("the list", () -> list.getAdapter() != null);
		settle();
		Object shown = list.getAdapter();
		settle();
		// The adapter is the same object after a second settle, so the list is not loaded again.
		assertSame(shown, list.getAdapter());
		// Tapping the last position must start nothing.
		list.performItemClick(null, list.getCount() - 1, 0);
		assertNull(shadowOf(demo).getNextStartedActivity());
	}

	@Test
	public void theDemoListsSearchResultsStayAndTheirFooterOpensNothing() throws Exception {
		DemoList demo = Robolectric.buildActivity(DemoList.class, new Intent()).setup().get();
		final ListView list = (ListView) demo.findViewById(R.id.listView);
		waitUntil("the list", () -> list.getAdapter() != null);
		settle();
		// The user has scrolled the list before searching.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		((EditText) demo.findViewById(R.id.search)).setText("1702");
		demo.findViewById(R.id.btnSearch).performClick();
		// A count of 2 is the single result read at position 0 plus the row tapped at position 1,
		// which must start nothing.
		waitUntil("the results", () -> list.getCount() == 2);
		settle();
		assertEquals("Mahadwar Road Mitra Mandal", ((Searchpojo) list.getAdapter().getItem(0)).getmandalName());
		list.performItemClick(null, 1, 0);
		assertNull(shadowOf(demo).getNextStartedActivity());
	}
}
