package android.engine;

import android.app.Activity;

/**
 * Stand-in for the Facebook sign-in service, which is not rebuilt here: MainMenu creates one and
 * calls nothing on it.
 */
public class FacebookHandler {
	Activity activity;

	/**
	 * This only keeps the activity and has no other effect.
	 */
	public FacebookHandler(Activity activity) {
		this.activity = activity;
	}
}
