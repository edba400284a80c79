/*
 * Backs a ListView with mandal entries. Each row shows the name, code, address and like count of
 * the list element at its position, and a recycled row view is reused when the list passes one in.
 */
package com.syronor.ganeshfestival;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syronor.R;

import java.util.ArrayList;

public class Adapter extends BaseAdapter {
	/**
	 * Kept so getView can get a LayoutInflater; either constructor fills it.
	 */
	Context context;
	ArrayList<mandalNamePojo> list;

	public Adapter(FragmentActivity activity,
			ArrayList<mandalNamePojo> nameInfolist) {
		this.context = activity;
		this.list = nameInfolist;
	}

	public Adapter(Context applicationContext,
			ArrayList<mandalNamePojo> nameInfolist) {

		this.context = applicationContext;
		this.list = nameInfolist;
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

	/**
	 * Inflates a row only when convertView is null and otherwise rewrites the recycled one. Code
	 * and likes get text labels, so code "A12" shows as "Code : A12".
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.mandal_name_list_item, null);

		}

		TextView name = (TextView) view.findViewById(R.id.line1);
		TextView code = (TextView) view.findViewById(R.id.txtCode);
		TextView address = (TextView) view.findViewById(R.id.line2);
		TextView like = (TextView) view.findViewById(R.id.line3);

		name.setText(list.get(position).getmandalName());
		String codeText = "Code : " + list.get(position).getid();
		code.setText(codeText);

		address.setText(list.get(position).getAddress());
		String likeText = "Likes : " + list.get(position).getLikeCount();

		like.setText(likeText);

		return view;

	}

}
