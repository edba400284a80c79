/*
 * Wraps one private SharedPreferences file, named by AppModel.ADZ_PREFS, behind typed getters and
 * setters for several string values and three boolean flags. String entries use keys taken from
 * string resources, while the flags use fixed literal keys. Every setter writes through a single
 * Editor made in the constructor and commits at once. Getters always read back from the
 * preferences rather than from the fields, so values persist across instances.
 */
package com.syronor.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.syronor.AppModel;
import com.syronor.R;

public class PreferenceManager {

	SharedPreferences preferences;
	Context mContext;
	SharedPreferences.Editor editor;
	String subScriberId;
	String mobileNo;
	String deviceid;
	String gcmKey;
	String pincode;
	boolean deviceIdpresent;
	boolean verificationPresent;
	boolean userPresent;

	public PreferenceManager(Context cxt) {
		mContext = cxt;
		preferences = mContext.getSharedPreferences(AppModel.ADZ_PREFS, Context.MODE_PRIVATE);
		// One Editor is reused by every setter. Each commit writes whatever edits are pending on
		// it, then blocks until they are on disk.
		editor = preferences.edit();
	}

	public String getGcmKey() {
		// The key is the text of a string resource, so changing that resource's value makes
		// previously stored data unreachable under the new key.
		return getSTringValue(mContext.getString(R.string.gcm_key));
	}

	public void setGcmKey(String gcmKey) {
		this.gcmKey = gcmKey;
		setStringValue(mContext.getString(R.string.gcm_key), gcmKey);
	}

	public String getSubScriberId() {
		return getSTringValue(mContext.getString(R.string.subScriberId));
	}

	public void setSubScriberId(String subScriberId) {
		this.subScriberId = subScriberId;
		setStringValue(mContext.getString(R.string.subScriberId), subScriberId);
	}

	public String getDeviceId() {
		return getSTringValue(mContext.getString(R.string.deviceId));
	}

	public void setDeviceId(String deviceid) {
		this.deviceid = deviceid;
		setStringValue(mContext.getString(R.string.deviceId), deviceid);
	}

	public String getPincode() {
		return getSTringValue(mContext.getString(R.string.pin));
	}

	public void setPincode(String pin) {
		this.pincode = pin;
		setStringValue(mContext.getString(R.string.pin), pin);
	}

	private void setStringValue(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	private String getSTringValue(String key) {
		// An absent key yields null, so every string getter returns null until its setter has run.
		return preferences.getString(key, null);
	}

	public boolean isDeviceIdPresent() {
		// Boolean flags default to false when never written, so a fresh install reports no device
		// id, verification or user.
		return preferences.getBoolean("deviceid", false);
	}

	public void setDeviceIdPresent(boolean deviceidPresent) {
		this.deviceIdpresent = deviceidPresent;
		editor.putBoolean("deviceid", deviceidPresent);
		editor.commit();
	}
	
	public void setVerificationPresent(boolean verificationPresent) {
		this.verificationPresent = verificationPresent;
		editor.putBoolean("verification", verificationPresent);
		editor.commit();
	}

	public boolean isVerificationPresent() {
		return preferences.getBoolean("verification", false);
	}

	public boolean isUserPresent() {
		return preferences.getBoolean("user", false);
	}

	public void setUserPresent(boolean userPresent) {
		this.userPresent = userPresent;
		editor.putBoolean("user", userPresent);
		editor.commit();
	}
	
	public String getMobileNo(){
		return getSTringValue(mContext.getString(R.string.mobileno));
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
		setStringValue(mContext.getString(R.string.mobileno), mobileNo);
	}

}
