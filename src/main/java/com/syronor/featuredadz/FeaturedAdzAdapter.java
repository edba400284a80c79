/*
 * Turns a list of FeaturedAdzPOJO items into image cells for an AdapterView such as a grid.
 * getView inflates the cell layout only when no recycled view is offered, caches its ImageView in
 * a ViewHolder kept as the view's tag, and sizes the image to a third of the screen height.
 * initializeViews then tags that ImageView with the item's thumbnail address and starts an
 * ImageDownloaderTask to load it. Count, items and ids all come from the list passed to the
 * constructor, which is held by reference rather than copied.
 */
package com.syronor.featuredadz;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syronor.R;
import com.syronor.utility.ImageDownloaderTask;

import java.util.ArrayList;
import java.util.List;

public class FeaturedAdzAdapter extends BaseAdapter {

    private List<FeaturedAdzPOJO> objects = new ArrayList<FeaturedAdzPOJO>();
	private Context context;
	private DisplayMetrics displayMetrics;
	private LayoutInflater layoutInflater;
	/**
	 * Screen height in pixels, read once in the constructor; each cell image gets a third of it
	 * with integer division, so 1920 gives 640 and 1000 gives 333.
	 */
	private int height;
	
	public FeaturedAdzAdapter(Context context,ArrayList<FeaturedAdzPOJO> objects) {
		this.context = context;
		this.objects = objects;
		this.layoutInflater = LayoutInflater.from(context);
		displayMetrics  = context.getResources().getDisplayMetrics();
		this.height = displayMetrics.heightPixels;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public FeaturedAdzPOJO getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever items are inserted or removed before
		// it.
		return position;
	}
	
	protected class ViewHolder { 
		private ImageView imgImageAdzThumb;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// first check to see if the view is null. if so, we have to inflate it.
		// to inflate it basically means to render, or show, the view.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.featureadz_layout, null);
			holder = new ViewHolder();
			holder.imgImageAdzThumb =  (ImageView)convertView.findViewById(R.id.imgFeature);
			// Set only on inflation, because a recycled view keeps the layout params it already
			// has.
			holder.imgImageAdzThumb.getLayoutParams().height = height/3;
			convertView.setTag(holder);
		} else {
			// A recycled view already carries its holder, so findViewById is not repeated on every
			// scroll.
			holder =(ViewHolder)convertView.getTag();
		}
		initializeViews(getItem(position), holder);
		return convertView;
	}
	
	private void initializeViews(FeaturedAdzPOJO object, ViewHolder holder) {
		if (holder.imgImageAdzThumb != null) {
			// Tagged with the address it now waits for, so an earlier bind's download is not shown.
			holder.imgImageAdzThumb.setTag(object.getVideoAdzThumb());
			// From Honeycomb on, plain execute runs tasks one after another, so the thread pool
			// lets several thumbnails download in parallel.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new ImageDownloaderTask(holder.imgImageAdzThumb).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,object.getVideoAdzThumb());
			else
				new ImageDownloaderTask(holder.imgImageAdzThumb).execute(object.getVideoAdzThumb());
		}
	}
}
