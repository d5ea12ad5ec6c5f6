/*
 * Walks the sign-up path: entering a mobile number on VerifyNumber, reading the SMS code,
 * verifying it, filling the two profile pages and uploading a picture. New users continue to
 * profile setup, while numbers the backend already knows go straight home with their stored
 * profile. SMS traffic is read through lastSms and outbox and injected with deliverSms. Results
 * are checked in the default preferences, in SP values and in the backend's stored profile.
 */
package com.RenreRex.RenreRexApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.RenreRex.RenreRexApp.utility.SP;
import com.RenreRex.RenreRexMobileApp.R;

public class SignUpTest extends AppTestCase {

	private String pref(String key) {
		// Returns null when the key is absent, which the refused-number test relies on.
		return PreferenceManager.getDefaultSharedPreferences(app).getString(key, null);
	}

	/** Signs up a number on VerifyNumber and returns the code screen. */
	private VerificationCodeActivity signUp(String mobile) throws Exception {
		VerifyNumber activity = Robolectric.buildActivity(VerifyNumber.class).setup().get();
		type(activity, R.id.et_verify_mobile_number, mobile);
		activity.findViewById(R.id.btn_verify_register).performClick();
		Intent next = nextStartedActivity();
		// Registering must start the code screen. The assertion stops a failed registration before
		// the wrong activity is built.
		assertEquals("VerificationCodeActivity", startedClass(next));
		return Robolectric.buildActivity(VerificationCodeActivity.class, next).setup().get();
	}

	@Test
	public void aTenDigitNumberSignsUp() throws Exception {
		signUp("9000000001");
		assertEquals(post("12", "user_id", pref("user_id")).getString("mobile_no"), "9000000001");
		// Status 1 marks a number the backend did not know, against 0 for a known user below.
		assertEquals("1", pref("status"));
		// The code is exactly four digits.
		assertTrue(lastSms("9000000001").matches("Your verification code is \\d{4}"));
	}

	@Test
	public void aWrongLengthIsRefused() throws Exception {
		VerifyNumber activity = Robolectric.buildActivity(VerifyNumber.class).setup().get();
		// Lengths 0, 5 and 11 all fail with the same message, so exactly ten digits are needed.
		for (String number : new String[] { "", "98765", "98765432101" }) {
			type(activity, R.id.et_verify_mobile_number, number);
			activity.findViewById(R.id.btn_verify_register).performClick();
			assertEquals("Moblie number is required", alertMessage());
		}
		// After pending work has run, nothing was started and no user id was stored.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(pref("user_id"));
	}

	@Test
	public void theCodeFromTheSmsVerifiesANewUser() throws Exception {
		VerificationCodeActivity activity = signUp("9000000002");
		// Stripping the non-digits from the plain SMS leaves just the code.
		String code = lastSms("9000000002").replaceAll("\\D", "");
		// The SMS arrives on the device and the app puts its code, the first number, into the field.
		deliverSms("5550000000", lastSms("9000000002") + "  Valid for 15 minutes");
		// The appended text carries its own digits. With a code of 4821, taking every digit would
		// give 482115, so the field holding only the code shows that just the first number is
		// used.
		assertEquals(code, text(activity, R.id.et_verification_code));
		activity.findViewById(R.id.btn_verification_code_verify).performClick();
		String message = alertMessage();
		// The message passes as the assertion text so a failure shows it. Its only number is the
		// password, which is compared with the stored one below.
		assertTrue(message, message.startsWith("Your verification is successfull. Your password is"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("DetailFeelingOne", startedClass(nextStartedActivity()));
		assertEquals(message.replaceAll("\\D", ""), pref("password"));
	}

	@Test
	public void aWrongCodeIsRefusedAndResendSendsANewOne() throws Exception {
		VerificationCodeActivity activity = signUp("9000000003");
		// The typed code is sure to differ from the sent one.
		type(activity, R.id.et_verification_code, lastSms("9000000003").endsWith("0000") ? "1111" : "0000");
		activity.findViewById(R.id.btn_verification_code_verify).performClick();
		assertEquals("Invalid Verification code", alertMessage());

		View resend = activity.findViewById(R.id.ll_verification_code_skip_resend_container);
		// The resend row starts hidden and appears once 61 seconds of main-looper time pass.
		assertEquals(View.GONE, resend.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(View.VISIBLE, resend.getVisibility());
		activity.findViewById(R.id.tv_verification_code_resend).performClick();
		// A second outgoing SMS to the number shows that resend sent a new code.
		idleUntil(() -> outbox("9000000003").length() == 2);
	}

	@Test
	public void aKnownUserIsVerifiedAndGoesHomeWithTheProfile() throws Exception {
		// Creating the user first makes the number known to the backend.
		newUser("9000000004", "Meena", "2");
		VerificationCodeActivity activity = signUp("9000000004");
		assertEquals("0", pref("status"));
		type(activity, R.id.et_verification_code, lastSms("9000000004").replaceAll("\\D", ""));
		activity.findViewById(R.id.btn_verification_code_verify).performClick();
		assertEquals("HomeScreen", startedClass(nextStartedActivity()));
		assertEquals("Meena", SP.getUserValue(app, "NAME"));
		// Verification stored the profile in SP: the name and a zero balance.
		assertEquals("0", SP.getUserValue(app, "ACCOUNT_BALANCE"));
	}

	@Test
	public void profileSetupSendsTheProfileAndOpensThePicture() throws Exception {
		// Empty name and empty third argument give a user whose profile is not filled in yet.
		signIn(newUser("9000000005", "", "")[0]);
		DetailFeelingOne one = Robolectric.buildActivity(DetailFeelingOne.class).setup().get();
		// Waits until the lists are cached under 51 so the dialogs below have items.
		idleUntil(() -> SP.getUserValue(app, "51") != null);
		one.findViewById(R.id.btn_detail_feeling_one_submit).performClick();
		// Validation follows field order: the name, then, once a gender is chosen, the DOB.
		assertEquals("Name is required.", alertMessage());
		type(one, R.id.et_detail_feeling_name, "Kavita");
		one.findViewById(R.id.ll_detail_feeling_gender).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Female", text(one, R.id.tv_detail_feeling_gender));
		one.findViewById(R.id.btn_detail_feeling_one_submit).performClick();
		assertEquals("DOB is required.", alertMessage());
		one.findViewById(R.id.ll_detail_feeling_dob).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 2 is March, and the intent then carries
		// 5/3/2001, day first.
		picker.updateDate(2001, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		one.findViewById(R.id.btn_detail_feeling_one_submit).performClick();
		Intent next = nextStartedActivity();
		assertEquals("5/3/2001", next.getStringExtra("dob"));

		// The second page is built from the first page's intent, which carries its values as
		// extras such as dob.
		DetailFeelingTwo two = Robolectric.buildActivity(DetailFeelingTwo.class, next).setup().get();
		two.findViewById(R.id.btn_detail_feeling_two_submit).performClick();
		assertEquals("Occupation is required.", alertMessage());
		two.findViewById(R.id.ll_detail_feeling_two_occupation).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		two.findViewById(R.id.ll_detail_feeling_two_vehicle).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		two.findViewById(R.id.ll_detail_feeling_two_city).performClick();
		pick(0); // New Delhi
		two.findViewById(R.id.ll_detail_feeling_two_locality).performClick();
		idleUntil(() -> "Select Locality".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		pick(1);
		two.findViewById(R.id.ll_detail_feeling_two_city).performClick();
		pick(1); // Mumbai: New Delhi's locality goes
		assertEquals("", text(two, R.id.tv_detail_feeling_two_locality));
		two.findViewById(R.id.ll_detail_feeling_two_locality).performClick();
		idleUntil(() -> "Select Locality".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		pick(1); // Bandra
		assertEquals("Bandra", text(two, R.id.tv_detail_feeling_two_locality));
		// The backend then holds the values of both pages: name, gender and DOB from the first,
		// and the choices from the second.
		two.findViewById(R.id.btn_detail_feeling_two_submit).performClick();
		assertEquals("ProfilePicUpdate", startedClass(nextStartedActivity()));

		org.json.JSONObject profile = post("12", "user_id", pref("user_id"));
		assertEquals("Kavita", profile.getString("name"));
		assertEquals("Female", profile.getString("gender_name"));
		assertEquals("5/3/2001", profile.getString("dob"));
		assertEquals("Mumbai", profile.getString("city_name"));
		assertEquals("Bandra", profile.getString("locality_name"));
		assertEquals("Salaried", profile.getString("occupation_name"));
		assertEquals("Car", profile.getString("vehicle_name"));
	}

	@Test
	public void aFailedListLoadShowsItAndKeepsTheKeptLists() throws Exception {
		signIn(newUser("9000000007", "", "")[0]);
		// The real list answer is cached under 51 before the backend is made to fail.
		SP.setUserValue(app, "51", post("51").toString());
		backendFails("51");
		DetailFeelingOne one = Robolectric.buildActivity(DetailFeelingOne.class).setup().get();
		// The fresh load fails and alerts, but the gender dialog still offers items from the
		// cached lists.
		assertEquals("Please Try After Some Time.", alertMessage());
		one.findViewById(R.id.ll_detail_feeling_gender).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Female", text(one, R.id.tv_detail_feeling_gender));
	}

	@Test
	public void thePickedPictureIsUploadedAndKept() throws Exception {
		signIn(newUser("9000000006", "Arun", "1")[0]);
		Activity activity = Robolectric.buildActivity(ProfilePicUpdate.class).setup().get();
		activity.findViewById(R.id.im_profile_update_edit).performClick();
		// The picture button asks the gallery for a result with ACTION_PICK over external images
		// of any image type.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		assertEquals("image/*", pick.getType());
		shadowOf(app).getNextStartedActivity(); // the gallery, which the device runs
		// Taking the gallery start above lets the later nextStartedActivity return the screen that
		// saving opens. The picked image is an 8×8 PNG written to the cache directory.
		File picture = new File(app.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The file's URI is handed back as the gallery's result.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		activity.findViewById(R.id.btn_profile_update_and_save).performClick();
		assertEquals("HomeScreen", startedClass(nextStartedActivity()));
		// The URL kept under PROFILE_PIC must equal the profile's profile_pic, and the bytes
		// served from it must match the file, so the picture was uploaded byte for byte.
		String url = SP.getUserValue(app, "PROFILE_PIC");
		assertEquals(url, post("12", "user_id", pref("user_id")).getString("profile_pic"));
		byte[] served = new java.net.URL(url).openStream().readAllBytes();
		assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(picture.toPath()), served));
	}
}
