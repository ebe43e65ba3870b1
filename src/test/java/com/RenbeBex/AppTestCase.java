package com.RenbeBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.engine.AddManager;
import android.engine.AppConstants;
import android.engine.CustomizedPrompts;
import android.engine.FullAds;
import android.engine.FullAdsParser;
import android.engine.UpdateApplication;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Window;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import host.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric with the stand-in servers on 127.0.0.1, and resets what the
 * engine keeps in static fields between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected Application app;
	protected StubServer server;

	/**
	 * Static engine state outlives a test in the same JVM, so every field a test may touch is
	 * reset here, and each test gets its own server on a new port.
	 */
	@Before
	public void startApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Sets the Robolectric clock to the host's time, so checks against now, such as refusing a
		// reading dated in the future, see today.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// Every public String field of AppConstants becomes "NA", including any that is not named
		// below; the lines after it then overwrite some of them.
		for (Field field : AppConstants.class.getFields())
			if (field.getType() == String.class)
				field.set(null, "NA");
		AppConstants.ADS_BUY = AppConstants.ADS_REVIEW = AppConstants.ADS_MORE = "-20";
		AppConstants.testing = AppConstants.appPurchased = false;
		AddManager.activityState = "";
		AddManager.addPosions = null;
		UpdateApplication.exitApp = UpdateApplication.installUpdate = UpdateApplication.showingUpdateDialog = false;
		FullAdsParser.isDataLoaded = FullAdsParser.isFullAdsShownOnce = false;
		FullAds.FULL_ADS_COUNT = 3;
		FullAds.FULL_ADS_TIMES = 5;
		FullAds.TEMP_FULL_ADS_COUNT = FullAds.TEMP_FULL_ADS_TIMES = 0;
		CustomizedPrompts.adsShowncurntEntry = false;
		MainMenu.mainMenuStarted = false;
		// Set by reflection, which also reaches a field that is not public.
		setStatic(Class.forName("android.engine.EngineIO"), "upgradedAppsShown", false);
		server = StubServer.start();
		// Must run after the reset loop, which would otherwise leave AdsHostIP as "NA"; the host
		// strings carry this server's port.
		server.pointEngineAt(app);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** A master response: the given fields, '#'-separated, in the protocol's order. */
	protected static String master(String... fields) {
		// For example, master("a", "b") gives "a#b".
		return String.join("#", fields);
	}

	/** The settings XML of a master response, from tag and value pairs, indented as a server may send it. */
	protected static String settings(String... tagsAndValues) {
		// For example, settings("x", "1") gives "<root>\n  <x>1</x>\n</root>". An odd number of
		// arguments throws ArrayIndexOutOfBoundsException on the last tag.
		StringBuilder xml = new StringBuilder("<root>");
		for (int i = 0; i < tagsAndValues.length; i += 2)
			xml.append("\n  <").append(tagsAndValues[i]).append('>').append(tagsAndValues[i + 1]).append("</")
					.append(tagsAndValues[i]).append('>');
		return xml.append("\n</root>").toString();
	}

	/** Saves three readings, out of date order; the oldest has a pulse and a note. */
	protected void saveReadings() {
		// Dates use the "yyyy-MM-dd HH:mm" form. A pulse of 0 and an empty note mean none, and
		// ShowHistory shows placeholders for them.
		DBHandler db = new DBHandler(app);
		db.createRow("2024-03-09 18:30", 140, 95, 0, "");
		db.createRow("2023-12-31 09:05", 120, 80, 72, "after a walk");
		db.createRow("2024-03-08 00:10", 130, 85, 66, "");
	}

	/** Stores a master response as the engine does when a master host answers. */
	protected void saveMaster(String response) {
		android.engine.EngineIO engineIO = new android.engine.EngineIO(app);
		engineIO.saveMasterResponse(response);
		engineIO.close();
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Starts an activity as the platform does: no start or resume when onCreate finished it. */
	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		// The controller is returned finishing, so callers can assert isFinishing() on a screen
		// that passed straight on.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
		if (!controller.get().isFinishing())
			controller.start().postCreate(null).resume().visible();
		// Runs what the lifecycle posted to the main looper before the caller inspects the
		// activity.
		idle();
		return controller.get();
	}

	protected <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(app, type));
	}

	/** The next activity that the app started, which must be of the given class, started. */
	protected <T extends Activity> T follow(Class<T> type) {
		return start(type, next(type));
	}

	/** The intent of the next activity that the app started, which must be of the given class. */
	protected Intent next(Class<? extends Activity> type) {
		// getNextStartedActivity removes the intent it returns, so each started activity is
		// followed once, in start order.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The next intent that the app started, whatever it is. */
	protected Intent nextIntent() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		return intent;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for 15 s at the most. */
	protected static void idleUntil(BooleanSupplier condition) {
		// A deadline 15 000 ms ahead: a condition that never holds fails the test instead of
		// hanging it.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			idle();
			try {
				// The pause lets work on other threads progress between looper runs.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Picks the options menu entry with the given title, as the platform hands it over. */
	protected static void menu(Activity activity, String title) {
		// A fresh menu is filled on each call. Every entry with a matching title is selected, and
		// when none matches nothing happens and the test does not fail.
		MenuBuilder menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getTitle().toString().equals(title))
				activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
		idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The message of the alert dialog shown last, or null. */
	protected static String prompt() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed dialog counts as none, so a test sees null once a prompt has been answered.
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}

	protected static void clickPrompt(int which) {
		// Throws NullPointerException when no alert dialog was shown.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}
}
