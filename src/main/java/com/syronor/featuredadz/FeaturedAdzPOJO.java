/*
 * Carries one featured ad. The fragment builds each item with the one-argument constructor from a
 * parsed URL, and the adapter reads only getVideoAdzThumb from it. The other constructors and
 * accessors hold vendor, amount, watch state and timing details, with amount as a double and
 * isWatch as a boolean rather than strings.
 */
package com.syronor.featuredadz;

public class FeaturedAdzPOJO {

	/**
	 * Set only by the one- and two-argument constructors and setVideoAdzThumb; an item made with
	 * the nine-argument constructor leaves it null.
	 */
	private String videoAdzThumb;
	double amount;
	public String addUrl;
	String venderEmailId;
	String vendorName;
	String venDerContactNo;
	String name;
	boolean isWatch;
	String adzId;
	String adzTime;
	String priority;
	public FeaturedAdzPOJO(String videoAdzThumb) {
		this.videoAdzThumb = videoAdzThumb;

	}
	
	public FeaturedAdzPOJO(String email, String videoAdzThumb) {
		this.venderEmailId = email;
		this.videoAdzThumb = videoAdzThumb;

	}
	public String getVideoAdzThumb() 
	{
		return videoAdzThumb;
	}

	public void setVideoAdzThumb(String videoAdzThumb) {
		this.videoAdzThumb = videoAdzThumb;
	}
	
	/**
	 * Fills addUrl from addImgUrl and adzTime from adzPlayTime, while priority and videoAdzThumb
	 * stay null.
	 */
	public FeaturedAdzPOJO(String name, String addImgUrl, double amount, String venderEmailId,
			String venderName, String venderContactNo, boolean isWatch,
			String adzId, String adzPlayTime) 
	{
		this.addUrl = addImgUrl;
		this.amount = amount;
		this.venderEmailId = venderEmailId;
		this.vendorName = venderName;
		this.venDerContactNo = venderContactNo;
		this.name = name;
		this.isWatch = isWatch;
		this.adzId = adzId;
		this.adzTime = adzPlayTime;
	}
	
	/**
	 * Returns false unless the nine-argument constructor was given true, since a boolean field
	 * defaults to false.
	 */
	public boolean getIsWatch() {
		return isWatch;
	}

	
	public String getAdzId() {
		return adzId;
	}

	public String getAdzTime() {
		return adzTime;
	}

	public String getAddUrl() {
		return addUrl;
	}
	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}
	
	public void setAddUrl(String addUrl) {
		this.addUrl = addUrl;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getVenderEmailId() {
		return venderEmailId;
	}

	public void setVenderEmailId(String venderEmailId) {
		this.venderEmailId = venderEmailId;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public String getVenDerContactNo() {
		return venDerContactNo;
	}

	public void setVenDerContactNo(String venDerContactNo) {
		this.venDerContactNo = venDerContactNo;
	}
}
