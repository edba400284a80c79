/*
 * Binds a list of ElectiongridPOJO to rows of election_name_list_item, showing each event title
 * and loading the thumbnail URL into the row icon with an ImageDownloaderTask. It mirrors
 * ElectionItemAdapter but reads getEventTitle and getThumbUrl.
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

public class ElectionNameAdapter extends BaseAdapter {

	ArrayList<ElectiongridPOJO> list;
	 Context context;
	 
	 public ElectionNameAdapter(Context applicationContext,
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
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		// A row is inflated only when none is offered for reuse; otherwise the recycled row's
		// views are refilled.
		if (convertView == null) {
		    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    convertView = inflater.inflate(R.layout.election_name_list_item, null);
		}
		TextView title = (TextView)convertView.findViewById(R.id.title);
		ImageView img = (ImageView)convertView.findViewById(R.id.icon);
        
		title.setText(list.get(position).getEventTitle());
		// Each bind starts a fresh download, and from Honeycomb the thread pool lets several
		// thumbnails load at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new ImageDownloaderTask(img).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[]{list.get(position).getThumbUrl()});

			} else {
				 new ImageDownloaderTask(img).execute(list.get(position).getThumbUrl());
		}
		
		return convertView;
	}
	

}
