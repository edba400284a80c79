/*
 * Backend replacement (see Backend.java): the ad lists of the video, image, Facebook and website
 * screens (the ads of ads.json of the type asked for, most paid or most viewed first, without the
 * ads the subscriber was already credited for), and the points for watching an ad, credited once
 * per subscriber.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class Ads {

	static void register(final Backend backend) {
		backend.route("/api/AdzBroadcasting/SynchronizeAdzTopPaid", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				return list(backend, request, "Amounts");
			}
		});
		backend.route("/api/AdzBroadcasting/SynchronizeAdzTopView", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				return list(backend, request, "Views");
			}
		});
		backend.route("/api/Redeem/UpdateAdWatchStatus", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				String userId = request.optString("UserId");
				JSONObject ad = ad(backend, request.optString("AdzId"));
				if (ad == null || backend.accounts.subscriber(userId) == null) {
					return Backend.error("unknown ad or subscriber");
				}
				if (!backend.accounts.credit(userId, ad, Double.parseDouble(ad.getString("Amounts")))) {
					return Backend.error("the points for this ad were already given");
				}
				return Backend.ok();
			}
		});
	}

	/** A page of the subscriber's unwatched ads of the type asked for, highest value of the key first. */
	private static JSONObject list(Backend backend, JSONObject request, final String key) throws Exception {
		String userId = request.optString("UserId");
		if (backend.accounts.subscriber(userId) == null) {
			return Backend.error("unknown subscriber");
		}
		JSONArray all = backend.data("ads.json").getJSONArray("Ads");
		List<JSONObject> ads = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject ad = all.getJSONObject(i);
			if (ad.getString("AdzType").equals(request.optString("AdzType"))
					&& !backend.accounts.credited(userId, ad.getString("AdzId"))) {
				ads.add(ad);
			}
		}
		Collections.sort(ads, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(b.optDouble(key), a.optDouble(key));
			}
		});
		int size = Integer.parseInt(request.optString("PageSize", "10"));
		int first = (Integer.parseInt(request.optString("PageIndex", "1")) - 1) * size;
		JSONArray list = new JSONArray();
		for (int i = first; i < ads.size() && i < first + size; i++) {
			JSONObject ad = ads.get(i);
			JSONObject item = new JSONObject();
			for (String name : new String[] { "AdzId", "Amounts", "AdzTimeInSen", "AdzInfo", "Name", "Title",
					"ContactNumber", "EmailId" }) {
				item.put(name, ad.getString(name));
			}
			String type = ad.getString("AdzType");
			item.put("AdzUrl", type.equals("3") || type.equals("6") ? backend.image(ad.getString("AdzUrl"))
					: ad.getString("AdzUrl"));
			item.put("IsWatch", false);
			item.put("Priority", ad.getInt("Priority"));
			list.put(item);
		}
		return Backend.ok().put("AdInfoList", list);
	}

	/** The ad of ads.json (or the fun-box video of entertainment.json) with the id, or null. */
	static JSONObject ad(Backend backend, String adzId) throws Exception {
		JSONArray all = backend.data("ads.json").getJSONArray("Ads");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("AdzId").equals(adzId)) {
				return all.getJSONObject(i);
			}
		}
		JSONArray videos = backend.data("entertainment.json").getJSONArray("Videos");
		for (int i = 0; i < videos.length(); i++) {
			if (videos.getJSONObject(i).getString("AdzId").equals(adzId)) {
				return videos.getJSONObject(i);
			}
		}
		return null;
	}
}
