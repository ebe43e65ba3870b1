/*
 * Shows a full-screen about page with the app label and version name from Config. On each resume
 * it sets the activity state that AddManager shares, then asks AddManager for the banner of screen
 * 8.
 */
package android.engine;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.RenbeBex.R;

/** Shows the app's name, its version and what it does. */
public class AboutProduct extends Activity {
	AddManager addManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_abt_prod);
		addManager = new AddManager(this);
		Config config = new Config(this);
		((TextView) findViewById(R.id.tv_appname)).setText(config.getAppName());
		((TextView) findViewById(R.id.tv_title)).setText("Version " + config.getVersion());
	}

	@Override
	protected void onPause() {
		super.onPause();
		AddManager.activityState = "Paused";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is set before init, because init fetches nothing unless the state reads Resumed.
		AddManager.activityState = "Resumed";
		if (UpdateApplication.exitApp || UpdateApplication.installUpdate)
			finish();
		addManager.init(8);
	}
}
