/*
 * Backend replacement (see Backend.java): the news of news.json. A category's feed addresses
 * (local news only for the subscriber's location), the titles of a feed (a bare JSON array) and
 * the article of a title's link.
 */
package backend;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class News {

	static void register(final Backend backend) {
		backend.route("/api/Newsfeed/GetNewsRssfeedUrl", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				JSONObject subscriber = backend.accounts.subscriber(request.optString("userid"));
				JSONArray feeds = backend.data("news.json").getJSONObject("Categories").optJSONArray(request.optString("Category"));
				if (subscriber == null || feeds == null) {
					return Backend.error("unknown subscriber or category");
				}
				JSONArray summary = new JSONArray();
				for (int i = 0; i < feeds.length(); i++) {
					JSONObject feed = feeds.getJSONObject(i);
					if (feed.optString("LocationId", subscriber.getString("LocationId")).equals(subscriber.getString("LocationId"))) {
						summary.put(new JSONObject().put("FeedUrl", feed.getString("FeedUrl")));
					}
				}
				return Backend.ok().put("NewsFeedSummary", summary);
			}
		});
		backend.route("/Newsfeed/GetRssFeedNewsPoint", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				JSONArray items = backend.data("news.json").getJSONObject("Feeds").optJSONArray(request.optString("FeedUrl"));
				JSONArray titles = new JSONArray();
				for (int i = 0; items != null && i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					titles.put(new JSONObject().put("NewsTitle", item.getString("NewsTitle"))
							.put("NewsLink", item.getString("NewsLink")).put("NewsDescription", item.getString("NewsDescription")));
				}
				return titles;
			}
		});
		backend.route("/NewsFullDiscription/NewsDescription", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				JSONObject feeds = backend.data("news.json").getJSONObject("Feeds");
				for (Iterator<String> urls = feeds.keys(); urls.hasNext();) {
					JSONArray items = feeds.getJSONArray(urls.next());
					for (int i = 0; i < items.length(); i++) {
						if (items.getJSONObject(i).getString("NewsLink").equals(request.optString("link"))) {
							return Backend.ok().put("NewsDiscriptionSummary", new JSONArray().put(
									new JSONObject().put("DataDissciption", items.getJSONObject(i).getString("Article"))));
						}
					}
				}
				return Backend.error("unknown news link");
			}
		});
	}
}
