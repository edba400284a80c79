/*
 * Walks the election screens from the list of elections to its wards, a ward's candidates and one
 * candidate's details. It reuses the EventTest helpers rows, tap, copies and pagesInTurn to check
 * each list and its paging against the backend's events.json data. It also checks the candidate
 * screen on the last voting day, that its slider stops with the screen, and the no-election text
 * for a user registered elsewhere.
 */
package com.syronor.election;

import static com.syronor.event.EventTest.copies;
import static com.syronor.event.EventTest.pagesInTurn;
import static com.syronor.event.EventTest.rows;
import static com.syronor.event.EventTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import com.syronor.HostTest;
import com.syronor.R;
import com.syronor.utility.PreferenceManager;

public class ElectionTest extends HostTest {

	@Test
	public void anElectionOpensItsWardsThenTheirCandidatesThenACandidate() throws Exception {
		signIn();
		ElectionActivity elections = Robolectric.buildActivity(ElectionActivity.class, new Intent()).setup().get();
		assertEquals("[Kolhapur Municipal Corporation Election]", rows(elections, R.id.electionNAmeList, R.id.title).toString());
		tap(elections, R.id.electionNAmeList, 0);
		ElectionItemListActivity wards = next(elections, ElectionItemListActivity.class);
		// Ward rows join title and description, so each ward shows its candidate count, with
		// "candidate" singular for one.
		assertEquals("[Ward 1 - Shivaji Peth 2 candidates, Ward 2 - Rajarampuri 1 candidate]",
				rows(wards, R.id.electionItemList, R.id.title, R.id.description).toString());
		tap(wards, R.id.electionItemList, 0);
		ElectionChildItemList candidates = next(wards, ElectionChildItemList.class);
		assertEquals("[Sunil Jadhav Votes:0, Meena Kulkarni Votes:0]",
				rows(candidates, R.id.electionItemList, R.id.title, R.id.points).toString());
		tap(candidates, R.id.electionItemList, 0);
		ShowInfoActivity info = next(candidates, ShowInfoActivity.class);
		assertEquals("Sunil Jadhav", ((TextView) info.findViewById(R.id.title)).getText().toString());
		assertEquals(View.VISIBLE, info.findViewById(R.id.l1).getVisibility());
	}

	@Test
	public void electionsWardsAndCandidatesLoadTheirPagesInTurn() throws Exception {
		signIn();
		// Rows are added to the fixture before the screen is built, so its first request already
		// sees them. One election plus 23 copies, and two wards or two candidates plus 22 copies,
		// each give the 24 rows pagesInTurn expects.
		JSONObject data = backend.data("events.json");
		List<String> elections = copies(data.getJSONArray("Events"), data.getJSONArray("Events").getJSONObject(0), "EventTitle", 23,
				"Kolhapur Municipal Corporation Election");
		List<String> wards = copies(data.getJSONArray("Items"), data.getJSONArray("Items").getJSONObject(0), "ItemName", 22,
				"Ward 1 - Shivaji Peth", "Ward 2 - Rajarampuri");
		// Each copy keeps the other fields of its template row. Copying a candidate row rather
		// than a ward row is what makes these copies appear in the candidates list.
		List<String> candidates = copies(data.getJSONArray("Items"), data.getJSONArray("Items").getJSONObject(2), "ItemName", 22,
				"Sunil Jadhav", "Meena Kulkarni");
		ElectionActivity list = Robolectric.buildActivity(ElectionActivity.class, new Intent()).setup().get();
		pagesInTurn(backend, list, R.id.electionNAmeList, elections);
		tap(list, R.id.electionNAmeList, 0);
		ElectionItemListActivity items = next(list, ElectionItemListActivity.class);
		pagesInTurn(backend, items, R.id.electionItemList, wards);
		tap(items, R.id.electionItemList, 0);
		pagesInTurn(backend, next(items, ElectionChildItemList.class), R.id.electionItemList, candidates);
	}

	@Test
	public void aCandidateTakesVotesOnTheLastDayAndItsSliderStopsWithTheScreen() throws Exception {
		signIn();
		// allowVoting "1" with today as isEndDate makes this the last voting day, and the voting
		// panel l1 must still show.
		Intent intent = new Intent().putExtra("itemId", "111").putExtra("sliderId", "1").putExtra("allowVoting", "1")
				.putExtra("title", "Sunil Jadhav").putExtra("imageUrl", backend.image("event_candidate.png"))
				.putExtra("isEndDate", Backend.today());
		ActivityController<ShowInfoActivity> screen = Robolectric.buildActivity(ShowInfoActivity.class, intent).setup();
		assertEquals(View.VISIBLE, screen.get().findViewById(R.id.l1).getVisibility());
		final ViewPager pager = (ViewPager) screen.get().findViewById(R.id.pager1);
		waitUntil("the slider", () -> pager.getAdapter() != null);
		// The screen is torn down and six seconds pass; the pager must still be on page 0, so the
		// slider does not advance once the screen is gone.
		screen.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void noElectionAtTheUsersLocationSaysSo() throws Exception {
		// An account is created directly with location "5" instead of using signIn, and no
		// election exists there.
		new PreferenceManager(context).setSubScriberId(
				backend.accounts.create("Ravi More", "9123456780", "411001", "5").getString("SubscriberId"));
		final ElectionActivity elections = Robolectric.buildActivity(ElectionActivity.class, new Intent()).setup().get();
		waitUntil("the no-event text", () -> elections.findViewById(R.id.textNoEvent).getVisibility() == View.VISIBLE);
	}
}
