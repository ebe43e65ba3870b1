/*
 * Shows a wait screen that keeps Continue disabled for a countdown and ignores the back key. The
 * wait length comes from a stored schedule string parsed into an array, indexed by a persistent
 * show counter that onCreate reads, advances cyclically and writes back. A java.util.Timer ticks
 * every second off the main thread, and each tick while the window has focus posts to a handler.
 * The handler updates the label and, at zero, enables Continue and cancels the timer. Continue and
 * Buy both cancel the timer and close the screen, and Buy first opens a removal URL when one is
 * set.
 */
package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.RenbeBex.R;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityTransit extends Activity {
	
	private TextView Title;
	private Button BuyApp;
	private Button Continue;
	AddManager addManager;
	
	 /**
	  * Static position in the wait schedule, loaded from shared preferences and saved back on each
	  * creation.
	  */
	 static int NO_OF_TIME_SHOWN=0;
	private Mytimer mytimer;
	private int counter=5;
	Timer timer;
	boolean isFocused=true;
	
	String waitTimerVal="3:5,5:8,8:10";
	int firstCount,secondCount,thirdCount;
	int firstWait=3;
	int secondWait=5;
	int thirdWait=8;
	/**
	 * Evaluates to 0 at construction because the three counts are still 0, and splitData later
	 * replaces it with the real sum.
	 */
	int total=firstCount+secondCount+thirdCount;
	int waitArray[]=null;
	int arrayIndex=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.engine_activity_transit);
		addManager = new AddManager(this);
		Title=(TextView) findViewById(R.id.waitTimer); 
		BuyApp=(Button) findViewById(R.id.cancel);
		Continue=(Button) findViewById(R.id.continues);
		Continue.setEnabled(false);
		mytimer=new Mytimer();
		timer = new Timer();
		
		Engine_SharedPreference sharedData = new Engine_SharedPreference(this);
		
		try{
		// Any exception in this block is swallowed, leaving counter at 5 if it was not yet
		// assigned and possibly leaving total at 0.
		NO_OF_TIME_SHOWN=sharedData.getWaitCounter();
		counter= getCounterValue(NO_OF_TIME_SHOWN);
		System.out.println("counter value is: "+counter);
		Title.setText("Wait to Continue "+counter+" sec");
	}
	catch(Exception e){}
		
		// Cycles the index through 0..total-1. With the schedule "3:5,5:8,8:10", total is 16, so
		// position 15 wraps to 0 and any smaller value is incremented. If total is still 0, the
		// test compares against -1 and the index resets to 0.
		if(NO_OF_TIME_SHOWN >=total-1){
			NO_OF_TIME_SHOWN=0;
		}
		else{
			NO_OF_TIME_SHOWN ++;
		}
		
		sharedData.setWaitCounter(NO_OF_TIME_SHOWN);
		Continue.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View v) {
				if(timer != null){
					timer.cancel();
					timer = null;
				}
				finish();
			}
			
		});
		
		BuyApp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(timer != null){
					timer.cancel();
					timer = null;
				}
				Title.setText("");
				// A null, empty or "NA" URL opens nothing, and the screen still closes.
				if(AppConstants.REMOVE_URL!=null && !AppConstants.REMOVE_URL.equals("") && !AppConstants.REMOVE_URL.equals("NA")){
					System.out.println("Inside  remove Wait Timer url");
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.REMOVE_URL));
					startActivity(intent);
				}
				finish();
			}
		});
		// The first tick comes after one second and each later tick one second after that.
		timer.schedule(mytimer, 1000, 1000);
		
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		isFocused = false;
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		isFocused = true;
		if (UpdateApplication.exitApp || UpdateApplication.installUpdate )
		finish();
		addManager.init(30);
		
	}
	
	/**
	 * At counter <= 0 the label is cleared, Continue switches background and becomes enabled, and
	 * the timer is cancelled so no more ticks arrive.
	 */
	Handler handler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Title.setText("Wait to Continue "+counter+" sec");
			if(counter<=0) {
				Title.setText("");
				Continue.setBackgroundResource(R.drawable.engine_feedback_btn_us);
				timer.cancel();
				Continue.setEnabled(true);
			}
			else
				Continue.setBackgroundResource(R.drawable.engine_feedback_btn_s);
		}
	};
	
	/**
	 * Returning without calling super makes the back key do nothing, so the screen closes only
	 * through Continue or Buy.
	 */
	@Override
	public void onBackPressed() {
		
		return;
	}
	
	/**
	 * Returns the wait for this position, or 3 seconds when the position is beyond the parsed
	 * schedule. For example, with "3:5,5:8,8:10", position 4 falls in the second run and gives 8.
	 */
	private int getCounterValue(int time_count){
		int output=3; 
		splitData();
		if(time_count<total)
		output=waitArray[time_count];
		
		System.out.println("output is count: "+output);
		
		return output; 
	}
	
	// Wait timer format: "count:seconds,count:seconds,count:seconds"
	protected void splitData() {
		
		
		Engine_SharedPreference engine_SharedPreference = new Engine_SharedPreference(this);
		waitTimerVal=engine_SharedPreference.getWaitTimer();
		
		// Segments 0 and 1 fill the first and second slots, and every later segment goes to the
		// default branch, so with more than three segments the last one sets the third slot. A
		// segment without ':' or with non-numeric parts throws.
		String[] singleData=waitTimerVal.split(",");
		for(int i=0;i<singleData.length;i++){
			String eachData[]=singleData[i].split(":");
			switch (i) {
			case 0:
				firstCount =Integer.parseInt(eachData[0]);
				firstWait = Integer.parseInt(eachData[1]);
				break;
			case 1:
				secondCount = Integer.parseInt(eachData[0]);
				secondWait = Integer.parseInt(eachData[1]);
				break;

			default:
				thirdCount = Integer.parseInt(eachData[0]);
				thirdWait = Integer.parseInt(eachData[1]);
				break;
			}
		}
		
		total=firstCount+secondCount+thirdCount;
		waitArray=new int[total];
		System.out.println("value is: "+firstCount+","+secondCount+","+thirdCount);
		initializeArray();
	}
	
	/**
	 * Writes three contiguous runs. For "3:5,5:8,8:10", indices 0–2 get 5, 3–7 get 8 and 8–15 get
	 * 10. arrayIndex is a field that starts at 0 and is not reset here.
	 */
	protected void initializeArray(){
		
		while(arrayIndex<firstCount){
			waitArray[arrayIndex]=firstWait;
			arrayIndex++;
		}
		while(arrayIndex<(firstCount+secondCount)){
			waitArray[arrayIndex]=secondWait;
			arrayIndex++;
		}
		while(arrayIndex<(firstCount+secondCount+thirdCount)){
			waitArray[arrayIndex]=thirdWait;
			arrayIndex++;
		}
		for(int val:waitArray){
			System.out.println("Ouput is: "+val);
		}
	}
	
	
	/**
	 * Downloads an image, saves it as "newdefault.png", reloads it from that file and sets it as
	 * the Buy button's background.
	 */
	private void loadDefaultBanner() {
		
		Bitmap myphoto =new NetHandler(this).getImageFromUrl("http://scms1.vendor.example/astro/img/ThumbnailPhoto/bigbad.png");
		
		LoadImage.saveToFile(this,"newdefault.png",myphoto);
		myphoto = LoadImage.loadFromFile(this,"newdefault.png"); 
		Drawable d = new BitmapDrawable(this.getResources(), myphoto);
		BuyApp.setBackgroundDrawable(d);
	}
	
	

	/**
	 * Losing window focus, for example when a dialog covers the screen, stops the countdown until
	 * focus returns.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		super.onWindowFocusChanged(hasFocus);
		System.out.println("HasFocus: "+hasFocus);
		isFocused=hasFocus;
		
	}
	
	/**
	 * Each tick posts a message and then decrements counter, and does both only while focused; the
	 * handler reads counter whenever it runs.
	 */
	class Mytimer extends TimerTask {
		public void run() {
			if(isFocused) {
			handler.sendEmptyMessage(0);
			counter--;
			}
		}
	}


	/**
	 * Cancels the timer if neither a button nor the countdown has already done so, so no ticks run
	 * after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}

}
