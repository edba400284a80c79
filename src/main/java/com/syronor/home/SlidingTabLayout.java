/*
 * setViewPager rebuilds the strip with one TextView per page and wires both directions: a tap
 * calls setCurrentItem, and the pager's onPageSelected calls select. select marks the chosen tab,
 * scrolls it into view and records selectedPosition. dispatchDraw reads that position to paint a
 * line under the tab after the children are drawn. The line colour comes from the colorizer if one
 * is set, and otherwise from indicatorColors by position.
 */
package com.syronor.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Strip of tabs above a ViewPager: one tab per page titled by the adapter's getPageTitle, a tap
 * on a tab selects its page, and a line under the selected tab follows the pager.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/** Gives the colour of the line under the tab at the position. */
	public interface TabColorizer {
		int getIndicatorColor(int position);
	}

	private LinearLayout tabStrip;
	private ViewPager viewPager;
	private boolean distributeEvenly;
	private TabColorizer tabColorizer;
	private int[] indicatorColors = { Color.DKGRAY };
	private int selectedPosition;
	private Paint indicatorPaint = new Paint();
	/**
	 * Holds pixels per dp, which scale the tab padding and the line thickness.
	 */
	private float density;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		// the strip fills the width when the tabs share it evenly
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		tabStrip = new LinearLayout(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * This takes effect on the next setViewPager call, where tabs get their layout params.
	 */
	public void setDistributeEvenly(boolean distributeEvenly) {
		this.distributeEvenly = distributeEvenly;
	}

	/** The colorizer decides the line's colour until setSelectedIndicatorColors is called. */
	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		this.tabColorizer = tabColorizer;
		invalidate();
	}

	/** Colours for the line, one per tab in turn; they replace a custom colorizer. */
	public void setSelectedIndicatorColors(int... colors) {
		tabColorizer = null;
		// The array must hold at least one colour, because dispatchDraw takes the position modulo
		// its length.
		indicatorColors = colors;
		invalidate();
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		tabStrip.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(16);
			// Each side gets 14 dp of padding, which is 28 px at density 2.0.
			int padding = (int) (14 * density);
			tab.setPadding(padding, padding, padding, padding);
			if (distributeEvenly) {
				// Width 0 with weight 1 splits the strip's width equally among the tabs.
				tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			} else {
				tabStrip.addView(tab);
			}
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SlidingTabLayout.this.viewPager.setCurrentItem(position);
				}
			});
		}
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		// Marks the pager's current page at once, since onPageSelected fires only on later
		// changes.
		select(viewPager.getCurrentItem());
	}

	private void select(int position) {
		selectedPosition = position;
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			tabStrip.getChildAt(i).setSelected(i == position);
		}
		View tab = tabStrip.getChildAt(position);
		if (tab != null) {
			// Scrolls so the tab's left edge meets the view's left edge, clamped by the scroll
			// range.
			smoothScrollTo(tab.getLeft(), 0);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View tab = tabStrip.getChildAt(selectedPosition);
		if (tab != null) {
			indicatorPaint.setColor(tabColorizer != null ? tabColorizer.getIndicatorColor(selectedPosition)
					: indicatorColors[selectedPosition % indicatorColors.length]);
			canvas.drawRect(tab.getLeft(), getHeight() - 3 * density, tab.getRight(), getHeight(), indicatorPaint);
		}
	}
}
