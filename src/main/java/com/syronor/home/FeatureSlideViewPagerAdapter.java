/*
 * Pages a list of featured ads in a ViewPager. Each page inflates viewpager_item, shows the ad's
 * amount and vendor name, and loads its image asynchronously from the ad URL. Tapping the image
 * opens ShowFeatureAds with the ad's fields as extras. The constructor keeps the caller's list by
 * reference, so getCount and every page read that same list.
 */
package com.syronor.home;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syronor.R;
import com.syronor.featuredadz.FeaturePOJO;
import com.syronor.utility.ImageDownloaderTask;

import java.util.ArrayList;
import java.util.List;

public class FeatureSlideViewPagerAdapter extends PagerAdapter {

	// Declare Variables
	Context context;

	LayoutInflater inflater;

	/**
	 * Replaced by the constructor argument; if that argument is null, getCount throws.
	 */
	private List<FeaturePOJO> objects = new ArrayList<FeaturePOJO>();

	private int height;

	public FeatureSlideViewPagerAdapter(FragmentActivity fragmentActivity,
			ArrayList<FeaturePOJO> featureList) {
		this.objects = featureList;
		this.context = fragmentActivity;
	}

	protected class ViewHolder {
		private ImageView imgImageAdzThumb;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the root view that instantiateItem returns, so an identity comparison is
		// enough. Both this cast and the one in destroyItem assume the layout root is a
		// FrameLayout.
		return view == ((FrameLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater
				.inflate(R.layout.viewpager_item, container, false);

		ImageView imgflag = (ImageView) itemView.findViewById(R.id.flag);
		TextView title = (TextView) itemView.findViewById(R.id.text);
		TextView sec = (TextView) itemView.findViewById(R.id.sec);
		
		// trim() throws if the ad's amount or vendor name is null.
		sec.setText(objects.get(position).getAmount().trim());
		title.setText(objects.get(position).getVendorName().trim());
		// The download runs only if the layout contains the flag view. Each page creation starts a
		// new download task.
		if (imgflag != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				// run on the thread pool where executeOnExecutor is available
				new ImageDownloaderTask(imgflag)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								objects.get(position).getAddUrl());
			else
				new ImageDownloaderTask(imgflag).execute(objects.get(position)
						.getAddUrl());

		}

		// Add viewpager_item.xml to ViewPager
		((ViewPager) container).addView(itemView);

		// position is captured as final, so a tap always opens the ad this page was created for.
		imgflag.setOnClickListener(new View.OnClickListener() {
		
			
			@Override
			public void onClick(View v) {
			
				Log.d("position adapter",""+position);
				// These extra keys must match the ones ShowFeatureAds reads in onCreate.
				Intent readMore = new Intent(v.getContext(),
						ShowFeatureAds.class)
						.putExtra("imageUrl",
								objects.get(position).getAddUrl())
						.putExtra("amount",
								objects.get(position).getAmount())
						.putExtra("title",
								objects.get(position).getTitle())
						.putExtra("contact",
								objects.get(position)
										.getVenDerContactNo())
						.putExtra("vendername",
								objects.get(position).getVendorName())
						.putExtra("email",
								objects.get(position)
										.getVenderEmailId())
						.putExtra("adzid",
								objects.get(position).getAdzId());
				v.getContext().startActivity(readMore);

			}
		});
		// The returned view is the key that later comes back to isViewFromObject and destroyItem.
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Remove viewpager_item.xml from ViewPager
		((ViewPager) container).removeView((FrameLayout) object);

	}

}
