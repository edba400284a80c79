/*
 * Backend replacement (see Backend.java): the Ganesh mandals of festival.json, those of one area
 * (a LocationId, or all for AreaId 1) a page at a time, and one mandal's details by its code.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class Festival {

	static void register(final Backend backend) {
		backend.route("/api/GaneshFestival/LoadMore", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				JSONObject data = backend.data("festival.json");
				JSONArray mandals = data.getJSONArray("Mandals");
				String area = request.optString("AreaId");
				int size = data.getInt("PageSize");
				int first = (request.optInt("PageNo", 1) - 1) * size;
				JSONArray page = new JSONArray();
				for (int i = 0, n = 0; i < mandals.length(); i++) {
					JSONObject mandal = mandals.getJSONObject(i);
					if ((area.equals("1") || mandal.getString("Location").equals(area)) && n++ >= first && page.length() < size) {
						page.put(mandal);
					}
				}
				return Backend.ok().put("GaneshMandalInfoSummary", page.length() == 0 ? "null" : page);
			}
		});
		backend.route("/api/GaneshFestival/GetMandalEventInfo", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				JSONArray mandals = backend.data("festival.json").getJSONArray("Mandals");
				for (int i = 0; i < mandals.length(); i++) {
					if (mandals.getJSONObject(i).getString("GaneshMandalCode").equals(request.optString("GaneshMandalCode"))) {
						return Backend.ok().put("GaneshfestivalInfoSummary", new JSONArray().put(mandals.getJSONObject(i)));
					}
				}
				return Backend.ok().put("GaneshfestivalInfoSummary", "null");
			}
		});
	}
}
