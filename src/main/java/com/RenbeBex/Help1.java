/*
 * Full-screen activity that fills twelve TextViews with fixed help text about the app's sections.
 * On each resume it closes itself if UpdateApplication has set its exit or install-update flag,
 * then initialises the AddManager created in onCreate. Choosing any menu item opens
 * AppConstants.free_apps_url in a viewing activity.
 */
package com.RenbeBex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.engine.AddManager;
import android.engine.AppConstants;
import android.engine.UpdateApplication;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

public class Help1 extends Activity {

	private Dialog myProgressDialog;
	ScrollView sv;
	AddManager addManager;
	TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9,tv10,tv11,tv12, txtView;
	@Override
	protected void onResume() {
		super.onResume();
		AddManager.activityState = "Resumed";
		// finish() does not end this method, so addManager.init(2) still runs after it.
		if(UpdateApplication.exitApp || UpdateApplication.installUpdate)
		{
			this.finish();
		}
    	addManager.init(2);
	}
	@Override
	protected void onPause() {
		super.onPause();
		AddManager.activityState = "Paused";
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.help1);
		
	    // Created here so that onResume, which always follows onCreate, finds it set.
	    addManager =  new AddManager(this);
		tv1=(TextView)findViewById(R.id.TextView01);
		tv2=(TextView)findViewById(R.id.TextView02);
		tv3=(TextView)findViewById(R.id.TextView03);
		tv4=(TextView)findViewById(R.id.TextView04);
		tv5=(TextView)findViewById(R.id.TextView05);
		tv6=(TextView)findViewById(R.id.TextView06);
		tv7=(TextView)findViewById(R.id.TextView07);
		tv8=(TextView)findViewById(R.id.TextView08);
		tv9=(TextView)findViewById(R.id.TextView09);
		tv10=(TextView)findViewById(R.id.TextView_10);
		tv11=(TextView)findViewById(R.id.TextView11);
		tv12=(TextView)findViewById(R.id.TextView12);
		
		
		tv1.setText("LOG ENTRIES:");
		tv2.setText("Record your daily Systolic and Diastolic pressures along with the pulse rates.\n");
		
		tv3.setText("History: ");
		tv4.setText("Track your Blood Pressure log entries. \n");
		
		tv5.setText("Graph:");
		tv6.setText("View the graphical representation of your Systolic and Diastolic pressures. \n");
		
		tv7.setText("Symptoms:");
		tv8.setText("Displays Common symptoms for High Blood pressure and Low Blood pressure.\n");
		
		tv9.setText("Useful tips:");
		tv10.setText("Displays Useful tips to keep your blood pressure in control. \n");
		
		tv11.setText("My Details:");
		tv12.setText("Allows you to Edit your personal details.\n");
	}
	
	public boolean onCreateOptionsMenu(Menu menu) { 
		return super.onCreateOptionsMenu(menu); 
	}
	
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Every item, whichever was chosen, opens the same URL before the default handling.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.free_apps_url));
		startActivity(intent);
		return super.onMenuItemSelected(featureId, item);
	}
}
