/*
 * Full-screen screen with three buttons: continue, free apps and remove ads. A click only records
 * which button was pressed and starts the shared scale animation; the button's action runs in
 * onAnimationEnd. onResume closes the screen when the config FTYPE is "3" or "4" or an update flag
 * is set, then marks the shared activity state as resumed and inits the ad manager. onPause marks
 * that state as paused.
 */
package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.RenbeBex.R;

public class Master_Adds extends Activity {

	Button _continue, more_apps, remove_adds;
	/**
	 * Holds the last button clicked and is read when the shared animation ends, so a second click
	 * during the animation replaces the action that will run.
	 */
	int buttonClicked;
	final int continueButtonId = 1, freeAppButtonId = 2, removeAddsButtonId = 3;
	AddManager addManager;
	EngineIO engineIO;
	Config config;
    Animation itemClickAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_master_adds);
		
		addManager = new AddManager(this);
		engineIO = new EngineIO(this);
		config = new Config(this);

		_continue = (Button) findViewById(R.id.master_adds_continue);
		more_apps = (Button) findViewById(R.id.master_adds_free_apps);
		remove_adds = (Button) findViewById(R.id.master_adds_remove_adds);

		Typeface plokFont = Typeface.createFromAsset(getAssets(), "Plok.ttf");
		_continue.setTypeface(plokFont);
		more_apps.setTypeface(plokFont);
		remove_adds.setTypeface(plokFont);

		more_apps.setText(engineIO.getFreeAppButtonText());

		_continue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				buttonClicked = continueButtonId;
				// itemClickAnimation is assigned later in onCreate, but clicks are only delivered
				// after onCreate returns, so it is set by then.
				arg0.startAnimation(itemClickAnimation);
			}
		});

		more_apps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				buttonClicked = freeAppButtonId;
				arg0.startAnimation(itemClickAnimation);
			}
		});

		remove_adds.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				buttonClicked = removeAddsButtonId;
				arg0.startAnimation(itemClickAnimation);
			}
		});
		itemClickAnimation = AnimationUtils.loadAnimation(this,
				R.anim.scale_out);
		// The button's action runs once its click animation has finished
		itemClickAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				switch (buttonClicked) {
				case freeAppButtonId:
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.free_apps_url));
					startActivity(intent);
					break;
				case removeAddsButtonId:
					// Takes the buy flow through EngineIO and leaves this screen open.
					engineIO.handleBuyApp(Master_Adds.this);
					break;
				case continueButtonId:
					finish();
					break;
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// finish() does not end onResume, so the state update and addManager.init below still run.
		if (config.getFTYPE().equals("3") || config.getFTYPE().equals("4"))
			finish();
		
		AddManager.activityState = "Resumed";
		if (UpdateApplication.exitApp || UpdateApplication.installUpdate)
			finish();
		// Called on every resume, not just the first, after activityState has been set to
		// "Resumed".
		addManager.init(15);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AddManager.activityState = "Paused";
	}
}
