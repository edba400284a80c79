/*
 * Binds a list of HistoryPOJO records to ListView rows built from the list_item_history layout.
 * getView inflates a row only when the ListView offers no recycled view, caches its four TextViews
 * in a ViewHolder stored as the row's tag, and then writes the item's title, seconds, date and
 * points with fixed label prefixes.
 */
package com.syronor.history;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syronor.R;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {
	private Context context;
	private final LayoutInflater layoutInflator;
	/**
	 * Replaced by the constructor argument, so the adapter reads the caller's own list on every
	 * getCount and getItem call.
	 */
	private ArrayList<HistoryPOJO> historyData=new ArrayList<HistoryPOJO>();
	private ViewHolder viewHolder;
	
	public HistoryAdapter(Context context,ArrayList<HistoryPOJO> historyData){
		this.context=context;
		this.historyData=historyData;
		layoutInflator=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return historyData.size();
	}

	@Override
	public HistoryPOJO getItem(int pos) {
		return historyData.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			this.viewHolder = new ViewHolder();
			convertView = layoutInflator.inflate(R.layout.list_item_history, null);
			
			
			this.viewHolder.historyTitle = (TextView) convertView.findViewById(R.id.tv_history_title);
			this.viewHolder.historyMin=(TextView) convertView.findViewById(R.id.tv_history_min_or_redeem);
			this.viewHolder.historyDateTime=(TextView) convertView.findViewById(R.id.tv_history_date_time);
			this.viewHolder.historyRupees=(TextView) convertView.findViewById(R.id.tv_history_rupees);
			
			// The else branch casts this tag back, so every freshly inflated row must carry its
			// holder before it is returned.
			convertView.setTag(this.viewHolder);
		}
		else{
			this.viewHolder = (ViewHolder) convertView.getTag();
		}

		HistoryPOJO historyPOJO=getItem(position);	
		this.viewHolder.historyTitle.setText(historyPOJO.getHistoryTitle());
		// historyMin carries the ad timing value, which is why it gets the "Sec : " label.
		this.viewHolder.historyMin.setText("Sec : "+historyPOJO.getHistoryMin());
		Log.e("","-->"+this.viewHolder.historyMin.getText().toString());
		this.viewHolder.historyDateTime.setText("Date : "+historyPOJO.getHistoryDate());
		this.viewHolder.historyRupees.setText("Points :"+historyPOJO.getHistoryRupees()+"/-");
	
		return convertView;
	}
	
	private class ViewHolder {
		TextView historyTitle;
		TextView historyMin;
		TextView historyDateTime;
		TextView historyRupees;
	}


}
