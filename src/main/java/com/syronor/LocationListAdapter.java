/*
 * Backs a list view with the LocationInfo list it is given, holding that list rather than a copy.
 * Each row is inflated from list_row only when no recycled view arrives, and its two text views
 * are then filled with the entry's name and id.
 */
package com.syronor;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class LocationListAdapter extends BaseAdapter {

	ArrayList<LocationInfo> list;
	Context context;

	/**
	 * Both constructors differ only in the context type they accept; that context is used only to
	 * get the layout inflater.
	 */
	public LocationListAdapter(RegistrationActivity context,
			ArrayList<LocationInfo> locationList) {
		this.context = context;
		this.list = locationList;
	}

	public LocationListAdapter(FragmentActivity activity, ArrayList<LocationInfo> locationList) {

		this.context=activity;
		this.list = locationList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public LocationInfo getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the item id, so an entry's id changes if items before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused as it is; only a null convertView inflates a new row, with no
		// parent passed.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.list_row, null);

		}
		TextView location = (TextView) row.findViewById(R.id.location);
		location.setText(list.get(position).getlocationName());
		
		TextView locationid = (TextView) row.findViewById(R.id.locationid);
		// setText treats an int argument as a string resource id, so the id is shown as given only
		// when getlocationId returns text.
		locationid.setText(list.get(position).getlocationId());
		return row;
	}
	
}
