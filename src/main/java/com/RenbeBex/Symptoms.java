/*
 * Presents a fixed page of information about the symptoms and risk factors of high and low blood
 * pressure, with a footer of four buttons that lead to other screens. onCreate sets a full-screen
 * layout, creates the AddManager, writes the static text into twelve text views through display,
 * and then wires the footer through handleFooterButtons. onResume closes the page when
 * UpdateApplication's exit or install flag is set, marks the shared static
 * AddManager.activityState as resumed and calls init with 11. onPause marks the state as paused.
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

public class Symptoms extends Activity 
{
	/**
	 * Created in onCreate. onResume depends on it already being set, which holds because Android
	 * runs onCreate before the first onResume.
	 */
	AddManager addManager;
	private Dialog myProgressDialog;
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// finish() does not return early, so the state and init calls below still run even when
		// the page is closing.
		if(UpdateApplication.exitApp || UpdateApplication.installUpdate )
		{
			finish();
		}	
		AddManager.activityState="Resumed";
		addManager.init(11);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// activityState is static, so every screen writes the same value, and whichever screen was
		// paused or resumed last decides it.
		AddManager.activityState="Paused";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, which comes later in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);						//To remove tittle bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 		//To removed status bar  
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.symptoms);
		addManager = new AddManager(this); 
		
		//Display the symptoms text
		display();
		
		// The listeners are attached after setContentView so that findViewById can find the footer
		// buttons.
		handleFooterButtons();
	}	
	
	/**
	 * Each string goes into its own view by id. The views must exist in the symptoms layout,
	 * otherwise findViewById returns null and setText fails.
	 */
	public void display()
	{
		TextView tv1  =  (TextView) findViewById(R.id.TextView01_sym);
		TextView tv2  =  (TextView) findViewById(R.id.TextView02_sym);
		TextView tv3  =  (TextView) findViewById(R.id.TextView03_sym);
		TextView tv4  =  (TextView) findViewById(R.id.TextView04_sym);
		TextView tv5  =  (TextView) findViewById(R.id.TextView05_sym);
		TextView tv6  =  (TextView) findViewById(R.id.TextView06_sym);
		TextView tv7  =  (TextView) findViewById(R.id.TextView07_sym);
		TextView tv8  =  (TextView) findViewById(R.id.TextView08_sym);
		TextView tv9  =  (TextView) findViewById(R.id.TextView09_sym);
		TextView tv10 =  (TextView) findViewById(R.id.TextView10_sym);
		TextView tv11 =  (TextView) findViewById(R.id.TextView11_sym);
		TextView tv12 =  (TextView) findViewById(R.id.TextView12_sym);
		
		tv1.setText("SYMPTOMS OF HIGH BLOOD PRESSURE ");
		
		tv2.setText("High blood pressure typically has no symptoms, that is why it is called as Silent killer.\n");
		
		tv3.setText("Although there are many coincidental symptoms that are widely believed to be associated with high blood pressure.\n");

		tv4.setText("These are: \n");
		
		tv5.setText("Headaches, especially pulsating headaches behind the eyes that occur early in the morning, Visual disturbances, Nausea, Irregular Heartbeat and Pounding in Chest/Ears/Neck and Difficulty in Breathing.\n\n");

		tv6.setText("SYMPTOMS OF LOW BLOOD PRESSURE \n\n");
		
		tv7.setText("Symptoms of Low blood pressure may include :  \n");
		
		tv8.setText("Dizziness,  Fainting,  Changes in the state of the mind such as confusion, anxiety, difficulty in concentrating,");
		
		tv9.setText("Nausea, Sudden feeling of cold and clammy feet and hands, Everything suddenly goes dark, Irritation towards noise.\n");              
		
		tv10.setText("NOTE: \n");
		
		tv11.setText("Anyone can get high blood pressure. But, some people have a greater chance of having it because of things they can't change. These are:\n");
		
		tv12.setText("1. Age: The chance of having high blood pressure increases as you get older. \n 2. Gender: Before age 55, men have a greater chance of having high blood pressure. Women are more likely to have high blood pressure after menopause. \n 3. Family history: High blood pressure tends to run in some families. \n 4. Race: African-Americans are at increased risk for high blood pressure.");
	}
	
	
	/**
	 * Each button starts another activity and then finishes this one, so this page is replaced
	 * instead of kept on the back stack.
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
						// Only the new-entry path adds a "From" extra, here with the value
						// "Symptoms", which is carried to LogData in the intent.
						i.putExtra("From", "Symptoms");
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
	            		// The history, graph and details screens are all launched with no extras.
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
