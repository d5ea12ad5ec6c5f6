/*
 * Builds list rows for team notifications from a shared list of RenrerexTeamPojo, showing name,
 * message text, date and a profile picture. Rows are inflated once and their four views cached in
 * a Holder kept as the view's tag, so recycled rows skip the lookups. Each getView call then
 * starts an ImageLoader for the picture and writes the text fields and fonts for the entry at that
 * position. RenreRexTeamActivity appends pages to the same list and calls notifyDataSetChanged,
 * which makes this adapter report the new size.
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

import com.RenreRex.RenreRexApp.pojo.RenrerexTeamPojo;
import com.RenreRex.RenreRexApp.utility.Fonts;
import com.RenreRex.RenreRexMobileApp.R;
import com.RenreRex.imageloader.ImageLoader;

import java.util.ArrayList;

public  class RenreRexTeamAdapter extends BaseAdapter {
	
	private Activity activity;
	private ArrayList<RenrerexTeamPojo> alRenrerexTeam;
	private LayoutInflater layoutInflator;
	private Typeface normal,numberbold;
	
	public RenreRexTeamAdapter(Activity activity, ArrayList<RenrerexTeamPojo> alRenrerexTeam) {
		
			this.activity = activity;
			this.alRenrerexTeam = alRenrerexTeam;
		}
		
	@Override
	public int getCount() {
		return alRenrerexTeam.size();
		}

	@Override
	public Object getItem(int position) {
		return alRenrerexTeam.get(position);
		}

	@Override
	public long getItemId(int position) {

			return 0;
		}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		 	// Fonts are fetched from Fonts on every row request.
		 	normal=Fonts.getTextFont(activity);
		 	numberbold=Fonts.getNumberBoldFont(activity);
			Holder holder;

			   if(convertView==null)
		       {
				   // The inflater and the four view lookups run only when no recycled row is
				   // supplied.
				   layoutInflator=(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				   convertView=layoutInflator.inflate(R.layout.renrerex_item,null);
		    	   holder=new Holder();
		    	   
		    	   holder.Name = (TextView) convertView.findViewById(R.id.tv_renrerex_team);
		    	   holder.NotificationText=(TextView)convertView.findViewById(R.id.tv_renrerex_text);
		    	   holder.ProfileImage=(ImageView)convertView.findViewById(R.id.iv_profile_renrerex);
		    	   holder.dateRenrerex = (TextView) convertView.findViewById(R.id.tv_renrerex_date);
		    	 
		    	   
		    	}     else
		       {
		    	   holder=(Holder) convertView.getTag();
		     	}
				convertView.setTag(holder);

 				// The ImageLoader is built with the application context and R.drawable.icon as its
 				// arguments, not the activity.
 				ImageLoader imgLoader = new ImageLoader(
						activity.getApplicationContext(),  R.drawable.icon);
				// The profile value is passed as stored; RenreRexTeamActivity builds it by adding
				// the server's image folder in front of the name the response gives.
				imgLoader.DisplayImage(alRenrerexTeam.get(position).getProfileImage(),holder.ProfileImage);
				holder.Name.setText(alRenrerexTeam.get(position).getName());
				holder.NotificationText.setText(alRenrerexTeam.get(position). getNotification());
				holder.dateRenrerex.setText(alRenrerexTeam.get(position). getDate());
				
				holder.Name.setTypeface(normal);
				holder.NotificationText.setTypeface(normal);
				// The date uses the bold number font; the name and message use the text font.
				holder.dateRenrerex.setTypeface(numberbold);
			
				return convertView;
		 
	}

	public static class Holder {
		
		TextView Name,NotificationText,dateRenrerex;
		ImageView ProfileImage;
	}
}
