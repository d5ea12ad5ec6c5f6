/*
 * Shows a fixed earning-tips screen built like the terms screen: setQuestions makes one heading
 * and body pair, setValues inflates a row for it with bold and regular fonts, and the body is
 * parsed as HTML. The header icon toggles the sliding menu, menu fields are refreshed on each
 * resume, and Back opens HomeScreen.
 */
package com.RenreRex.RenreRexApp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.pojo.TermsConditionPojo;
import com.RenreRex.RenreRexApp.slidemenu.MenuSlider;
import com.RenreRex.RenreRexApp.slidemenu.SlidingMenu;
import com.RenreRex.RenreRexApp.utility.Fonts;
import com.RenreRex.RenreRexMobileApp.R;

import java.util.ArrayList;

public class TipsForEarningActivity extends BaseClass {
	private TextView tvHeaderEarnMoney;
	private ImageView menuView;
	private SlidingMenu menu;
	private MenuSlider menuSlider;
	private Typeface bold, normal;

	private LinearLayout llParent;
	private ArrayList<TermsConditionPojo> alFaq;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tips_for_earning);
		initComponent();
		initListener();
		setQuestions();
		setValues();
	}

	private void initListener() {
		menuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				menu.toggle();
			}
		});
	}

	private void initComponent() {
		tvHeaderEarnMoney = (TextView) findViewById(R.id.tv_header_earn_money);
		// menu is still null here; the field takes the value returned by slidemenu on the next
		// line.
		menuSlider = new MenuSlider(this, this, menu, tvHeaderEarnMoney);
		menu = menuSlider.slidemenu(this);
		initImage();
		menuView = (ImageView) findViewById(R.id.iv_header_menu);
		llParent = (LinearLayout) findViewById(R.id.ly_faq_parent);
		bold = Fonts.getTextBoldFont(this);
		normal = Fonts.getTextFont(this);
	}

	@Override
	protected void onResume() {
		// menuSlider already exists, because onCreate sets it and runs before every onResume.
		menuSlider.UpdateFields();

		super.onResume();
	}

	private void setValues() {
		// The list holds a single entry, so one row is inflated; with a null parent, its root's
		// layout_ attributes are not applied.
		for (int i = 0; i < alFaq.size(); i++) {
			LinearLayout CustomAdView = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.row_faq, null);
			TextView tvQuestion = (TextView) CustomAdView
					.findViewById(R.id.tv_faq_question);
			TextView tvAnswer = (TextView) CustomAdView
					.findViewById(R.id.tv_faq_answer);
			tvQuestion.setTypeface(bold);
			tvAnswer.setTypeface(normal);

			tvQuestion.setText(alFaq.get(i).getQuestion());
			tvAnswer.setText(Html.fromHtml("<p text-align=\"justify\">"
					+ alFaq.get(i).getAnswer() + "</p>"));

			llParent.addView(CustomAdView);
		}

	}

	private void setQuestions() {
		alFaq = new ArrayList<TermsConditionPojo>();
		TermsConditionPojo pojo = new TermsConditionPojo();
		pojo.setQuestion("You need to keep in mind following things to earn more and not miss any opportunity of earning:");
		// Raw \n characters count as whitespace to the HTML parser, so the visible breaks come
		// from the <br/> tags, and each lettered tip starts after a blank line.
		pojo.setAnswer("\n\na. Watch Ad on the day it gets published: leaving Ad for another day decreases earning opportunity."
						+ "<br/><br/>b. Watch Ad completely:  Watch Ads completely and don\u00e2\u20ac\u2122t leave it in the middle.\n"
						+ "<br/><br/>c. Answer the questions correctly in one attempt: Answer all the questions " +
								"correctly in single attempt. If you give wrong answer you would be asked to submit " +
								"your answer again but, if you select wrong answers again and again this would hamper " +
								"your chances of reaching to next level.\n<br/><br/>d. Ensure Green Color text below Ad:  " +
								"Text below Ads in the Ad Galaxy turns green when you successfully watch the Ad and give " +
								"answers of all the questions correctly. Ensure this is happening.\n<br/><br/>" +
								"e. Don\u00e2\u20ac\u2122t delete RenreRex folder: Although screening test would be a time bounded test RenreRex " +
								"folder in your mobile might help you in passing our screening test.\n");

		alFaq.add(pojo);

	}
	
	@Override
	public void onBackPressed() {
		// Replaces this screen with a new HomeScreen instead of returning to the one below.
		startActivity(new Intent(TipsForEarningActivity.this,HomeScreen.class));
		finish();
		super.onBackPressed();
	}

}
