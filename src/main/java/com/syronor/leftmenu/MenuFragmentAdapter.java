/*
 * Adapter that renders each drawer item as an icon and title row and keeps exactly one item
 * selected. getView binds a row, choosing the selected or normal icon and background from the
 * item's flag, and attaches a click handler. A click goes through setMenuSelected, which rewrites
 * every item's flag, redraws the list and reports the position to the listener given to the
 * constructor. The list is held by reference, so the caller's list sees the flag changes.
 */
package com.syronor.leftmenu;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syronor.R;

import java.util.ArrayList;

public class MenuFragmentAdapter extends BaseAdapter{
	
	private Context context;
	private ViewHolder viewHolder;
	private LayoutInflater layoutInflator;
	private String TAG = MenuFragmentAdapter.class.getSimpleName();
	private ArrayList<MenuItemPOJO> menuData = new ArrayList<MenuItemPOJO>();
	private ActionDrawerMenuClickedListener callBack;
	
	

	
	public MenuFragmentAdapter(Context context,ActionDrawerMenuClickedListener callBack,ArrayList<MenuItemPOJO> menuList) {
		this.context=context;
		this.callBack = callBack;
		this.menuData = menuList;
		layoutInflator = LayoutInflater.from(context);
		Log.e(TAG,"Adapter :"+menuData.size());
	}
	
	@Override
	public int getCount() {
		return menuData.size();
	}

	@Override
	public MenuItemPOJO getItem(int position) {
		return menuData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 
		// Views are inflated and looked up only for new rows; recycled rows get their cached
		// ViewHolder back from the tag.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = layoutInflator.inflate(R.layout.list_item_menu, null);
			viewHolder.tvMenuTitle = (TextView) convertView.findViewById(R.id.tv_menu_title);
			viewHolder.imgMenuImage = (ImageView) convertView.findViewById(R.id.img_menu_image);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if(getItem(position).isMenuSelected()){
			viewHolder.imgMenuImage.setBackgroundResource(getItem(position).getSelectedIcon());
			convertView.setBackgroundResource(R.drawable.menu_item_selected);
		}else{
			viewHolder.imgMenuImage.setBackgroundResource(getItem(position).getNormalIcon());
			convertView.setBackgroundResource(R.drawable.menu_item_normal);
		}
		viewHolder.tvMenuTitle.setText(getItem(position).getMenuName());
		// A new listener is set on every bind, so a recycled row reports its current position
		// rather than the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setMenuSelected(position);
			}
		});
		
		return convertView;
	}
	
	
	private void setMenuSelected(int position){
		
		// Exactly one item ends up selected; for example, clicking position 2 of 4 leaves the
		// flags false, false, true, false.
		for(int i =0;i <menuData.size();i++){
			if(i == position){
				menuData.get(i).setMenuSelected(true);
			}else{
				menuData.get(i).setMenuSelected(false);
			}
		}
		// Redraws the rows so the backgrounds and icons follow the new flags before the listener
		// reacts.
		notifyDataSetChanged();
		// The listener receives only the position; the data argument is always null.
		callBack.onActionDrawerMenuClicked(position,null);
	}
	
	private class ViewHolder{
		ImageView imgMenuImage;
		TextView tvMenuTitle;
	}
}
