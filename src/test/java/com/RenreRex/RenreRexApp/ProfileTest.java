/*
 * Exercises the profile, account and password screens. Each test signs in, drives activities by
 * clicks and typing, then confirms changes by querying the backend with post. Dialog choices go
 * through Robolectric's shadow of the latest AlertDialog, either with clickOnItem or the pick
 * helper, so each choice must follow the click that opened its dialog. Server answers cached with
 * SP, and failures switched on with backendFails, show how the screens act when lists or profiles
 * can't be loaded.
 */
package com.RenreRex.RenreRexApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.RenreRex.RenreRexMobileApp.R;

public class ProfileTest extends AppTestCase {

	private String userId() {
		// Reads the id that sign-in stored in the default preferences, or an empty string when
		// none is stored.
		return PreferenceManager.getDefaultSharedPreferences(app).getString("user_id", "");
	}


	@Test
	public void myProfileShowsTheProfileAndEditingChangesIt() throws Exception {
		signedInUser("9400000001", "Sunil", "1");
		MyProfile profile = Robolectric.buildActivity(MyProfile.class).setup().get();
		// Profile fields fill in after the backend answers, so the test waits for the name before
		// reading the rest.
		idleUntil(() -> text(profile, R.id.tv_my_profile_name).equals("Sunil"));
		assertEquals("Male", text(profile, R.id.tv_my_profile_gender));
		assertEquals("New Delhi", text(profile, R.id.tv_my_profile_two_city));
		assertEquals("Bike", text(profile, R.id.tv_my_profile_two_vehicle));
		profile.findViewById(R.id.im_my_profile_edit).performClick();
		// The editor is built from the intent the edit button started, and its name field must
		// arrive prefilled.
		Intent edit = nextStartedActivity();
		EditProfile editor = Robolectric.buildActivity(EditProfile.class, edit).setup().get();
		assertEquals("Sunil", text(editor, R.id.et_edit_profile_name));
		// The choice lists are stored under key 51 once loaded. Waiting for that and then draining
		// the main looper makes sure the city and locality dialogs have items.
		idleUntil(() -> com.RenreRex.RenreRexApp.utility.SP.getUserValue(app, "51") != null);
		shadowOf(Looper.getMainLooper()).idle();
		type(editor, R.id.et_edit_profile_name, "Sunil Rao");
		editor.findViewById(R.id.ll_edit_profile_two_city).performClick();
		pick(1); // Mumbai
		editor.findViewById(R.id.ll_edit_profile_two_locality).performClick();
		// Localities are loaded for the chosen city, so the dialog is awaited by its title.
		idleUntil(() -> "Select Locality".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		pick(0); // Andheri
		editor.findViewById(R.id.ll_edit_profile_two_occupation).performClick();
		// Occupation item 2 is saved as Self-employed, vehicle item 0 as None and visibility item
		// 1 as Private, as the checks below confirm.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		editor.findViewById(R.id.ll_edit_profile_two_vehicle).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		editor.findViewById(R.id.ll_edit_profile_visibility).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		editor.findViewById(R.id.btn_edit_profile_save).performClick();
		// Saving returns to MyProfile. The backend record is then checked directly, and a freshly
		// built MyProfile must show the new name and city.
		assertEquals("MyProfile", startedClass(nextStartedActivity()));

		JSONObject saved = post("12", "user_id", userId());
		assertEquals("Sunil Rao", saved.getString("name"));
		assertEquals("Andheri", saved.getString("locality_name"));
		assertEquals("Self-employed", saved.getString("occupation_name"));
		assertEquals("None", saved.getString("vehicle_name"));
		assertEquals("Private", saved.getString("profile_security"));
		MyProfile shown = Robolectric.buildActivity(MyProfile.class).setup().get();
		idleUntil(() -> text(shown, R.id.tv_my_profile_name).equals("Sunil Rao"));
		assertEquals("Mumbai", text(shown, R.id.tv_my_profile_two_city));
	}

	@Test
	public void myAccountShowsTheAmountsAndStoresBankDetails() throws Exception {
		String id = signedInUser("9400000002", "Rekha", "1")[0];
		earn(id, "1");
		EarnProfile account = Robolectric.buildActivity(EarnProfile.class).setup().get();
		// One ad gives a balance and total of 150. Expected earning is the remaining 570 of the
		// 720 that all five ads pay, as MoneyTest's richUser reaches.
		idleUntil(() -> text(account, R.id.tv_earn_profile_account_balance).equals("150"));
		assertEquals("150", text(account, R.id.tv_earn_profile_total_earning));
		assertEquals("570", text(account, R.id.tv_earn_profile_expected_earning));
		assertEquals(post("12", "user_id", id).getString("referal_no"), text(account, R.id.tv_earn_profile_my_reference_number));
		assertEquals("Rekha", text(account, R.id.tv_earn_profile_holder_name));

		account.findViewById(R.id.im_earn_profile_bank_acc_edit).performClick();
		UpdateBankDetail bank = Robolectric.buildActivity(UpdateBankDetail.class, nextStartedActivity()).setup().get();
		type(bank, R.id.et_update_profile_bank_name, "City Bank");
		// With only the bank name typed, the account number check fails first.
		bank.findViewById(R.id.btn_change_details).performClick();
		assertEquals("Account Number is Required.", alertMessage());
		type(bank, R.id.et_update_profile_bank_acc_no, "123456789");
		type(bank, R.id.et_update_profile_ifsc_code, "CITY0000123");
		bank.findViewById(R.id.btn_change_details).performClick();
		assertEquals("Successfully Updated.", alertMessage());
		// Pressing OK on the success alert starts EarnProfile again, and building it from that
		// intent shows the stored details.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		EarnProfile shown = Robolectric.buildActivity(EarnProfile.class, nextStartedActivity()).setup().get();
		idleUntil(() -> text(shown, R.id.tv_earn_profile_bank_acc_no).equals("123456789"));
		assertEquals("City Bank", text(shown, R.id.tv_earn_profile_bank_name));
		assertEquals("CITY0000123", text(shown, R.id.tv_earn_profile_ifsc_code));
	}

	@Test
	public void aKeptFailedProfileAndMissingListsDoNotStopTheScreens() throws Exception {
		signedInUser("9400000005", "Leela", "1");
		// A cached profile answer whose results field is an error is planted under key 12. The
		// account screen must still show the name from sign-in.
		com.RenreRex.RenreRexApp.utility.SP.setUserValue(app, "12", "{\"results\":\"Unknown user\"}");
		EarnProfile account = Robolectric.buildActivity(EarnProfile.class).setup().get();
		idleUntil(() -> text(account, R.id.tv_earn_profile_user_name).equals("Leela"));
		// The lists under 51 are not cached in this test, so with the backend failing the editor
		// alerts on opening and again when the city picker is tapped.
		backendFails("51");
		EditProfile editor = Robolectric.buildActivity(EditProfile.class).setup().get();
		assertEquals("Please Try After Some Time.", alertMessage());
		editor.findViewById(R.id.ll_edit_profile_two_city).performClick();
		assertEquals("Please Try After Some Time.", alertMessage());
	}

	@Test
	public void theOldPasswordChangesThePassword() throws Exception {
		String[] user = signedInUser("9400000003", "Mohan", "1");
		EarnProfile account = Robolectric.buildActivity(EarnProfile.class).setup().get();
		account.findViewById(R.id.im_earn_profile_password_edit).performClick();
		ChangePassword change = Robolectric.buildActivity(ChangePassword.class, nextStartedActivity()).setup().get();
		type(change, R.id.et_change_password_old, "wrong");
		type(change, R.id.et_change_password_new, "secret1");
		type(change, R.id.et_change_password_confirm, "secret2");
		// Both the old password and the confirmation are wrong here, yet the mismatch is reported,
		// so it is checked first.
		change.findViewById(R.id.btn_change_password).performClick();
		assertEquals("Both Password should be identical.", alertMessage());
		type(change, R.id.et_change_password_confirm, "secret1");
		change.findViewById(R.id.btn_change_password).performClick();
		assertEquals("Old Password is Incorrect.", alertMessage());
		type(change, R.id.et_change_password_old, user[1]);
		change.findViewById(R.id.btn_change_password).performClick();
		assertEquals("Your Password Successfully Changed.", alertMessage());
		// The backend accepts secret1 as the old password, which shows the change reached it.
		assertEquals("OK", post("18", "user_id", user[0], "old_pwd", "secret1", "pwd", "secret1").getString("results"));
	}

	@Test
	public void aForgottenPasswordIsResetBySms() throws Exception {
		String id = signedInUser("9400000004", "Anil", "1")[0];
		// The earned 150 gives a balance above the amount of 1 that the last check takes.
		earn(id, "1");
		ChangePassword change = Robolectric.buildActivity(ChangePassword.class).setup().get();
		change.findViewById(R.id.tv_forgot_password).performClick();
		ForgotPasswordVerfication forgot = Robolectric.buildActivity(ForgotPasswordVerfication.class, nextStartedActivity()).setup().get();
		assertEquals("9400000004", text(forgot, R.id.tv_forgot_password_mobile_number));
		forgot.findViewById(R.id.btn_forgot_password_reset).performClick();
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// The reset SMS goes out asynchronously to the user's own number, so the test waits for
		// it.
		idleUntil(() -> sms.getLastSentTextMessageParams() != null);
		assertEquals("9400000004", sms.getLastSentTextMessageParams().getDestinationAddress());
		// The SMS that the app sent to its own number arrives.
		deliverSms("9400000004", sms.getLastSentTextMessageParams().getText());
		Intent next = nextStartedActivity();
		assertEquals("ForgotChangePassword", startedClass(next));
		ForgotChangePassword reset = Robolectric.buildActivity(ForgotChangePassword.class, next).setup().get();
		type(reset, R.id.et_change_password_new, "fresh99");
		type(reset, R.id.et_change_password_confirm, "fresh99");
		reset.findViewById(R.id.btn_change_password).performClick();
		assertEquals("Your Password Successfully Changed.", alertMessage());
		// A request with fresh99 as the password answers OK, so the reset password is the one the
		// backend now accepts.
		assertEquals("OK", post("28", "user_id", id, "password", "fresh99", "amount", "1", "type", "Cheuque", "address", "Home").getString("results"));
	}
}
