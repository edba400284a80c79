/*
 * Carries a location id and its display name through plain getters and setters;
 * RegistrationActivity builds one per server entry plus a "-1" placeholder.
 */
package com.syronor;

/**
 * One city of a pincode, as the location list shows it.
 */
public class LocationInfo {

	String locationId;
	String locationName;

	public String getlocationId() {
		return locationId;
	}

	public void setlocationId(String locationId) {
		this.locationId = locationId;
	}

	public String getlocationName() {
		return locationName;
	}

	public void setlocationName(String locationName) {
		this.locationName = locationName;
	}
}
