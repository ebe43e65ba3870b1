/*
 * Checks the app's launch path. The launcher intent must resolve to PrivacyPolicy, and accepting
 * it finishes that screen and leads through SpleshScreen. On a first run the path ends at the
 * profile form; once a detail row exists, it passes through a form that finishes at once and
 * reaches MainMenu. A second test checks that leaving the consent box unticked shows a prompt and
 * starts nothing.
 */
package android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.RenbeBex.AppTestCase;
import com.RenbeBex.DBHandler;
import com.RenbeBex.MainMenu;
import com.RenbeBex.MyDetails;
import com.RenbeBex.R;

import org.junit.Test;

public class StartTest extends AppTestCase {
	/**
	 * Each call runs the launch path once: it clicks OK on the policy screen and waits for the
	 * splash screen to finish. The caller then follows whatever the splash started.
	 */
	private SpleshScreen acceptPolicy() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(PrivacyPolicy.class.getName(), launch.getComponent().getClassName());
		PrivacyPolicy policy = start(PrivacyPolicy.class, launch);
		click(policy, R.id.btn_ok);
		assertTrue(policy.isFinishing());
		final SpleshScreen splash = follow(SpleshScreen.class);
		// The splash screen may finish only after more looper work, so this polls the looper until
		// it does and fails after 15 s.
		idleUntil(() -> splash.isFinishing());
		return splash;
	}

	@Test
	public void launcherLeadsToDetailsOnFirstRunAndToMainMenuOnceSaved() {
		acceptPolicy();
		MyDetails details = follow(MyDetails.class);
		assertTrue(details.findViewById(R.id.EditText_name_detail).isShown());

		// With a detail row saved, the next MyDetails finishes inside onCreate, so start skips
		// resuming it.
		new DBHandler(app).insertDetail("Ann", 40, "1", 5, 6, 130, "2", "US");
		acceptPolicy();
		assertTrue(follow(MyDetails.class).isFinishing());
		follow(MainMenu.class);
		// acceptPolicy ran twice, so two launches are expected in the usage count.
		assertEquals(2, new EngineIO(app).getAppUsageCount());
	}

	@Test
	public void untickedBoxAsksToAccept() {
		PrivacyPolicy policy = start(PrivacyPolicy.class);
		((CheckBox) policy.findViewById(R.id.cb_privacy)).setChecked(false);
		click(policy, R.id.btn_ok);
		assertEquals("Please accept the Terms & Conditions and the Privacy Policy to proceed into the app.", prompt());
		// A refused policy must leave no started activity queued.
		assertNull(org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
	}
}
