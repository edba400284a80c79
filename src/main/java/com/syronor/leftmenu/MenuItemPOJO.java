/*
 * Mutable holder for one drawer entry: its title, two drawable resource ids and a selection flag.
 * The adapter picks selectedIcon or normalIcon according to the flag, and calls setMenuSelected to
 * move the single selection between items.
 */
package com.syronor.leftmenu;

public class MenuItemPOJO {
	
	private String menuName;
	private int selectedIcon;
	private int normalIcon;
	private boolean isMenuSelected;
	
	/**
	 * Argument order is the selected icon first, then the normal icon.
	 */
	public MenuItemPOJO(String menuName, int selectedIcon, int normalIcon,
			boolean isMenuSelected) {
		super();
		this.menuName = menuName;
		this.selectedIcon = selectedIcon;
		this.normalIcon = normalIcon;
		this.isMenuSelected = isMenuSelected;
	}
	public String getMenuName() {
		return menuName;
	}
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	public int getSelectedIcon() {
		return selectedIcon;
	}
	public void setSelectedIcon(int selectedIcon) {
		this.selectedIcon = selectedIcon;
	}
	public int getNormalIcon() {
		return normalIcon;
	}
	public void setNormalIcon(int normalIcon) {
		this.normalIcon = normalIcon;
	}
	public boolean isMenuSelected() {
		return isMenuSelected;
	}
	public void setMenuSelected(boolean isMenuSelected) {
		this.isMenuSelected = isMenuSelected;
	}

}
