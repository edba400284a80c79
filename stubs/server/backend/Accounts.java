/*
 * Backend replacement (see Backend.java): the subscribers, their points, the ads they were
 * credited for, and the subscriber, location and app-version endpoints.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Accounts {

	private final Backend backend;
	private final Map<String, JSONObject> subscribers = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONArray> views = new LinkedHashMap<String, JSONArray>();

	Accounts(final Backend backend) {
		this.backend = backend;
		backend.route("/api/SubscriberManager/GetLocationsByPincode", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				JSONArray locations = locations(request.optString("PinCode"));
				if (locations == null) {
					return Backend.error("unknown pincode").put("LocationList", "null");
				}
				return Backend.ok().put("LocationList", locations);
			}
		});
		backend.route("/api/SubscriberManager/CreateSubscriber", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				String mobile = request.optString("MobNumer");
				String pinCode = request.optString("PinCode");
				String locationId = request.optString("LocationId");
				if (request.optString("SubscriberName").trim().length() == 0 || mobile.length() != 10
						|| !knownLocation(pinCode, locationId)) {
					return Backend.error("name, 10-digit mobile number, pincode and city are needed");
				}
				JSONObject subscriber = create(request.getString("SubscriberName"), mobile, pinCode, locationId);
				return Backend.ok().put("SubscriberId", subscriber.getString("SubscriberId"));
			}
		});
		backend.route("/api/SubscriberManager/GetSubscriber", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				JSONObject subscriber = subscriber(request.optString("SubscriberId"));
				return subscriber == null ? Backend.error("unknown subscriber") : profile(subscriber);
			}
		});
		backend.route("/api/SubscriberManager/UpdateSubscriberInfo", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				JSONObject subscriber = subscriber(request.optString("SubId"));
				if (subscriber == null) {
					return Backend.error("unknown subscriber");
				}
				String pinCode = request.optString("PinCode", subscriber.getString("PinCode"));
				String locationId = request.optString("LocationId");
				if (!knownLocation(pinCode, locationId)) {
					return Backend.error("pick a city of the pincode");
				}
				subscriber.put("PinCode", pinCode).put("LocationId", locationId)
						.put("Gender", request.optString("Gender", subscriber.getString("Gender")));
				String dateOfBirth = isoDate(request.optString("DateOfBirth"));
				if (dateOfBirth != null) {
					subscriber.put("DateOfBirth", dateOfBirth);
				}
				return profile(subscriber);
			}
		});
		backend.route("/api/SubscriberManager/GetCurrentAmount", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				JSONObject subscriber = subscriber(request.optString("UserId"));
				if (subscriber == null) {
					return Backend.error("unknown subscriber");
				}
				return Backend.ok().put("CurrentAmountOb",
						new JSONObject().put("AccountAmount", subscriber.getDouble("AccountAmount")));
			}
		});
		backend.route("/api/SubscriberManager/UpdateImei", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				JSONObject subscriber = subscriber(request.optString("Userid"));
				if (subscriber == null || request.optString("Imei").length() == 0) {
					return Backend.error("unknown subscriber or no IMEI");
				}
				subscriber.put("Imei", request.getString("Imei"));
				return Backend.ok().put("Imei", subscriber.getString("Imei"));
			}
		});
		backend.route("/api/Event/GetUserLocation", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				JSONObject subscriber = subscriber(request.optString("UserId"));
				if (subscriber == null) {
					return Backend.error("unknown subscriber");
				}
				return Backend.ok().put("ZeroId", "0").put("LocationId", subscriber.getString("LocationId"));
			}
		});
		backend.route("/api/AndroidAppVersion/CheckAndroidAppVersionCode", new Backend.Route() {
			public Object answer(JSONObject request) throws Exception {
				return Backend.ok().put("AndroidAppVersionSummary", backend.data("accounts.json").getJSONArray("AppVersion"));
			}
		});
	}

	/** Registers a subscriber with the joining points and gives it the next id. */
	public JSONObject create(String name, String mobile, String pinCode, String locationId) throws Exception {
		JSONObject data = backend.data("accounts.json");
		String id = String.valueOf(data.getInt("FirstSubscriberId") + subscribers.size());
		JSONObject subscriber = new JSONObject().put("SubscriberId", id).put("SubscriberName", name)
				.put("MobNumer", mobile).put("PinCode", pinCode).put("LocationId", locationId)
				.put("Gender", "1").put("DateOfBirth", JSONObject.NULL)
				.put("AccountAmount", data.getDouble("JoiningPoints"));
		subscribers.put(id, subscriber);
		views.put(id, new JSONArray());
		return subscriber;
	}

	/** The subscriber with that id, or null. */
	public JSONObject subscriber(String id) {
		return id == null ? null : subscribers.get(id);
	}

	public double balance(String id) throws Exception {
		return subscribers.get(id).getDouble("AccountAmount");
	}

	public void add(String id, double points) throws Exception {
		JSONObject subscriber = subscribers.get(id);
		subscriber.put("AccountAmount", subscriber.getDouble("AccountAmount") + points);
	}

	/** Takes the points off the balance; false, and nothing taken, when the balance is lower. */
	public boolean deduct(String id, double points) throws Exception {
		if (points <= 0 || balance(id) < points) {
			return false;
		}
		add(id, -points);
		return true;
	}

	/** Whether the subscriber was already credited for the ad. */
	public boolean credited(String userId, String adzId) throws Exception {
		JSONArray list = views.get(userId);
		for (int i = 0; list != null && i < list.length(); i++) {
			if (list.getJSONObject(i).getJSONObject("Ad").getString("AdzId").equals(adzId)) {
				return true;
			}
		}
		return false;
	}

	/** Credits the ad's points once and records the view; false when already credited. */
	public boolean credit(String userId, JSONObject ad, double points) throws Exception {
		if (credited(userId, ad.getString("AdzId"))) {
			return false;
		}
		add(userId, points);
		views.get(userId).put(new JSONObject().put("Ad", ad).put("Points", points).put("ViewDateTime", Backend.today()));
		return true;
	}

	/** The views credited to the subscriber, oldest first: {"Ad": the ad, "Points", "ViewDateTime"}. */
	public JSONArray views(String userId) {
		return views.get(userId);
	}

	JSONArray locations(String pinCode) throws Exception {
		return backend.data("accounts.json").getJSONObject("Pincodes").optJSONArray(pinCode);
	}

	private boolean knownLocation(String pinCode, String locationId) throws Exception {
		JSONArray locations = locations(pinCode);
		for (int i = 0; locations != null && i < locations.length(); i++) {
			if (locations.getJSONObject(i).getString("LocationId").equals(locationId)) {
				return true;
			}
		}
		return false;
	}

	/** A date as the app sends it (yyyy-MM-dd, M/d/yyyy or dd MMM yyyy) in yyyy-MM-dd; null when it is none. */
	private static String isoDate(String date) {
		for (String format : new String[] { "yyyy-MM-dd", "M/d/yyyy", "dd MMM yyyy" }) {
			try {
				java.text.SimpleDateFormat parser = new java.text.SimpleDateFormat(format, java.util.Locale.ENGLISH);
				parser.setLenient(false);
				return new java.text.SimpleDateFormat("yyyy-MM-dd").format(parser.parse(date));
			} catch (java.text.ParseException e) {
				// try the next format
			}
		}
		return null;
	}

	private static JSONObject profile(JSONObject subscriber) throws Exception {
		JSONObject answer = Backend.ok();
		for (String key : new String[] { "SubscriberId", "SubscriberName", "MobNumer", "PinCode", "LocationId", "Gender", "DateOfBirth" }) {
			answer.put(key, subscriber.get(key));
		}
		return answer;
	}
}
