/*
 * Backend replacement (see Backend.java): an ad's feedback question, from the "Question" of the
 * ad in ads.json, and the answers subscribers give, kept in memory in the "Feedback" list of
 * ads.json (each {AdzId, UserId, Feedback}).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class Feedback {

	static void register(final Backend backend) {
		backend.route("/api/Advertisement/GetQuestionDetailByAdzId", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				JSONObject ad = Ads.ad(backend, request.optString("AdzId"));
				if (ad == null) {
					return Backend.error("unknown ad");
				}
				JSONObject question = ad.optJSONObject("Question");
				if (question == null) {
					return Backend.ok().put("AdzDetails", "null");
				}
				return Backend.ok().put("AdzDetails", new JSONArray().put(question));
			}
		});
		backend.route("/api/SubscriberManager/InsertFeedBack", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				String adzId = request.optString("AdzId");
				if (Ads.ad(backend, adzId) == null) {
					return Backend.error("unknown ad");
				}
				backend.data("ads.json").append("Feedback", new JSONObject().put("AdzId", adzId)
						.put("UserId", request.optString("UserId")).put("Feedback", request.optString("Feedback")));
				return Backend.ok();
			}
		});
	}

	/** The ad of ads.json with the id, or null. */
}
