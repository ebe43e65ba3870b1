/*
 * Tests of engine services outside the screens. The Application must register exactly one ACRA
 * JsonSender, and a reported exception must arrive at the stub server as a JSON POST. The
 * notification receiver must be declared in the manifest and print its marker when broadcast to.
 * Each XML parser must fill its detail fields, and LoadImage must save and reload bitmaps.
 */
package android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.RenbeBex.AppTestCase;

import host.StubServer;

import org.acra.ErrorReporter;
import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;

public class EngineTest extends AppTestCase {
	@Test
	public void applicationHandsAcraTheJsonSenderAndReportsReachTheServer() throws Exception {
		app.onCreate();
		// ACRA keeps its senders in a private field, so reflection is used to read the list that
		// onCreate filled.
		Field senders = ErrorReporter.class.getDeclaredField("mReportSenders");
		senders.setAccessible(true);
		List<?> list = (List<?>) senders.get(ErrorReporter.getInstance());
		assertEquals(1, list.size());
		assertEquals("http://203.0.113.10/maps/error_msg.php?PID=835", ((JsonSender) list.get(0)).formUri);

		// Repoints the engine at the stub server, so the silent report is posted there and not to
		// the address checked above.
		server.pointEngineAt(app);
		ErrorReporter.getInstance().handleSilentException(new IllegalStateException("test crash"));
		idleUntil(() -> !server.posts.isEmpty());
		String post = server.posts.get(0);
		assertTrue(post.startsWith(StubServer.CRASH + " "));
		// The recorded post is the crash path, a space, then the JSON body. Cutting at the path
		// length plus one leaves just the JSON.
		JSONObject report = new JSONObject(post.substring(StubServer.CRASH.length() + 1));
		for (String field : new String[] { "APP_VERSION_CODE", "ANDROID_VERSION", "PHONE_MODEL", "STACK_TRACE",
				"BRAND", "AVAILABLE_MEM_SIZE" })
			assertTrue(field, report.has(field));
		assertTrue(report.getString("STACK_TRACE").contains("test crash"));
	}

	@Test
	public void notificationReceiverIsDeclaredAndReceives() {
		Intent push = new Intent(app, NotificationReceiver.class);
		assertEquals(1, app.getPackageManager().queryBroadcastReceivers(push, 0).size());
		// The receiver only prints to System.out, so output is captured for the broadcast. The
		// finally block restores the real stream even if the broadcast throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			app.sendBroadcast(push);
			idle();
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Push Notification broadcast receiver"));
	}

	@Test
	public void parsersTurnTheirDocumentsIntoDetails() {
		MyXMLParser settings = new MyXMLParser("getResponseXML");
		settings.parse(settings("adstartday", "2", "removeappurl", "http://127.0.0.1/remove", "versionupdate", "1.5",
				"waittimer", "1:2,2:3,3:4", "pushnotificationstatus", "1"));
		ResponseDetail detail = settings.getResponseDetail().get(0);
		assertEquals("2", detail._startday);
		assertEquals("http://127.0.0.1/remove", detail._removeUrl);
		assertEquals("1.5", detail._versionNo);
		assertEquals("1:2,2:3,3:4", detail._waitTimer);
		assertEquals("1", detail._notificationStatus);

		BroadCastParser broadcast = new BroadCastParser("getBroadXML");
		broadcast.parse(settings("broadcasttype", "2", "broadcastid", "41", "broadcastheader", "News",
				"broadcasttext", "A new app", "broadcastbuttontext", "Get it", "broadcastbuttonlink", "http://b"));
		assertEquals("41", broadcast.getbannerDetail()._id);
		assertEquals("A new app", broadcast.getbannerDetail()._text);
		assertEquals("http://b", broadcast.getbannerDetail()._btnlink);

		DefaultBannerParser banner = new DefaultBannerParser("getResponseXML");
		banner.parse(settings("imagestr", "http://i/b.png", "clicklink", "http://c", "uniquekey", "7"));
		assertEquals("http://i/b.png", banner.getbannerDetail()._imagestr);
		assertEquals("7", banner.getbannerDetail()._uniquekey);

		NotificationParser notification = new NotificationParser("getResponseXML");
		notification.parse(settings("pushtype", "1", "pushheader", "Hello", "pushtext", "Check your BP",
				"pushbuttonlink", "http://n", "pushcounter", "3"));
		assertEquals("Check your BP", notification.getnotificationDetail()._text);
		assertEquals("3", notification.getnotificationDetail()._counter);

		FullAdsParser full = new FullAdsParser();
		// The link comes back with "~amp;" in place of "&amp;". With no Times tag present,
		// TIMES_TAG_DATA is "5".
		full.parse("<Ads>\n  <Src>http://i/full.png</Src>\n  <Link>http://l/?a=1&amp;b=2</Link>\n  <Counter>4</Counter>\n</Ads>");
		FullAdsParser.FULL_ADS_DETAILS ad = full.Get_DETAILS().get(0);
		assertEquals("http://l/?a=1~amp;b=2", ad.LINK_TAG_DATA);
		assertEquals("4", ad.COUNTER_TAG_DATA);
		assertEquals("5", ad.TIMES_TAG_DATA);
	}

	@Test
	public void loadImageSavesABitmapAndLoadsItBack() {
		Bitmap image = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
		LoadImage.saveToFile(app, "saved.png", image);
		Bitmap loaded = LoadImage.loadFromFile(app, "saved.png");
		assertEquals(6, loaded.getWidth());
		assertEquals(4, loaded.getHeight());
		assertEquals(4, LoadImage.loadFromFile1(app, "saved.png").getHeight());
		// A file that was never saved loads as null and does not throw.
		assertNull(LoadImage.loadFromFile(app, "missing.png"));
	}
}
