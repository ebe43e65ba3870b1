/*
 * Keeps the engine's state as name/value rows in a single SQLite table, read and written through
 * synchronized get and put, which reopen the database whenever it has been closed.
 * saveMasterResponse splits the master line, stores each field and caches the free-app button
 * image in a private file. It then runs applySettings, which copies the stored settings XML into
 * AppConstants' static fields and the wait timer. The constructor runs applySettings as well, so
 * every new instance refreshes AppConstants from the store. Typed getters read the rows with
 * defaults, the upgraded-app getters split the stored list on each call, and the remaining methods
 * open the buy, update, upgraded-apps and exit screens or dialogs from these values.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Vector;

/**
 * The engine's store: the fields of the last master response, the app usage count and what a
 * purchase changes. The master response is one line of '#'-separated fields: ads on, ad position,
 * buy app on, app price, free app on, free app button text, free apps url, free app button image
 * url, authorized, update type, update link, upgraded apps ('~' between apps, '|' between the
 * fields of one) and the settings XML.
 */
public class EngineIO {
	/**
	 * saveMasterResponse caches the button image in this private file, and getFreeAppButtonImage
	 * reads it back.
	 */
	static final String FREE_APP_BUTTON_IMAGE = "freeAppButton.png";
	/** Set once the upgraded apps have been shown in this run. */
	static boolean upgradedAppsShown = false;

	Context context;
	/**
	 * open() opens this lazily; close() releases it, but a later get or put opens it again.
	 */
	SQLiteDatabase db;

	public EngineIO(Context context) {
		this.context = context;
		// Names are unique, so put's replace overwrites a name's row instead of adding a second
		// one.
		open().execSQL("create table if not exists engine(name text primary key, value text)");
		// Stored settings reach AppConstants as soon as an instance is made, so values saved in an
		// earlier run apply before any new master response arrives.
		applySettings();
	}

	/** The store, opened again when a thread still reads or writes through this instance after close(). */
	synchronized SQLiteDatabase open() {
		// A closed instance keeps working: the next read or write reopens the database instead of
		// failing.
		if (db == null || !db.isOpen())
			db = context.openOrCreateDatabase("EngineDB", Context.MODE_PRIVATE, null);
		return db;
	}

	synchronized String get(String name, String value) {
		// For example, get("ads", "0") with no ads row returns "0"; when the row exists, its
		// stored value is returned instead.
		Cursor c = open().query("engine", new String[] { "value" }, "name=?", new String[] { name }, null, null, null);
		if (c.moveToFirst())
			value = c.getString(0);
		c.close();
		return value;
	}

	synchronized void put(String name, String value) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("value", value);
		open().replace("engine", null, values);
	}

	public synchronized void close() {
		db.close();
	}

	public void saveMasterResponse(String response) {
		// The -1 limit keeps trailing empty fields, so a line ending in "#" still gives all 13
		// indices. A line with fewer than 13 fields throws on field[12] before anything is stored.
		String[] field = response.split("#", -1);
		String settings = field[12];
		// Besides the row, setIsAddEnable also updates the shared-preference ads flag.
		setIsAddEnable(field[0]);
		setAddPosions(field[1]);
		setBuyAppEnableStatus(field[2]);
		put("appPrice", field[3]);
		put("freeApp", field[4]);
		put("freeAppText", field[5]);
		put("freeAppsUrl", field[6]);
		setAuthorizationStatus(field[8]);
		put("updateType", field[9]);
		put("updateLink", field[10]);
		put("upgradedApps", field[11]);
		put("settings", settings);
		// This fetch blocks on the network, so saveMasterResponse must run off the main thread.
		// "NA" or a failed download deletes the cached file, so no old button image stays behind.
		Bitmap image = field[7].equals("NA") ? null : new NetHandler(context).getImageFromUrl(field[7]);
		if (image != null)
			LoadImage.saveToFile(context, FREE_APP_BUTTON_IMAGE, image);
		else
			context.deleteFile(FREE_APP_BUTTON_IMAGE);
		// Applied again so the settings XML just stored reaches AppConstants at once.
		applySettings();
	}

	/**
	 * Keeps the current value when the XML lacks a tag; for example, or(null, "-20") gives "-20".
	 */
	private static String or(String value, String current) {
		return value != null ? value : current;
	}

	/** Puts the stored free apps link and settings XML into AppConstants and the wait timer. */
	void applySettings() {
		// The current constant is the default, so with no stored row it stays unchanged.
		AppConstants.free_apps_url = get("freeAppsUrl", AppConstants.free_apps_url);
		String settings = get("settings", "");
		// With no settings stored yet, every other AppConstants field keeps its value.
		if (settings.length() == 0)
			return;
		MyXMLParser parser = new MyXMLParser("getResponseXML");
		parser.parse(settings);
		// Each detail overwrites only the fields it carries, so when there are several details the
		// last non-null value wins.
		for (ResponseDetail detail : parser.getResponseDetail()) {
			AppConstants.ADS_BUY = or(detail._buy, AppConstants.ADS_BUY);
			AppConstants.ADS_REVIEW = or(detail._review, AppConstants.ADS_REVIEW);
			AppConstants.ADS_MORE = or(detail._more, AppConstants.ADS_MORE);
			AppConstants.BUY_TXT = or(detail._buyTxt, AppConstants.BUY_TXT);
			AppConstants.REVIEW_TXT = or(detail._reviewTxt, AppConstants.REVIEW_TXT);
			AppConstants.MORE_TXT = or(detail._moreTxt, AppConstants.MORE_TXT);
			AppConstants.BUY_URL = or(detail._buyUrl, AppConstants.BUY_URL);
			AppConstants.REVIEW_URL = or(detail._reviewUrl, AppConstants.REVIEW_URL);
			AppConstants.MORE_URL = or(detail._moreUrl, AppConstants.MORE_URL);
			AppConstants.REMOVE_URL = or(detail._removeUrl, AppConstants.REMOVE_URL);
			AppConstants.VERSION_NO = or(detail._versionNo, AppConstants.VERSION_NO);
			AppConstants.VERSION_URL = or(detail._versionUrl, AppConstants.VERSION_URL);
			AppConstants.VERSION_TXT = or(detail._versionTxt, AppConstants.VERSION_TXT);
			AppConstants.VERSION_CHECK_TIME = or(detail._versionTimeChk, AppConstants.VERSION_CHECK_TIME);
			// The wait timer is written only when this detail carries one.
			if (detail._waitTimer != null)
				new Engine_SharedPreference(context).setWaitTimer(detail._waitTimer);
		}
	}

	public boolean isAddEnable() {
		// Only the exact string "1" counts as on; a missing row reads as off.
		return get("ads", "0").equals("1");
	}

	public void setIsAddEnable(String on) {
		put("ads", on);
		new Engine_SharedPreference(context).setShouldShowAds(on.equals("1"));
	}

	/** "1" top, "2" bottom, "3" none. */
	public String getAddPosions() {
		// With no row this returns "3", which AddManager takes as no banner.
		return get("adPosition", "3");
	}

	public void setAddPosions(String position) {
		put("adPosition", position);
	}

	public boolean getBuyAppEnableStatus() {
		return BuyAppStatus().equals("1");
	}

	public String BuyAppStatus() {
		return get("buyApp", "0");
	}

	public void setBuyAppEnableStatus(String on) {
		put("buyApp", on);
	}

	public boolean getFreeAppEnableStatus() {
		return FreeAppStatus().equals("1");
	}

	public String FreeAppStatus() {
		return get("freeApp", "0");
	}

	public String getFreeAppButtonText() {
		return get("freeAppText", "Free apps");
	}

	/** The button image that the master response named, or null. */
	public Drawable getFreeAppButtonImage() {
		Bitmap image = LoadImage.loadFromFile(context, FREE_APP_BUTTON_IMAGE);
		return image == null ? null : new BitmapDrawable(context.getResources(), image);
	}

	public boolean getAuthorizationStatus() {
		return authStatus().equals("1");
	}

	public String authStatus() {
		// Unlike the other flags, this defaults to "1", so an install that never stored a master
		// response counts as authorized.
		return get("authorized", "1");
	}

	public void setAuthorizationStatus(String authorized) {
		put("authorized", authorized);
	}

	/** NA, ForceUpdate or ChoiceUpdate. */
	public String getUpdateType() {
		return get("updateType", "NA");
	}

	public boolean getForceUpdateEnableStatus() {
		// Any stored type other than "NA" counts as an update on offer.
		return !getUpdateType().equals("NA");
	}

	public String getforceUpdateLinkToDownload() {
		return get("updateLink", "NA");
	}

	public int getAppUsageCount() {
		// A stored value that is not a number throws NumberFormatException.
		return Integer.parseInt(get("usageCount", "0"));
	}

	public void setAppUsageCount(int count) {
		put("usageCount", "" + count);
	}

	public void setInstallationTime(long time) {
		new Engine_SharedPreference(context).setInstallationDate(time);
	}

	public String getPrimaryLink() {
		return new Engine_SharedPreference(context).getMasterHost("primaryLink", "master1.example");
	}

	public String getSecondaryLink() {
		return new Engine_SharedPreference(context).getMasterHost("secondaryLink", "master2.example");
	}

	public String getThirdLink() {
		return new Engine_SharedPreference(context).getMasterHost("thirdLink", "master3.example");
	}

	/** One field of each upgraded app: 0 name, 1 icon, 2 short text, 3 long text, 4 price, 5 rating, 6 buy link, 7 and 8 screenshots. */
	private Vector<String> upgradedApps(int field) {
		Vector<String> values = new Vector<String>();
		String apps = get("upgradedApps", "");
		// For example, "A|i|s|l|p|r|b|x|y~B|..." with field 0 gives [A, B]. An app with fewer '|'
		// fields than the index asked for throws ArrayIndexOutOfBoundsException, and an empty row
		// gives an empty vector.
		if (apps.length() > 0)
			for (String app : apps.split("~"))
				values.add(app.split("\\|", -1)[field]);
		return values;
	}

	public Vector<String> getAppName() {
		return upgradedApps(0);
	}

	public Vector<String> getAppIcon() {
		return upgradedApps(1);
	}

	public Vector<String> getSmallDesc() {
		return upgradedApps(2);
	}

	public Vector<String> getLongDesc() {
		return upgradedApps(3);
	}

	public Vector<String> getPrice() {
		return upgradedApps(4);
	}

	public Vector<String> getRating() {
		return upgradedApps(5);
	}

	public Vector<String> getUpgradedAppBuyLinks() {
		return upgradedApps(6);
	}

	public Vector<String> getScreenShot1() {
		return upgradedApps(7);
	}

	public Vector<String> getScreenShot2() {
		return upgradedApps(8);
	}

	public int getUpgradedAppCount() {
		// The count is the number of '~'-separated entries, so no stored list gives 0.
		return getAppName().size();
	}

	public boolean getUpgradedVirsionAvlStatus() {
		return getUpgradedAppCount() > 0;
	}

	public void showPrompt(Activity activity, String message) {
		AlertDialog prompt = new AlertDialog.Builder(activity).create();
		prompt.setTitle("Note:");
		prompt.setMessage(message);
		prompt.setButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		prompt.show();
	}

	public void handleBuyApp(Activity activity) {
		Intent intent = new Intent(activity, PurchasingActivity.class);
		// The price from the master response goes with the intent, or "NA" when none is stored.
		intent.putExtra("android.engine.app_price", get("appPrice", "NA"));
		activity.startActivity(intent);
	}

	public void handleUpdateButton(Activity activity) {
		if (getForceUpdateEnableStatus()) {
			Intent intent = new Intent(activity, UpdateApplication.class);
			intent.putExtra("Status", "Finish");
			activity.startActivity(intent);
		} else
			showPrompt(activity, "No update available now, please try later.");
	}

	private void startUpgradedApps(Activity activity, String appState) {
		Intent intent = new Intent(activity, UpgradedApps.class);
		intent.putExtra("AppState", appState);
		activity.startActivity(intent);
	}

	public void showUpgradedAppList(Activity activity) {
		// The static flag limits this list to once per process, however many screens call it.
		if (!upgradedAppsShown && getUpgradedVirsionAvlStatus()) {
			upgradedAppsShown = true;
			startUpgradedApps(activity, "Entry");
		}
	}

	public void showBackPressedDialog(final Activity activity) {
		// When upgraded apps are on offer, back opens their list in Exit mode and closes this
		// screen without asking.
		if (getUpgradedVirsionAvlStatus()) {
			startUpgradedApps(activity, "Exit");
			activity.finish();
			return;
		}
		AlertDialog exit = new AlertDialog.Builder(activity).create();
		exit.setTitle("Exit");
		exit.setMessage("Do you want to exit?");
		exit.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		});
		exit.setButton2("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		exit.show();
	}
}
