/*
 * Splash activity that waits a few seconds and then moves on. A Timer ticks every second on its
 * own thread, and each tick posts a Runnable to a main-thread Handler. Once the shared counter
 * reaches 5, it checks whether enough whole days have passed since a stored date. If they have, it
 * compares the installed version with the configured one and opens UpdateApplication with status
 * "install" when the configured one is newer. Otherwise it opens MyDetails. A static flag set by
 * the update screen makes this screen finish itself.
 */
package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.RenbeBex.MyDetails;
import com.RenbeBex.R;

import java.util.Timer;
import java.util.TimerTask;

public class SpleshScreen extends Activity {
	 
	/**
	 * count starts at 2 and each tick adds one after posting, so ticks and the posted Runnable
	 * share it. dayToCheckUpdate keeps the interval parsed by the last shouldCheckForUpdate call.
	 */
	int count = 2,  dayToCheckUpdate;
	Handler handler;
	Timer timer;
	Intent launchIntent;
	
    	public void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    	requestWindowFeature(Window.FEATURE_NO_TITLE);  
	    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    setContentView(R.layout.engine_spleshscreen);
		    handler = new Handler();
    		timer = new Timer();
    	 	MyTimer mt = new MyTimer();
    		// The first tick runs at once, then every 1000 ms on the Timer's thread, which is why
    		// the UI work goes through handler instead of running here.
    		timer.schedule(mt,0,1000);
    		
	    }
	    
	    @Override
    	protected void onResume() 
    	{
	    	super.onResume();
	    	System.out.println("SpleshScreen.onResume() = "+UpdateApplication.showingUpdateDialog);
	    	// While the update screen's static flag is set, a splash that comes back into view
	    	// closes itself instead of navigating again.
	    	if(UpdateApplication.showingUpdateDialog)
	    		finish();
    	}
	
    	@Override
	protected void onPause() 
	{
    		super.onPause();
    		System.out.println("SpleshScreen.onPause() = "+UpdateApplication.showingUpdateDialog);
    		if(UpdateApplication.showingUpdateDialog)
    			finish();
	}
	 
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancelling the timer and dropping queued posts stops a pending tick from starting
		// another activity after this one is destroyed.
		timer.cancel();
		handler.removeCallbacks(textchange);
	}

	public void onBackPressed() 
	{	
		super.onBackPressed();
		timer.cancel();
	}
	 
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// A Back key-down is reported as unhandled and does not reach the Activity's default key
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
			return false;
		return super.onKeyDown(keyCode, event);
	}
	 
	class MyTimer extends TimerTask
	{
				
		public void run() 
		{
			setColorToText();
			count++;
		}
	 }
	 
	/**
	 * Runs on the Timer thread and only queues textchange onto the main thread, where starting
	 * activities and finishing take place.
	 */
	public void setColorToText()
	{
		handler.post( textchange );
	 }
	 
	private void name() {
		
	}
	
	Runnable textchange = new Runnable() 
	{
		public void run() {
				// Since count starts at 2 and rises once per second, this first passes about two
				// to three seconds after the first tick.
				if( count >= 5 )
				{
					if(shouldCheckForUpdate())
					{
						timer.cancel();
						checkForUpdation();
					}
					else
					{
						Intent i = new Intent(SpleshScreen.this, MyDetails.class);
						startActivity(i);
						timer.cancel();
						finish(); 
					}
				}
		}
 	};
	 
	 
 	/**
 	 * Returns true when the whole days since the stored date reach the configured interval. For
 	 * example, 3.5 days elapsed with "3" configured gives 3 >= 3, so it returns true and moves the
 	 * stored date to now.
 	 */
 	private boolean shouldCheckForUpdate()
 	{
 		boolean checkForUpdate = false;
 		long appInstallationTime = new Engine_SharedPreference(SpleshScreen.this).getInstallationDate();
		long currentTime = System.currentTimeMillis();
		// Integer division drops partial days, so 36 hours gives 1 and 20 hours gives 0.
		long day = ((currentTime - appInstallationTime)/(1000*60*60*24));
		System.out.println(" Days = "+day);
				
		// Same-day launches count as one day, so an interval of "1" is already due on the first
		// day.
		if(day == 0) day = 1;
		
		// A null or "NA" interval turns the check off and the method returns false.
		if(AppConstants.VERSION_CHECK_TIME != null && ! AppConstants.VERSION_CHECK_TIME.equals("NA"))
		{
			dayToCheckUpdate = Integer.parseInt(AppConstants.VERSION_CHECK_TIME);
			if( day >= dayToCheckUpdate ) 
			{
				// reset the stored date to now, so the next check waits the full interval again.
				checkForUpdate = true;
				new Engine_SharedPreference(SpleshScreen.this).setInstallationDate(System.currentTimeMillis());
			}
			
		}
 			
 		return checkForUpdate;
 		
 	}
	 
	/**
	 * Versions are compared as floats, so "1.5" counts as newer than "1.4". A null, "NA" or empty
	 * configured version leaves both equal and leads to MyDetails.
	 */
	protected void checkForUpdation()
	{
		 float appVersion = Float.parseFloat((new Config(this)).getVersion());
		 float newVersion = appVersion;
		 
		if(AppConstants.VERSION_NO != null && ! AppConstants.VERSION_NO.equals("NA") && ! AppConstants.VERSION_NO.equals(""))
			newVersion = Float.parseFloat(AppConstants.VERSION_NO);
		
		System.out.println("version: "+appVersion+ "and "+newVersion);
		
		// Only a strictly greater version opens the update screen; an equal one goes on to
		// MyDetails.
		if(newVersion > appVersion)
		{
			Bundle bundler = new Bundle();
			// With status "install", a successful download in UpdateApplication installs the file
			// as soon as OK is pressed.
			bundler.putString("Status", "install");
			Intent intnt = new Intent(getApplicationContext(),UpdateApplication.class);
			intnt.putExtras(bundler);
			startActivity(intnt);
			finish();
			System.out.println("version check");
		}
		else
		{
			Intent i = new Intent(SpleshScreen.this, MyDetails.class);
			startActivity(i);
			timer.cancel();
			finish();
		}
	}
}
