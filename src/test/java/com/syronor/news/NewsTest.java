/*
 * Tests the news screens. open starts the category screen, taps a category row and returns the
 * ShowNewsTitleActivity it starts. The titles screen loads its list, and a tap on a title starts
 * DisplayNewsActivity, which puts the article in a web view. Which local feed is read follows the
 * subscriber whose id is stored.
 */
package com.syronor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.syronor.HostTest;
import com.syronor.R;
import com.syronor.utility.PreferenceManager;

public class NewsTest extends HostTest {

	/**
	 * Clicks with the adapter's own row view at that position, the way a user's tap passes it.
	 */
	static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The titles screen of the category at the row (1 to 4, after the header) of the news tile's screen. */
	private ShowNewsTitleActivity open(int row) throws Exception {
		final SelectNewsCategories categories = Robolectric.buildActivity(SelectNewsCategories.class, new Intent()).setup().get();
		tap((ListView) categories.findViewById(R.id.card_listView), row);
		// The titles screen may start later than the tap, so open waits for it before taking it
		// with next.
		waitUntil("the titles screen", () -> shadowOf(categories).peekNextStartedActivity() != null);
		return next(categories, ShowNewsTitleActivity.class);
	}

	@Test
	public void localNewsListsTheCitysTitlesAndATitleShowsItsArticle() throws Exception {
		signIn();
		ShowNewsTitleActivity titles = open(1);
		assertEquals("Local News", ((TextView) titles.findViewById(R.id.title)).getText().toString());
		final ListView list = (ListView) titles.findViewById(R.id.news_listView);
		waitUntil("the titles", () -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is the second of the two titles.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Rankala lake walkway opens to the public", ((TextView) row.findViewById(R.id.newstitle)).getText().toString());

		tap(list, 1);
		DisplayNewsActivity article = next(titles, DisplayNewsActivity.class);
		final WebView web = (WebView) article.findViewById(R.id.webview);
		// The article arrives through loadDataWithBaseURL, so its data is read only once it has
		// been set.
		waitUntil("the article", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertEquals("<p>The rebuilt walkway around Rankala lake opened on Sunday. It is open every day from 6 am to 9 pm.</p>",
				shadowOf(web).getLastLoadDataWithBaseURL().data);
		TextView title = (TextView) article.findViewById(R.id.title);
		assertEquals(View.VISIBLE, title.getVisibility());
		assertEquals("Rankala lake walkway opens to the public", title.getText().toString());
	}

	@Test
	public void localNewsOfACityWithoutAFeedSaysNewsNotFoundAndOfflineSaysSo() throws Exception {
		// Creating a second subscriber and storing its id in the preferences switches the app to
		// that subscriber without calling signIn.
		String pune = backend.accounts.create("Vijay Joshi", "9876500005", "411001", "5").getString("SubscriberId");
		new PreferenceManager(context).setSubScriberId(pune);
		ShowNewsTitleActivity titles = open(1);
		waitUntil("the message", () -> "News Not Found".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(((ListView) titles.findViewById(R.id.news_listView)).getAdapter());

		// Offline, setup alone brings the toast, so the connection is checked when the titles
		// screen is created, before it loads anything.
		setOnline(false);
		Robolectric.buildActivity(ShowNewsTitleActivity.class, new Intent().putExtra("title", "Sports News")
				.putExtra("feedUrl", "http://news.example/rss/sports")).setup();
		assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
	}
}
