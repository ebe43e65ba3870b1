/*
 * Shows the graph layout full screen with no title bar and leaves ad work to an AddManager made in
 * onCreate. onResume and onPause write the screen's state into the static
 * AddManager.activityState. onResume also finishes the screen when UpdateApplication has flagged
 * an exit or an install, and then calls init(5).
 */
package com.RenbeBex;

import android.app.Activity;
import android.engine.AddManager;
import android.engine.UpdateApplication;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/** The graph screen: Graph_View plots the saved readings in date order. */
public class MyGraph extends Activity {
	AddManager addManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android throws if a window feature is requested after content is set, so this call has
		// to stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.graphlayout);
		addManager = new AddManager(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AddManager.activityState = "Resumed";
		if (UpdateApplication.exitApp || UpdateApplication.installUpdate)
			finish();
		addManager.init(5);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AddManager.activityState = "Paused";
	}
}
