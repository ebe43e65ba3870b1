/*
 * Shows one stored blood-pressure reading on a full-screen page. onCreate reads a string list from
 * the launching intent's extras under "Detail_Key" and creates the AddManager. It then calls
 * setData, which fills six text views from the list and uses splitDate and checkTime to turn a
 * "yyyy-MM-dd HH:mm" stamp into a separate date and a 12-hour time. onResume and onPause write the
 * shared static AddManager.activityState, and onResume calls init on the AddManager that onCreate
 * has already created.
 */
package com.RenbeBex;

import android.app.Activity;
import android.engine.AddManager;
import android.engine.UpdateApplication;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ShowHistory extends Activity
{
	Bundle extras;
	/**
	 * Holds the entries in this order: date-time stamp, systolic, diastolic, pulse and notes;
	 * setData reads indices 0 to 4.
	 */
	List detail;
	AddManager addManager;
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// finish() only asks for the activity to close, so the state update and the init call
		// below still run on this resume.
		if(UpdateApplication.exitApp || UpdateApplication.installUpdate )
		{
			finish();
		}	
		AddManager.activityState="Resumed";
		addManager.init(16);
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
		// The title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);						//To remove tittle bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 		//To removed status bar
							 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.showhistory); 
		
		extras = getIntent().getExtras();
		detail = extras.getStringArrayList("Detail_Key");
		addManager = new AddManager(this); 
		setData();
	}
	
	public void setData()
	{
		TextView tv_date = (TextView) findViewById(R.id.TextView_date_his);
		TextView tv_time = (TextView) findViewById(R.id.TextView_time_his);
		TextView tv_sys =  (TextView) findViewById(R.id.TextView_sys_his);
		TextView tv_dia =  (TextView) findViewById(R.id.TextView_dia_his);
		TextView tv_pluse = (TextView) findViewById(R.id.TextView_plus_his);
		TextView tv_notes = (TextView) findViewById(R.id.TextView_notes_his);
		
		//Entries of detail
		//------------------------
		//Date	: 2010-02-23 11:44
		//sys	: 140
		//dia	: 90
		//Pluse	: 49
		//Notes	: "This is notes"

		ArrayList<String> dateAndTime = splitDate(detail.get(0).toString());
		// splitDate returns the time at index 0 and the date at index 1, so the date view takes
		// index 1.
		tv_date.setText(dateAndTime.get(1));
		tv_time.setText(dateAndTime.get(0));
		tv_sys.setText(detail.get(1).toString() + " mmHg");
		tv_dia.setText(detail.get(2).toString() + " mmHg");
		int i = Integer.parseInt(detail.get(3).toString());
		// A stored pulse of 0 is shown as not available instead of as a rate.
		if( i == 0 )
		{
			tv_pluse.setText("Not Available.");
		}
		else
			tv_pluse.setText(detail.get(3).toString() + " beats/min.");
		
		if( detail.get(4).toString().equalsIgnoreCase(""))
		{
			tv_notes.setText("No text to display.");
		}
		else
			tv_notes.setText(detail.get(4).toString());
	}
	
	public ArrayList<String> splitDate(String dateTime)
	{
		ArrayList<String> dateAndTime =  new ArrayList<String>();
		String dateParts = dateTime;
		char[] ch = dateParts.toCharArray();
		// Spaces become '&' so that split("&") below can break the stamp; "2010-02-23 11:44" gives
		// "2010-02-23" and "11:44".
		for (int i = 0; i < ch.length; i++)
	    {
	        if (ch[i] == ' ')
	        	ch[i] = '&';
	    }
		dateParts = new String(ch);
		
		// Split string like '2010-02-23 11:44'
		String[] dateParts1 = dateParts.split("&");			//String 2010-02-23 (0) and 11:44 (1)
		

		///Time Calculation
		//-----------------------------
		String time = dateParts1[1];			//11:44
		time = checkTime(time);
		dateAndTime.add(time);
		
		String datePart2 = dateParts1[0];
		String[] dateParts3 = datePart2.split("-");			//String 0:yr 1:month 2:date
		// Reorders year-month-day into day-month-year, so "2010-02-23" becomes "23-02-2010".
		String date = dateParts3[2] + "-" + dateParts3[1] + "-" + dateParts3[0];
		dateAndTime.add(date);		//String date-month-yr
		return dateAndTime;
	}
	
	// Function checks the time whether it is AM or PM 
	// It returns the string in 12 hour format
	public static String checkTime(String time)
	{
		System.out.println("time = " + time);
		String hour_min[];
		int hour;
		String ampm, hour_, min_;
		try
		{
				hour_min = time.split(":");
				
				hour = Integer.parseInt(hour_min[0]);
				// Hours 12 to 23 are PM and drop by 12, then 0 becomes 12; so "00:10" gives
				// "12:10AM", "12:30" gives "12:30PM" and "13:5" gives "1:05PM".
				if( hour >= 12 )
				{
					ampm="PM";
					hour -=12;
				}
				else
					ampm="AM";
				
				if( hour == 0)
					hour = 12;
				hour_ = String.valueOf(hour);
				
				if( hour_min[1].length() == 1 )
					hour_min[1] =  "0"+hour_min[1];
				min_ = String.valueOf(hour_min[1]);
				
				time = hour_ + ":" + min_ + ampm;
				System.out.println("time = " + time);
		}
		catch(Exception e)
		{
			// Any parse failure, such as a missing colon or a non-numeric hour, returns an empty
			// string instead of throwing.
			time = "";
		}
		return time;
	}
}
