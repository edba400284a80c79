/*
 * Pairs two parallel lists, names and drawable ids, by position and binds them into gridview_item
 * cells.
 */
package com.syronor.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syronor.R;

import java.util.ArrayList;

/**
 * The home grid: one cell per name and icon, in the order given. Taps go to the grid's item click.
 */
public class GridviewAdapter extends BaseAdapter {

	private ArrayList<String> listName;
	private ArrayList<Integer> listIcon;
	private LayoutInflater layoutInflator;

	public GridviewAdapter(Context context, ArrayList<String> listName, ArrayList<Integer> listIcon) {
		this.listName = listName;
		this.listIcon = listIcon;
		layoutInflator = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The name list sets the count, so the icon list must hold at least as many entries or
		// getView throws IndexOutOfBoundsException.
		return listName.size();
	}

	@Override
	public String getItem(int position) {
		return listName.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching keeps the cell layout's layout_
			// attributes; recycled cells skip this step.
			convertView = layoutInflator.inflate(R.layout.gridview_item, parent, false);
		}
		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.grid_icon);
		TextView tvName = (TextView) convertView.findViewById(R.id.grid_name);
		// listIcon holds drawable resource ids, unboxed here for setImageResource.
		imgIcon.setImageResource(listIcon.get(position));
		tvName.setText(listName.get(position));
		return convertView;
	}
}
