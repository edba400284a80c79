/*
 * Backs the entertainment category grid with a list of EntertainmentPOJO. Each cell is inflated
 * from grid_item_entertainment or recycled, shows the category name and starts an
 * ImageDownloaderTask for its icon URL.
 */
package com.syronor.entertainment;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syronor.R;
import com.syronor.utility.ImageDownloaderTask;

import java.util.ArrayList;

// Grid cell of one entertainment category: its icon and its name.
public class EntertainmentAdapter extends BaseAdapter {

	ArrayList<EntertainmentPOJO> list;
	Context context;

	public EntertainmentAdapter(Context context, ArrayList<EntertainmentPOJO> catInfoList) {
		this.list = catInfoList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only a missing convertView is inflated, without a parent; recycled cells are rebound
		// below.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.grid_item_entertainment, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.txtCatName);
		ImageView icon = (ImageView) convertView.findViewById(R.id.imgCatIcon);

		name.setText(list.get(position).getCatName());
		// A new download starts on each bind and runs on the shared thread pool, so several icons
		// load at once.
		new ImageDownloaderTask(icon).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				list.get(position).getImageIcon());

		return convertView;
	}
}
