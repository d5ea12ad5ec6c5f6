/*
 * Shows a fixed how-it-works guide. setQuestions builds an in-memory list of question and answer
 * pairs, and setValues inflates one row per pair into the parent layout, rendering answers as HTML
 * so the embedded line breaks display. The header menu icon toggles the sliding menu built in
 * initComponent, and the back key opens HomeScreen. onCreate must call initComponent before
 * setValues, which needs llParent and the fonts, and setQuestions before setValues, which reads
 * alFaq.
 */
package com.RenreRex.RenreRexApp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.pojo.HowItWorksPojo;
import com.RenreRex.RenreRexApp.slidemenu.MenuSlider;
import com.RenreRex.RenreRexApp.slidemenu.SlidingMenu;
import com.RenreRex.RenreRexApp.utility.Fonts;
import com.RenreRex.RenreRexMobileApp.R;

import java.util.ArrayList;

public class HOwItWorksActivity extends BaseClass {

	private LinearLayout llParent;
	private TextView tvHeaderEarnMoney;
	private SlidingMenu menu;
	private ImageView menuView;
	private MenuSlider menuSlider;

	/**
	 * Rebuilt by setQuestions on each onCreate, and the order of its entries is the order in which
	 * rows appear.
	 */
	private ArrayList<HowItWorksPojo> alFaq;
	private Typeface bold, normal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_how_it_works);
		initComponent();
		initListener();
		setQuestions();
		setValues();
	}

	private void initListener() {

		menuView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.toggle();
			}
		});

	}

	private void initComponent() {

		tvHeaderEarnMoney = (TextView) findViewById(R.id.tv_header_earn_money);

		menuSlider = new MenuSlider(this, this, menu, tvHeaderEarnMoney);
		// The menu field takes slidemenu's return value, and the toggle in initListener relies on
		// this assignment.
		menu = menuSlider.slidemenu(this);
		initImage();

		menuView = (ImageView) findViewById(R.id.iv_header_menu);

		llParent = (LinearLayout) findViewById(R.id.ly_faq_parent);

		bold = Fonts.getTextBoldFont(this);
		normal = Fonts.getTextFont(this);

	}

	@Override
	protected void onResume() {
		menuSlider.UpdateFields();

		super.onResume();

	}

	/**
	 * Each row is inflated without a parent and appended, so the rows stack in list order; calling
	 * this twice would add every row again.
	 */
	private void setValues() {

		for (int i = 0; i < alFaq.size(); i++) {

			LinearLayout CustomAdView1 = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.row_faq, null);

			TextView tvQuestion = (TextView) CustomAdView1
					.findViewById(R.id.tv_faq_question);

			TextView tvAnswer = (TextView) CustomAdView1
					.findViewById(R.id.tv_faq_answer);

			tvQuestion.setTypeface(bold);
			tvAnswer.setTypeface(normal);

			tvQuestion.setText(alFaq.get(i).getQuestion());

			// Answers are HTML fragments, so wrapping them in a paragraph and parsing with
			// Html.fromHtml turns each <br/> into a line break.
			tvAnswer.setText(Html.fromHtml("<p text-align=\"justify\">"
					+ alFaq.get(i).getAnswer() + "</p>"));

			llParent.addView(CustomAdView1);
		}

	}

	private void setQuestions() {

		alFaq = new ArrayList<HowItWorksPojo>();

		HowItWorksPojo pojo = new HowItWorksPojo();
		
		// The first entry has an empty question, so its row shows only the introductory answer.
		pojo.setQuestion("");
		pojo.setAnswer("RenreRex is a revolutionary Mobile App which makes you rich by each interaction of yours with Ads. For first time in the world user gets paid in money for interacting with the Ads.");
		alFaq.add(pojo);

		HowItWorksPojo pojo1 = new HowItWorksPojo();
		pojo1.setQuestion("Profile:");
		pojo1.setAnswer("Your demographic details are captured to share Ads relevant to you. It is why your genuine information is required. ");
		alFaq.add(pojo1);

		HowItWorksPojo pojo2 = new HowItWorksPojo();
		pojo2.setQuestion("Ads:");
		pojo2.setAnswer("New Ads will be listed daily."
						+ "<br/>" 
						+ "Ads can be in form of images or video."
						+ "<br/>"
						+ "Image Ad can be of one page or two pages or three pages or four pages."
						+ "<br/>" 
						+ "Ads relevant to you are listed in your Ad Galaxy."
						+ "<br/>" 
						+ "<br/>Ad Galaxy would contain all the Ads which you would watch to earn the money. It may contain Ads which you need to watch on that particular day and also those Ads which were listed in your Ad Galaxy but, you did not watch them. In total, Ad Galaxy would contain Ads for 3 days.");
		alFaq.add(pojo2);

		HowItWorksPojo pojo3 = new HowItWorksPojo();
		pojo3.setQuestion("How would you earn :");
		pojo3.setAnswer("You need to interact with the Ads, for which you would earn the money."
						+ "Earning potential may differ from user to user which will depend upon Ad listing in user Ad Galaxy. Listing of Ads in user Ad Galaxy would be decided by demographic details provided by the user."
						+ "<br/>"
						+ "<br/>Means earning potential of any user will have this hierarchy (Depending upon per unit time required to watch the Ad)Video Ad > Audio Ad > Four Page Ad > Three Page Ad > Two Page Ad > One Page Ad."
						+ "<br/>"
						+ "<br/>Money would be credited into your RenreRex account only if you have spent prescribed time on the Ad (this is checked by a time bar, when you are watching an image or video). Same is confirmed and visible by green color text below the Ad in Ad Galaxy once you come back to Ad Galaxy after watching the Ad.");
		alFaq.add(pojo3);

		HowItWorksPojo pojo4 = new HowItWorksPojo();
		pojo4.setQuestion("My Account (MA):");
		pojo4.setAnswer("Money earned by you and your earning potential is visible in \"My Account\". Your unique reference number will also be visible in MA. You can also update your Bank account details here.");
		alFaq.add(pojo4);

		HowItWorksPojo pojo5 = new HowItWorksPojo();
		pojo5.setQuestion("Money Transfer: ");
		pojo5.setAnswer("Three modes of transfer for your RenreRex account balance are provided to you:"
						+ "<br/>"
						+ "<br/> A. Cash At Home: If you have reached at minimum amount of Rs250. Then you can apply for Cash At Home feature. RenreRex Team will give you cash at your home."
						+ "<br/>"
						+ "<br/> B. Transfer into your Bank Account or Get Cheque delivered at your home address (Minimum Balance Required is Rs 500)"
						+ "<br/>"
						+ "<br/> C. Transfer into another RenreRex account (Minimum balance required is Rs200)");
		alFaq.add(pojo5);

		HowItWorksPojo pojo6 = new HowItWorksPojo();
		pojo6.setQuestion("For more information, read Terms & Conditions and Frequently asked questions.(FAQs)");
		// This last entry has only a question, so its answer view is left empty.
		pojo6.setAnswer("");
		alFaq.add(pojo6);

	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, HomeScreen.class));
		finish();
		super.onBackPressed();
	}
}
