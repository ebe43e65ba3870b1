/*
 * Tests of the buy flow. A stored master response turns on MainMenu's buy button, which opens
 * PurchasingActivity with the price. The form validates its fields one at a time, and a valid card
 * is posted to the stub billing service. A declined answer leaves the app unbought, and a paid
 * answer sets FTYPE to "3" and turns off ads and the buy button. fill returns the prompt each
 * submit shows.
 */
package android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.RenbeBex.AppTestCase;
import com.RenbeBex.MainMenu;
import com.RenbeBex.R;

import host.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

public class PurchaseTest extends AppTestCase {
	private void buyOn() {
		// The first and third master fields at "1" with a price of "2.99" enable the buy button
		// and set the price the form shows.
		saveMaster(master("1", "3", "1", "2.99", "0", "NA", "NA", "NA", "1", "NA", "NA", "", settings()));
	}

	private PurchasingActivity form() {
		click(start(MainMenu.class), R.id.buyapp);
		return follow(PurchasingActivity.class);
	}

	private static String fill(PurchasingActivity form, String name, String card, String month, String year,
			String cvv, String email, String phone) {
		type(form, R.id.EditText_card_name, name);
		type(form, R.id.EditText_card_no, card);
		type(form, R.id.EditText_exp_month, month);
		type(form, R.id.EditText_exp_year, year);
		type(form, R.id.EditText_cvv_code, cvv);
		type(form, R.id.EditText_email, email);
		type(form, R.id.EditText_phone, phone);
		click(form, R.id.Button_submit);
		return prompt();
	}

	/**
	 * substring(2) drops the first two digits of next year's four-digit number, giving a two-digit
	 * expiry year that is always in the future.
	 */
	static final String NEXT_YEAR = ("" + (Calendar.getInstance().get(Calendar.YEAR) + 1)).substring(2);

	private String pay(PurchasingActivity form) {
		fill(form, "Ann Lee", "4111111111111111", "12", NEXT_YEAR, "123", "ann@example.com", "919876543210");
		// The form first shows "Please wait.." while it posts. This waits for the prompt that
		// replaces it.
		idleUntil(() -> prompt() != null && !prompt().equals("Please wait.."));
		return prompt();
	}

	@Test
	public void buyOpensTheFormWithThePrice() {
		buyOn();
		assertEquals(" 2.99 (inclusive of all taxes)", text(form(), R.id.TextView_price));
	}

	@Test
	public void formChecksEachFieldInOrder() {
		buyOn();
		PurchasingActivity form = form();
		// Each call fixes only the field rejected before, so the prompts follow the validation
		// order. A 12-digit card, month 13, year "20", a 2-digit CVV, an email without a domain
		// suffix and a 5-digit phone each fail in turn.
		assertEquals("Please enter all the details.", fill(form, "", "", "", "", "", "", ""));
		assertEquals("Please enter name.", fill(form, "", "4111111111111111", "", "", "", "", ""));
		assertEquals("Card number is not valid.", fill(form, "Ann", "411111111111", "", "", "", "", ""));
		assertEquals("Please enter expiration date.", fill(form, "Ann", "4111111111111111", "", "", "", "", ""));
		assertEquals("Expiry month is not valid.", fill(form, "Ann", "4111111111111111", "13", NEXT_YEAR, "", "", ""));
		assertEquals("Expiry year is not valid.", fill(form, "Ann", "4111111111111111", "12", "20", "", "", ""));
		assertEquals("CVV number is not valid.", fill(form, "Ann", "4111111111111111", "12", NEXT_YEAR, "12", "", ""));
		assertEquals("Email Id is not valid.",
				fill(form, "Ann", "4111111111111111", "12", NEXT_YEAR, "123", "ann@example", ""));
		assertEquals("Phone number is not valid.",
				fill(form, "Ann", "4111111111111111", "12", NEXT_YEAR, "123", "ann@example.com", "98765"));
	}

	@Test
	public void goodFormIsPostedAndDeclinedSoTheAppStaysUnbought() {
		buyOn();
		PurchasingActivity form = form();
		assertEquals("Payment declined.", pay(form));
		assertTrue(server.posts.get(0).startsWith(StubServer.BILLING + " PID=835"));
		assertTrue(server.posts.get(0).contains("CardNumber=4111111111111111"));
		// A declined payment leaves FTYPE at "1" with ads and the buy button still enabled.
		assertEquals("1", new Config(app).getFTYPE());
		EngineIO engineIO = new EngineIO(app);
		assertTrue(engineIO.isAddEnable());
		assertTrue(engineIO.getBuyAppEnableStatus());

		// A handler message whose "bango" value does not match is reported as invalid and leaves
		// FTYPE unchanged.
		Message key = new Message();
		Bundle answer = new Bundle();
		answer.putString("bango", "Key:ABCD-1234");
		key.setData(answer);
		form.handler.handleMessage(key);
		assertEquals("Invalid Key:ABCD-1234", prompt());
		assertEquals("1", new Config(app).getFTYPE());
	}

	@Test
	public void paidAnswerRegistersTheApp() {
		buyOn();
		server.setPaid(true);
		// The menu is built through a controller so the test can pause and resume it after the
		// purchase.
		ActivityController<MainMenu> menu = Robolectric.buildActivity(MainMenu.class).setup();
		click(menu.get(), R.id.buyapp);
		PurchasingActivity form = follow(PurchasingActivity.class);
		assertEquals("You are registered successfully.Thanks for buying Examplesoft application.", pay(form));
		assertEquals("3", new Config(app).getFTYPE());
		EngineIO engineIO = new EngineIO(app);
		assertFalse(engineIO.isAddEnable());
		assertFalse(engineIO.getBuyAppEnableStatus());

		// After resuming, the buy button is gone and the content has no top padding, so no room is
		// kept for a banner.
		menu.pause().resume();
		assertEquals(View.GONE, menu.get().findViewById(R.id.buyapp).getVisibility());
		assertEquals(0, ((android.view.ViewGroup) menu.get().findViewById(android.R.id.content)).getChildAt(0)
				.getPaddingTop());
		assertFalse(AppConstants.appPurchased);
	}
}
