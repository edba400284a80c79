/*
 * Opens the fun box's category grid and picks its second category. It checks that the video list
 * carries that category's title and holds one video. Tapping the video must start
 * PlayerControlsDemoActivity with a VideoAdzPOJO stored under the key named by
 * R.string.videoObject.
 */
package com.syronor.entertainment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.syronor.HostTest;
import com.syronor.R;
import com.syronor.videoadz.PlayerControlsDemoActivity;
import com.syronor.videoadz.VideoAdzPOJO;

public class EntertainmentTest extends HostTest {

	@Test
	public void theFunBoxListsCategoriesAndACategoryListsItsVideosWhichPlay() throws Exception {
		signIn();
		entCatActivity funBox = Robolectric.buildActivity(entCatActivity.class, new Intent()).setup().get();
		final GridView categories = (GridView) funBox.findViewById(R.id.gridEntertainment);
		waitUntil("the categories", () -> categories.getAdapter() != null);
		assertEquals(3, categories.getAdapter().getCount());
		// Cells are built by calling the adapter's getView directly, so the test reads what the
		// adapter makes for position 1 without depending on layout.
		View songs = categories.getAdapter().getView(1, null, categories);
		assertEquals("Songs", ((TextView) songs.findViewById(R.id.txtCatName)).getText().toString());

		// The click carries position 1 and id 1 to the grid's item listener.
		categories.performItemClick(songs, 1, 1);
		EntVideoListActivity list = next(funBox, EntVideoListActivity.class);
		assertEquals("Songs", ((TextView) list.findViewById(R.id.title)).getText().toString());
		final GridView videos = (GridView) list.findViewById(R.id.gv_ent_video);
		waitUntil("the videos", () -> videos.getAdapter() != null);
		assertEquals(1, videos.getAdapter().getCount());
		View cell = videos.getAdapter().getView(0, null, videos);
		assertEquals("Sec:40", ((TextView) cell.findViewById(R.id.tvAdzTime)).getText().toString());

		// The click is on the cell view itself, so the cell's own listener, not the grid's item
		// listener, must start the player.
		cell.performClick();
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(PlayerControlsDemoActivity.class.getName(), play.getComponent().getClassName());
		VideoAdzPOJO video = play.getParcelableExtra(list.getString(R.string.videoObject));
		assertEquals("903", video.getAdzId());
		assertEquals("fnSong0001c", video.getAddUrl());
	}
}
