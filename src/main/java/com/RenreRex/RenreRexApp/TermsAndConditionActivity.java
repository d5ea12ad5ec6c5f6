/*
 * Shows a fixed terms-and-conditions screen: setQuestions builds six heading and body pairs in
 * code, and setValues inflates one row per pair into a LinearLayout, with the bold font on
 * headings and the regular font on bodies. Bodies are parsed as HTML, so the <br/> tags inside
 * them become line breaks. onCreate must call initComponent before setValues, because the
 * container and fonts are found there, and setQuestions before setValues, which reads the list.
 * The header menu icon toggles the sliding menu, and Back opens HomeScreen in place of this
 * screen.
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

public class TermsAndConditionActivity extends BaseClass {
	private TextView tvHeaderEarnMoney;
	private ImageView menuView;
	private SlidingMenu menu;
	private MenuSlider menuSlider;
	private Typeface bold, normal;

	private LinearLayout llParent;
	/**
	 * Filled by setQuestions and read only by setValues; list order is the order the rows appear
	 * on screen.
	 */
	private ArrayList<TermsConditionPojo> alFaq;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android rejects window
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_terms_condition);
		initComponent();
		initListener();
		setQuestions();
		setValues();
	}

	private void initListener() {
		menuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// menu is the instance returned by slidemenu in initComponent, assigned before
				// this listener can fire.
				menu.toggle();
			}
		});
	}

	@Override
	protected void onResume() {
		// menuSlider is created in onCreate, which always runs before onResume, so it is set here.
		menuSlider.UpdateFields();

		super.onResume();
	}

	private void initComponent() {
		tvHeaderEarnMoney = (TextView) findViewById(R.id.tv_header_earn_money);
		// menu is still null at this point; the field receives the value that slidemenu returns on
		// the next line.
		menuSlider = new MenuSlider(this, this, menu, tvHeaderEarnMoney);
		menu = menuSlider.slidemenu(this);
		initImage();
		menuView = (ImageView) findViewById(R.id.iv_header_menu);

		// setValues adds its rows to this layout, so it has to be looked up before that call.
		llParent = (LinearLayout) findViewById(R.id.ly_faq_parent);

		// Both typefaces are loaded once here and reused for every row.
		bold = Fonts.getTextBoldFont(this);
		normal = Fonts.getTextFont(this);
	}

	private void setValues() {
		for (int i = 0; i < alFaq.size(); i++) {
			// Inflating with a null parent leaves the row root's layout_ attributes unapplied, so
			// addView gives it the container's default layout params instead.
			LinearLayout CustomAdView = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.row_faq, null);
			TextView tvQuestion = (TextView) CustomAdView
					.findViewById(R.id.tv_faq_question);
			TextView tvAnswer = (TextView) CustomAdView
					.findViewById(R.id.tv_faq_answer);
			tvQuestion.setTypeface(bold);
			tvAnswer.setTypeface(normal);

			tvQuestion.setText(alFaq.get(i).getQuestion());
			// Each answer is wrapped in a <p> element before parsing, so markup in the strings,
			// such as <br/>, is rendered rather than shown as text.
			tvAnswer.setText(Html.fromHtml("<p text-align=\"justify\">"
					+ alFaq.get(i).getAnswer() + "</p>"));

			llParent.addView(CustomAdView);
		}
	}

	private void setQuestions() {
		// Builds a new list on each call, so the entries replace any earlier ones instead of being
		// appended.
		alFaq = new ArrayList<TermsConditionPojo>();
		TermsConditionPojo pojo = new TermsConditionPojo();
		pojo.setQuestion("Genuine Information Required:");
		pojo.setAnswer("RenreRex requires your genuine information. Giving fake information is strictly "
						+ "prohibited. In case of fake profiles, we are not liable to make payments into your "
						+ "accounts.<br/><br/>At any point,even if single information of your profile is found "
						+ "to be incorrect, your profile would be considered a fake profile. And all payments"
						+ " to those profileswould be ceased.");
		// Each entry is a separate object, added right after its fields are set.
		alFaq.add(pojo);

		TermsConditionPojo pojo1 = new TermsConditionPojo();
		pojo1.setQuestion("Privacy:");
		pojo1.setAnswer("Your privacy is very important to us. By default we are authorized to share "
						+ "your information with advertisers to make relevant offers reach you time to "
						+ "time. If you do not want to share your information with others you can change"
						+ " the privacy settings of your profile any time.");
		alFaq.add(pojo1);

		TermsConditionPojo pojo2 = new TermsConditionPojo();
		pojo2.setQuestion("Safety:");
		pojo2.setAnswer("Access to and use of RenreRex services is at your own discretion and risk, "
						+ "and you will be solely responsible for any damage to your mobile system "
						+ "or loss of data resulting therefrom.<br/><br/>We would do our best to make RenreRex "
						+ "safe. But, we cannot guarantee it. We are not liable to any loss of data "
						+ "or any loss of your account balance in case of hacking.<br/><br/>It is "
						+ "your liability to login with your genuine login ids and passwords. You "
						+ "yourself are liable to keep safe your login id and passwords.  You are "
						+ "not authorized to use other user login id and password. We are not liable "
						+ "to make any payments to you if someone else is using your profile."
						+ "<br/><br/>In case of theft of your mobile, balance in your RenreRex account "
						+ "would be transferred to you only after all types of verifications, "
						+ "whatsoever time it may take.<br/><br/>In case of any irregularities of "
						+ "payment, request must be raised within 24 hrs of the defect occurred. "
						+ "Thereafter we are not liable to respond your queries. It is why it is "
						+ "necessary to regularly check your RenreRex account.<br/><br/>In case of "
						+ "money transfer to another RenreRex account, we are not liable for any "
						+ "human error (Ex. Putting wrong reference number). You solely are responsible "
						+ "for the amount transferred from your accounts. ");
		alFaq.add(pojo2);

		TermsConditionPojo pojo3 = new TermsConditionPojo();
		pojo3.setQuestion("Account Limitations:");
		pojo3.setAnswer("We do not allow users to create multiple accounts. An individual who creates "
						+ "multiple RenreRex accounts to make money or otherwise profit using RenreRex is "
						+ "considered to have breached terms & conditions and RenreRex has right to shut "
						+ "down his or her account with or without notice.And we are not liable to make "
						+ "any payments to such individuals.");
		alFaq.add(pojo3);

		TermsConditionPojo pojo4 = new TermsConditionPojo();
		pojo4.setQuestion("Payments:");
		pojo4.setAnswer("Cash At Home: If you have reached at minimum amount of Rs250. Then you can "
						+ "apply for Cash At Home feature<br/><br/>Net Banking: Amount would be "
						+ "transferred through Net Banking into your Bank account only if a minimum "
						+ "balance of Rs 250 is available in your RenreRex Account. Time duration of "
						+ "this transfer can be 3 to 7 days.<br/><br/>Another RenreRex Account: User "
						+ "can Transfer their account balance to account of another RenreRex user only "
						+ "if user (who is transferring the money) has account balance of Rs200."
						+ "<br/><br/>For watching any Ad, money would be accounted into your account "
						+ "only once (Irrespective of number of times you have watched the same Ad).");

		alFaq.add(pojo4);

		TermsConditionPojo pojo5 = new TermsConditionPojo();
		pojo5.setQuestion("Rights:");
		pojo5.setAnswer("We reserve all rights related to RenreRex. RenreRex reserves the rights, at any time "
						+ "(temporarily or permanently) to modify, suspend, or discontinue the Services "
						+ "or any part thereof with or without notice. You agree that RenreRex will not be "
						+ "liable to you or to any third party for any modification, suspension, or "
						+ "discontinuance of Services or any part thereof.<br/><br/>All rights are "
						+ "reserved under the Copyright Act 1957. Excluding your User Content, you "
						+ "acknowledge that all the intellectual property rights, including copyrights, "
						+ "patents, trademarks, and trade secrets, in the Services are owned "
						+ "by RenreRex licensors or partners. The provision of the Services "
						+ "does not transfer to you or any third party any rights, title or "
						+ "interest in or to such intellectual property rights.Any theft of "
						+ "design, features, Trademark Idea or other creative work is strictly punishable.");
		alFaq.add(pojo5);
	}

	@Override
	public void onBackPressed() {
		// Starts a new HomeScreen instead of returning to whatever screen lay below, and finish()
		// ends this activity before super.onBackPressed runs.
		startActivity(new Intent(TermsAndConditionActivity.this,HomeScreen.class));
		finish();
		super.onBackPressed();
	}

}
