/*
 * Supplies one row view per earning entry to a list widget, backed by the caller's list of
 * EarningpayPojo objects, which is held by reference rather than copied. getView inflates a row
 * only when no recycled view is passed in and caches its text views in a Holder stored as the
 * view's tag. On every call, recycled or new, it then fills the date and rupees fields from the
 * entry at that position and applies the fonts.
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

import com.RenreRex.RenreRexApp.pojo.EarningpayPojo;
import com.RenreRex.RenreRexApp.utility.Fonts;
import com.RenreRex.RenreRexMobileApp.R;

import java.util.ArrayList;

public  class EarningPaymentAdapter extends BaseAdapter {
	
	private Activity activity;
	private ArrayList<EarningpayPojo> alEarningList;
	private LayoutInflater layoutInflator;
	private Typeface normal,numberbold;
	
	public EarningPaymentAdapter(Activity activity, ArrayList<EarningpayPojo> alEarningList) {
		
			this.activity = activity;
			this.alEarningList = alEarningList;
			
		}
		
	@Override
	public int getCount() {
		// The count is read from the shared list on each call, so entries the caller adds are
		// included once the list widget is told the data changed.
		return alEarningList.size();
		
		}

	@Override
	public Object getItem(int position) {
		return alEarningList.get(position);
		
		}

	@Override
	public long getItemId(int position) {

			return 0;
		}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		  // Both typefaces are fetched from Fonts on every row request rather than once per
		  // adapter.
		  normal=Fonts.getTextFont(activity);
		  numberbold=Fonts.getNumberBoldFont(activity);
		  Holder holder;
		  // A null convertView means no row is available for reuse, so the layout is inflated and
		  // its text views are looked up once.
		  if(convertView==null)
		  {
			   layoutInflator=(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			   convertView=layoutInflator.inflate(R.layout.earning_detal_item,null);
		       holder=new Holder();
		    	   
		    	holder.dateText=(TextView)convertView.findViewById(R.id.tv_money_date);
		    	holder.ear_date=(TextView)convertView.findViewById(R.id.tv_earning_date);
		    	holder.rupees=(TextView)convertView.findViewById(R.id.tv_earned_rupees);
		    	   
		    	   
		    	   
		    	}
		    	
		 	else
		       {
		    	   // A recycled row already carries the Holder set when it was inflated, so the
		    	   // findViewById lookups are skipped.
		    	   holder=(Holder) convertView.getTag();
		    	   
		     	}
				convertView.setTag(holder);

 				
				// dateText is given only a typeface below, never text, so it shows whatever the
				// layout defines.
				holder.ear_date.setText(alEarningList.get(position).getDate());
				holder.rupees.setText(alEarningList.get(position).getRupees());
				
		   		holder.dateText.setTypeface(normal);
		  		holder.ear_date.setTypeface(normal);
		  		// The amount uses the bold number font while the two date fields use the plain
		  		// text font.
		  		holder.rupees.setTypeface(numberbold);
		  		
			
				return convertView;
		 
	}

	public static class Holder {
		
		TextView dateText,ear_date,rupees;
		
		
	}
}
