/*
 * Supplies the slider pages for a ViewPager, one page for each ElectiongridPOJO. Each page is
 * inflated from election_viewpager_item, gets its caption set, and downloads its image in the
 * background. The ViewPager creates and removes pages through instantiateItem and destroyItem, and
 * the page view itself serves as the key object.
 */
package com.syronor.election;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syronor.R;
import com.syronor.utility.ImageDownloaderTask;

import java.util.ArrayList;
import java.util.List;

public class SlideViewPagerAdapter extends PagerAdapter {
	Context context;
	LayoutInflater inflater;
	private List<ElectiongridPOJO> objects = new ArrayList<ElectiongridPOJO>();
	private int height;

	public SlideViewPagerAdapter(Context context, ArrayList<ElectiongridPOJO> objects) {
		this.objects = objects;
		this.context = context;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the inflated root view, so this cast and identity
		// test work only if that root is a FrameLayout; destroyItem relies on the same cast.
		return view == ((FrameLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.election_viewpager_item,
				container, false);
		ImageView imageSlider = (ImageView) itemView.findViewById(R.id.image);
		TextView caption=(TextView) itemView.findViewById(R.id.cation);
		
		

		// Every slide must have a non-null caption, because toString and trim are called on it
		// directly.
		caption.setText(objects.get(position).getCaptionToSliderImage().toString()
				.trim());	
		
		// A new download starts each time a page is instantiated, so a page that is destroyed and
		// created again fetches its image again.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new ImageDownloaderTask(imageSlider).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, objects.get(position)
							.getSliderUrl());
		}

		else {
			new ImageDownloaderTask(imageSlider).execute(objects.get(position)
					.getSliderUrl());
		}		

		((ViewPager) container).addView(itemView);

		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((FrameLayout) object);
	}

	protected class ViewHolder {
		private ImageView imgImageAdzThumb;
	}
}
