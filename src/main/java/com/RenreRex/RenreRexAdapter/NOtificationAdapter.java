/*
 * Adapts a list of NOtificationPojo entries to single-line rows that show each notification's
 * message. The caller's list is used by reference, so the row count follows its size. getView
 * inflates and caches the row's text view in a Holder only when no recycled view is given, then
 * sets the message and typeface on each call.
 */
package com.RenreRex.RenreRexAdapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.pojo.NOtificationPojo;
import com.RenreRex.RenreRexApp.utility.Fonts;
import com.RenreRex.RenreRexMobileApp.R;

import java.util.ArrayList;

public  class NOtificationAdapter extends BaseAdapter {
	
	private Activity activity;
	private ArrayList<NOtificationPojo> alNotification;
	private LayoutInflater layoutInflator;
	private Typeface normal;
	
	public NOtificationAdapter(Activity activity, ArrayList<NOtificationPojo> alNotification) {
		
			this.activity = activity;
			this.alNotification = alNotification;
		}
		
	@Override
	public int getCount() {
		return alNotification.size();
		}

	@Override
	public Object getItem(int position) {
		return alNotification.get(position);
		}

	@Override
	public long getItemId(int position) {

			return 0;
		}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		 	 // The text font is fetched from Fonts each time a row is requested.
		 	 normal=Fonts.getTextFont(activity);
		  	  
			  Holder holder;

			   // Only a fresh inflate needs the findViewById lookup; reused rows take the Holder
			   // from their tag.
			   if(convertView==null)
		       {
				   layoutInflator=(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				   convertView=layoutInflator.inflate(R.layout.notificationitem,null);
		    	   holder=new Holder();
		    	   
		    	   holder.Name = (TextView) convertView.findViewById(R.id.tv_notification);
		    	   
		    	 	  
		    	}
		    	
		 	else
		       {
		    	   holder=(Holder) convertView.getTag();
		    	   
		     	}
				convertView.setTag(holder);

 			
				// Every call overwrites the text, so a recycled row never keeps the message of the
				// entry it showed before.
				holder.Name.setText(alNotification.get(position).getMessage());
				
				 holder.Name.setTypeface(normal);
				  		
			
				return convertView;
		 
	}

	public static class Holder {
		
		TextView Name;
		
	}
}
