/*
 * Backend replacement (see Backend.java): the events of events.json (elections, EventType 1, and
 * other events) of the subscriber's location, ten a page; their items and sub-items (an item's
 * ParentId is its event's or its item's id), each item's text and slider; and the ratings and
 * likes, counted once per subscriber and item and held on the items.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class Events {

	static void register(final Backend backend) {
		backend.route("/api/Event/GetEventByLocation", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				return events(backend, request, "EventInfoSummary", true);
			}
		});
		backend.route("/api/Event/SyncAllEventList", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				return events(backend, request, "AllEventLst", false);
			}
		});
		backend.route("/api/Event/GetEventItemInfo", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				JSONArray items = backend.data("events.json").getJSONArray("Items");
				JSONArray list = new JSONArray();
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					if (!item.getString("ParentId").equals(request.optString("ParentId"))) {
						continue;
					}
					JSONObject row = new JSONObject();
					for (String key : new String[] { "EventId", "ItemId", "ItemName", "ItemDescription", "SliderId", "ParentId" }) {
						row.put(key, item.getString(key));
					}
					row.put("ItemThumbnail", backend.image(item.getString("ItemThumbnail")));
					row.put("LikeCount", String.valueOf(votes(item).length()));
					row.put("VoteLabel", event(backend, item.getString("EventId")).getString("AllowVoting").equals("2") ? "Likes" : "Votes");
					list.put(row);
				}
				return Backend.ok().put("EventItemSummary", page(list, request));
			}
		});
		backend.route("/api/Event/GetHtmlTextInfo", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				JSONObject item = item(backend, request.optString("ItemId"));
				if (item == null) {
					return Backend.error("unknown item");
				}
				return Backend.ok().put("HtmlInfo", new JSONArray().put(new JSONObject().put("HtmlText", item.getString("HtmlText"))));
			}
		});
		backend.route("/api/Event/EventItemSlider", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				JSONArray slides = backend.data("events.json").getJSONObject("Sliders").optJSONArray(request.optString("SliderId"));
				if (slides == null) {
					return Backend.error("unknown slider");
				}
				JSONArray list = new JSONArray();
				for (int i = 0; i < slides.length(); i++) {
					JSONObject slide = slides.getJSONObject(i);
					list.put(new JSONObject().put("ImageURL", backend.image(slide.getString("Image"))).put("Caption", slide.getString("Caption")));
				}
				return Backend.ok().put("EventItemSliderSummary", list);
			}
		});
		Backend.Route vote = new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				String itemId = request.optString("ItemId");
				String userId = request.optString("UserId");
				JSONObject item = item(backend, itemId);
				if (item == null || backend.accounts.subscriber(userId) == null) {
					return Backend.error("unknown item or subscriber");
				}
				if (votes(item).has(userId)) {
					return Backend.ok().put("ItemId", "0");
				}
				votes(item).put(userId, request.optString("Rating"));
				return Backend.ok().put("ItemId", itemId);
			}
		};
		backend.route("/api/Event/UserLikeEvent", vote);
		backend.route("/api/Event/UserEventVoting", vote);
	}

	/** The subscriber's location's elections (or its other events), a page of them. */
	private static JSONObject events(Backend backend, JSONObject request, String key, boolean elections) throws Exception {
		JSONObject subscriber = backend.accounts.subscriber(request.optString("UserId"));
		if (subscriber == null) {
			return Backend.error("unknown subscriber").put(key, "null");
		}
		JSONArray events = backend.data("events.json").getJSONArray("Events");
		JSONArray list = new JSONArray();
		for (int i = 0; i < events.length(); i++) {
			JSONObject event = events.getJSONObject(i);
			if (event.getString("LocationId").equals(subscriber.getString("LocationId")) && (event.getInt("EventType") == 1) == elections) {
				JSONObject row = new JSONObject();
				for (String name : new String[] { "EventId", "EventTitle", "AllowVoting", "ResponseCollectionEndDate" }) {
					row.put(name, event.getString(name));
				}
				list.put(row.put("ThumbURL", backend.image(event.getString("ThumbURL"))));
			}
		}
		return Backend.ok().put(key, page(list, request));
	}

	/** The page PageNumber of PageSize rows (10 unless asked), or the text "null" past the last page. */
	private static Object page(JSONArray list, JSONObject request) throws Exception {
		int size = request.optInt("PageSize", 10);
		int first = (request.optInt("PageNumber", 1) - 1) * size;
		JSONArray page = new JSONArray();
		for (int i = Math.max(first, 0); i < list.length() && i < first + size; i++) {
			page.put(list.get(i));
		}
		return page.length() == 0 ? "null" : page;
	}

	private static JSONObject event(Backend backend, String eventId) throws Exception {
		JSONArray events = backend.data("events.json").getJSONArray("Events");
		for (int i = 0; i < events.length(); i++) {
			if (events.getJSONObject(i).getString("EventId").equals(eventId)) {
				return events.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject item(Backend backend, String itemId) throws Exception {
		JSONArray items = backend.data("events.json").getJSONArray("Items");
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getString("ItemId").equals(itemId)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	/** The item's ratings and likes, subscriber id to rating, kept on the item in memory. */
	private static JSONObject votes(JSONObject item) throws Exception {
		if (!item.has("Votes")) {
			item.put("Votes", new JSONObject());
		}
		return item.getJSONObject("Votes");
	}
}
