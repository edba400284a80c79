/*
 * Builds the drawer menu fragment. On attach it keeps the host activity as the click listener, but
 * only if the activity implements that interface. onCreateView inflates the layout and keeps the
 * view. onActivityCreated then finds the list in that kept view, so it depends on onCreateView
 * having run first. It makes one item per string in the menu_items array, pairs each with the
 * icons at the same index in the normal and selected icon arrays, and hands the list and listener
 * to MenuFragmentAdapter.
 */
package com.syronor.leftmenu;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syronor.R;

import java.util.ArrayList;

public class MenuFragment extends Fragment {
	
	private MenuFragmentAdapter adapterMenu;
	private ActionDrawerMenuClickedListener callBackToHomeActivity;
	/**
	 * Filled only by createMenuData and passed by reference to the adapter, so selection flags the
	 * adapter changes are visible here too.
	 */
	ArrayList<MenuItemPOJO> menuData = new ArrayList<MenuItemPOJO>();
	private String TAG=MenuFragment.class.getSimpleName();

	private ListView lvLeftMenu ;
	private View v ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 v = inflater.inflate(R.layout.fragment_menu, null);
		 return v;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof ActionDrawerMenuClickedListener) {
			// If the activity does not implement the interface, this field stays null and is
			// passed to the adapter as null.
			callBackToHomeActivity = (ActionDrawerMenuClickedListener) activity;
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		 
		lvLeftMenu = (ListView) v.findViewById(R.id.lv_left_menu) ;
		createMenuData();
		adapterMenu = new MenuFragmentAdapter(getActivity(),callBackToHomeActivity,menuData);
		lvLeftMenu.setAdapter(adapterMenu);
	}
	private void createMenuData(){
		String[] menuArray = getActivity().getResources().getStringArray(R.array.menu_items);
		TypedArray navMenuIcons = getActivity().getResources().obtainTypedArray(R.array.normal_menu_items_icons);
		TypedArray navSelectedMenuIcons = getActivity().getResources().obtainTypedArray(R.array.selected_menu_items_icons);
		for( int i=0; i < menuArray.length;i++){
			// Index i ties the three arrays together. An icon array shorter than the string array
			// yields -1 for that icon, and every item starts unselected.
			menuData.add(new MenuItemPOJO(menuArray[i],navSelectedMenuIcons.getResourceId(i, -1), navMenuIcons.getResourceId(i, -1), false));
		}
		Log.e(TAG,"i am here in menufragment :"+menuData.size());
	}

}
