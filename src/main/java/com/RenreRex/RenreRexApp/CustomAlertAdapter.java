/*
 * Shows each item's name from a list of AllListPojo entries as one row of text, using a one-line
 * row layout and a text font that is fetched once when the adapter is built.
 */
package com.RenreRex.RenreRexApp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.pojo.AllListPojo;
import com.RenreRex.RenreRexApp.utility.Fonts;
import com.RenreRex.RenreRexMobileApp.R;

import java.util.ArrayList;

public class CustomAlertAdapter extends BaseAdapter {
	private LayoutInflater layoutInflator;
	Context ctx = null;
	ArrayList<AllListPojo> listarray = null;
	private LayoutInflater mInflater = null;
	Activity activity;
	private Typeface normal;

	
	 /**
	  * The caller's list is kept by reference, so the row count and row text follow whatever that
	  * list holds when the list is redrawn. The font is looked up once here rather than once per
	  * row.
	  */
	 public CustomAlertAdapter(Activity activty, ArrayList<AllListPojo> list) {
		ctx = activty;
		activity = activty;
		mInflater = activty.getLayoutInflater();
		listarray = list;
		normal = Fonts.getTextFont(activity);
	}

	
	@Override
	public int getCount() {
		return listarray.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	 /**
	  * Holds the row's TextView in the row's tag, so a reused row skips the findViewById lookup.
	  */
	 private static class ViewHolder {
		 TextView  titlename;
	     
	 }
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
	 ViewHolder holder;
		 // A null view means there is no old row to reuse, so a new row is inflated and its holder
		 // stored. Otherwise the holder saved earlier is read back from the tag.
		 if (view == null) {
				holder = new ViewHolder();
				layoutInflator = (LayoutInflater) activity.getSystemService("layout_inflater");
				view = layoutInflator.inflate(R.layout.dialog_list_item, null);
				holder.titlename = (TextView)view.findViewById(R.id.tv_titllename);
				
					
				
						view.setTag(holder);
			 }
			else {
					holder = (ViewHolder) view.getTag();
				
			}
		
		 holder.titlename.setText(listarray.get(position).getName());
		 holder.titlename.setTypeface(normal);
		 
		return view;
	}

}
