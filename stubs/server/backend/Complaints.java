/*
 * Backend replacement (see Backend.java): subscribers' complaints, numbered in the order they
 * come, each kept (in memory) in the subscriber's "Complaints" list.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class Complaints {

	static void register(final Backend backend) {
		final JSONArray complaints = new JSONArray();
		backend.route("/api/Event/UserComplaint", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				JSONObject subscriber = backend.accounts.subscriber(request.optString("UserId"));
				String text = request.optString("ComplaintDIscription").trim();
				if (subscriber == null || text.length() == 0) {
					return Backend.error("unknown subscriber or no complaint");
				}
				JSONObject complaint = new JSONObject().put("ComplaintId", String.valueOf(1001 + complaints.length()))
						.put("UserId", subscriber.getString("SubscriberId")).put("ComplaintDIscription", text)
						.put("ComplaintDate", Backend.today());
				complaints.put(complaint);
				if (!subscriber.has("Complaints")) {
					subscriber.put("Complaints", new JSONArray());
				}
				subscriber.getJSONArray("Complaints").put(complaint);
				return Backend.ok().put("ComplaintId", complaint.getString("ComplaintId"));
			}
		});
	}
}
