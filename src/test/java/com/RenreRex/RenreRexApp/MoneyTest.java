/*
 * Drives the money screens through Robolectric against the backend that post, earn and
 * backendFails talk to: the earning history tabs, bank, cheque and cash-at-home payouts, and
 * transfers to another user. Each test builds a user and seeds earnings and movements with direct
 * post calls. It then opens activities, types into fields, presses buttons and reads the alert
 * each press raises. An activity started by a click is taken from the queue with
 * nextStartedActivity and rebuilt from that intent, so clicks and takes must stay in step. Results
 * are checked on screen and by asking the backend for the balance afterwards.
 */
package com.RenreRex.RenreRexApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.RenreRex.RenreRexApp.utility.SP;
import com.RenreRex.RenreRexMobileApp.R;

public class MoneyTest extends AppTestCase {

	/** A signed-in user who rated every ad of the three days (720), as the app knows after My account. */
	private String[] richUser(String mobile, String name) throws Exception {
		// The callers use the array's first item as the user id and its second as the password.
		String[] user = signedInUser(mobile, name, "1");
		// Five ads bring the balance to 720, the figure the wait below expects. Each payout test
		// subtracts from it, for example 720 − 500 = 220.
		for (String ad : new String[] { "1", "2", "3", "4", "5" }) {
			earn(user[0], ad);
		}
		// Opening the account screen makes the app store the balance under ACCOUNT_BALANCE. The
		// payout screens compare amounts against it, so the wait must finish before they open.
		Robolectric.buildActivity(EarnProfile.class).setup();
		idleUntil(() -> "720".equals(SP.getUserValue(app, "ACCOUNT_BALANCE")));
		return user;
	}

	private static String balance(String userId) throws Exception {
		// Reads current_amount from the backend's answer, so the check is on the server's balance,
		// not on what a screen shows.
		return post("12", "user_id", userId).getString("current_amount");
	}

	private static void send(Activity activity, int button) {
		// performClick runs the listener at once, so any alert it raises can be read with
		// alertMessage straight after.
		activity.findViewById(button).performClick();
	}

	/** The payout (method 28) is sent while the server fails: the user is told to try again. */
	private void sendWhileThePayoutFails(Activity payout) throws Exception {
		// Only the call numbered 28 fails. backendWorks then restores it so the caller's next
		// press reaches the server. The failed send takes no money, which is why each final
		// balance reflects a single payout.
		backendFails("28");
		send(payout, R.id.btn_money_transfer_submit);
		assertEquals("Please Try After Some Time.", alertMessage());
		backendWorks();
	}

	@Test
	public void earningDetailsShowEachHistoryInItsTab() throws Exception {
		// signedInUser makes Asha the app's user, while newUser only creates Babu on the backend,
		// so the screen shows Asha's history.
		String[] asha = signedInUser("9500000001", "Asha", "1");
		String[] babu = newUser("9500000002", "Babu", "1");
		earn(asha[0], "1");
		earn(asha[0], "4");
		earn(asha[0], "5");
		earn(babu[0], "2");
		// Each user's referal_no is the target of the other's transfer below.
		String ashaRef = post("12", "user_id", asha[0]).getString("referal_no");
		String babuRef = post("12", "user_id", babu[0]).getString("referal_no");
		// Babu sends Asha 200 and Asha sends Babu 250, so her received tab must show 200 and her
		// transfer tab 250. The 100 payout fills her withdraw tab.
		post("29", "user_id", babu[0], "referal_no", ashaRef, "amount", "200", "password", babu[1]);
		post("29", "user_id", asha[0], "referal_no", babuRef, "amount", "250", "password", asha[1]);
		post("28", "user_id", asha[0], "type", "Cheuque", "address", "Home", "amount", "100", "password", asha[1]);

		EarningDetailActivity details = Robolectric.buildActivity(EarningDetailActivity.class).setup().get();
		ListView list = details.findViewById(R.id.listView_earned_detail);
		// Waiting for the adapter keeps the column from being read before the history loads.
		idleUntil(() -> list.getAdapter() != null);
		// The earned tab opens first with the three ads. Ad 1's 150 is the last row although ad 1
		// was earned first, so rows run from the latest earning back.
		assertEquals("120;100;150;", column(list, R.id.tv_earned_rupees));
		// The checks right after each tab click show that the same ListView is refilled without
		// further idling.
		send(details, R.id.iv_transfer);
		assertEquals("250;", column(list, R.id.tv_earned_rupees));
		send(details, R.id.iv_receiver);
		assertEquals("200;", column(list, R.id.tv_earned_rupees));
		send(details, R.id.iv_withdraw);
		assertEquals("100;", column(list, R.id.tv_earned_rupees));
		// The header title follows the last tab chosen.
		assertEquals("Withdrawn Details", text(details, R.id.tv_home_ad_galaxy));
	}

	@Test
	public void anEmptyHistoryShowsItsWarning() throws Exception {
		signedInUser("9500000003", "Chitra", "1");
		EarningDetailActivity details = Robolectric.buildActivity(EarningDetailActivity.class).setup().get();
		// With no history the empty block is shown instead of rows. The earned tab keeps the
		// generic text, and each tab sets its own message.
		idleUntil(() -> details.findViewById(R.id.ll_no_list).getVisibility() == View.VISIBLE);
		assertEquals("Warning Message", text(details, R.id.tv_warning_data));
		send(details, R.id.iv_transfer);
		assertEquals("You didn't transfer any amount yet.", text(details, R.id.tv_warning_data));
	}

	@Test
	public void aShortHistoryAsksForOneMorePageAndThenStops() throws Exception {
		String[] user = signedInUser("9500000009", "Ganesh", "1");
		earn(user[0], "1");
		earn(user[0], "4");
		earn(user[0], "5");
		EarningDetailActivity details = Robolectric.buildActivity(EarningDetailActivity.class).setup().get();
		// Each page asked shows its "Processing" dialog.
		idleUntil(() -> ShadowDialog.getShownDialogs().size() == 2 && !ShadowDialog.getLatestDialog().isShowing());
		// Two dialogs mean one request for the first page and one for the next. A further second
		// of idling without a third dialog shows the paging stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		// start advanced once, to 100.
		assertEquals(100, details.start);
		assertEquals("120;100;150;", column(details.findViewById(R.id.listView_earned_detail), R.id.tv_earned_rupees));
	}

	@Test
	public void aBankPayoutTakesTheAmountWhenThePasswordIsRight() throws Exception {
		String[] user = richUser("9500000004", "Dinesh");
		// The bank details are stored on the backend first so the bank screen can prefill its
		// account and bank fields.
		post("21", "user_id", user[0], "bank_name", "City Bank", "bank_acc", "4444", "ifsc", "CITY0000001");
		TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class).setup().get();
		send(transfer, R.id.iv_transfer_bank);
		// The activity is built from the intent the click started, so any extras the choice screen
		// passed reach it.
		TransferBankAccountActivity choice = Robolectric.buildActivity(TransferBankAccountActivity.class, nextStartedActivity()).setup().get();
		send(choice, R.id.ll_account);
		MoneytransferByAccount bank = Robolectric.buildActivity(MoneytransferByAccount.class, nextStartedActivity()).setup().get();
		// The bank fields arrive asynchronously. Waiting on the account number makes sure they are
		// loaded before the bank name is checked.
		idleUntil(() -> text(bank, R.id.et_money_transfer_acc_number).equals("4444"));
		assertEquals("City Bank", text(bank, R.id.et_money_transfer_bank));
		// A lone dot counts as no amount. The checks below run in this order: empty amount,
		// minimum 500, at most the 720 balance, wrong password, then the server call.
		type(bank, R.id.et_money_transfer_amount, ".");
		type(bank, R.id.et_money_transfer_password, user[1]);
		send(bank, R.id.btn_money_transfer_submit);
		assertEquals("Amount is required.", alertMessage());
		type(bank, R.id.et_money_transfer_amount, "400");
		send(bank, R.id.btn_money_transfer_submit);
		assertEquals("Amount Should be greater than or equal to 500.", alertMessage());
		type(bank, R.id.et_money_transfer_amount, "800");
		send(bank, R.id.btn_money_transfer_submit);
		// 800 exceeds the 720 balance stored by richUser.
		assertEquals("Amount is not more than Current Amount.", alertMessage());
		type(bank, R.id.et_money_transfer_amount, "500");
		type(bank, R.id.et_money_transfer_password, "wrong");
		send(bank, R.id.btn_money_transfer_submit);
		assertEquals("The password is wrong.", alertMessage());
		type(bank, R.id.et_money_transfer_password, user[1]);
		sendWhileThePayoutFails(bank);
		send(bank, R.id.btn_money_transfer_submit);
		assertEquals("OK", alertMessage());
		// 720 − 500 = 220.
		assertEquals("220", balance(user[0]));
	}

	@Test
	public void aChequePayoutTakesTheAmount() throws Exception {
		String[] user = richUser("9500000005", "Esther");
		TransferBankAccountActivity choice = Robolectric.buildActivity(TransferBankAccountActivity.class).setup().get();
		// On the cheque screen the address goes into the field with the bank id. With address and
		// amount set, the password is the first missing field.
		send(choice, R.id.ll_cheque);
		MoneytransferByCheque cheque = Robolectric.buildActivity(MoneytransferByCheque.class, nextStartedActivity()).setup().get();
		type(cheque, R.id.et_money_transfer_bank, "12 Lake Road");
		type(cheque, R.id.et_money_transfer_amount, "600");
		send(cheque, R.id.btn_money_transfer_submit);
		assertEquals("Password is required.", alertMessage());
		type(cheque, R.id.et_money_transfer_password, user[1]);
		sendWhileThePayoutFails(cheque);
		send(cheque, R.id.btn_money_transfer_submit);
		assertEquals("OK", alertMessage());
		// 720 − 600 = 120.
		assertEquals("120", balance(user[0]));
	}

	@Test
	public void cashAtHomeTakesTheLocalityAsLandmark() throws Exception {
		String[] user = richUser("9500000006", "Farid");
		TransferBankAccountActivity choice = Robolectric.buildActivity(TransferBankAccountActivity.class).setup().get();
		send(choice, R.id.btn_list_acc);
		GetCashAtHome cash = Robolectric.buildActivity(GetCashAtHome.class, nextStartedActivity()).setup().get();
		// Name and mobile come prefilled from the signed-in user.
		assertEquals("Farid", text(cash, R.id.et_get_cash_at_home_name));
		assertEquals("9500000006", text(cash, R.id.et_get_cash_at_home_mobile));
		send(cash, R.id.btn_get_cash_at_home_submit);
		assertEquals("Address is Required..", alertMessage());
		type(cash, R.id.et_get_cash_at_home_address, "7 Hill Street");
		send(cash, R.id.ll_get_cash_at_home_land_mark);
		// The locality list loads asynchronously, so the test waits for its dialog title before
		// picking.
		idleUntil(() -> "Select Locality".equals(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		pick(1);
		assertEquals("Karol Bagh", text(cash, R.id.et_get_cash_at_home_land_mark));
		type(cash, R.id.et_get_cash_at_home_amount, "200");
		type(cash, R.id.et_get_cash_at_home_password, user[1]);
		send(cash, R.id.btn_get_cash_at_home_submit);
		// 200 is below this screen's minimum of 250, which is lower than the bank payout's 500.
		assertEquals("Amount Should be greater than or equal to 250.", alertMessage());
		type(cash, R.id.et_get_cash_at_home_amount, "300");
		send(cash, R.id.btn_get_cash_at_home_submit);
		assertEquals("Request has been send sucessfully.", alertMessage());
		// 720 − 300 = 420.
		assertEquals("420", balance(user[0]));
	}

	@Test
	public void moneyMovesToAnotherUsersAccount() throws Exception {
		String[] user = richUser("9500000007", "Gita");
		String[] friend = newUser("9500000008", "Hari", "1");
		String reference = post("12", "user_id", friend[0]).getString("referal_no");
		TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class).setup().get();
		send(transfer, R.id.iv_transfer_renrerex);
		TransferRenrerexAccountActivity screen = Robolectric.buildActivity(TransferRenrerexAccountActivity.class, nextStartedActivity()).setup().get();
		// The reference is checked only after the amount passes, so the unknown RRX9999 surfaces
		// once the amount is 300.
		type(screen, R.id.et_transfer_reference, "RRX9999");
		type(screen, R.id.et_transfer_password, user[1]);
		type(screen, R.id.et_transfer_amount, ".");
		send(screen, R.id.btn_transfer);
		assertEquals("Amount is required.", alertMessage());
		type(screen, R.id.et_transfer_amount, "100");
		send(screen, R.id.btn_transfer);
		// Transfers need at least 200.
		assertEquals("Amount Should be greater than or equal to 200.", alertMessage());
		type(screen, R.id.et_transfer_amount, "300");
		send(screen, R.id.btn_transfer);
		assertEquals("No user has this reference number.", alertMessage());
		type(screen, R.id.et_transfer_reference, reference);
		type(screen, R.id.et_transfer_password, "wrong");
		send(screen, R.id.btn_transfer);
		assertEquals("The password is wrong.", alertMessage());
		type(screen, R.id.et_transfer_password, user[1]);
		send(screen, R.id.btn_transfer);
		assertEquals("OK", alertMessage());
		// The sender keeps 720 − 300 = 420, and the friend's balance is exactly the 300 sent.
		assertEquals("420", balance(user[0]));
		assertEquals("300", balance(friend[0]));
		// The transfer also shows as the first row of the friend's received list and in a
		// notification that mentions the amount.
		assertEquals("300", post("26", "user_id", friend[0], "start", "0", "end", "100").getJSONArray("received").getJSONObject(0).getString("amount"));
		assertTrue(post("22", "user_id", friend[0], "start", "0", "end", "100").getJSONArray("not").getJSONObject(0).getString("notification").contains("300"));
	}
}
