/*
 * Backend replacement (see Backend.java): a subscriber's ad history, one page of the views
 * Accounts recorded when ads were watched and credited, oldest first.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class History {

	static void register(final Backend backend) {
		backend.route("/api/AdzHistory/GetAdzHistory", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				JSONArray views = backend.accounts.views(request.optString("UserId"));
				if (views == null) {
					return Backend.error("unknown subscriber");
				}
				int size = Integer.parseInt(request.optString("PageSize", "10"));
				int first = (Integer.parseInt(request.optString("PageIndex", "1")) - 1) * size;
				JSONArray list = new JSONArray();
				for (int i = first; i < views.length() && i < first + size; i++) {
					JSONObject view = views.getJSONObject(i);
					JSONObject ad = view.getJSONObject("Ad");
					list.put(new JSONObject().put("VendorName", ad.getString("Name"))
							.put("AdzId", Integer.parseInt(ad.getString("AdzId"))).put("AdzURL", url(backend, ad))
							.put("Adztiming", Integer.parseInt(ad.getString("AdzTimeInSen")))
							.put("SubscriberAmount", view.getDouble("Points")).put("ViewDateTime", view.getString("ViewDateTime"))
							.put("IsWatched", true).put("ContactPersonMobile", ad.getString("ContactNumber"))
							.put("Email", ad.getString("EmailId")));
				}
				if (list.length() == 0) {
					return Backend.error("no history on this page");
				}
				return Backend.ok().put("AdzHistoryList", list);
			}
		});
	}

	/** Where the ad can be shown again: the served image, the video's player page, the facebook page, or its own address. */
	private static String url(Backend backend, JSONObject ad) throws Exception {
		String type = ad.getString("AdzType");
		if (type.equals("3") || type.equals("6")) {
			return backend.image(ad.getString("AdzUrl"));
		}
		if (type.equals("1")) {
			return "http://www.youtube.com/embed/" + ad.getString("AdzUrl");
		}
		if (type.equals("4")) {
			return backend.address() + "/HTML/Report/Facebook.html?Userid=" + ad.getString("AdzUrl");
		}
		return ad.getString("AdzUrl");
	}
}
