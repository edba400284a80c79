/*
 * Binds ElectiongridPOJO rows to list views that show the name, description, thumbnail, and a vote
 * label with its like count. Views are reused through convertView, and each bind starts a new
 * ImageDownloaderTask for the row's thumbnail.
 */
package com.syronor.election;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syronor.R;
import com.syronor.utility.ImageDownloaderTask;

import java.util.ArrayList;

public class ElectionChildAdapter extends BaseAdapter {

	ArrayList<ElectiongridPOJO> list;
	 Context context;
	 
	 public ElectionChildAdapter(Context applicationContext,
				ArrayList<ElectiongridPOJO> catInfoList) {
			list=catInfoList;
			context=applicationContext;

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
		
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		// A new row is inflated only when the list has no view to reuse.
		if (convertView == null) {
		    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    convertView = inflater.inflate(R.layout.election_item_list, null);
		}
		TextView title = (TextView)convertView.findViewById(R.id.title);
		TextView description = (TextView)convertView.findViewById(R.id.description);
		ImageView img = (ImageView)convertView.findViewById(R.id.icon);
		TextView like = (TextView)convertView.findViewById(R.id.points);
        
		title.setText(list.get(position).getItemName());
		description.setText(list.get(position).getItemDescription());
		// AllowVoting is parsed as a double and then cut to int, so "1.0" and "1" both give 1. A
		// non-numeric value throws here.
		int allowvoting=(int)Double.parseDouble(list.get(position).getAllowVoting().toString().trim());
		if(allowvoting==1||allowvoting==2)
		{
			like.setVisibility(View.VISIBLE);
		}
		like.setText(list.get(position).getVotingLable().toString()+":"+list.get(position).getLikeCount());
		// Thread pool execution lets the thumbnails of several rows download at once rather than
		// one after another.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new ImageDownloaderTask(img).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[]{list.get(position).getItemThumbnail()});

			} else {
				 new ImageDownloaderTask(img).execute(list.get(position).getItemThumbnail());
		}
		
		return convertView;
	}
	

}
