/*
 * An ArrayAdapter of strings created with only a layout resource id; it starts empty and adds no
 * behaviour of its own.
 */
package com.syronor.news;

import android.content.Context;
import android.widget.ArrayAdapter;

public class CardArrayAdapter extends ArrayAdapter<String> {

	public CardArrayAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}
}
