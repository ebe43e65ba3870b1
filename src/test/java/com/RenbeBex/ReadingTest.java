/*
 * Exercises reading entry in LogData and its display in History and ShowHistory. The helpers pick
 * a date and time through the platform picker dialogs, type a reading and press save, and the
 * tests read stored rows back with DBHandler.fetchAllRows. History tests start from the three rows
 * of saveReadings and call populateItems so the ListView builds its row views before they are
 * inspected. The last test calls the static time and date formatters directly.
 */
package com.RenbeBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class ReadingTest extends AppTestCase {
	/**
	 * Opens LogData from MainMenu's log button, following the intent MainMenu started.
	 */
	private LogData logFromMainMenu() {
		click(start(MainMenu.class), R.id.log);
		return follow(LogData.class);
	}

	/**
	 * The month is zero-based as DatePickerDialog takes it, so (2024, 2, 7) is 7 March. It is
	 * shown as 07-03-2024 and stored as 2024-03-07.
	 */
	private static void pickDate(LogData log, int year, int month, int day) {
		click(log, R.id.Button_date_select);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Takes a 24-hour time; (9, 5) is shown as 09:05 AM and stored as 09:05.
	 */
	private static void pickTime(LogData log, int hour, int minute) {
		click(log, R.id.Button_select_time);
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Fills the three number fields, then presses save; an empty string leaves that field blank.
	 */
	private static void reading(LogData log, String systolic, String diastolic, String pulse) {
		type(log, R.id.EditText_systolic, systolic);
		type(log, R.id.EditText_diastolic, diastolic);
		type(log, R.id.EditText_pluse, pulse);
		click(log, R.id.save);
	}

	@Test
	public void pickedDateAndTimeAndAGoodReadingAreSaved() {
		LogData log = logFromMainMenu();
		pickDate(log, 2024, 2, 7);
		pickTime(log, 9, 5);
		assertEquals("07-03-2024", text(log, R.id.Edit_Text_Date));
		assertEquals("09:05 AM", text(log, R.id.EditText_time));
		type(log, R.id.EditText_notes, "after a walk");
		reading(log, "120", "80", "72");

		assertEquals("Data Saved Sucessfully", ShadowToast.getTextOfLatestToast());
		assertTrue(log.isFinishing());
		List<DBHandler.Row> rows = new DBHandler(app).fetchAllRows();
		assertEquals(1, rows.size());
		// The date and time picked above are stored together as yyyy-MM-dd HH:mm.
		assertEquals("2024-03-07 09:05", rows.get(0).date);
		assertEquals(Arrays.asList(120, 80, 72, "after a walk"),
				Arrays.asList(rows.get(0).systolic, rows.get(0).diastolic, rows.get(0).pluse, rows.get(0).notes));
	}

	@Test
	public void timePickerShowsTwelveHourTimes() {
		LogData log = logFromMainMenu();
		pickTime(log, 0, 5);
		// Hour 0 is shown as 12 AM, 12 as 12 PM and 23 as 11 PM.
		assertEquals("12:05 AM", text(log, R.id.EditText_time));
		pickTime(log, 12, 30);
		assertEquals("12:30 PM", text(log, R.id.EditText_time));
		pickTime(log, 23, 59);
		assertEquals("11:59 PM", text(log, R.id.EditText_time));
	}

	@Test
	public void readingOutOfRangeOrInTheFutureIsRefused() {
		LogData log = logFromMainMenu();
		pickDate(log, 2024, 2, 7);
		// The checks run in order: a missing systolic, systolic outside 50–250 (300), diastolic
		// outside 35–150 (151), pulse outside 10–220 (221), and then a date in 2100, which lies in
		// the future.
		reading(log, "", "80", "");
		assertEquals("Please enter the Systolic reading.", prompt());
		reading(log, "300", "80", "");
		assertEquals("Please enter between 50 to 250.", prompt());
		reading(log, "120", "151", "");
		assertEquals("Please enter between 35 to 150.", prompt());
		reading(log, "120", "80", "221");
		assertEquals("Please enter between 10 to 220.", prompt());
		pickDate(log, 2100, 0, 1);
		reading(log, "120", "80", "72");
		assertEquals("Invalid Date and Time.", prompt());
		assertFalse(log.isFinishing());
		// No refused reading reached the table.
		assertEquals(0, new DBHandler(app).fetchAllRows().size());
	}

	@Test
	public void refusedReadingAfterASavedOneIsNotReportedSaved() {
		// Entered from History, the screen stays open after a save (see the isFinishing check
		// below), so a second reading can be tried on it.
		click(start(History.class), R.id.new_entry);
		LogData log = follow(LogData.class);
		pickDate(log, 2024, 2, 7);
		reading(log, "120", "80", "72");
		reading(log, "300", "80", "");
		// Only the first, valid reading raised the saved toast.
		assertEquals(1, ShadowToast.shownToastCount());
		// The menu's Save takes the same checks, so the out-of-range values still keep the screen
		// open.
		menu(log, "Save");
		assertFalse(log.isFinishing());
		assertEquals(1, new DBHandler(app).fetchAllRows().size());
	}

	@Test
	public void backWithTypedValuesAsksToSave() {
		LogData log = logFromMainMenu();
		type(log, R.id.EditText_systolic, "120");
		// A back press with a value typed asks before leaving; the negative button discards the
		// value and finishes.
		log.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Do you want to save ?", prompt());
		clickPrompt(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(log.isFinishing());
	}

	/**
	 * populateItems is needed because the ListView creates no row views in a test until asked to.
	 */
	private History historyOfThree() {
		saveReadings();
		click(start(MainMenu.class), R.id.history);
		History history = follow(History.class);
		shadowOf(list(history)).populateItems();
		return history;
	}

	private static ListView list(History history) {
		return (ListView) history.findViewById(R.id.ListView_History);
	}

	/**
	 * The tick box is expected as the first child of each row view.
	 */
	private static CheckBox tick(History history, int row) {
		return (CheckBox) ((ViewGroup) list(history).getChildAt(row)).getChildAt(0);
	}

	@Test
	public void historyListsReadingsInDateOrderAndDeletesTheTickedOnes() {
		History history = historyOfThree();
		// The rows are sorted by date, so the 2023-12-31 reading is first even though it was saved
		// second. The labels carry trailing spaces, and the hour has no leading zero.
		ViewGroup first = (ViewGroup) list(history).getChildAt(0);
		assertEquals(3, list(history).getChildCount());
		assertEquals("31-12-2023   ", ((android.widget.TextView) first.findViewById(R.id.text_date_his)).getText());
		assertEquals("9:05AM   ", ((android.widget.TextView) first.findViewById(R.id.subtext_time_his)).getText());
		assertEquals("Systolic : 120      ", ((android.widget.TextView) first.findViewById(R.id.TextView_sys_his)).getText());
		assertEquals("Diastolic : 80      ", ((android.widget.TextView) first.findViewById(R.id.TextView_dia_his)).getText());

		// Deleting with nothing ticked only prompts.
		click(history, R.id.delete);
		assertEquals("No item selected.", prompt());
		// Rows 0 and 2 are the oldest and the newest, so only the 2024-03-08 row should remain.
		tick(history, 0).performClick();
		tick(history, 2).performClick();
		click(history, R.id.delete);
		assertEquals("Do you really want to delete ?", prompt());
		clickPrompt(DialogInterface.BUTTON_POSITIVE);

		List<DBHandler.Row> rows = new DBHandler(app).fetchAllRows();
		assertEquals(1, rows.size());
		assertEquals("2024-03-08 00:10", rows.get(0).date);
		// The adapter is refreshed after the delete, not just the table.
		assertEquals(1, list(history).getAdapter().getCount());
	}

	@Test
	public void deleteAllFromTheMenuEmptiesTheHistory() {
		History history = historyOfThree();
		// The menu entry deletes every row after the same confirmation.
		menu(history, "Delete All");
		assertEquals("Do you really want to delete ?", prompt());
		clickPrompt(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, new DBHandler(app).fetchAllRows().size());
		assertEquals(0, list(history).getAdapter().getCount());
	}

	@Test
	public void selectAllTicksEveryRow() {
		History history = historyOfThree();
		((CheckBox) history.findViewById(R.id.CheckBox_select_all)).setChecked(true);
		idle();
		// The rows are rebuilt so the ticks reflect the select-all state.
		shadowOf(list(history)).populateItems();
		for (int row = 0; row < 3; row++)
			assertTrue(tick(history, row).isChecked());
	}

	@Test
	public void rowOpensItsReadingWithUnitsAndPlaceholders() {
		History history = historyOfThree();
		// Row 0 opens the oldest reading, which has a pulse and a note.
		shadowOf(list(history)).performItemClick(0);
		ShowHistory detail = follow(ShowHistory.class);
		assertEquals("31-12-2023", text(detail, R.id.TextView_date_his));
		assertEquals("9:05AM", text(detail, R.id.TextView_time_his));
		assertEquals("120 mmHg", text(detail, R.id.TextView_sys_his));
		assertEquals("80 mmHg", text(detail, R.id.TextView_dia_his));
		assertEquals("72 beats/min.", text(detail, R.id.TextView_plus_his));
		assertEquals("after a walk", text(detail, R.id.TextView_notes_his));

		// Row 2 is 2024-03-09 18:30, saved with pulse 0 and an empty note, which are shown as
		// placeholders.
		shadowOf(list(history)).performItemClick(2);
		detail = follow(ShowHistory.class);
		assertEquals("6:30PM", text(detail, R.id.TextView_time_his));
		assertEquals("Not Available.", text(detail, R.id.TextView_plus_his));
		assertEquals("No text to display.", text(detail, R.id.TextView_notes_his));
	}

	@Test
	public void storedTimesSplitIntoTwelveHourTimeAndDayFirstDate() {
		// splitDate returns the time before the date. checkTime pads "9:5" to 9:05AM, maps hour 00
		// to 12AM and gives an empty string for text it can't parse.
		assertEquals(Arrays.asList("2:05PM", "07-03-2024"), History.splitDate("2024-03-07 14:05"));
		assertEquals("12:30AM", History.checkTime("00:30"));
		assertEquals("12:00PM", History.checkTime("12:00"));
		assertEquals("9:05AM", History.checkTime("9:5"));
		assertEquals("", History.checkTime("noon"));
		assertEquals("12:10AM", ShowHistory.checkTime("00:10"));
	}
}
