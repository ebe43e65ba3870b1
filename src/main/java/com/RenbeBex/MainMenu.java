/*
 * Runs the app's home screen. onCreate builds EngineIO, chooses the ad or full layout, wires every
 * navigation button in init, and sets up the buy and free-app buttons in doEngineWork before
 * starting full-screen ads. Each navigation click starts its screen and then calls
 * fulladsController.showFullAds. Static flags shared with other screens drive its lifecycle:
 * mainMenuStarted, AddManager.activityState, UpdateApplication.exitApp and installUpdate, and
 * AppConstants.appPurchased. After a purchase, onResume swaps in the full layout, which replaces
 * every view, so init and doEngineWork run again to refetch and rewire the buttons.
 */
package com.RenbeBex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.engine.AboutUsMenu;
import android.engine.AddManager;
import android.engine.AppConstants;
import android.engine.Config;
import android.engine.EngineIO;
import android.engine.FacebookHandler;
import android.engine.FullAds;
import android.engine.FullAdsParser;
import android.engine.FulladsController;
import android.engine.UpdateApplication;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;

public class MainMenu extends Activity {
	
	ProgressDialog myProgressDialog;
	Button history, log, graph, moreapps, buyapp, mydetails, help,
	symptoms, tips,about;
	// Full ads
	private Drawable freeAppButtonImg;
	private FulladsController fulladsController;
	//Adds
	AddManager addManager;
	/**
	 * True while this screen has been resumed and not yet destroyed.
	 */
	public static boolean mainMenuStarted = false;
	ScrollView scrollView;
	EngineIO engineIO;
	
	/**
	 * Closes the engine, clears the app-running flag and pauses ads as the home screen goes away.
	 */
	protected void onDestroy() {
		super.onDestroy();
		engineIO.close();
		Config.isAppRunning = false;
		addManager.pauseAdds();
		mainMenuStarted = false;
	}

	protected void onResume() {
		super.onResume();
		AddManager.activityState = "Resumed";
		mainMenuStarted = true;
		// Exit and update flags from UpdateApplication win over everything below; the update is
		// installed before closing.
		if(UpdateApplication.exitApp) finish();
		else if( UpdateApplication.installUpdate ){
			UpdateApplication.installUpdatedFile(this);
			finish();
		}
		// A purchase swaps in the full layout, and init must run again because the new layout
		// holds new button views. The flag is cleared so the swap happens once. doEngineWork then
		// sets buyapp visibility again from engine status.
		if(AppConstants.appPurchased){
		    setContentView(R.layout.mmenu_full);
			init();
			AppConstants.appPurchased = false;
			buyapp.setVisibility(View.GONE);
			setScrollViewHeight();
			doEngineWork();
			AddManager.addPosions = engineIO.getAddPosions();
	    }
		// LogData passes 4 here.
		addManager.init(1);
	}
	
	protected void onPause() {
		super.onPause();
		AddManager.activityState = "Paused";
	}
	/**
	 * Sizes the scroll area to a share of the display height, 45% with ads and 60% without; on an
	 * 854-pixel display integer math gives 384 or 512. Any exception, such as a layout without
	 * ScrollView01, is only printed.
	 */
	public void setScrollViewHeight(){
		try{
			ScrollView scrollView = (ScrollView) findViewById(R.id.ScrollView01);
			Display display = getWindowManager().getDefaultDisplay();
			int phight = display.getHeight();
			ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
			if (engineIO.isAddEnable())
				layoutParams.height = (phight * 45) / 100;
			else
				layoutParams.height = (phight * 60) / 100;
			scrollView.setLayoutParams(layoutParams);
		}catch(Exception e){
			e.printStackTrace();
		}
    }
	/**
	 * Needs init to have run first so buyapp and moreapps are set. The free-app button falls back
	 * to the buttonw drawable when the engine gives no image.
	 */
	public void doEngineWork(){
		freeAppButtonImg = engineIO.getFreeAppButtonImage();
		if (engineIO.getBuyAppEnableStatus()) buyapp.setVisibility(View.VISIBLE);
		else buyapp.setVisibility(View.GONE); 
		if(engineIO.getFreeAppEnableStatus()){
			moreapps.setVisibility(View.VISIBLE);
			moreapps.setText(engineIO.getFreeAppButtonText());
			if(freeAppButtonImg != null)moreapps.setBackgroundDrawable(freeAppButtonImg);
			else moreapps.setBackgroundResource(R.drawable.buttonw);
		}else moreapps.setVisibility(View.GONE);
		
		engineIO.showUpgradedAppList(this);
	}
	
    /**
     * Back is handed to the engine's dialog and returns false without calling super, so the system
     * does not close the screen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           engineIO.showBackPressedDialog(this);
           return false;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 
		engineIO = new EngineIO(this);
		// The full layout is used only when ads are off and authorization succeeds.
		if(engineIO.isAddEnable() || !engineIO.getAuthorizationStatus()){
			setContentView(R.layout.mmenu);
		}else{
			setContentView(R.layout.mmenu_full);
		}
		fulladsController = new FulladsController(this);
		addManager = new AddManager(this);
		addManager.displayAdds();
		facebookHandler = new FacebookHandler(this);
		scrollView = (ScrollView) findViewById(R.id.ScrollView01);
		setScrollViewHeight();
	    init();
		doEngineWork();
		
		// Once ad data is loaded, the "LOAD" ads start only the first time and are then marked
		// shown; before that, the entry ads start with "INIT".
		if(FullAdsParser.isDataLoaded){
			System.out.println("Data loaded main menu"+FullAdsParser.isFullAdsShownOnce);
			if(FullAdsParser.isFullAdsShownOnce == false){
				fulladsController.startFullAds("LOAD");
			}
			
			FullAdsParser.isFullAdsShownOnce = true;
		}else{
				fulladsController.showFullAdsAtEntry("INIT");
		}
	
	}
	
	FacebookHandler facebookHandler;
	
	/**
	 * Must follow setContentView, since every findViewById here reads the current layout.
	 */
	public void init(){
		history = (Button) findViewById(R.id.history);
		log = (Button) findViewById(R.id.log);
		graph = (Button) findViewById(R.id.graph);
		symptoms = (Button) findViewById(R.id.symptoms);
		tips = (Button) findViewById(R.id.tips);
		
		buyapp = (Button) findViewById(R.id.buyapp);
		mydetails = (Button) findViewById(R.id.mydetails);
		help=(Button) findViewById(R.id.help);
		about=(Button)findViewById(R.id.about);
		moreapps  = (Button) findViewById(R.id.moreapps);
		
		history.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),History.class);
				startActivity(intent);
				fulladsController.showFullAds();
			}
		});
		log.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),LogData.class);
				// This extra lets LogData close itself on save, cancel or back.
				intent.putExtra("From", "MainMenu");
				startActivity(intent);
				fulladsController.showFullAds();
			}
		});
		graph.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),MyGraph.class);
				startActivity(intent);
				fulladsController.showFullAds();
			}
		});
		symptoms.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),Symptoms.class);
				startActivity(intent);
				fulladsController.showFullAds();
			}
		});
		tips.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),UsefulTip.class);
				startActivity(intent);
				fulladsController.showFullAds();
			}
		});

		buyapp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
			    engineIO.handleBuyApp(MainMenu.this);
                fulladsController.showFullAds();
			}
		});
		
		
		
		mydetails.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),MyDetails1.class);
				startActivity(intent);
				fulladsController.showFullAds();
			}
			
		});
		
		help.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i1 = new Intent(getApplicationContext(), Help1.class);
				startActivity(i1);
				fulladsController.showFullAds();
			}
		});
		about.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(), AboutUsMenu.class);
				startActivity(i);
				fulladsController.showFullAds();
			}
		});
		
		
		
		// Each event first restores the normal background. DOWN shows the pressed drawable, and UP
		// opens the free-apps URL and shows full ads. Returning false leaves the event unconsumed.
		moreapps.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent me) {
			    int action = me.getAction();
			    if(freeAppButtonImg != null)moreapps.setBackgroundDrawable(freeAppButtonImg);
	            else moreapps.setBackgroundResource(R.drawable.buttonw);
	            switch (action) {
	            case MotionEvent.ACTION_DOWN:
	                moreapps.setBackgroundResource(R.drawable.button);
	                break;
	            case MotionEvent.ACTION_UP:
	            	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.free_apps_url));
	    			startActivity(intent);
	    			fulladsController.showFullAds();
	                break;
	            }
			    return false;
			} 
		});
		
	}
	
	
	
	/**
	 * Counts only while online. Each call raises TEMP_FULL_ADS_COUNT; when it reaches
	 * FULL_ADS_COUNT it resets to 0 and TEMP_FULL_ADS_TIMES rises. With FULL_ADS_COUNT 3, every
	 * third call raises TIMES, and counting stops once TIMES reaches FULL_ADS_TIMES.
	 */
	public void showFullAds(){
		if(isOnline()){
			if(FullAds.TEMP_FULL_ADS_TIMES < FullAds.FULL_ADS_TIMES){
				FullAds.TEMP_FULL_ADS_COUNT++;
				if(FullAds.TEMP_FULL_ADS_COUNT >= FullAds.FULL_ADS_COUNT){
					FullAds.TEMP_FULL_ADS_TIMES++;
					FullAds.TEMP_FULL_ADS_COUNT = 0;
				}
			}
		}
	}
	
	public boolean isOnline() {
	    ConnectivityManager cm = (ConnectivityManager)
	        getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // A network that is still connecting also counts as online.
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	    	return true;
	    }
	    return false;
	}
}
