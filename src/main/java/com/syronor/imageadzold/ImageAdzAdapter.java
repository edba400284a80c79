/*
 * Binds a list of ImageAdzPOJO items to grid cells. Each cell shows a square thumbnail downloaded
 * in the background from YouTube's image host, plus the ad's points and seconds. Tapping a cell
 * opens PlayerControlsDemoActivity for a result, passing the item and its position, and remove
 * lets the host drop a row afterwards. The adapter keeps the list it is given rather than a copy,
 * so remove and clear change the caller's list too. Both call notifyDataSetChanged so the grid
 * redraws.
 */
package com.syronor.imageadzold;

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
import com.syronor.videoadz.PlayerControlsDemoActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageAdzAdapter extends BaseAdapter {
	private List<ImageAdzPOJO> objects = new ArrayList<ImageAdzPOJO>();
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Screen height in pixels, read once at construction; getView sizes each thumbnail to a
	 * quarter of it.
	 */
	private int height;
	private DisplayMetrics displayMetrics;

	public ImageAdzAdapter(Context context, ArrayList<ImageAdzPOJO> objects) {
		this.context = context;
		this.objects = objects;
		this.layoutInflater = LayoutInflater.from(context);
		displayMetrics = context.getResources().getDisplayMetrics();
		height = displayMetrics.heightPixels;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	/**
	 * Deletes the row at pos and refreshes the grid. A pos of -1 or an empty list does nothing,
	 * and an index past the end throws inside the try, so the list is left unchanged.
	 */
	public void remove(int pos) {
		try {
			if (objects.size() > 0 && pos != -1) {
				objects.remove(pos);
				notifyDataSetChanged();
				Log.e("", "Adapter Size After delete : " + objects.size()
						+ " - " + getCount());
			}
		} catch (Exception e) {

		}
	}

	@Override
	public ImageAdzPOJO getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift after a remove.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new cell is inflated; a recycled one reuses the ViewHolder stored in its tag and
		// skips the findViewById lookups.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.grid_item_image_adz,
					null);
			viewHolder = new ViewHolder();
			viewHolder.imgImageAdzThumb = (ImageView) convertView
					.findViewById(R.id.img_image_adz_thumb);

			viewHolder.imgAdzThumbNail = (ImageView) convertView
					.findViewById(R.id.img_video_adz_thumb2);

			viewHolder.tvAdzTime = (TextView) convertView
					.findViewById(R.id.tvAdzTime);
			viewHolder.tvAdzPoint = (TextView) convertView
					.findViewById(R.id.tvAdzPoints);

			// Square thumbnail a quarter of the screen height, e.g. a screen 1920 px high gives
			// 480 x 480.
			viewHolder.imgAdzThumbNail.getLayoutParams().width = (height / 4);
			viewHolder.imgAdzThumbNail.getLayoutParams().height = (height / 4);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The listener is set on every bind, not only on inflate, so a recycled cell opens the
		// item at its current position. Context is cast to Activity, so the adapter needs an
		// Activity context.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).startActivityForResult(
						new Intent(context, PlayerControlsDemoActivity.class)
								.putExtra(
										context.getString(R.string.imageObject),
										getItem(position)).putExtra("position",
										position),
						HomeActivity.IMAGE_ADZ_COMPLETE_REQUEST);

			}
		});
		if (viewHolder != null) {
			// Parallel thumbnail downloads where the thread pool executor is available
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// The ad's addUrl value forms the path segment between vi/ and /default.jpg.
				new ImageDownloaderTask(viewHolder.imgAdzThumbNail)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"http://img.youtube.com/vi/"
										+ getItem(position).getAddUrl()
										+ "/default.jpg");
			} else {
				new ImageDownloaderTask(viewHolder.imgAdzThumbNail).execute(
						"http://img.youtube.com/vi/"
								+ getItem(position).getAddUrl() + "/default.jpg");
			}
		}
		// amount is already text, so a server value of 5 shows as Points : 5.0.
		viewHolder.tvAdzPoint.setText("Points : " + getItem(position).getAmount());
		viewHolder.tvAdzTime.setText("Sec : " + getItem(position).getAdzTime());
		return convertView;
	}

	private void initializeViews(ImageAdzPOJO object, ViewHolder holder) {
		holder.imgImageAdzThumb.setBackgroundResource(object
				.getVideoAdzThumb());
	}

	class ViewHolder {
		ImageView imgImageAdzThumb;
		ImageView imgAdzThumbNail;
		TextView tvAdzTime, tvAdzPoint;
	}

	public void clear() {
		objects.clear();
		notifyDataSetChanged();
	}
}
