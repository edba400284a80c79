/*
 * Binds a list of Searchpojo records to ListView rows, one row per record showing its name, code,
 * address and like count. Both constructors only keep the given context and list, and the count,
 * item and row methods all index into that list. getView inflates search_item_list only when no
 * recycled row is passed in, then fills its four text views for the requested position.
 */
package com.syronor.ganeshfestival;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syronor.R;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter{

	Context context;
	LayoutInflater inflater;
	ArrayList<Searchpojo> list;

	private List<Searchpojo> mandalNamePojolist = null;

	private final Object mLock = new Object();
	Context mContext;


	/**
	 * The DemoList is kept as the context that getView later asks for the layout inflater. The
	 * list reference is stored as given, not copied.
	 */
	public SearchAdapter( DemoList demoList, ArrayList<Searchpojo> nameInfolist) {
		this.context = demoList;
		this.list = nameInfolist;
	}

	public SearchAdapter(GaneshMandalNameListActivity applicationContext, ArrayList<Searchpojo> nameInfolist) {
		this.context = applicationContext;
		this.list = nameInfolist;
	}

	@Override
	public int getCount() {
		// The list must be non-null before the ListView first asks for a count.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot rather than a record and changes
		// meaning if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already holds another record's text, which is why every field below is
		// set on every call.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.search_item_list, null);
		}
		TextView Name = (TextView) convertView.findViewById(R.id.line1);
		TextView Code = (TextView) convertView.findViewById(R.id.txtCode);
		TextView address = (TextView) convertView.findViewById(R.id.line2);
		TextView like = (TextView) convertView.findViewById(R.id.line3);

		Name.setText(list.get(position).getmandalName());
		// Concatenation gives labels such as "Code : 12" and "Likes : 5". A null value prints as
		// "null".
		Code.setText("Code : "+list.get(position).getid());
		address.setText(list.get(position).getAddress());
		like.setText("Likes : "+list.get(position).getLikeCount());

		return convertView;
	}

}
