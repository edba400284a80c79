/*
 * Backs the location spinner with a list of LocationInfo, showing each entry's name and id in a
 * list_row view. It keeps the list it is given rather than copying it, so getCount and getItem
 * read that list directly, and each position also serves as the item id.
 */
package com.syronor.profile;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syronor.LocationInfo;
import com.syronor.R;

import java.util.ArrayList;

public class profileListAdapter extends BaseAdapter {
	Context context;
	ArrayList<LocationInfo> list;

	public profileListAdapter(FragmentActivity activity,
			ArrayList<LocationInfo> locationList) {
		this.context = activity;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		// Inflates a row only when the spinner has no view to recycle; recycled rows are
		// overwritten with this position's name and id.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.list_row, null);
		}
		TextView location;
		TextView locationid;
		location = (TextView) view.findViewById(R.id.location);
		location.setText(list.get(position).getlocationName());
		locationid = (TextView) view.findViewById(R.id.locationid);
		locationid.setText(list.get(position).getlocationId());
		return view;
	}

}
