/*
 * Holds one ad's text fields as plain strings, with no checks or conversion. FacebookTopPaid fills
 * one object per entry of the server's AdInfoList by copying each JSON value, except the ad type,
 * which comes from the fragment's arguments. FacebookAdapter and the list click handler read the
 * values back through the getters, and any field left unset stays null.
 */
package com.syronor.facebookandweb;

public class FacebookPOJO {
	/**
	 * All values keep the server's text form, so readers concatenate amounts and times rather than
	 * compute with them.
	 */
	String facebookUrl, facebookAmount, facebookWatch, facebookTime,
			facebookName, facebookContactNo, facebookEmail, info, title, adzid,
			adzType;

	public void setAdzType(String AdzType) {
		this.adzType = AdzType;
	}

	public String getAdzType() {
		return adzType;
	}

	public void setAdzid(String adzid) {
		this.adzid = adzid;
	}

	public String getAdzid() {
		return adzid;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setFacebookUrl(String facebookUrl) {
		this.facebookUrl = facebookUrl;
	}

	public String getFacebookUrl() {
		return facebookUrl;
	}

	public void setFacebookAmount(String facebookAmount) {
		this.facebookAmount = facebookAmount;
	}

	public String getFacebookAmount() {
		return facebookAmount;
	}

	public void setFacebookWatch(String facebookWatch) {
		this.facebookWatch = facebookWatch;
	}

	public String getFacebookWatch() {
		return facebookWatch;
	}

	public void setFacebookTime(String facebookTime) {
		this.facebookTime = facebookTime;
	}

	public String getFacebookTime() {
		return facebookTime;
	}

	public void setFacebookName(String facebookName) {
		this.facebookName = facebookName;
	}

	public String getFacebookName() {
		return facebookName;
	}

	public void setFacebookContactNo(String facebookContactNo) {
		this.facebookContactNo = facebookContactNo;
	}

	public String getFacebookContactNo() {
		return facebookContactNo;
	}

	public void setFacebookEmail(String facebookEmail) {
		this.facebookEmail = facebookEmail;
	}

	public String getFacebookEmail() {
		return facebookEmail;
	}
}
