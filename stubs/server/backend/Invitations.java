/*
 * Backend replacement (see Backend.java): invitations a subscriber sends to friends, each kept
 * (in memory) in the subscriber's "Invitations" list.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class Invitations {

	static void register(final Backend backend) {
		backend.route("/api/AdzUserManager/InsertInviteFriendsContactInfo", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				JSONObject subscriber = backend.accounts.subscriber(request.optString("UserId"));
				String name = request.optString("FriendName").trim();
				String mobile = request.optString("FriendMobileNo");
				if (subscriber == null || name.length() == 0 || !mobile.matches("[0-9]{10}")) {
					return Backend.error("unknown subscriber, or no name or 10-digit mobile number");
				}
				if (!subscriber.has("Invitations")) {
					subscriber.put("Invitations", new JSONArray());
				}
				subscriber.getJSONArray("Invitations").put(new JSONObject().put("FriendName", name)
						.put("FriendMobileNo", mobile).put("InvitationDate", Backend.today()));
				return Backend.ok();
			}
		});
	}
}
