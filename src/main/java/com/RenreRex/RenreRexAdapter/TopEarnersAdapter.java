/*
 * Shows the top earners list: each row carries a name, a level label, a price and a picture loaded
 * from the entry's image path. Unlike the other adapters here, it resolves its typefaces and a
 * single ImageLoader once in the constructor and reuses them for every row. getView inflates a row
 * and caches its views in a Holder only when no recycled view is given. It then binds the entry at
 * that position on every call.
 */
package com.RenreRex.RenreRexAdapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.pojo.TopEarnersPojo;
import com.RenreRex.RenreRexApp.utility.Fonts;
import com.RenreRex.RenreRexMobileApp.R;
import com.RenreRex.imageloader.ImageLoader;

import java.util.ArrayList;

public  class TopEarnersAdapter extends BaseAdapter {
	
	private Activity activity;
	private ArrayList<TopEarnersPojo> alTopEarnersList;
	private LayoutInflater layoutInflator;
	private Typeface normal,numberbold,numberNormal;
	private ImageLoader imgLoader ;
	
	public TopEarnersAdapter(Activity activity, ArrayList<TopEarnersPojo> alTopEarnersList) {
		
			this.activity = activity;
			this.alTopEarnersList = alTopEarnersList;
		
			// Fonts are looked up once here, so getView only applies them.
			normal=Fonts.getTextFont(activity);
		  	numberbold=Fonts.getNumberBoldFont(activity);
		  	numberNormal=Fonts.getNumberFont(activity);
		  	 // One ImageLoader, built with the application context and R.drawable.image_ads,
		  	 // serves every row this adapter produces.
		  	 imgLoader = new ImageLoader(
		    		 activity.getApplicationContext(),  R.drawable.image_ads);
		}
	
		
	@Override
	public int getCount() {
		return alTopEarnersList.size();
		}

	@Override
	public Object getItem(int position) {
		return alTopEarnersList.get(position);
		}

	@Override
	public long getItemId(int position) {

			return 0;
		}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
			Holder holder;

			   // A fresh row is inflated and its four views cached only when no recycled row is
			   // passed in.
			   if(convertView==null)
		       {
				   layoutInflator=(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				   convertView=layoutInflator.inflate(R.layout.top_earners_item,null);
		    	   holder=new Holder();
		    	  		    	    
		    	   holder.earnersName=(TextView)convertView.findViewById(R.id.tv_top_earners_name);
		    	   holder.earnersLevel=(TextView)convertView.findViewById(R.id.tv_top_earners_level);
		    	   holder.earnersImage=(ImageView)convertView.findViewById(R.id.iv_top_earners_image);
		    	   holder.earnersPrice=(TextView)convertView.findViewById(R.id.tv_top_earners_price);
		    	 	    	   
		    	}     
		       else
		       {
		    	   holder=(Holder) convertView.getTag();
		     	}
				convertView.setTag(holder);

 			
				// The same loader instance is reused for each row's picture.
				imgLoader.DisplayImage(alTopEarnersList.get(position).getImagePath(),holder.earnersImage);
				holder.earnersName.setText(alTopEarnersList.get(position).getName());
				// The stored level is prefixed with a label, so a level of 3 is shown as "Level
				// 3".
				holder.earnersLevel.setText("Level "+alTopEarnersList.get(position).getLevel());
				holder.earnersPrice.setText(alTopEarnersList.get(position).getPrice());
							
		   		holder.earnersName.setTypeface(normal);
		   		holder.earnersLevel.setTypeface(normal);
		   		// The price uses the plain number font.
		   		holder.earnersPrice.setTypeface(numberNormal);
		  		
			
				return convertView;
		 
	}

	public static class Holder {
		
		TextView earnersName,earnersLevel,earnersPrice;
		ImageView earnersImage;
	}
}
