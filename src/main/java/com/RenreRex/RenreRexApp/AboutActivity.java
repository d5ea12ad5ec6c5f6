/*
 * Shows the about screen: a header with a slide-out menu button, FAQ and Help links, and a WebView
 * holding fixed HTML text. onCreate removes the title bar before setting the layout, then
 * initComponents builds the menu and views and initListeners wires the clicks, in that order,
 * because the listeners need the views and the menu to exist. onResume refreshes the menu's fields
 * each time the screen comes back. Pressing back opens HomeScreen and finishes this screen.
 */
package com.RenreRex.RenreRexApp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.slidemenu.MenuSlider;
import com.RenreRex.RenreRexApp.slidemenu.SlidingMenu;
import com.RenreRex.RenreRexApp.utility.Fonts;
import com.RenreRex.RenreRexMobileApp.R;

public class AboutActivity extends BaseClass {
private SlidingMenu menu;
private MenuSlider menuSlider;
private ImageView menuView;
private TextView tvFAQ,tvHelp;
private Typeface bold,normal;
private TextView tvHeaderEarnMoney;
	
private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Android requires window features to be requested before content is added, so this has to
		// precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		
		initComponents();
		initListeners();
	}
	private void initComponents() {
		tvHeaderEarnMoney = (TextView) findViewById(R.id.tv_header_earn_money);
		// menu is still null when passed here; the SlidingMenu the header button toggles is the
		// one returned on the next line.
		menuSlider = new MenuSlider(AboutActivity.this, this, menu,tvHeaderEarnMoney);
		menu = menuSlider.slidemenu(AboutActivity.this);
		initImage();
		menuView = (ImageView) findViewById(R.id.iv_header_menu);

		tvFAQ = (TextView) findViewById(R.id.tv_about_faq);
		tvHelp = (TextView) findViewById(R.id.tv_about_help);
		
		
		bold = Fonts.getTextBoldFont(this);
		normal = Fonts.getTextFont(this);
		
		((TextView) findViewById(R.id.tv_heading)).setTypeface(normal);
		tvFAQ.setTypeface(normal);
		tvHelp.setTypeface(normal);
		webView=(WebView)findViewById(R.id.wv_about);
		
		String mimeType = "text/html";
		String encoding = "UTF-8";
		
		
		// The page links a relative stylesheet and declares a font face from the app's assets;
		// both resolve against the asset-folder base URL passed below.
		String text="<html><head>"
		          + "<link href=\"css/result.css\" rel=\"stylesheet\" type=\"text/css\" />"
		           +"<style>@font-face { font-family: \"DejaVuSans\";"
		         +" src: url('file:///android_asset/fonts/Raleway-Regular_0.ttf');"
		         +" }</style>"
		         +"</head><body>"
		         + "<p>Adverto is co-founded by two young entrepreneurs of India. Adverto "
							+ "is an innovative company which strives to make innovative products."
							+ " It believes in bringing new experience for all the stakeholders. "
							+ "Visit on <a href='http://www.adverto.example'>www.adverto.example</a> to read more about the company."
							+ "</p>" + "</body></html>";
		// Loading with a base URL makes the relative stylesheet path resolve inside the app's
		// assets; the last argument, the history URL, is null.
		webView.loadDataWithBaseURL("file:///android_asset/",text, mimeType, encoding, null);
	}
	
	@Override
	protected void onResume() {
		
		// The menu fields are refreshed on each return to this screen, not only when it is first
		// created.
		menuSlider.UpdateFields();
		super.onResume();
	}


	private void initListeners() {
		menuView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				
				// The header button opens or closes the menu built in initComponents.
				menu.toggle();
			}
		});
		
		tvFAQ.setOnClickListener(new  OnClickListener()  {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AboutActivity.this,FaqActivity.class));
				
			}
		});
		
		
		tvHelp.setOnClickListener(new  OnClickListener()  {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AboutActivity.this,HelpActivity.class));
			}
		});
	}
	

	@Override
	public void onBackPressed() {
		
		// Back always leads to HomeScreen rather than to whatever screen was open before.
		startActivity(new Intent(this,HomeScreen.class));
		finish();
		super.onBackPressed();
	}
	

}
