/*
 * Robolectric tests for the About screens, the feedback form, the update and upgrade buttons, the
 * upgraded-apps list, the privacy screen and the testing module. Each test drives a screen through
 * AppTestCase helpers: start, click, type, follow and next. It then checks the next started
 * intent, the prompt that was shown, or the requests the stub server received. saveUpgradedApps
 * stores a master response, so the update and upgrade paths later read its update type and app
 * list.
 */
package android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.RenbeBex.AppTestCase;
import com.RenbeBex.MainMenu;
import com.RenbeBex.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AboutTest extends AppTestCase {
	/**
	 * Apps are separated by "~" and their fields by "|": name, icon, short text, long text, price,
	 * rating, buy link, then two more fields. The tests show a price of "0.00" displayed as "Free"
	 * and a rating of "4" drawn as engine_star4.
	 */
	static final String APPS = "Pulse Pro|ICON|Tracks your pulse every day|Logs your pulse and warns you.|0.00|4|"
			+ "http://127.0.0.1/buy/pulse|SS1|SS2~Sugar Log|ICON|Blood sugar|Logs blood sugar.|1.99|5|"
			+ "http://127.0.0.1/buy/sugar|SS1|SS2";

	/**
	 * Only the tenth argument (update type) and the twelfth (app list) vary between callers. All
	 * other master fields stay fixed.
	 */
	private void saveUpgradedApps(String apps, String updateType) {
		saveMaster(master("0", "3", "0", "NA", "0", "NA", "NA", "NA", "1", updateType, "NA", apps, settings()));
	}

	/**
	 * Reaches AboutUsMenu the way a user does, through MainMenu's about button.
	 */
	private AboutUsMenu about() {
		click(start(MainMenu.class), R.id.about);
		return follow(AboutUsMenu.class);
	}

	/**
	 * Mail actions arrive wrapped in a chooser. This asserts the chooser and returns the inner
	 * intent carried in EXTRA_INTENT.
	 */
	private static Intent chosen(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void aboutCompanyMailsOpensLinksAndFeedback() {
		click(about(), R.id.comp);
		AboutCompany company = follow(AboutCompany.class);
		click(company, R.id.salesEmail);
		Intent mail = chosen(nextIntent());
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("sales@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		click(company, R.id.supportEmail);
		assertEquals("support@example.com", chosen(nextIntent()).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		click(company, R.id.webAddress);
		assertEquals("http://www.example.com", nextIntent().getDataString());
		// For the social buttons only the action is checked, not the address they open.
		for (int social : new int[] { R.id.facebook_btn, R.id.google_btn, R.id.twitter_btn }) {
			click(company, social);
			assertEquals(Intent.ACTION_VIEW, nextIntent().getAction());
		}
		click(company, R.id.feedback);
		next(FeedBackForm.class);
	}

	@Test
	public void aboutProductShowsNameAndVersion() {
		click(about(), R.id.prod);
		AboutProduct product = follow(AboutProduct.class);
		assertEquals("BP Log", text(product, R.id.tv_appname));
		assertEquals("Version 1.0", text(product, R.id.tv_title));
	}

	@Test
	public void feedbackNeedsBothFieldsThenMailsThem() {
		click(about(), R.id.feedback);
		FeedBackForm form = follow(FeedBackForm.class);
		// The email field is validated before the feedback text, so each click reports the first
		// field still empty.
		click(form, R.id.Button_submit_feedback);
		assertEquals("Please enter your email.", prompt());
		type(form, R.id.EditText_feedback_email, "ann@example.com");
		click(form, R.id.Button_submit_feedback);
		assertEquals("Please enter your feedback.", prompt());
		type(form, R.id.EditText_feedback_text, "Please add reminders.");
		click(form, R.id.Button_submit_feedback);
		Intent mail = chosen(nextIntent());
		assertEquals("Please add reminders.", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("ann@example.com"));
		assertTrue(form.isFinishing());
	}

	@Test
	public void updateAndUpgradeButtonsFollowTheStoredResponse() {
		AboutUsMenu about = about();
		click(about, R.id.update_app);
		assertEquals("No update available now, please try later.", prompt());
		click(about, R.id.upgrade_app);
		assertEquals("No upgraded version available now, please try later.", prompt());
		// The two button clicks also reach the server in the background. The test waits for six
		// requests and checks that every one is a GET to master.aspx.
		idleUntil(() -> server.requests.size() == 6);
		for (String request : server.requests)
			assertTrue(request.startsWith("GET /Android/Engine/master.aspx?"));

		// With a ForceUpdate type and an app list stored, the same buttons now open
		// UpdateApplication with Status "Finish" and UpgradedApps with AppState "Entry".
		saveUpgradedApps(APPS, "ForceUpdate");
		click(about, R.id.update_app);
		assertEquals("Finish", next(UpdateApplication.class).getStringExtra("Status"));
		click(about, R.id.upgrade_app);
		assertEquals("Entry", next(UpgradedApps.class).getStringExtra("AppState"));
	}

	/**
	 * Passing a null convertView makes the adapter build a new row. Casting to ViewGroup lets the
	 * test read the row's children by index: 1 name, 2 short text, 3 price, 4 rating image.
	 */
	private static ViewGroup group(ExpandableListAdapter adapter, int position, ViewGroup parent) {
		return (ViewGroup) adapter.getGroupView(position, false, null, parent);
	}

	@Test
	public void upgradedAppsListEachAppWithItsDetailsAndBuyLink() {
		// Replacing ICON with a stub server URL makes the list fetch one icon per app. That is why
		// the test ends by waiting for two requests.
		saveUpgradedApps(APPS.replace("ICON", server.url("/icon.png")), "NA");
		UpgradedApps list = start(UpgradedApps.class,
				new Intent(app, UpgradedApps.class).putExtra("AppState", "Entry"));
		assertEquals("Back", ((Button) list.findViewById(R.id.Button_cancel_upgraded_app)).getText().toString());
		ExpandableListView view = (ExpandableListView) list.findViewById(R.id.ExpandableListView_upgraded_apps);
		ExpandableListAdapter adapter = view.getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());

		ViewGroup pulse = group(adapter, 0, view);
		assertEquals("Pulse Pro", ((TextView) pulse.getChildAt(1)).getText().toString());
		// "Tracks your pulse every day" is cut to its first 18 characters followed by "...".
		assertEquals("Tracks your pulse ...", ((TextView) pulse.getChildAt(2)).getText().toString());
		assertEquals("Free", ((TextView) pulse.getChildAt(3)).getText().toString());
		assertEquals(R.drawable.engine_star4,
				shadowOf(((ImageView) pulse.getChildAt(4)).getDrawable()).getCreatedFromResId());
		assertEquals("1.99", ((TextView) group(adapter, 1, view).getChildAt(3)).getText().toString());

		// The child row of group 1 belongs to Sugar Log. It holds the long text and a buy button,
		// which opens that app's buy link.
		View details = adapter.getChildView(1, 0, true, null, view);
		assertEquals("Logs blood sugar.",
				((TextView) details.findViewById(R.id.TextView_upgraded_app_ldesc)).getText().toString());
		details.findViewById(R.id.Button_buy_upgraded_app).performClick();
		assertEquals("http://127.0.0.1/buy/sugar", nextIntent().getDataString());
		idleUntil(() -> server.requests.size() == 2);
	}

	@Test
	public void leavingUpgradedAppsWhileIconsLoadKeepsReadingTheStore() {
		// A slow server keeps the icon downloads running while the activity is paused, stopped and
		// destroyed. Its engineIO must still return the stored names afterwards, with "Sugar Log"
		// at index 1.
		server.slow = true;
		saveUpgradedApps(APPS.replace("ICON", server.url("/icon.png")), "NA");
		ActivityController<UpgradedApps> list = Robolectric.buildActivity(UpgradedApps.class,
				new Intent(app, UpgradedApps.class).putExtra("AppState", "Entry")).setup();
		list.pause().stop().destroy();
		assertEquals("Sugar Log", list.get().engineIO.getAppName().get(1));
		server.slow = false;
		idleUntil(() -> server.requests.size() == 2);
	}

	@Test
	public void mainMenuBackShowsUpgradedAppsWithExit() {
		// With an app list stored, starting MainMenu opens UpgradedApps at once. Pressing back
		// opens it again with an "Exit" button and finishes the menu.
		saveUpgradedApps(APPS, "NA");
		MainMenu menu = start(MainMenu.class);
		assertEquals("Entry", next(UpgradedApps.class).getStringExtra("AppState"));
		menu.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		UpgradedApps list = follow(UpgradedApps.class);
		assertEquals("Exit", ((Button) list.findViewById(R.id.Button_cancel_upgraded_app)).getText().toString());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void privacyLinksOpenTheirPages() {
		PrivacyPolicy policy = start(PrivacyPolicy.class);
		click(policy, R.id.tv_privacypolicy);
		assertEquals("http://policy.example/V4/masterdetail/privacy.php", nextIntent().getDataString());
		click(policy, R.id.tv_termscondition);
		assertTrue(nextIntent().getDataString().startsWith("http://policy.example/V4/masterdetail/toc.php?appname=BP"));
	}

	@Test
	public void dontKeepActivitiesShowsTheDeveloperPromptThenContinues() {
		// ALWAYS_FINISH_ACTIVITIES set to 1 is Android's "Don't keep activities" developer option.
		// With it on, OK shows the developer prompt first, and its positive button goes on to
		// SpleshScreen.
		Settings.System.putInt(app.getContentResolver(), Settings.System.ALWAYS_FINISH_ACTIVITIES, 1);
		PrivacyPolicy policy = start(PrivacyPolicy.class);
		click(policy, R.id.btn_ok);
		assertEquals(app.getString(R.string.developeroption_mesz), prompt());
		clickPrompt(DialogInterface.BUTTON_POSITIVE);
		next(SpleshScreen.class);
		assertTrue(policy.isFinishing());
	}

	@Test
	public void testingModuleOpensItsLinkAndShowsTheAdsHost() {
		TestingModule testing = start(TestingModule.class);
		click(testing, R.id.Button_config);
		String link = nextIntent().getDataString();
		// The testing link carries the engine's DUC, offset, version and build, empty IMEI and
		// IMSI, and Robolectric's phone model.
		assertTrue(link, link.startsWith("http://updates.example/Android/Engine/test.aspx?DUC=A410&Offset=835"
				+ "&VersinNo=1.0&BuildNo=1&IMEI=&IMSI=&PhoneModel=robolectric"));
		assertTrue(link, link.contains("&FileAuthorizeStatus=1&BuyAppStatus=0&FreeAppStatus=0&AppLanguage=English"
				+ "&FileType=1&temp1=1"));
		click(testing, R.id.Button_ads);
		assertEquals("Ads fetching from " + server.host() + " IP", prompt());
	}
}
