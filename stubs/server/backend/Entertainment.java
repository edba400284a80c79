/*
 * Backend replacement (see Backend.java): the fun box. The categories of entertainment.json, each
 * with its icon, and the videos of a category with the keys of the video ads.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class Entertainment {

	static void register(final Backend backend) {
		backend.route("/api/Entertainment/EntertainmentCategoryLstInfo", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				JSONArray categories = backend.data("entertainment.json").getJSONArray("Categories");
				JSONArray summary = new JSONArray();
				for (int i = 0; i < categories.length(); i++) {
					JSONObject category = categories.getJSONObject(i);
					summary.put(new JSONObject().put("CatId", category.getString("CatId"))
							.put("CatName", category.getString("CatName")).put("CatIcon", backend.image(category.getString("Icon"))));
				}
				return Backend.ok().put("EntertainmentCategorySummary", summary);
			}
		});
		backend.route("/api/Entertainment/SyncEntertainmentAdz", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				if (backend.accounts.subscriber(request.optString("UserId")) == null || !known(backend, request.optString("CatId"))) {
					return Backend.error("unknown subscriber or category");
				}
				JSONArray videos = backend.data("entertainment.json").getJSONArray("Videos");
				JSONArray list = new JSONArray();
				for (int i = 0; i < videos.length(); i++) {
					JSONObject video = videos.getJSONObject(i);
					if (video.getString("CatId").equals(request.optString("CatId"))) {
						JSONObject item = new JSONObject(video.toString());
						item.remove("CatId");
						list.put(item);
					}
				}
				return Backend.ok().put("AdInfoList", list);
			}
		});
	}

	private static boolean known(Backend backend, String catId) throws Exception {
		JSONArray categories = backend.data("entertainment.json").getJSONArray("Categories");
		for (int i = 0; i < categories.length(); i++) {
			if (categories.getJSONObject(i).getString("CatId").equals(catId)) {
				return true;
			}
		}
		return false;
	}
}
