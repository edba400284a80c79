/*
 * Holds list helpers shared with the election tests and checks the event screens. It covers paging
 * of events and their items, an item's text, slider and single rating, an event past its end date,
 * and the home screen's last tile and election button. copies grows the fixture arrays before a
 * screen is built, and rows and tap read and click list rows through the adapter. pagesInTurn uses
 * stopAtEnd to ask for pages, stopping the backend to make one page fail and then restarting it
 * and setting its address in HttpResponse.SERVER_PROPERTY.
 */
package com.syronor.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import backend.Backend;

import com.syronor.HomeActivity;
import com.syronor.HostTest;
import com.syronor.R;
import com.syronor.election.ElectionItemListActivity;
import com.syronor.election.ShowInfoActivity;
import com.syronor.utility.HttpResponse;

public class EventTest extends HostTest {

	/** The rows of the screen's list once filled, each as the texts of the given views. */
	public static List<String> rows(Activity screen, int listId, int... ids) throws Exception {
		final ListView list = (ListView) screen.findViewById(listId);
		// A list only counts as filled once it has at least one row, so an empty adapter keeps the
		// wait going.
		waitUntil("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing a null convertView makes the adapter build a fresh row for each position, so
			// no row shares a recycled view.
			View row = list.getAdapter().getView(i, null, list);
			String text = "";
			for (int id : ids) {
				// Texts are joined by single spaces with none in front. For example, title and
				// points give "Sunil Jadhav Votes:0".
				text += (text.length() == 0 ? "" : " ") + ((TextView) row.findViewById(id)).getText();
			}
			rows.add(text);
		}
		return rows;
	}

	public static void tap(Activity screen, int listId, int position) {
		ListView list = (ListView) screen.findViewById(listId);
		// A freshly built row is passed, with the position used as both position and id, which is
		// what the item listener receives.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The names given, followed by those of n copies of the row like (new ids), "Row 1" to "Row n", put into rows. */
	public static List<String> copies(JSONArray rows, JSONObject like, String nameKey, int n, String... names) throws Exception {
		List<String> all = new ArrayList<String>(Arrays.asList(names));
		for (int i = 1; i <= n; i++) {
			// Round-tripping through a string gives a separate object, so renaming the copy leaves
			// the template row unchanged.
			JSONObject copy = new JSONObject(like.toString()).put(nameKey, "Row " + i);
			// The key is ItemId when the template has one, otherwise EventId. The id is 900 plus
			// the array's length before this copy is added, so an array of 6 gives the copy "906"
			// and the next one "907".
			rows.put(copy.put(copy.has("ItemId") ? "ItemId" : "EventId", String.valueOf(900 + rows.length())));
			all.add("Row " + i);
		}
		return all;
	}

	/**
	 * Stops the screen's list at its last row with the server down, then twice at once, then once
	 * more, and past the last: the 24 rows come ten at a time, the failed page too, in order, the
	 * list opens at its first row and then stays where it stood, and no "no event" shows.
	 */
	public static void pagesInTurn(Backend backend, Activity screen, int listId, List<String> all) throws Exception {
		final ListView list = (ListView) screen.findViewById(listId);
		final View more = screen.findViewById(R.id.progressBar1);
		// The first page holds ten rows.
		assertEquals(all.subList(0, 10), rows(screen, listId, R.id.title));
		settle();
		assertEquals(0, list.getFirstVisiblePosition());
		// With the backend down, one stop at the end asks for page 2, which fails; the progress
		// bar hiding again marks the end of that attempt.
		backend.stop();
		stopAtEnd(list, 1);
		waitUntil("the failed page", () -> more.getVisibility() == View.GONE);
		// The value returned by start replaces the server property before any more pages are asked
		// for.
		System.setProperty(HttpResponse.SERVER_PROPERTY, backend.start());
		for (int page = 2; page <= 3; page++) {
			// Two stops in a row must load the page only once. Page 2 brings the list to 20 rows
			// and page 3 to min(30, 24) = 24.
			int last = stopAtEnd(list, 2);
			waitUntil("page " + page, () -> more.getVisibility() == View.GONE);
			settle();
			assertEquals(all.subList(0, Math.min(10 * page, 24)), rows(screen, listId, R.id.title));
			// The row that was last before loading must still be on screen, so appending rows does
			// not move the list.
			assertTrue("row " + last + " in view", list.getFirstVisiblePosition() <= last && last <= list.getLastVisiblePosition());
		}
		// A stop after the last page must add nothing, leaving exactly the 24 rows in order.
		stopAtEnd(list, 1);
		waitUntil("past the last page", () -> more.getVisibility() == View.GONE);
		assertEquals(all, rows(screen, listId, R.id.title));
		View none = screen.findViewById(R.id.textNoEvent);
		// Screens that have no no-event view pass as well as screens where it is hidden.
		assertTrue(none == null || none.getVisibility() == View.GONE);
	}

	/** Brings the list to its last row and has it stop there the given times; that row's position. */
	private static int stopAtEnd(final ListView list, int times) throws Exception {
		// getCount includes every adapter row, so this selects the very last position.
		list.setSelection(list.getCount() - 1);
		waitUntil("the last row", () -> list.getLastVisiblePosition() == list.getCount() - 1);
		for (int i = 0; i < times; i++) {
			// The registered scroll listener is called directly with IDLE, as when a scroll comes
			// to rest. Each call stands for one more stop at the end.
			shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
		// The position is taken before any page arrives, so it names the row that was last when
		// the list stopped.
		return list.getCount() - 1;
	}

	@Test
	public void eventsAndTheirItemsLoadTheirPagesInTurn() throws Exception {
		signIn();
		JSONObject data = backend.data("events.json");
		// Three events plus 21 copies, and one item plus 23 copies, each make 24 rows.
		List<String> events = copies(data.getJSONArray("Events"), data.getJSONArray("Events").getJSONObject(3), "EventTitle", 21,
				"Durga Mata Utsav", "Navratri Dandiya Night", "Ganeshotsav Decoration Contest 2016");
		List<String> items = copies(data.getJSONArray("Items"), data.getJSONArray("Items").getJSONObject(9), "ItemName", 23,
				"Dandiya at Tarabai Park");
		EventActivity list = Robolectric.buildActivity(EventActivity.class, new Intent()).setup().get();
		pagesInTurn(backend, list, R.id.electionNAmeList, events);
		tap(list, R.id.electionNAmeList, 1);
		pagesInTurn(backend, next(list, EventItemListActivity.class), R.id.electionItemList, items);
	}

	/** The item of the events tile's event at the position, opened. */
	private ShowInfoActivity openItem(int event) throws Exception {
		EventActivity events = Robolectric.buildActivity(EventActivity.class, new Intent()).setup().get();
		assertEquals("[Durga Mata Utsav, Navratri Dandiya Night, Ganeshotsav Decoration Contest 2016]",
				rows(events, R.id.electionNAmeList, R.id.title).toString());
		tap(events, R.id.electionNAmeList, event);
		EventItemListActivity items = next(events, EventItemListActivity.class);
		// Waits for the item list to fill before tapping its first row.
		rows(items, R.id.electionItemList, R.id.title);
		tap(items, R.id.electionItemList, 0);
		return next(items, ShowInfoActivity.class);
	}

	@Test
	public void anEventItemShowsItsTextAndSliderAndTakesOneRatingPerUser() throws Exception {
		String id = signIn();
		final ShowInfoActivity info = openItem(1);
		assertEquals("Dandiya at Tarabai Park", ((TextView) info.findViewById(R.id.title)).getText().toString());
		final WebView web = (WebView) info.findViewById(R.id.webview);
		waitUntil("the text", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertEquals("<h3>Dandiya at Tarabai Park</h3><p>From 7 pm.</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		final ViewPager pager = (ViewPager) info.findViewById(R.id.pager1);
		waitUntil("the slider", () -> pager.getAdapter() != null);
		TreeSet<String> captions = new TreeSet<String>();
		// Captions go into a sorted set, so the order of the pager's children does not matter.
		for (int i = 0; i < pager.getChildCount(); i++) {
			captions.add(((TextView) pager.getChildAt(i).findViewById(R.id.cation)).getText().toString());
		}
		assertEquals("[Dancers in the ground, The prize giving]", captions.toString());
		assertEquals(View.GONE, info.findViewById(R.id.l2).getVisibility());
		((RatingBar) info.findViewById(R.id.ratingBar)).setRating(4);
		// The same rating is submitted twice: the first submit is accepted and the second refused.
		// Resetting the toasts first means each wait sees only the answer to its own tap.
		for (String answer : new String[] { "Succefully submited ", "You Have alredy submited rating" }) {
			ShadowToast.reset();
			info.findViewById(R.id.rateSubmit).performClick();
			waitUntil(answer, () -> answer.equals(ShadowToast.getTextOfLatestToast()));
		}
		JSONArray items = backend.data("events.json").getJSONArray("Items");
		Object votes = null;
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getString("ItemId").equals("401")) {
				votes = items.getJSONObject(i).get("Votes");
			}
		}
		// Item 401's Votes must map this subscriber to "4" with no other entry, so the refused
		// second submit left the record unchanged. String.valueOf turns a missing record into
		// "null", which fails the comparison.
		assertEquals(new JSONObject().put(id, "4").toString(), String.valueOf(votes));
	}

	@Test
	public void anEventPastItsEndDateShowsNeitherRatingNorLike() throws Exception {
		signIn();
		ShowInfoActivity info = openItem(2);
		assertEquals("Shivaji Chowk decoration", ((TextView) info.findViewById(R.id.title)).getText().toString());
		assertEquals(View.GONE, info.findViewById(R.id.l1).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.l2).getVisibility());
	}

	@Test
	public void theDurgaTileThenTheElectionButtonEachOpenTheirOwnFirstEvent() throws Exception {
		signIn();
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final Button election = (Button) home.findViewById(R.id.btnElection);
		waitUntil("the election button", () -> election.getVisibility() == View.VISIBLE);
		GridView grid = (GridView) home.findViewById(R.id.gridview);
		// No view is passed; only position 12 and id 12 reach the grid's item listener.
		grid.performItemClick(null, 12, 12);
		// The result is the started intent's id extra and allowVoting joined by a space.
		assertEquals("3 2", started(home, EventItemListActivity.class, "itemId"));
		election.performClick();
		assertEquals("1 1", started(home, ElectionItemListActivity.class, "eventId"));
	}

	/** The id extra and allowVoting of the next activity of that type the home screen starts. */
	private static String started(final HomeActivity home, Class<?> type, String idKey) throws Exception {
		final String name = type.getName();
		waitUntil(type.getSimpleName(), () -> {
			Intent intent = shadowOf(home).peekNextStartedActivity();
			// Intents of other activity types are taken off the queue inside the condition, so the
			// next peek can reach the wanted one.
			if (intent != null && !intent.getComponent().getClassName().equals(name)) {
				shadowOf(home).getNextStartedActivity();
			}
			return intent != null && intent.getComponent().getClassName().equals(name);
		});
		// The matching intent is taken off the queue, so a later call starts from the next one.
		Intent intent = shadowOf(home).getNextStartedActivity();
		return intent.getStringExtra(idKey) + " " + intent.getStringExtra("allowVoting");
	}
}
