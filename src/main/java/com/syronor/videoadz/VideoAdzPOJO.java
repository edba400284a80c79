/*
 * Holds one video ad's fields and carries it between activities as a Parcelable extra.
 * writeToParcel flattens all nine fields into one string array, with the int fields as decimal
 * text. The Parcel constructor reads them back by index, so both must keep the same order and
 * count.
 */
package com.syronor.videoadz;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoAdzPOJO implements Parcelable {

	/**
	 * These fields are package-private, so classes in this package can read them without the
	 * getters.
	 */
	String addUrl, amount, venderEmailId, vendorName, venDerContactNo,
			AdzTime,AdzId;
	private int videoAdzThumb;
	int priority;

	public String getAdzId() {
		return AdzId;
	}

	public void setAdzId(String adzId) {
		AdzId = adzId;
	}

	/**
	 * Only the thumbnail is set, and every string field stays null.
	 */
	public VideoAdzPOJO(int videoAdzThumb) {
		super();
		this.videoAdzThumb = videoAdzThumb;
	}

	public VideoAdzPOJO(int videoAdzThumb, String addUrl, String amount,
			String venderEmailId, String vendorName, String venDerContactNo,
			int priority, String adztime, String AdzId) {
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

	public String getAdzTime() {
		return AdzTime;
	}

	public void setAdzTime(String adzTime) {
		this.AdzTime = adzTime;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The ints go in as text, e.g. thumbnail id 7 is written as "7" and read back by
		// Integer.parseInt.
		dest.writeStringArray(new String[] { this.videoAdzThumb + "",
				this.addUrl, this.amount, this.venderEmailId, this.vendorName,
				this.venDerContactNo, this.priority + "", this.AdzTime, this.AdzId });
	}

	/**
	 * Android looks up this static field to rebuild the object from a Parcel and to make typed
	 * arrays.
	 */
	public static final Parcelable.Creator<VideoAdzPOJO> CREATOR = new Parcelable.Creator<VideoAdzPOJO>() {
		public VideoAdzPOJO createFromParcel(Parcel in) {
			return new VideoAdzPOJO(in);
		}

		public VideoAdzPOJO[] newArray(int size) {
			return new VideoAdzPOJO[size];
		}
	};

	public VideoAdzPOJO(Parcel in) {
		// The array is sized to the nine entries that writeToParcel writes; adding a field means
		// changing both places.
		String[] data = new String[9];
		in.readStringArray(data);
		// Order of reading from parcel is same as writing it to parcel
		this.videoAdzThumb = Integer.parseInt(data[0]);
		this.addUrl = data[1];
		this.amount = data[2];
		this.venderEmailId = data[3];
		this.vendorName = data[4];
		this.venDerContactNo = data[5];
		// Priority must come back as valid integer text, which writeToParcel always produces from
		// the int field.
		this.priority = Integer.parseInt(data[6]);
		this.AdzTime = data[7];
		this.AdzId = data[8];
	}
}
