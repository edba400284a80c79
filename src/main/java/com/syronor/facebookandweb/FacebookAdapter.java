/*
 * Binds a list of FacebookPOJO ads to ListView rows. getView fills the title, vendor name, points,
 * contact and seconds from the item at the given position, and gives type "5" items the web icon.
 * The context passed to a constructor supplies the inflater, and the list passed there is read
 * directly on every call.
 */
package com.syronor.facebookandweb;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syronor.R;

import java.util.ArrayList;
import java.util.List;

public class FacebookAdapter extends BaseAdapter {
	Context context, mContext;
	ArrayList<FacebookPOJO> list;
	LayoutInflater inflater;
	private List<FacebookPOJO> mandalNamePojolist = null;
	private final Object mLock = new Object();
	String adztype;

	/**
	 * Each list constructor keeps the caller's list by reference, plus the context that getView
	 * uses to obtain the inflater.
	 */
	public FacebookAdapter(Context applicationContext,
			ArrayList<FacebookPOJO> nameInfolist) {
		context = applicationContext;
		list = nameInfolist;
	}

	public FacebookAdapter(FragmentActivity activity,
			ArrayList<FacebookPOJO> nameInfolist) {
		context = activity;
		list = nameInfolist;
	}

	public FacebookAdapter(FragmentActivity activity,
			ArrayList<FacebookPOJO> nameInfolist, String adzType) {
		context = activity;
		list = nameInfolist;
	}

	public FacebookAdapter(String adzType) {
		adztype = adzType;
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
		// Row ids are just positions, so they do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Reuses a recycled row when the ListView offers one and inflates only new rows; with no
		// parent given, the layout's own root params are not resolved against the list.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.facebook_name_list_item, null);
		}

		TextView Name = (TextView) view.findViewById(R.id.title);
		TextView venderName = (TextView) view.findViewById(R.id.txtvenderName);
		TextView amt = (TextView) view.findViewById(R.id.amt);
		TextView contact = (TextView) view.findViewById(R.id.contact);
		TextView sec = (TextView) view.findViewById(R.id.sec);

		ImageView img = (ImageView) view.findViewById(R.id.icon);

		// Only type "5" sets the web icon; other types leave the row's background as it is.
		if (list.get(position).getAdzType().equals("5")) {
			img.setBackgroundResource(R.drawable.web);
		}

		Name.setText(list.get(position).getTitle());
		venderName.setText(list.get(position).getFacebookName());
		// Amount and time are shown with a text prefix, e.g. amount "10" and time "30" show as
		// point:10 and sec:30.
		amt.setText("point:" + list.get(position).getFacebookAmount());

		// A contact number of "0" shows as an empty field; any other value, e.g. "12345", is shown
		// as is.
		if (list.get(position).getFacebookContactNo().toString().equals("0")) {
			contact.setText("");
		} else {
			contact.setText(list.get(position).getFacebookContactNo());
		}
		sec.setText("sec:" + list.get(position).getFacebookTime());

		return view;
	}
}
