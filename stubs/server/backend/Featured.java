/*
 * Backend replacement (see Backend.java): the featured ads of the home screen's slider (the ads
 * of ads.json of the type asked for, "3"), an ad's details, and the points for a featured ad,
 * credited once per subscriber.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class Featured {

	static void register(final Backend backend) {
		backend.route("/api/AdzBroadcasting/SynchronizeFeaturedAdz", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				String userId = request.optString("UserId");
				if (backend.accounts.subscriber(userId) == null) {
					return Backend.error("unknown subscriber").put("AdInfoList", "null");
				}
				int size = Integer.parseInt(request.optString("PageSize", "10"));
				int first = (Integer.parseInt(request.optString("PageIndex", "1")) - 1) * size;
				JSONArray list = new JSONArray();
				JSONArray ads = ads(backend, request.optString("AdzType"));
				for (int i = first; i < ads.length() && i < first + size; i++) {
					JSONObject ad = ads.getJSONObject(i);
					JSONObject item = new JSONObject();
					for (String key : new String[] { "AdzId", "AdzTimeInSen", "Title", "EmailId", "Name", "ContactNumber" }) {
						item.put(key, ad.getString(key));
					}
					item.put("AdzUrl", backend.image(ad.getString("AdzUrl")));
					item.put("Amount", ad.getString("Amounts"));
					item.put("IsWatch", backend.accounts.credited(userId, ad.getString("AdzId")));
					list.put(item);
				}
				return Backend.ok().put("AdInfoList", list.length() == 0 ? "null" : list);
			}
		});
		backend.route("/api/AdzBroadcasting/AdzInfoByAdzId", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				JSONObject ad = Ads.ad(backend, request.optString("AdzId"));
				if (ad == null) {
					return Backend.error("unknown ad");
				}
				return Backend.ok().put("AdzinfoSummary",
						new JSONArray().put(new JSONObject().put("AdzInfo", ad.getString("AdzInfo"))));
			}
		});
		backend.route("/api/Redeem/UpdateFeatureAdWatchStatus", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				String userId = request.optString("UserId");
				JSONObject ad = Ads.ad(backend, request.optString("AdzId"));
				if (ad == null || !ad.getString("AdzType").equals("3") || backend.accounts.subscriber(userId) == null) {
					return Backend.error("unknown featured ad or subscriber");
				}
				boolean credited = backend.accounts.credit(userId, ad, Double.parseDouble(ad.getString("Amounts")));
				return Backend.ok().put("FeatureAdzSummary",
						new JSONArray().put(new JSONObject().put("Status", credited ? "FALSE" : "TRUE")));
			}
		});
	}

	/** The ads of that type, by priority. */
	private static JSONArray ads(Backend backend, String adzType) throws Exception {
		JSONArray all = backend.data("ads.json").getJSONArray("Ads");
		List<JSONObject> ads = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("AdzType").equals(adzType)) {
				ads.add(all.getJSONObject(i));
			}
		}
		Collections.sort(ads, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return a.optInt("Priority") - b.optInt("Priority");
			}
		});
		return new JSONArray(ads);
	}
}
