/*
 * Holds one history entry as strings plus a boolean flag and makes it Parcelable so it can be
 * passed in an Intent. writeToParcel packs all ten fields into one string array in a fixed order,
 * and the Parcel constructor, reached through CREATOR, unpacks them by the same indices.
 */
package com.syronor.history;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryPOJO implements Parcelable{
	
	private String  historyTitle;
	private String historyMin;
	private String historyDate;
	private String historyTime;
	private String historyRupees;
	/**
	 * The fragment fills this from the server's IsWatched value.
	 */
	private boolean isRedeemed;String url;
	
	
	String VendorName, ContactPersonMobile, Email;
	
	/**
	 * This shorter constructor leaves VendorName, ContactPersonMobile and Email null, and those
	 * nulls are written to the parcel as they are.
	 */
	public HistoryPOJO(String historyTitle, String historyMin,
			String historyDate, String historyTime, String historyRupees,
			boolean isRedeemed,String url) {
		super();
		this.historyTitle = historyTitle;
		this.historyMin = historyMin;
		this.historyDate = historyDate;
		this.historyTime = historyTime;
		this.historyRupees = historyRupees;
		this.isRedeemed = isRedeemed;
		this.url=url;
	}
	
	



	public HistoryPOJO(String historyTitle, String historyMin,
		String historyDate, String historyTime, String historyRupees,
		boolean isRedeemed,String url,String VendorName, String ContactPersonMobile, String Email) {
	super();
	this.historyTitle = historyTitle;
	this.historyMin = historyMin;
	this.historyDate = historyDate;
	this.historyTime = historyTime;
	this.historyRupees = historyRupees;
	this.isRedeemed = isRedeemed;
	this.url=url;
	
	this.VendorName= VendorName;
	this.ContactPersonMobile= ContactPersonMobile;
	this.Email=Email;
	
}




	public String getUrl() {
		return url;
	}




	public void setUrl(String url) {
		this.url = url;
	}




	public String getHistoryTitle() {
		return historyTitle;
	}
	public void setHistoryTitle(String historyTitle) {
		this.historyTitle = historyTitle;
	}
	public String getHistoryMin() {
		return historyMin;
	}
	public void setHistoryMin(String historyMin) {
		this.historyMin = historyMin;
	}
	public String getHistoryDate() {
		return historyDate;
	}
	public void setHistoryDate(String historyDate) {
		this.historyDate = historyDate;
	}
	public String getHistoryTime() {
		return historyTime;
	}
	public void setHistoryTime(String historyTime) {
		this.historyTime = historyTime;
	}
	public String getHistoryRupees() {
		return historyRupees;
	}
	public void setHistoryRupees(String historyRupees) {
		this.historyRupees = historyRupees;
	}
	public boolean isRedeemed() {
		return isRedeemed;
	}
	public void setRedeemed(boolean isRedeemed) {
		this.isRedeemed = isRedeemed;
	}


	
	public String getVendorName() {
		return VendorName;
	}

	public void setVendorName(String vendorName) {
		VendorName = vendorName;
	}

	public String getContactNo() {
		return ContactPersonMobile;
	}

	public void setContactNo(String contactNo) {
		ContactPersonMobile = contactNo;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}
	/**
	 * Android calls this to rebuild items from a Parcel, for example when reading the "pojo"
	 * intent extra.
	 */
	public static final Creator<HistoryPOJO> CREATOR = new Creator<HistoryPOJO>() {

		@Override
		public HistoryPOJO createFromParcel(Parcel source) {
			return new HistoryPOJO(source);
		}

		@Override
		public HistoryPOJO[] newArray(int size) {
			return new HistoryPOJO[size];
		}
	};
	@Override
	public int describeContents() {
		// Zero: no file descriptors are written.
		return 0;
	}

	public HistoryPOJO(Parcel in) {
		// readStringArray needs an array whose length equals the count written, ten here, and each
		// index must match its position in writeToParcel.
		String[] data=new String[10];
		in.readStringArray(data);
		this.historyTitle=data[0];
		this.historyMin=data[1];
		this.historyDate=data[2];
		this.historyTime=data[3];
		this.historyRupees=data[4];
		// parseBoolean gives true only for "true" in any case, so the value written by
		// String.valueOf round-trips and a null gives false.
		this.isRedeemed=Boolean.parseBoolean(data[5]);
		this.url=data[6];
		this.VendorName=data[7];
		this.ContactPersonMobile=data[8];
		this.Email=data[9];
		
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel format; adding a field means changing this array, the read
		// indices and the array size together.
		dest.writeStringArray(new String[]{this.historyTitle,this.historyMin,
				this.historyDate,this.historyTime,this.historyRupees,
				String.valueOf(this.isRedeemed),this.url,this.VendorName,this.ContactPersonMobile,this.Email});
		
	}

	
}
