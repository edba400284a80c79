/*
 * Holds one ad's thumbnail resource, URL, amount, vendor details, priority, time and id, and
 * implements Parcelable so it can travel as an Intent extra. It is flattened to a 9-element string
 * array, with the two int fields written as decimal text and parsed back on read.
 */
package com.syronor.imageadzold;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageAdzPOJO implements Parcelable {

	int videoAdzThumb;
	String addUrl, venderEmailId, amount, vendorName, venDerContactNo,
			AdzTime,AdzId;
	int priority;

	/**
	 * Only the thumbnail is set; the strings stay null and priority is 0.
	 */
	public ImageAdzPOJO(int videoAdzThumb) {
		super();
		this.videoAdzThumb = videoAdzThumb;
	}

	/**
	 * The parameter order differs from the field declarations: amount comes before venderEmailId,
	 * and priority comes before adztime and AdzId.
	 */
	public ImageAdzPOJO(int videoAdzThumb, String addUrl, String amount,
			String venderEmailId, String vendorName, String venDerContactNo,
			int priority, String adztime,String AdzId) {
		super();
		this.videoAdzThumb = videoAdzThumb;
		this.addUrl = addUrl;
		this.amount = amount;
		this.venderEmailId = venderEmailId;
		this.vendorName = vendorName;
		this.venDerContactNo = venDerContactNo;
		this.priority = priority;
		this.AdzTime = adztime;
		this.AdzId = AdzId;
	}

	public int getVideoAdzThumb() {
		return videoAdzThumb;
	}

	public void setVideoAdzThumb(int videoAdzThumb) {
		this.videoAdzThumb = videoAdzThumb;
	}

	public String getAddUrl() {
		return addUrl;
	}

	public void setAddUrl(String addUrl) {
		this.addUrl = addUrl;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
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

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getAdzTime() {
		return AdzTime;
	}

	public void setAdzTime(String adzTime) {
		AdzTime = adzTime;
	}
	
	public String getAdzId() {
		return AdzId;
	}

	public void setAdzId(String adzId) {
		AdzId = adzId;
	}

	public static final Parcelable.Creator<ImageAdzPOJO> CREATOR = new Parcelable.Creator<ImageAdzPOJO>() {

		@Override
		public ImageAdzPOJO createFromParcel(Parcel source) {
			return new ImageAdzPOJO(source);
		}

		@Override
		public ImageAdzPOJO[] newArray(int size) {
			return new ImageAdzPOJO[size];
		}
	};

	/**
	 * Reads back the array written by writeToParcel in the same slot order. readStringArray needs
	 * the written length to equal 9, so a new field means changing both methods and this size.
	 */
	public ImageAdzPOJO(Parcel in) {
		String[] data = new String[9];
		in.readStringArray(data);
		// parseInt undoes the + "" in writeToParcel, e.g. "3" goes back to 3.
		this.videoAdzThumb = Integer.parseInt(data[0]);
		this.addUrl = data[1];
		this.amount = data[2];
		this.venderEmailId = data[3];
		this.vendorName = data[4];
		this.venDerContactNo = data[5];
		this.priority = Integer.parseInt(data[6]);
		this.AdzTime = data[7];
		this.AdzId = data[8];
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Ints become text, e.g. priority 3 becomes "3"; null strings are written as null entries.
		dest.writeStringArray(new String[] { this.videoAdzThumb + "",
				this.addUrl, this.amount, this.venderEmailId, this.vendorName,
				this.venDerContactNo, this.priority + "", this.AdzTime,this.AdzId });
	}

}
