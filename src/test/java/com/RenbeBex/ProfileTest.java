/*
 * Drives the first-run profile form (MyDetails) and the saved-profile screen (MyDetails1) through
 * their views and their height and weight dialogs. It then reads back the detail row with id 1 to
 * see what was stored. form and fillDialog supply input, and savedProfile inserts a US profile and
 * opens it from the main menu. The tests cover US and SI units, the order of validation prompts, a
 * read-only view with an Edit/Save toggle, and the footer buttons.
 */
package com.RenbeBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTestCase {
	/** Types into the fields of the dialog, then presses its OK. */
	private static void fillDialog(Dialog dialog, int... idsAndValues) {
		// Ids and values alternate, so an odd-length argument list throws at i + 1; each int is
		// written as its decimal text.
		for (int i = 0; i < idsAndValues.length; i += 2)
			((android.widget.TextView) dialog.findViewById(idsAndValues[i])).setText("" + idsAndValues[i + 1]);
		// Button_login is the dialog's OK; idle lets the click's follow-up run before the caller
		// checks prompts or labels.
		dialog.findViewById(R.id.Button_login).performClick();
		idle();
	}

	/**
	 * Starts a fresh form on each call, so nothing typed in an earlier form carries over.
	 */
	private MyDetails form(String name, String age) {
		MyDetails details = start(MyDetails.class);
		type(details, R.id.EditText_name_detail, name);
		type(details, R.id.EditText_age_detail, age);
		return details;
	}

	/**
	 * Every test here stores at most one profile, so id 1 is that row.
	 */
	private DBHandler.Detail saved() {
		return new DBHandler(app).fetchSingleDetail(1);
	}

	@Test
	public void firstRunProfileInUsUnitsIsSavedThenSkipped() {
		// Gender position 1 and blood group position 4 are expected back below as "1" and 4.
		MyDetails details = form("Ann", "40");
		((Spinner) details.findViewById(R.id.Spinner02)).setSelection(1);
		((Spinner) details.findViewById(R.id.bgSpinner)).setSelection(4);
		click(details, R.id.enter_hight);
		fillDialog(ShadowDialog.getLatestDialog(), R.id.feet_us, 5, R.id.inch_us, 6);
		// Feet 5 and inches 6 are shown as 5'6'' on the button that opened the dialog.
		assertEquals("5'6''", text(details, R.id.enter_hight));
		click(details, R.id.enter_weight);
		fillDialog(ShadowDialog.getLatestDialog(), R.id.weight_lbs, 130);
		click(details, R.id.submit);

		follow(MainMenu.class);
		DBHandler.Detail detail = saved();
		assertEquals("Ann", detail.name);
		assertEquals(40, detail.age);
		assertEquals("1", detail.gender);
		assertEquals(4, detail.bloodGroup);
		// In US units, height holds the feet and inch holds the inches.
		assertEquals(5, detail.height);
		assertEquals(6, detail.inch);
		assertEquals(130, detail.weight);
		assertEquals("US", detail.unit);

		// Now that a row exists, a second form finishes in onCreate and hands straight over to
		// MainMenu.
		assertTrue(start(MyDetails.class).isFinishing());
		next(MainMenu.class);
	}

	@Test
	public void profileFormOpensWhenTheAppTargetsCurrentPlatforms() {
		// Raising the target SDK on the application info must not make the form close itself.
		app.getApplicationInfo().targetSdkVersion = 35;
		assertFalse(start(MyDetails.class).isFinishing());
	}

	@Test
	public void siUnitsStoreCentimetresAndKilograms() {
		MyDetails details = form("Raj", "52");
		// Choosing SI swaps the dialogs: height becomes one centimetre field and weight a kilogram
		// field.
		click(details, R.id.unit_si_kg);
		click(details, R.id.enter_hight);
		fillDialog(ShadowDialog.getLatestDialog(), R.id.hight_si, 170);
		click(details, R.id.enter_weight);
		fillDialog(ShadowDialog.getLatestDialog(), R.id.weight_kg, 70);
		assertEquals("70 Kgs", text(details, R.id.enter_weight));
		click(details, R.id.submit);

		next(MainMenu.class);
		DBHandler.Detail detail = saved();
		assertEquals(170, detail.height);
		// For SI the inch column is stored as -1, since the height is a single centimetre value.
		assertEquals(-1, detail.inch);
		assertEquals(70, detail.weight);
		assertEquals("SI", detail.unit);
	}

	@Test
	public void formPromptsForTheFirstMissingOrWrongValue() {
		// The checks run in order. An empty name comes first, then a name with '#', then age 161,
		// which is refused while 160 passes below.
		click(form("", "40"), R.id.submit);
		assertEquals("Please enter your name.", prompt());
		click(form("Ann#", "40"), R.id.submit);
		assertEquals("Please enter valid name.", prompt());
		click(form("Ann", "161"), R.id.submit);
		assertEquals("Please enter your valid age.", prompt());

		MyDetails details = form("Ann", "160");
		click(details, R.id.submit);
		assertEquals("Please enter height.", prompt());
		click(details, R.id.enter_hight);
		Dialog height = ShadowDialog.getLatestDialog();
		// The dialog stays open after a refusal, so the same one is refilled. Feet 13 fails, then
		// inch 13 fails, and 6'0'' is accepted and closes it.
		fillDialog(height, R.id.feet_us, 13, R.id.inch_us, 0);
		assertEquals("Please enter valid feets.", prompt());
		fillDialog(height, R.id.feet_us, 6, R.id.inch_us, 13);
		assertEquals("Please enter valid inch.", prompt());
		fillDialog(height, R.id.feet_us, 6, R.id.inch_us, 0);
		assertFalse(height.isShowing());
		click(details, R.id.submit);
		assertEquals("Please enter weight.", prompt());
		// Validation stopped at the missing weight, so no row was written.
		assertFalse(new DBHandler(app).detailInserted());
	}

	/** The drawable resource that a view's background was made from. */
	private static int background(Activity activity, int id) {
		// The shadow records which drawable resource built the background, so select1 against
		// unselect1 shows which unit button is highlighted.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Inserts a US profile (5'6'', 130 lbs) and opens it the way a user does, through MainMenu's
	 * details button.
	 */
	private MyDetails1 savedProfile() {
		new DBHandler(app).insertDetail("Ann", 40, "1", 5, 6, 130, "2", "US");
		click(start(MainMenu.class), R.id.mydetails);
		return follow(MyDetails1.class);
	}

	@Test
	public void savedProfileShowsReadOnlyAndEditSaves() {
		MyDetails1 profile = savedProfile();
		assertEquals("Ann", text(profile, R.id.EditText_name_detail1));
		assertEquals("40", text(profile, R.id.EditText_age_detail1));
		assertEquals(1, ((Spinner) profile.findViewById(R.id.Spinner01)).getSelectedItemPosition());
		assertEquals(2, ((Spinner) profile.findViewById(R.id.Spinner02)).getSelectedItemPosition());
		assertEquals("130 lbs", text(profile, R.id.enter_weight));
		assertEquals(R.drawable.select1, background(profile, R.id.unit_us_feet));
		assertEquals(R.drawable.unselect1, background(profile, R.id.unit_si_kg));
		assertFalse(profile.findViewById(R.id.EditText_name_detail1).isEnabled());

		// The first press relabels the button "Save" and enables the fields; the second press
		// stores the edits and finishes the screen.
		click(profile, R.id.edit);
		assertEquals("Save", text(profile, R.id.edit));
		assertTrue(profile.findViewById(R.id.EditText_name_detail1).isEnabled());
		type(profile, R.id.EditText_name_detail1, "Bea");
		type(profile, R.id.EditText_age_detail1, "41");
		click(profile, R.id.edit);

		assertTrue(profile.isFinishing());
		assertEquals("Bea", saved().name);
		assertEquals(41, saved().age);
		// The height was not edited, so the stored 5 must survive the save.
		assertEquals(5, saved().height);
	}

	@Test
	public void siProfileSelectsOnlySi() {
		// An SI row stores its height in cm with inch -1 and is shown as "162 cm".
		new DBHandler(app).insertDetail("Raj", 52, "0", 162, -1, 71, "0", "SI");
		click(start(MainMenu.class), R.id.mydetails);
		MyDetails1 profile = follow(MyDetails1.class);
		assertEquals("162 cm", text(profile, R.id.enter_hight));
		assertEquals(R.drawable.select1, background(profile, R.id.unit_si_kg));
		assertEquals(R.drawable.unselect1, background(profile, R.id.unit_us_feet));
	}

	@Test
	public void switchingUnitClearsHeightAndWeightUntilEntered() {
		MyDetails1 profile = savedProfile();
		click(profile, R.id.edit);
		// Switching units after Edit clears the height label, so Save prompts and the stored unit
		// stays US.
		click(profile, R.id.unit_si_kg);
		assertEquals("Click to enter Height", text(profile, R.id.enter_hight));
		click(profile, R.id.edit);
		assertEquals("Please enter height.", prompt());
		assertFalse(profile.isFinishing());
		assertEquals("US", saved().unit);
	}

	@Test
	public void newEntryAndHistoryOpenTheirScreens() {
		click(savedProfile(), R.id.new_entry);
		// The new-entry footer tags its intent with From set to "MyDetails".
		assertEquals("MyDetails", next(LogData.class).getStringExtra("From"));
		click(savedProfile(), R.id.history);
		next(History.class);
	}
}
