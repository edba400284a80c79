/*
 * Backend replacement (see Backend.java): redeeming points. The service providers of the mobile
 * recharge (redeem.json), recharges and bank-transfer (NEFT) requests, each paid with the
 * subscriber's points and recorded in redeem.json's "Recharges" and "NeftRequests" (in memory).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class Redeem {

	static void register(final Backend backend) {
		backend.route("/api/Redeem/GetServiceProvidersList", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				return Backend.ok().put("ServiceProviderList", backend.data("redeem.json").getJSONArray("ServiceProviderList"));
			}
		});
		backend.route("/api/Redeem/RedeemPoints", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				String userId = request.optString("UserId");
				String mobile = request.optString("no");
				double amount = request.optDouble("PaymentAmount", 0);
				if (backend.accounts.subscriber(userId) == null || !knownProvider(backend, request.optString("ServiceProviderCode"))
						|| !mobile.matches("[0-9]{10}")) {
					return Backend.error("unknown subscriber or provider, or not a 10-digit mobile number");
				}
				if (!backend.accounts.deduct(userId, amount)) {
					return Backend.error("too few points");
				}
				JSONArray recharges = backend.data("redeem.json").getJSONArray("Recharges");
				recharges.put(new JSONObject().put("OrderId", recharges.length() + 1).put("UserId", userId).put("no", mobile)
						.put("ServiceProviderCode", request.getString("ServiceProviderCode")).put("PaymentAmount", amount)
						.put("OrderDate", Backend.today()));
				return Backend.ok().put("OrderId", recharges.length());
			}
		});
		backend.route("/api/Redeem/MakeNeftRequest", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				String userId = request.optString("UserId");
				double amount = request.optDouble("UserAmount", 0);
				if (backend.accounts.subscriber(userId) == null || !backend.accounts.deduct(userId, amount)) {
					return Backend.error("unknown subscriber or too few points");
				}
				JSONArray requests = backend.data("redeem.json").getJSONArray("NeftRequests");
				requests.put(new JSONObject().put("RequestId", requests.length() + 1).put("UserId", userId)
						.put("UserName", request.optString("UserName")).put("BankAccNo", request.optString("BankAccNo"))
						.put("Ifsc", request.optString("Ifsc")).put("UserAmount", amount).put("RequestDate", Backend.today()));
				return Backend.ok().put("RequestId", requests.length());
			}
		});
	}

	private static boolean knownProvider(Backend backend, String code) throws Exception {
		JSONArray providers = backend.data("redeem.json").getJSONArray("ServiceProviderList");
		for (int i = 0; i < providers.length(); i++) {
			if (providers.getJSONObject(i).getString("ServiceProviderCode").equals(code)) {
				return true;
			}
		}
		return false;
	}
}
