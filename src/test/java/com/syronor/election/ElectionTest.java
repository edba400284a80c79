package com.syronor.election;

import static com.syronor.event.EventTest.rows;
import static com.syronor.event.EventTest.tap;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
	public void noElectionAtTheUsersLocationSaysSo() throws Exception {
		new PreferenceManager(context).setSubScriberId(
				backend.accounts.create("Ravi More", "9123456780", "411001", "5").getString("SubscriberId"));
		final ElectionActivity elections = Robolectric.buildActivity(ElectionActivity.class, new Intent()).setup().get();
		waitUntil("the no-event text", () -> elections.findViewById(R.id.textNoEvent).getVisibility() == View.VISIBLE);
	}
}
