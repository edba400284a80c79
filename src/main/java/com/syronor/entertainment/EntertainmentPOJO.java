/*
 * Holds one entertainment category's id, display name and icon URL, each set and read through
 * plain accessors; EntertainmentAdapter shows the name and loads the icon.
 */
package com.syronor.entertainment;

public class EntertainmentPOJO {

	private String catId;
	private String catName;
	private String imageIcon;

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getCatId() {
		return catId;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getCatName() {
		return catName;
	}

	public void setImageIcon(String imageIcon) {
		this.imageIcon = imageIcon;
	}

	public String getImageIcon() {
		return imageIcon;
	}
}
