/*
 * Holds the text fields of one search result: name, id, address, like count, information and a
 * location. Each field except location is read and written only through its own getter and setter.
 * Location has a setter only and is package-visible. SearchAdapter reads name, id, address and
 * like count to fill a row.
 */
package com.syronor.ganeshfestival;

public class Searchpojo {

	private String mandalName;
	/**
	 * Every field is a String, so SearchAdapter can concatenate id and LikeCount straight into its
	 * labels.
	 */
	private String id,Address,LikeCount,Information;
	String location;
	
	// * Name*/
	public void setmandalName(String mandalName) {
		this.mandalName = mandalName;
	}

	public String getmandalName() {

		return this.mandalName;
	}

	/* id */
	public void setid(String id) {

		this.id = id;
	}

	public String getid() {

		return this.id;

	}
	
	/* Address */
		public void setAddress(String Address) {

			this.Address = Address;
		}

		public String getAddress() {

			return this.Address;

		}
		
		/* LikeCount */
		public void setLikeCount(String LikeCount) {

			this.LikeCount = LikeCount;
		}

		public String getLikeCount() {

			return this.LikeCount;

		}
		
		/* Information */
		public void setInformation(String Information) {

			this.Information = Information;
		}

		public String getInformation() {

			return this.Information;

		} 
		public void setUserLocation(String location) {
			this.location = location;
		}
}
