/*
 * Robolectric tests for the ad engine: banners across screens, the buy, review and more-apps
 * prompts, the full-screen ad, the wait screen shown between menu clicks, and the main menu's exit
 * dialog. adsOn stores a master response whose second field sets the banner position. serveBanner
 * makes the stub server answer banner requests with an image and a click link. The tests check
 * where banners sit, which links clicks open, and which counters the prompts store.
 */
package android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.RenbeBex.AppTestCase;
import com.RenbeBex.Help1;
import com.RenbeBex.History;
import com.RenbeBex.MainMenu;
import com.RenbeBex.MyGraph;
import com.RenbeBex.R;
import com.RenbeBex.Symptoms;
import com.RenbeBex.UsefulTip;

import host.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

public class AdsTest extends AppTestCase {
	/**
	 * settings takes key and value pairs. The test results show usage counts of 8, 4 and 15
	 * opening the buy, review and more-apps prompts. The first wait-timer entry yields a
	 * two-second wait.
	 */
	static final String SETTINGS = settings("buyappprompt", "3", "reviewprompt", "4", "downloadappprompt", "5",
			"buyapptext", "Get the full app.", "reviewtext", "Tell us what you think.", "moretext", "x",
			"moreapptext", "More apps for your health.", "buyappurl", "http://127.0.0.1/buy", "reviewurl",
			"http://127.0.0.1/review", "moreappurl", "http://127.0.0.1/more", "removeappurl",
			"http://127.0.0.1/remove", "waittimer", "1:2,1:3,1:4");

	/**
	 * The tests show position "1" placing the banner at the top, "2" at the bottom, and "3"
	 * producing no banner request at all.
	 */
	private void adsOn(String position) {
		saveMaster(master("1", position, "1", "2.99", "1", "Free apps", "http://127.0.0.1/free", "NA", "1", "NA",
				"NA", "", SETTINGS));
	}

	/**
	 * The image bytes come from the app's own icon. The XML answer points at them and gives the
	 * link that a banner click opens.
	 */
	private void serveBanner() throws Exception {
		server.answers.put("/banner.png", Files.readAllBytes(Paths.get("src/main/res/drawable/app_icon.png")));
		server.answer(StubServer.BANNER, "<root>\n  <imagestr>" + server.url("/banner.png")
				+ "</imagestr>\n  <clicklink>http://127.0.0.1/ad</clicklink>\n  <uniquekey>7</uniquekey>\n</root>");
	}

	/** The banner that AddManager added over the screen's own content, waited for. */
	private static ImageView banner(final Activity screen) {
		// AddManager adds the banner as the second child of the content frame, after the screen's
		// own layout. This waits until that child exists.
		final ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
		idleUntil(() -> content.getChildCount() == 2);
		return (ImageView) content.getChildAt(1);
	}

	@Test
	public void bannersShowOnEveryScreenAndOpenTheirLink() throws Exception {
		adsOn("1");
		serveBanner();
		Class<?>[] screens = { MainMenu.class, Help1.class, History.class, Symptoms.class, UsefulTip.class,
				MyGraph.class, AboutUsMenu.class, AboutCompany.class, AboutProduct.class };
		for (Class<?> type : screens) {
			ImageView banner = banner(start(type.asSubclass(Activity.class)));
			assertTrue(type.getName(), banner.isShown());
			assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		}
		// At least one of the screens asks the banner service with screen number 11.
		assertTrue(server.requests.contains("GET " + StubServer.BANNER + "?PID=835&Screen=11"));
		banner(start(Symptoms.class)).performClick();
		assertEquals("http://127.0.0.1/ad", nextIntent().getDataString());

		adsOn("2");
		assertEquals(Gravity.BOTTOM,
				((FrameLayout.LayoutParams) banner(start(MainMenu.class)).getLayoutParams()).gravity);
	}

	@Test
	public void noBannerWithAdsOffNoPositionOrAPausedScreen() throws Exception {
		// First with no response stored and then with position "3", neither start may contact the
		// server.
		serveBanner();
		start(Symptoms.class);
		adsOn("3");
		start(Symptoms.class);
		assertTrue(server.requests.isEmpty());

		// The screen is paused before the manager runs, so activityState reads "Paused".
		// addPosions is also set directly, so the position cannot be why no banner appears. The
		// sleep and the direct show call then prove that a paused screen neither requests nor adds
		// a banner.
		Symptoms screen = Robolectric.buildActivity(Symptoms.class).setup().pause().get();
		adsOn("1");
		AddManager.addPosions = "1";
		AddManager manager = new AddManager(screen);
		manager.init(11);
		Thread.sleep(300);
		manager.show(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "http://127.0.0.1/ad");
		idle();
		assertTrue(server.requests.isEmpty());
		assertEquals(1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
	}

	/**
	 * The usage count is saved through EngineIO and closed before MainMenu starts, so the menu
	 * reads it. The prompt is then started from the intent the menu sent, with fromWhere "INIT".
	 */
	private CustomizedPrompts promptAtEntry(int usage) {
		EngineIO engineIO = new EngineIO(app);
		engineIO.setAppUsageCount(usage);
		engineIO.close();
		start(MainMenu.class);
		Intent intent = next(CustomizedPrompts.class);
		assertEquals("INIT", intent.getStringExtra("fromWhere"));
		return start(CustomizedPrompts.class, intent);
	}

	@Test
	public void buyPromptOpensItsLinkAndStopsForGood() {
		adsOn("3");
		CustomizedPrompts prompt = promptAtEntry(8);
		assertEquals("Buy App", text(prompt, R.id.reviewTitle));
		assertEquals("Get the full app.", text(prompt, R.id.reviewMesz));
		assertEquals("Buy", text(prompt, R.id.postBtn));
		// All three buttons on one prompt are checked: the first opens the review URL, the second
		// the more-apps URL, and Buy the buy URL.
		click(prompt, R.id.firstOption);
		assertEquals("http://127.0.0.1/review", nextIntent().getDataString());
		click(prompt, R.id.secondOption);
		assertEquals("http://127.0.0.1/more", nextIntent().getDataString());
		click(prompt, R.id.postBtn);
		assertEquals("http://127.0.0.1/buy", nextIntent().getDataString());
		// After Buy the stored buy-prompt value goes from 3 to 4.
		assertEquals(4, new Engine_SharedPreference(app).getBuyAppPrompt());
		click(prompt, R.id.cancelBtn);
		assertTrue(prompt.isFinishing());

		start(MainMenu.class);
		idle();
		Intent next = shadowOf(app).getNextStartedActivity();
		// The next started activity may be null or any screen other than CustomizedPrompts, so the
		// buy prompt is not shown again.
		assertFalse(next != null && next.getComponent().getClassName().equals(CustomizedPrompts.class.getName()));
	}

	@Test
	public void reviewAndMorePromptsShowOnTheirEntries() {
		adsOn("3");
		assertEquals("Write a Review", text(promptAtEntry(4), R.id.reviewTitle));
		CustomizedPrompts more = promptAtEntry(15);
		assertEquals("More Apps", text(more, R.id.reviewTitle));
		assertEquals("More apps for your health.", text(more, R.id.reviewMesz));
		click(more, R.id.postBtn);
		assertEquals("http://127.0.0.1/more", nextIntent().getDataString());
		// As with Buy, pressing the more-apps button raises its stored count from 3 to 4.
		assertEquals(4, new Engine_SharedPreference(app).getMoreAppCount());
	}

	/**
	 * Counter 2 and Times 3 end up in FullAds.FULL_ADS_COUNT and FULL_ADS_TIMES, as the next test
	 * checks.
	 */
	private void serveFullAd() {
		server.answer(StubServer.FULL_AD,
				"<Ads><Src>http://127.0.0.1/full.png</Src><Link>http://127.0.0.1/full</Link><Id>9</Id>"
						+ "<Counter>2</Counter><Times>3</Times></Ads>");
	}

	/** Clicks a Master_Adds button and lets its click animation end. */
	private static void press(Master_Adds ads, int id) {
		ads.findViewById(id).performClick();
		// Idling the main looper for a second lets the click animation finish before the button's
		// action runs.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void fullScreenAdOpensOncePerRunWithItsThreeButtons() {
		adsOn("3");
		serveFullAd();
		start(MainMenu.class);
		idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = next(Master_Adds.class);
		assertTrue(FullAdsParser.isDataLoaded);
		assertEquals(2, FullAds.FULL_ADS_COUNT);
		assertEquals(3, FullAds.FULL_ADS_TIMES);
		// A second MainMenu start opens nothing, so the full-screen ad opens only once per run.
		start(MainMenu.class);
		assertNull(shadowOf(app).getNextStartedActivity());

		Master_Adds ads = start(Master_Adds.class, intent);
		assertEquals("Free apps", text(ads, R.id.master_adds_free_apps));
		press(ads, R.id.master_adds_free_apps);
		assertEquals("http://127.0.0.1/free", nextIntent().getDataString());
		press(ads, R.id.master_adds_remove_adds);
		assertEquals("2.99", next(PurchasingActivity.class).getStringExtra("android.engine.app_price"));
		press(ads, R.id.master_adds_continue);
		assertTrue(ads.isFinishing());
	}

	@Test
	public void eachRoundOfMenuClicksOpensTheWaitScreen() {
		adsOn("3");
		// With the count forced to 2, the first menu click opens only Help1. The second opens
		// ActivityTransit ahead of Symptoms.
		FullAds.FULL_ADS_COUNT = 2;
		MainMenu menu = start(MainMenu.class);
		click(menu, R.id.help);
		next(Help1.class);
		assertNull(shadowOf(app).getNextStartedActivity());
		click(menu, R.id.symptoms);
		Intent transit = next(ActivityTransit.class);
		next(Symptoms.class);
		final ActivityTransit wait = start(ActivityTransit.class, transit);
		// The first wait-timer entry "1:2" gives a two-second wait. Continue stays disabled until
		// the timer ends, and cancel opens the remove URL.
		assertEquals("Wait to Continue 2 sec", text(wait, R.id.waitTimer));
		assertFalse(wait.findViewById(R.id.continues).isEnabled());
		idleUntil(() -> wait.findViewById(R.id.continues).isEnabled());
		click(wait, R.id.cancel);
		assertEquals("http://127.0.0.1/remove", nextIntent().getDataString());
		assertTrue(wait.isFinishing());
	}

	@Test
	public void mainMenuBackAsksBeforeClosing() {
		MainMenu menu = start(MainMenu.class);
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("Do you want to exit?", prompt());
		clickPrompt(DialogInterface.BUTTON_POSITIVE);
		assertTrue(menu.isFinishing());
	}
}
