/*
 * Shows a fixed list of ten blood-pressure tips in one text view, with the same four-button footer
 * as the other information pages. onCreate sets a full-screen layout, creates the AddManager,
 * wires the footer and then fills the text view. onResume finishes the page when
 * UpdateApplication's exit or install flag is set, records "Resumed" in the static
 * AddManager.activityState and calls init with 12. onPause records "Paused".
 */
package com.RenbeBex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.engine.AddManager;
import android.engine.UpdateApplication;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class UsefulTip extends Activity 
{
	TextView  tv;
	AddManager addManager;
	private Dialog myProgressDialog;
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// As on the other pages, the lines after finish() still execute in this call.
		if(UpdateApplication.exitApp || UpdateApplication.installUpdate )
		{
			finish();
		}	
		AddManager.activityState="Resumed";
		// Each screen passes its own fixed number here: 12 on this page, 11 on Symptoms and 16 on
		// ShowHistory.
		addManager.init(12);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		AddManager.activityState="Paused";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //To remove tittle bar 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 		//To removed status bar
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.usefultip);
		// Must be set here because onResume, which runs after onCreate, calls init on it.
		addManager = new AddManager(this); 
			
		// The footer can be wired before the tip text is set, because both steps only need the
		// layout that setContentView inflated above.
		handleFooterButtons();
		tv = (TextView) findViewById(R.id.TextView01_useful);
		// The whole list is one concatenated string. Items are separated by "\n \n ", so each item
		// after the first starts with a space.
		tv.setText("1. Know your blood pressure: Have it checked regularly. \n \n " +
				    "2.Know what your weight should be: Use BMI tool (Body Mass Index) to calculate what body weight you should have according to your age. Check with your doctor for more details. \n \n " +
				    "3. Don't use too much salt in cooking or at meals. Avoid salty foods. \n \n " +
				    "4. Limit alcohol intake: Consumption of alcohol increases chances of high blood pressure. \n \n " +
				    "5. Add fresh vegetables, fruits, nuts, grains and low-fat dairy food in your diet. Your doctor should help you in preparing diet plan. Follow diet plan to reduce high blood pressure. \n \n " +
				    "6. Take your medicine exactly as prescribed. Don't run out of pills even for a single day. \n \n " +
				    "7. Follow your doctor's advice about physical activity. \n \n " +
				    "8. Quit smoking. \n \n " +
				    "9. Note your BP readings and share with your Doctor. \n \n " +
				    "10.Manage stress: People react to stress in different ways. For some, stress can cause their blood pressure to go up. Talk to your doctor about how you can lower stress. Exercise and getting a good night's sleep can help. " +
				    "\n \n " +
					"");
	}
	
	/**
	 * Each button opens its screen and finishes this activity, which removes the tips page from
	 * the back stack.
	 */
	public void handleFooterButtons() 
	   {
		        Button newEntryButton = (Button) findViewById(R.id.new_entry);
		        newEntryButton.setOnClickListener(new View.OnClickListener() 
		        {
		            @Override
		            public void onClick(View view) 
		            {
				            	Intent i = new Intent(getApplicationContext(),LogData.class);
				         		// Only the new-entry path sends a "From" extra, here the string
				         		// "UsefultTips", which LogData receives with the intent.
				         		i.putExtra("From", "UsefultTips");
				         		startActivity(i);
				         
				         		finish();
		            }
		        });
		        
		        Button historyButton = (Button) findViewById(R.id.history);
		        historyButton.setOnClickListener(new View.OnClickListener() 
		        {
		            @Override
		            public void onClick(View view) 
		            {
		            			Intent i = new Intent(getApplicationContext(),History.class);
						 		startActivity(i);
						 		finish();
		            }
		        });
		        
		        Button graphButton = (Button) findViewById(R.id.graph);
		        graphButton.setOnClickListener(new View.OnClickListener() 
		        {
		            @Override
		            public void onClick(View view) 
		            {
		            			Intent i = new Intent(getApplicationContext(),MyGraph.class);
						 		startActivity(i);
						 		finish();
		            }
		        });
		        
		        Button myDetailsButton  = (Button) findViewById(R.id.my_details);
		        myDetailsButton.setOnClickListener(new View.OnClickListener() 
		        {
		            @Override
		            public void onClick(View view) 
		            {
		            		    Intent i = new Intent(getApplicationContext(),MyDetails1.class);
						 		startActivity(i);
						 		finish();
		            }
		        });
		        
	   }
	
}
