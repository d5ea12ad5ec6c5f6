/*
 * Builds a left-side sliding sidebar for the activity that creates it, binds its views and wires
 * each row to a destination. The constructor loads three typefaces, then slidemenu creates a
 * SlidingMenu, attaches it to the activity, inflates the sidebar layout, binds and styles its
 * views and fills them through UpdateFields. Most rows open another screen and finish the current
 * activity. The advertise row opens a web page only when online, and the two phone rows open the
 * dialer. Displayed values come from stored user values read by key through SP, plus two static
 * counts on WebUrl.
 */
package com.RenreRex.RenreRexApp.slidemenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.AboutActivity;
import com.RenreRex.RenreRexApp.RenreRexTeamActivity;
import com.RenreRex.RenreRexApp.GetCashAtHome;
import com.RenreRex.RenreRexApp.EarnProfile;
import com.RenreRex.RenreRexApp.EarningBoost;
import com.RenreRex.RenreRexApp.EarningDetailActivity;
import com.RenreRex.RenreRexApp.HOwItWorksActivity;
import com.RenreRex.RenreRexApp.HomeScreen;
import com.RenreRex.RenreRexApp.MyProfile;
import com.RenreRex.RenreRexApp.NotificationActivity;
import com.RenreRex.RenreRexApp.TermsAndConditionActivity;
import com.RenreRex.RenreRexApp.TipsForEarningActivity;
import com.RenreRex.RenreRexApp.TopEarnersActivity;
import com.RenreRex.RenreRexApp.TransferActivity;
import com.RenreRex.RenreRexApp.utility.AlertActivity;
import com.RenreRex.RenreRexApp.utility.Fonts;
import com.RenreRex.RenreRexApp.utility.ImageLoader;
import com.RenreRex.RenreRexApp.utility.NetworkConnection;
import com.RenreRex.RenreRexApp.utility.SP;
import com.RenreRex.RenreRexApp.utility.WebUrl;
import com.RenreRex.RenreRexMobileApp.R;

/**
 * One instance belongs to one activity, which both launches the sidebar's target screens and is
 * finished after most of them.
 */
public class MenuSlider
{
	private Activity activity;
	/**
	 * slidemenu replaces this with a new SlidingMenu, so the instance passed to the constructor is
	 * not the one kept or returned.
	 */
	private SlidingMenu menu;
	private LinearLayout homelayout,lyAbout,lyMyProfile,llMyAccount,llEarningBoost,llTopEarners,llTipForEarning,llHowItWorks,llTermsAndConditions,llTransferMoney,llPaymentDetail,llAuthorizedCenter,llMessage,llMessageNotiParent,llNotification,llAdvertise,llKapilMobile,llPankajMobile;
	private RelativeLayout rlTotalEarning,rlAccountBalance,rlExpectedEarning;
	private TextView tv_ad_gallexy,tvHowitWorks,tvAdvertise,tvAbout,tvTips,tvTermsConditions,tvCenter,tvTransferMoney,tvPaymentDetail,tvMyProfile,tvExpectedEarning,tvMyAccount,
								tvAccountBalance,tv_sidebar_top_earners,tv_sidebar_earning_boost,tvKapilMobile,tvPankajMobile,tvMessageCount,tvNotificationCount,tvExpectedEarningCount,tvAccountBalanceCount,tvTotalEarningMoneyCount,tvRefealNo,tvNameSidebar;
	private static String cachedValue;
	/**
	 * Static, so each new MenuSlider overwrites these with the views of its own sidebar, and any
	 * code reading them later sees the most recently built menu.
	 */
	public static ImageView  imProfilePic,imEditPic;
	public Context mContext;
	/**
	 * Set in the constructor before slidemenu runs, because slidemenu applies them to the labels.
	 */
	private Typeface bold,normal,numberNormal;
	private TextView tvTotalEarningMoney;
	
	// Activity request codes
		private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
		private static final int GALLERY_REQUEST_CODE = 105;
		
		// directory name to store captured images and videos
		private static final String IMAGE_DIRECTORY_NAME = "PromoApp";
		
		public static final int MEDIA_TYPE_VIDEO_IMAGE = 5;
		public static final int MEDIA_TYPE_IMAGE = 2;

		private Uri fileUri;
		private String selectedImagePath;
	/**
	 * Used by the advertise row to check connectivity before opening the browser, with
	 * alertActivity reporting the offline case.
	 */
	NetworkConnection networkconnection = new NetworkConnection();
	AlertActivity alertActivity = new AlertActivity();
	
    /**
     * _context must be the same Activity as _activity, because slidemenu casts it to Activity to
     * attach the menu, and any other context type throws ClassCastException there.
     */
    public MenuSlider(Activity _activity,Context _context,SlidingMenu _menu,TextView tvHeaderEarnMoney) 
    {
        mContext = _context;
        menu =_menu;
        this.activity=_activity;
        bold=Fonts.getTextBoldFont(mContext);
        normal=Fonts.getTextFont(mContext);
        numberNormal=Fonts.getNumberFont(mContext);
        // Must come after the three fonts are loaded, since it styles the labels and calls
        // UpdateFields.
        slidemenu(mContext);
        
        // The header balance view is optional, and when it is null only the sidebar is built.
        if(tvHeaderEarnMoney!=null)
        {
	        // Shows the stored ACCOUNT_BALANCE once at construction, and UpdateFields does not
	        // refresh this header view.
	        tvHeaderEarnMoney.setText(SP.getUserValue(mContext, "ACCOUNT_BALANCE"));
	        tvHeaderEarnMoney.setTypeface(numberNormal);
	        tvHeaderEarnMoney.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity,EarnProfile.class));
		    		// Finishing removes the current screen, so Back does not return to it after
		    		// the new one opens.
		    		activity.finish();
				}
			});
        }
    }
    
    /**
     * Refreshes counters, name, referral number and profile picture from stored values. It depends
     * on slidemenu having bound the views first, and it can be called again to show newer values.
     */
    public void UpdateFields()
    {
    	// Any exception is printed and swallowed, so every field after the failing line keeps its
    	// previous text.
    	try
    	{
	    	// Notification and message counts come from static fields on WebUrl rather than
	    	// storage. Concatenation with an empty string turns them into text.
	    	tvNotificationCount.setText(""+WebUrl.NOTIFICATION_COUNTS);
	    	tvMessageCount.setText(""+WebUrl.MESSAGE_COUNT);
	    	tvTotalEarningMoneyCount.setText(SP.getUserValue(mContext, "TOTAL_AMOUNT"));
	    	tvAccountBalanceCount.setText(SP.getUserValue(mContext, "ACCOUNT_BALANCE"));
	    	tvExpectedEarningCount.setText(SP.getUserValue(mContext, "EXPECTED_EARNING"));
	    	tvNameSidebar.setText(SP.getUserValue(mContext, "NAME")); 
	    	tvRefealNo.setText(SP.getUserValue(mContext, "REFERAL_NUMBER"));
	    	// Splits the stored picture path on slashes and takes the last piece as the file name
	    	// handed to the loader. For example, "images/users/42.jpg" gives "42.jpg", and a value
	    	// with no slash is used whole.
	    	String strProfile[]=SP.getUserValue(mContext, "PROFILE_PIC").split("[/]");
            // A new loader is created on every refresh, which then loads the full stored path into
            // the static profile picture view.
            ImageLoader imageLoader = new ImageLoader(mContext);
            imageLoader.DisplayProfile(SP.getUserValue(mContext, "PROFILE_PIC"), imProfilePic, strProfile[strProfile.length-1]);
    	}catch(Exception e){e.printStackTrace();}
    }

    /**
     * Creates the menu, binds and styles views, fills them and attaches listeners in that order,
     * then returns the menu that is also kept in the menu field.
     */
    public SlidingMenu slidemenu(final Context _context)
    {
        // configure the SlidingMenu: left-side menu, full-screen touch
        menu = new SlidingMenu(mContext);
        menu.setMode(0);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // The resource offset set two lines below is applied after this one, so it is the offset
        // in effect.
        menu.setBehindOffset(50);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        // Casts the context to Activity, so a context that is not an Activity fails here.
        menu.attachToActivity((Activity) _context, 1);
        // Inflates the sidebar layout, and every findViewById below depends on this running first.
        menu.setMenu(R.layout.sidebar);
        
        tvExpectedEarningCount=(TextView)menu.findViewById(R.id.tv_sidebar_expected_earning_count);
        tvAccountBalanceCount=(TextView)menu.findViewById(R.id.tv_sidebar_account_balance_count);
        tvTotalEarningMoneyCount=(TextView)menu.findViewById(R.id.tv_sidebar_total_earning_money_count);
        tvRefealNo=(TextView)menu.findViewById(R.id.tv_sidebar_refeal_no);
        tvNameSidebar=(TextView)menu.findViewById(R.id.tv_sidebar_name);
        imProfilePic=(ImageView)menu.findViewById(R.id.im_sidebar_profile_pic);
        imEditPic=(ImageView)menu.findViewById(R.id.im_sidebar_edit_pic);
        llMessageNotiParent=(LinearLayout)menu.findViewById(R.id.ll_message_and_noti_parent);
        // The combined message and notification row starts with the notification-highlight
        // background, and the two row listeners below switch between backgrounds.
        llMessageNotiParent.setBackgroundResource(R.drawable.sidebar_flag_hoverbutton);
        
        tvMyAccount=(TextView)menu.findViewById(R.id.tv_sidebar_my_account);
        tvMyProfile=(TextView)menu.findViewById(R.id.tv_sidebar_my_profile);
        tvPaymentDetail=(TextView)menu.findViewById(R.id.tv_sidebar_payment_detail);
        tvTransferMoney=(TextView)menu.findViewById(R.id.tv_sidebar_money_transfer);
        tvCenter=(TextView)menu.findViewById(R.id.tv_sidebar_cash_at_home);
        tvTermsConditions=(TextView)menu.findViewById(R.id.tv_sidebar_terms_conditions);
        tvTips=(TextView)menu.findViewById(R.id.tv_sidebar_tip_for_earning);
        tvAbout=(TextView)menu.findViewById(R.id.tv_sidebar_about);
        tvAdvertise=(TextView)menu.findViewById(R.id.tv_sidebar_avertise_with_us);
        tvHowitWorks=(TextView)menu.findViewById(R.id.tv_sidebar_works);
        tv_ad_gallexy=(TextView)menu.findViewById(R.id.tv_ad_gallexy);
        tvExpectedEarning=(TextView)menu.findViewById(R.id.tv_sidebar_expected_earning);
        tvAccountBalance=(TextView)menu.findViewById(R.id.tv_sidebar_account_balance);
        tvTotalEarningMoney=(TextView)menu.findViewById(R.id.tv_sidebar_total_earing_money);
        tv_sidebar_earning_boost=(TextView)menu.findViewById(R.id.tv_sidebar_earning_boost);
        tv_sidebar_top_earners=(TextView)menu.findViewById(R.id.tv_sidebar_top_earners);
        tvKapilMobile=(TextView)menu.findViewById(R.id.tv_sidebar_kapil_mobile);
        tvPankajMobile=(TextView)menu.findViewById(R.id.tv_sidebar_pankaj_mobile);
        tvMessageCount=(TextView)menu.findViewById(R.id.tv_message_count);
        tvNotificationCount=(TextView)menu.findViewById(R.id.tv_notification_count);
        
        tv_ad_gallexy.setTypeface(normal);
        tvHowitWorks.setTypeface(normal);
        tvAdvertise.setTypeface(normal);
        tvAbout.setTypeface(normal);
        tvTips.setTypeface(normal);
        tvTermsConditions.setTypeface(normal);
        tvCenter.setTypeface(normal);
        tvTransferMoney.setTypeface(normal);
        tvPaymentDetail.setTypeface(normal);
        tvMyProfile.setTypeface(normal);
        tvMyAccount.setTypeface(normal);
        tvExpectedEarning.setTypeface(normal);
        tvAccountBalance.setTypeface(normal);
        tvTotalEarningMoney.setTypeface(normal);
        tv_sidebar_earning_boost.setTypeface(normal);
        tv_sidebar_top_earners.setTypeface(normal);
        tvNotificationCount.setTypeface(normal);
        tvMessageCount.setTypeface(normal);
        
    	// Runs only after every view it writes to has been bound above.
    	UpdateFields();
        
        homelayout=(LinearLayout)menu.findViewById(R.id.ll_ad_gallaxy);
        homelayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Pattern shared by most rows below: start the target screen, then finish this
				// activity so the back stack does not grow with each menu tap.
				activity.startActivity(new Intent(activity,HomeScreen.class));
				activity.finish();
			}
		});
        
        lyAbout=(LinearLayout)menu.findViewById(R.id.ll_sidebar_about);
        lyAbout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity,AboutActivity.class));
				activity.finish();
			}
		});
        
        lyMyProfile=(LinearLayout)menu.findViewById(R.id.ll_sidebar_my_profile);
        lyMyProfile.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity,MyProfile.class));
				activity.finish();
			}
		});
        
        llMyAccount=(LinearLayout)menu.findViewById(R.id.ll_sidebar_my_account);
        llMyAccount.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity,EarnProfile.class));
				activity.finish();
			}
		});
        
        // The three earnings summary rows and the my-account row all open the same EarnProfile
        // screen, as does the header balance in the constructor.
        rlTotalEarning=(RelativeLayout)menu.findViewById(R.id.rl_sidebar_total_earning);
        rlTotalEarning.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity,EarnProfile.class));
				activity.finish();
			}
		});
        
        rlAccountBalance=(RelativeLayout)menu.findViewById(R.id.rl_sidebar_account_balance);
        rlAccountBalance.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity,EarnProfile.class));
				activity.finish();
			}
		});
        
        rlExpectedEarning=(RelativeLayout)menu.findViewById(R.id.rl_sidebar_expected_earning);
        rlExpectedEarning.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity,EarnProfile.class));
				activity.finish();
			}
		});
        
        llEarningBoost=(LinearLayout)menu.findViewById(R.id.ll_sidebar_earning_boost);
        llEarningBoost.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity,EarningBoost.class));
				activity.finish();
			}
		});
        
        llTopEarners=(LinearLayout)menu.findViewById(R.id.ll_sidebar_top_earners);
        llTopEarners.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity,TopEarnersActivity.class));
				activity.finish();
			}
		});
        
        llTipForEarning=(LinearLayout)menu.findViewById(R.id.ll_sidebar_tip_for_earning);
        llTipForEarning.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity,TipsForEarningActivity.class));
				activity.finish();
			}
		});
        
        llHowItWorks=(LinearLayout)menu.findViewById(R.id.ll_sidebar_works);
        llHowItWorks.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity,HOwItWorksActivity.class));
				activity.finish();
			}
		});
        
        llTermsAndConditions=(LinearLayout)menu.findViewById(R.id.ll_sidebar_terms_conditions);
        llTermsAndConditions.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity,TermsAndConditionActivity.class));
				activity.finish();
			}
		});
        
        llTransferMoney=(LinearLayout)menu.findViewById(R.id.ll_sidebar_money_transfer);
        llTransferMoney.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity,TransferActivity.class));
				activity.finish();
			}
		});
        
        llPaymentDetail=(LinearLayout)menu.findViewById(R.id.ll_sidebar_payment_detail);
        llPaymentDetail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity,EarningDetailActivity.class));
				activity.finish();
			}
		});
        
        llAuthorizedCenter=(LinearLayout)menu.findViewById(R.id.ll_sidebar_cash_at_home);
        llAuthorizedCenter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				activity.startActivity(new Intent(activity,GetCashAtHome.class));
				activity.finish();
			}
		});
        
        llMessage=(LinearLayout)menu.findViewById(R.id.ll_message);
        llMessage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				activity.startActivity(new Intent(activity,RenreRexTeamActivity.class));
				// Switches the parent row to the message-highlight background just before this
				// activity finishes.
				llMessageNotiParent.setBackgroundResource(R.drawable.sidebar_messsgae_button_hover);
				activity.finish();
			}
		});
        
        llNotification=(LinearLayout)menu.findViewById(R.id.ll_notification);
        llNotification.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity,NotificationActivity.class));
				// Restores the notification-highlight background set when the menu was built.
				llMessageNotiParent.setBackgroundResource(R.drawable.sidebar_flag_hoverbutton);
				activity.finish();
			}
		});
        
        llAdvertise=(LinearLayout)menu.findViewById(R.id.ll_sidebar_avertise_with_us);
        llAdvertise.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Opens the external site in a browser only when a connection is available,
				// otherwise it shows an alert. This row does not finish the activity, so the user
				// comes back to the same screen.
				if (networkconnection.isOnline(mContext)) {
					Intent newIntent = new Intent("android.intent.action.VIEW",
							Uri.parse("http://www.promo-site.example"));
					activity.startActivity(newIntent);
				} else {
					alertActivity.showAlert(activity,
							"Internet connection required.", "Alert");
				}
			}
		});
        
        llKapilMobile=(LinearLayout)menu.findViewById(R.id.ll_sidebar_kapil_mobile);
        llKapilMobile.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only fills the number into the dialer without placing the call. A
				// failure to start it, such as no app handling the intent, is printed and ignored,
				// and the activity is not finished.
				try {
					Intent intent = new Intent(Intent.ACTION_DIAL); 
					intent.setData(Uri.parse("tel: 5550000001"));
					activity.startActivity(intent);
				}catch(Exception e){e.printStackTrace();}
			}
		});
        
        llPankajMobile=(LinearLayout)menu.findViewById(R.id.ll_sidebar_pankaj_mobile);
        llPankajMobile.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same dialer flow as the row above with a different number.
				try {
					Intent intent = new Intent(Intent.ACTION_DIAL); 
					intent.setData(Uri.parse("tel: 5550000002"));
					activity.startActivity(intent);
				}catch(Exception e){e.printStackTrace();}
			}
		});
       
        // The returned object is the same menu stored in the field, so callers and this instance
        // share it.
        return menu;
    }

}
