/*
 * Tests of how the engine fetches and applies the master response. The host fallback runs from a
 * dead primary through a secondary stub server to the main one. The applied values land in
 * AppConstants, shared preferences and the main menu buttons, and are reloaded from storage. The
 * version check at splash either downloads an update and offers to install it, reports a failed
 * download, or goes on with the app.
 */
package android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.RenbeBex.AppTestCase;
import com.RenbeBex.MainMenu;
import com.RenbeBex.MyDetails;
import com.RenbeBex.R;

import host.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

public class MasterTest extends AppTestCase {
	static final String SETTINGS = settings("buyappprompt", "3", "reviewprompt", "4", "downloadappprompt", "5",
			"buyapptext", "Get the full app", "buyappurl", "http://127.0.0.1/buy", "waittimer", "1:2,1:3,1:4",
			"versionupdate", "1.0", "versiontimercheck", "30");

	/**
	 * Writes the three master hosts into the "engine" preferences. commit writes at once, so the
	 * engine sees them on its first request.
	 */
	private void hosts(String primary, String secondary, String third) {
		app.getSharedPreferences("engine", 0).edit().putString("primaryLink", primary)
				.putString("secondaryLink", secondary).putString("thirdLink", third).commit();
	}

	@Test
	public void updateButtonTriesEachMasterHostAndTheAnswerIsApplied() throws Exception {
		StubServer secondary = StubServer.start();
		// Binding and then closing a socket yields a local port with no listener, so the primary
		// host refuses connections.
		ServerSocket closed = new ServerSocket(0);
		String deadHost = "127.0.0.1:" + closed.getLocalPort();
		closed.close();
		hosts(deadHost, secondary.host(), server.host());
		server.answer(StubServer.MASTER, master("0", "3", "1", "2.99", "1", "Get free apps",
				server.url("/free"), "NA", "1", "NA", "NA", "", SETTINGS));

		click(start(AboutUsMenu.class), R.id.update_app);
		assertEquals("No update available now, please try later.", prompt());
		// Waits until the answer from the third host has been applied. The asserts then confirm
		// the secondary server was asked before the main one.
		idleUntil(() -> AppConstants.BUY_TXT.equals("Get the full app"));
		assertTrue(secondary.requests.get(0).startsWith("GET " + StubServer.MASTER + "?DUC=A410&Offset=835&VersinNo=1.0"));
		assertTrue(server.requests.get(0).startsWith("GET " + StubServer.MASTER));
		secondary.stop();

		assertEquals("3", AppConstants.ADS_BUY);
		assertEquals(server.url("/free"), AppConstants.free_apps_url);
		assertEquals("1:2,1:3,1:4", new Engine_SharedPreference(app).getWaitTimer());
		MainMenu menu = start(MainMenu.class);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.buyapp).getVisibility());
		assertEquals("Get free apps", ((Button) menu.findViewById(R.id.moreapps)).getText().toString());

		// Clearing the statics and then constructing EngineIO shows that it reloads BUY_TXT and
		// ADS_BUY from the stored response.
		AppConstants.BUY_TXT = AppConstants.ADS_BUY = "NA";
		new EngineIO(app).close();
		assertEquals("Get the full app", AppConstants.BUY_TXT);
		assertEquals("3", AppConstants.ADS_BUY);
	}

	@Test
	public void responseWithoutBuyAndFreeAppHidesTheirButtons() {
		// With the third and fifth master fields at "0", the menu hides the buy and more-apps
		// buttons.
		saveMaster(master("0", "3", "0", "NA", "0", "NA", "NA", "NA", "1", "NA", "NA", "", SETTINGS));
		MainMenu menu = start(MainMenu.class);
		assertEquals(View.GONE, menu.findViewById(R.id.buyapp).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.moreapps).getVisibility());
	}

	private SpleshScreen splashWithUpdate(String version, String link) {
		saveMaster(master("0", "3", "0", "NA", "0", "NA", "NA", "NA", "1", "NA", "NA", "",
				settings("versionupdate", version, "versiontimercheck", "2", "versionurl", link, "versiontext",
						"Version 2.0 adds reminders.")));
		Engine_SharedPreference preference = new Engine_SharedPreference(app);
		// Moves the installation date back three days (3 × 86,400,000 ms = 259,200,000 ms) so the
		// version check runs at splash.
		preference.setInstallationDate(preference.getInstallationDate() - 3 * 86400000L);
		final SpleshScreen splash = start(SpleshScreen.class);
		idleUntil(() -> splash.isFinishing());
		return splash;
	}

	@Test
	public void newerVersionAtStartIsDownloadedAndOffered() throws Exception {
		// The download is written to external storage, so storage has to be reported as mounted
		// first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server.answer("/update.apk", "new version");
		splashWithUpdate("2.0", server.url("/update.apk"));
		UpdateApplication update = follow(UpdateApplication.class);
		assertEquals("Version 2.0 adds reminders.", text(update, R.id.reviewMesz));

		click(update, R.id.postBtn);
		idleUntil(() -> "Download Complete. Install Now ".equals(prompt()));
		// The APK is saved as "BP Log.apk" on external storage. The install intent opens that file
		// with the package-archive MIME type.
		File apk = new File(Environment.getExternalStorageDirectory(), "BP Log.apk");
		assertEquals("new version", new String(Files.readAllBytes(apk.toPath())));
		clickPrompt(DialogInterface.BUTTON_POSITIVE);
		Intent install = nextIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file:///sdcard/BP Log.apk", install.getData().toString());
		assertTrue(update.isFinishing());
	}

	@Test
	public void failedDownloadPrompts() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		splashWithUpdate("2.0", server.url("/missing.apk"));
		UpdateApplication update = follow(UpdateApplication.class);
		click(update, R.id.postBtn);
		idleUntil(() -> "Error in downloading. Please try later".equals(prompt()));
	}

	@Test
	public void sameVersionGoesOnWithTheApp() {
		// When the stored version equals the app's "1.0", splash skips the update screen and opens
		// MyDetails.
		splashWithUpdate("1.0", server.url("/update.apk"));
		next(MyDetails.class);
	}
}
