package com.syronor.imageadz;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syronor.R;
import com.syronor.facebookandweb.FacebookPOJO;
import com.syronor.utility.ImageDownloaderTask;

import java.util.ArrayList;
import java.util.List;

/**
 *  ListView adapter for the image adz list
 */
public class ImageAdapter extends BaseAdapter 
{
	Context context;
	ArrayList<FacebookPOJO> list;
	LayoutInflater inflater;

	/**
	 * Both constructors store the caller's list itself, not a copy. getCount and getView read it
	 * live, so the caller's later changes show after the list is redrawn.
	 */
	public ImageAdapter(FragmentActivity context, ArrayList<FacebookPOJO> nameInfolist) 
	{
		this.context=context;
		this.list=nameInfolist;
	}
	Context mContext;

	private final Object mLock = new Object();

	public ImageAdapter(Context context, ArrayList<FacebookPOJO> nameInfolist) 
	{
		this.context=context;
		this.list=nameInfolist;

	}

	private List<FacebookPOJO> mandalNamePojolist  = null; 


	public int getCount() {		
		return list.size();
	}

	@Override
	public Object getItem(int position) {		
		return list.get(position);

	}

	@Override
	public long getItemId(int position) {		
		// The id is just the position, so ids shift whenever the list changes.
		return position;
	}

	/**
	 * Inflates only when there is no recycled row. It starts a new image download on every call,
	 * recycled rows included.
	 */
	public View getView(int position, View convertView, ViewGroup parent) 
	{	
		/** Initialize our variables */
		View  view = convertView;

		if(view == null)        
		{            
			/** Initialize our layout file */
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.image_name_list_item, null);        
		}
		
		/** ImageView to hold image */
		ImageView icon = (ImageView) view.findViewById(R.id.icon); 

		/** Textview to hold tile name */
		TextView Name = (TextView) view.findViewById(R.id.title);  

		/** Textview to hold vender name */
		TextView venderName=(TextView)view.findViewById(R.id.txtvenderName);

		/** amt: TextView to hold the amount */
		TextView amt = (TextView) view.findViewById(R.id.amount);   

		/** Textview to hold the contact no */
		TextView contact = (TextView) view.findViewById(R.id.contact);        

		/** sec: TextView to hold the second */
		TextView sec = (TextView) view.findViewById(R.id.sec);
		
		/** Assigning variable with amount */
		String amount=list.get(position).getFacebookAmount();

		/** Setting title name to the Name TextView */
		Name.setText(list.get(position).getTitle());
		
		/** Setting vender name to the VenderName TextView */
		venderName.setText(list.get(position).getFacebookName());
		
		/** Setting the amount */
		amt.setText("point:"+amount);

		/** Checking weather contact no is there or not */
		if(list.get(position).getFacebookContactNo().toString().equals("0"))        
		{        
			// A contact of "0" means no number. It is set explicitly to empty so a recycled row
			// does not keep the previous row's number.
			contact.setText("");        
		}        
		else        
		{        
			contact.setText(list.get(position).getFacebookContactNo());        
		}        
		
		/** Setting second in the TextView sec */
		sec.setText("sec:"+list.get(position).getFacebookTime()); 

		/** Tagging the ImageView with its url, so an earlier download for a recycled row is not shown in it */
		icon.setTag(list.get(position).getFacebookUrl());

		/** If condition for setting the image from url in ImageView */
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
		{ 
			// From API 11 a plain execute() runs tasks one at a time. The thread pool lets several
			// rows load their images in parallel.
			new ImageDownloaderTask(icon).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list.get(position).getFacebookUrl()); 
		} 
		else 
		{ 
			new ImageDownloaderTask(icon).execute(list.get(position).getFacebookUrl()); 
		} 
		return view; 
	} 
}
