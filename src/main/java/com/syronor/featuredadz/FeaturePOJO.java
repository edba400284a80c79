/*
 * Holds one advertisement's vendor contact, title, link, amount, watch flag and timing as plain
 * strings behind getter and setter pairs. It has no logic beyond storing and returning values, so
 * any parsing or validation of these strings must happen in the calling code.
 */
package com.syronor.featuredadz;

public class FeaturePOJO
{
	  String venderEmailId;
	  String venDerContactNo;
	  String name;
	  /**
	   * Public as well as reachable through getAddUrl and setAddUrl, so a caller can write it
	   * directly and skip the setter; both paths change the same field.
	   */
	  public String addUrl;
	  String amount;
	  
	  String isWatch;
	  public String getIsWatch() {
		return isWatch;
	}
	public void setIsWatch(String isWatch) {
		this.isWatch = isWatch;
	}
	String priority;
	  String adzId;
	  String adzTime;
	  
	  public String getAmount() {
			return amount;
		}
		public void setAmount(String amount) {
			this.amount = amount;
		}
		public String getAddUrl() {
			return addUrl;
		}
		public void setAddUrl(String addUrl) {
			this.addUrl = addUrl;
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
	  
	  String vendorName;
	/**
	 * The title accessors read and write the field name, so there is no separate title field.
	 */
	public String getTitle() {
		return name;
	}
	public void setTitle(String title) {
		this.name = title;
	}
	
	public String getAdzTime() {
		return adzTime;
	}
	public void setAdzTime(String adzTime) {
		this.adzTime = adzTime;
	}
	public String getAdzId() {
		return adzId;
	}
	public void setAdzId(String adzId) {
		this.adzId = adzId;
	}
}
