/*
 * Binds NewstitlePOJO items to list_item_news_title rows, showing each title and description. The
 * looked-up TextViews are kept in a ViewHolder tag, so recycled rows skip findViewById.
 */
package com.syronor.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syronor.R;

import java.util.ArrayList;

// List adapter of the news titles of one feed.
public class NewsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<NewstitlePOJO> newsList;

	public NewsAdapter(Context context, ArrayList<NewstitlePOJO> newsList) {
		this.newsList = newsList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public NewstitlePOJO getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated against the parent without attaching, so its layout_ attributes
		// apply, and its holder is stored as the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_news_title, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.newstitle);
			holder.description = (TextView) convertView.findViewById(R.id.newsdescription);
			convertView.setTag(holder);
		} else {
			// Recycled rows carry a ViewHolder here, since every row inflated above gets one.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(getItem(position).getNewstitle());
		holder.description.setText(getItem(position).getNewsDescription());
		return convertView;
	}

	class ViewHolder {
		TextView title, description;
	}
}
