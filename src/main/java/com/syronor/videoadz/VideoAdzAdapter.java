/*
 * Supplies the grid cells for a list of video ad records. Each cell shows the ad's points and
 * seconds and starts a background thumbnail download built from the record's addUrl. Tapping a
 * cell opens the player activity for that record. The adapter works directly on the caller's list,
 * so remove() changes that list and then tells the grid to redraw.
 */
package com.syronor.videoadz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syronor.HomeActivity;
import com.syronor.R;
import com.syronor.utility.ImageDownloaderTask;

import java.util.ArrayList;

public class VideoAdzAdapter extends BaseAdapter {

	private Context context;
	private final LayoutInflater layoutInflator;
	/**
	 * The constructor replaces this initial list with the one passed in, which is not copied.
	 */
	private ArrayList<VideoAdzPOJO> videoAdzData = new ArrayList<VideoAdzPOJO>();
	private DisplayMetrics displayMetrics;
	/**
	 * Screen height in pixels, read once at construction; each new cell sets its second thumbnail
	 * to a square of a quarter of it, e.g. 1920 gives 480 by 480.
	 */
	private int height;

	public VideoAdzAdapter(Context context, ArrayList<VideoAdzPOJO> videoAdz) {
		this.context = context;
		this.videoAdzData = videoAdz;
		layoutInflator = LayoutInflater.from(context);
		displayMetrics = context.getResources().getDisplayMetrics();
		height = displayMetrics.heightPixels;
	}

	@Override
	public int getCount() {
		return videoAdzData.size();
	}

	/**
	 * Ignores -1 and an empty list; an out-of-range position throws inside the try and leaves both
	 * the list and the grid unchanged.
	 */
	public void remove(int pos) {
		if(videoAdzData.size() > 0 && pos!=-1) {
			try {
				videoAdzData.remove(pos);
				notifyDataSetChanged();
				Log.e("", "Adapter Size After delete : "+videoAdzData.size()+" - "+getCount());
			} catch (Exception e) {
			}

		}
	}

	@Override
	public VideoAdzPOJO getItem(int position) {
		return videoAdzData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so every item after a removed one gets a new id.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		ViewHolder viewHolder = null;
		// Inflation and view lookups happen only for a new cell; a recycled cell gets its holder
		// back from the tag instead.
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = layoutInflator.inflate(R.layout.grid_item_video_adz,
					null);

			viewHolder.imgThumbnail = (ImageView) convertView
					.findViewById(R.id.img_video_adz_thumb);
			viewHolder.imgVedioThumbNail = (ImageView) convertView
					.findViewById(R.id.img_video_adz_thumb2);
			viewHolder.tvAdzTime = (TextView) convertView
					.findViewById(R.id.tvAdzTime);
			viewHolder.tvAdzPoint = (TextView) convertView
					.findViewById(R.id.tvAdzPoints);
			// The size is set only when the cell is created, and recycled cells keep it.
			viewHolder.imgVedioThumbNail.getLayoutParams().width = height / 4;
			viewHolder.imgVedioThumbNail.getLayoutParams().height = height / 4;
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The listener is set again on every bind so that the position it captures is the item now
		// shown. The cast needs the context to be an Activity. The intent carries the item and its
		// position under HomeActivity's completion request code.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((Activity) context)
						.startActivityForResult(new Intent(context,
								PlayerControlsDemoActivity.class).putExtra(
								context.getString(R.string.videoObject),
								getItem(position)).putExtra("position",
								position),
								HomeActivity.VIDEO_ADZ_COMPLETE_REQUEST);
			}
		});

		if(viewHolder!=null) {
			// The thumbnail view is tagged with the address it now waits for, so a download still
			// running for the item this cell showed before is not put in it.
			viewHolder.imgVedioThumbNail.setTag("http://img.youtube.com/vi/" + getItem(position).getAddUrl() + "/default.jpg");
			// From Honeycomb on, the thread pool lets thumbnails download in parallel instead of
			// one at a time on the default serial executor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new ImageDownloaderTask(viewHolder.imgVedioThumbNail).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"http://img.youtube.com/vi/"
						+ getItem(position).getAddUrl() + "/default.jpg");
			} else {
				new ImageDownloaderTask(viewHolder.imgVedioThumbNail).execute("http://img.youtube.com/vi/"
						+ getItem(position).getAddUrl() + "/default.jpg");
			}
		}
		// The labels are rebuilt on each bind, e.g. amount "5.0" and time "30" show "point:5.0"
		// and "Sec:30".
		viewHolder.tvAdzPoint.setText("point:"+getItem(position).getAmount());
		viewHolder.tvAdzTime.setText("Sec:"+getItem(position).getAdzTime());
		return convertView;

	}

	class ViewHolder {
		ImageView imgThumbnail, imgVedioThumbNail;
		TextView tvAdzPoint, tvAdzTime;
	}
}
