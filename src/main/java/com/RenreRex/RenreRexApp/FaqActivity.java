/*
 * Shows a fixed FAQ built entirely in code, with no network access or adapter. setQuestions fills
 * alFaq with eleven question and answer pairs, and setValues inflates one row_faq view per pair
 * into the ly_faq_parent container. The order in onCreate matters: initComponent must load the
 * fonts and find the container before setValues uses them. setQuestions must also build alFaq
 * before setValues reads it, or setValues fails on a null list.
 */
package com.RenreRex.RenreRexApp;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RenreRex.RenreRexApp.pojo.FAQPojo;
import com.RenreRex.RenreRexApp.utility.Fonts;
import com.RenreRex.RenreRexMobileApp.R;

import java.util.ArrayList;

public class FaqActivity extends Activity {

	private TextView tvBack, tvHeader;
	private LinearLayout llParent;
	private ArrayList<FAQPojo> alFaq;
	private Typeface bold,normal;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature runs after super.onCreate here but still before setContentView,
		// which is the point after which the platform rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_faq);
		initComponent();
		initListener();
		setQuestions();
		setValues();

	}

	private void initListener() {
		tvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back only finishes this screen, returning to whatever started it, while the
				// history screen starts HomeScreen explicitly.
				finish();
			}
		});
	}

	private void initComponent() {
		llParent = (LinearLayout) findViewById(R.id.ly_faq_parent);
		tvBack = (TextView) findViewById(R.id.tv_header_back);
		tvHeader = (TextView) findViewById(R.id.tv_header_text);
		tvHeader.setText("FAQ");
		bold = Fonts.getTextBoldFont(this);
		normal = Fonts.getTextFont(this);
		tvHeader.setTypeface(normal);
	}

	private void setValues() {
		// Rows are added in list order, so the order shown on screen is the insertion order in
		// setQuestions.
		for (int i = 0; i < alFaq.size(); i++) {

			// Inflated with a null parent, so the layout parameters on the row's XML root are not
			// applied; addView then gives the row the container's default parameters.
			LinearLayout CustomAdView1 = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.row_faq, null);

			TextView tvQuestion = (TextView) CustomAdView1
					.findViewById(R.id.tv_faq_question);

			TextView tvAnswer = (TextView) CustomAdView1
					.findViewById(R.id.tv_faq_answer);

			tvQuestion.setTypeface(bold);
			tvAnswer.setTypeface(normal);
			tvQuestion.setText(alFaq.get(i).getQuestion());	
			// Each answer is wrapped in a paragraph tag and parsed as HTML. Newline characters
			// count as plain whitespace there, and any markup characters in an answer are
			// interpreted rather than shown.
			tvAnswer.setText(Html.fromHtml(("<p text-align=\"justify\">"+alFaq.get(i).getAnswer()+"</p>")));
			llParent.addView(CustomAdView1);
		}
	}

	private void setQuestions() {
		// A new list is created on every call, so calling it again replaces the entries instead of
		// duplicating them.
		alFaq = new ArrayList<FAQPojo>();
		FAQPojo pojo = new FAQPojo();
		pojo.setQuestion("Q1. Will my profile information be shared with other users?");
		pojo.setAnswer("Ans. No. Your unique 'RenreRex Reference Number' and your earnings might be shared with other users. But,your personal information would be visible to other users depending upon your consent only.");
		alFaq.add(pojo);

		FAQPojo pojo1 = new FAQPojo();
		pojo1.setQuestion("Q2. Can I hide some of my profile information?");
		pojo1.setAnswer("Ans. No. you need to fill your genuine information. If at any point, your information is found to be incorrect, your account would be ceased and all your payments would be stopped.Correctness of your profile information would be checked by RenreRex Authorized Centers (AAC), AAC may also ask to show your ID card.");
		alFaq.add(pojo1);

		FAQPojo pojo2 = new FAQPojo();
		pojo2.setQuestion("Q3. What would be the frequency of uploading Ads?");
		pojo2.setAnswer("Ans. Ads would be uploaded daily. ");
		alFaq.add(pojo2);

		FAQPojo pojo3 = new FAQPojo();
		pojo3.setQuestion("Q4. What would be my potential earning from RenreRex?");
		pojo3.setAnswer("Ans. Your earning from RenreRex might range from Rs 20/day to Rs 100/dayinitially.Earning potential of users would increase by great extent once they reach next level.");
		alFaq.add(pojo3);

		FAQPojo pojo4 = new FAQPojo();
		pojo4.setQuestion("Q5. When would I reach next level of earning?");
		// The parts of this answer are separated by literal newline characters, which pass through
		// the HTML parsing in setValues.
		pojo4.setAnswer("Ans. Capacity of user to reach next level depends upon following three factors:\n\n"
				+ "a.  Earning level of the user(60% weightage): "
				+ "Your past earnings will also decide whether you would reach next level or not, it's why "
				+ "you should not miss any opportunity of earning.\n\nb.  "
				+ "Screening Test(40% weightage):"
				+ "Capacity of user to reach next level depends mostly on the screening test. After certain "
				+ "period of time user would be served a test, which would test quality of their interaction "
				+ "with Ads served to him/her. User is advised to interact with Ads well.");
		alFaq.add(pojo4);

		FAQPojo pojo5 = new FAQPojo();
		pojo5.setQuestion("Q6. In what time of the day Ads should be watched by me?");
		pojo5.setAnswer("Ans. You can watch Ads uploaded on a particular day between 7:00 AM to 2:00 AM.");
		alFaq.add(pojo5);

		FAQPojo pojo6 = new FAQPojo();
		pojo6.setQuestion("Q7. Should I watch Ad only on the same day it is uploaded?");
		pojo6.setAnswer("Ans. Yes. You should watch Ads on the same day it is listed otherwise your earning potential would decrease. Although, you can watch Ads listed till last two days also.");
		alFaq.add(pojo6);

		FAQPojo pojo7 = new FAQPojo();
		pojo7.setQuestion("Q8. If I don't have a Bank Account, Can I give my family's Bank Account details?");
		pojo7.setAnswer("Ans. Yes. You can do so.");
		alFaq.add(pojo7);

		FAQPojo pojo8 = new FAQPojo();
		pojo8.setQuestion("Q9. Can I have multiple profiles?");
		pojo8.setAnswer("Ans. No,Only one profile is allowed per person.");
		alFaq.add(pojo8);

		FAQPojo pojo9 = new FAQPojo();
		pojo9.setQuestion("Q10. Can someone else take cash on my behalf from \"RenreRex Authorized Centers (AAC)\"?");
		pojo9.setAnswer("Ans. Yes. But, you need to give him/her your RenreRex reference number, password and ID card.");
		alFaq.add(pojo9);

		FAQPojo pojo10 = new FAQPojo();
		pojo10.setQuestion("Q11. Would I get mobile recharge by earnings on RenreRex?");
		pojo10.setAnswer("Ans. No. We pay only in cash.");
		alFaq.add(pojo10);
	}
}
