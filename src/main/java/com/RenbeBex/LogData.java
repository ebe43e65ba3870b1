/*
 * Runs a form for entering one reading with systolic, diastolic and pulse values, notes, and a
 * date and time chosen through picker dialogs. onCreate seeds the mYear..mMinute fields from the
 * current clock, and the pickers write back into them; updateDate and updateTime then render those
 * fields into the DATE and TIME boxes. saveData parses the DATE text back, takes the hour and
 * minute from the fields, checks the values and rejects any moment not in the past, then calls
 * dba.createRow and records the outcome in dataSaved for the save button and menu to read. The
 * "From" extra decides whether save, cancel and back close the screen.
 */
package com.RenbeBex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.engine.AddManager;
import android.engine.EngineIO;
import android.engine.UpdateApplication;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class LogData extends Activity {

	EditText DATE, TIME, SYSTOLIC, DIASTOLIC, PLUSE, NOTES;
	String date, notes;
	int systolic, diastolic, pluse;
	// Adds
	AddManager addManager;
	AlertDialog exitDialog;
	EngineIO engineIO;
	// database handler
	DBHandler dba;
	Button save, cancel;
	/**
	 * Reset at the start of each saveData call and set true only when createRow returns a positive
	 * value, so callers read it right after saveData.
	 */
	boolean dataSaved = false;
	/**
	 * Picker state shared by the dialogs, updateDate, updateTime and saveData; mMonth is
	 * zero-based like Calendar, and mHour is 0..23.
	 */
	private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    Button Select_Date_Button,Select_Time_Button;
	public static final int Date_Dialog_ID=1;
	private static final int Time_Dialog_ID=2;
	
	/**
	 * Holds the caller's "From" extra; MainMenu's log button sets it to "MainMenu", and only that
	 * value lets save, cancel and back close this screen.
	 */
	String from = "";
	
	protected void onResume() {
		super.onResume();
		AddManager.activityState = "Resumed";
		// Leaves at once when another screen has flagged an app exit or a pending update.
		if(UpdateApplication.exitApp || UpdateApplication.installUpdate ) finish();
		addManager.init(4);
	}
	
	protected void onPause() {
		super.onPause();
		AddManager.activityState = "Paused";
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.logdata);
		// Reads the "From" extra before any listener that compares it can run.
		from = this.getIntent().getExtras().getString("From");
		dba = new DBHandler(this);
		addManager = new AddManager(this);
		engineIO = new EngineIO(this);
		save = (Button) findViewById(R.id.save);
		cancel = (Button) findViewById(R.id.cancel2);
		DATE=(EditText) findViewById(R.id.Edit_Text_Date);
		TIME=(EditText) findViewById(R.id.EditText_time);
		SYSTOLIC=(EditText) findViewById(R.id.EditText_systolic);
		DIASTOLIC=(EditText) findViewById(R.id.EditText_diastolic);
		PLUSE=(EditText) findViewById(R.id.EditText_pluse);
		NOTES=(EditText) findViewById(R.id.EditText_notes);
        // Date and time start at the current moment, so an untouched form saves "now".
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        updateDate();
        
        
		handleFooterButtons();	
		Select_Date_Button=(Button) findViewById(R.id.Button_date_select);
        Select_Date_Button.setOnClickListener(new View.OnClickListener() { 
			 public void onClick(View arg0) {
				 showDatesDialog(mDay,mMonth,mYear);
			 }
		});
        
        Select_Time_Button=(Button) findViewById(R.id.Button_select_time);
        Select_Time_Button.setOnClickListener(new View.OnClickListener() { 
			 public void onClick(View arg0) {
				 ShowTimeDialog(mHour,mMinute);
			 }
		});
        // Time fields are filled after the buttons are wired, which is fine because the handlers
        // read them only when clicked.
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        updateTime();
	}

	/**
	 * Stores the passed values first so the picker opens on them; onDateSet overwrites them with
	 * the chosen date and redraws DATE.
	 */
	public void showDatesDialog(int day, int month, int year)
	{
		mMonth=month;
		mYear=year;
		mDay=day;
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
		           System.out.println("invoked the value");
		           mYear=year;
		           mMonth=monthOfYear;
		           mDay=dayOfMonth;
		           updateDate();
		           
			}
		}, mYear, mMonth, mDay);
		datePickerDialog.show();
	}
	
	/**
	 * The false argument asks for a 12-hour picker; onTimeSet stores the 24-hour values and
	 * redraws TIME.
	 */
	public void ShowTimeDialog(int Hour, int minutes)
	{
		mHour=Hour;
		mMinute=minutes;
		TimePickerDialog timePickerDialog= new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			
				mHour=hourOfDay;
				mMinute=minute;
				updateTime();
				
			}
		}, mHour, mMinute, false);
	
		timePickerDialog.show();
	}
	
	/**
	 * Renders DD-MM-YYYY with zero padding; mMonth+1 turns the zero-based month into a calendar
	 * month, so day 5 and month index 0 give "05-01-" followed by the year.
	 */
	private void updateDate() {
		int myMonth=mMonth +1; 
		String day = mDay+"";
		String month = myMonth+"";
		String year = mYear+"";
		
		if (mDay < 10) {
			day = "0"+mDay;
		}
		if (myMonth < 10) {
			month = "0"+myMonth;
		}
		if (mYear < 10) {
			year = "0"+mYear;
		}
		System.out.println(" day = "+day+" month = "+ month+ " year = "+year + " mMonth = "+mMonth);
		DATE.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
    }
	
	/**
	 * Converts the 24-hour mHour to 12-hour text: 0 gives "12:mm AM", 12 gives "12:mm PM", 9 gives
	 * "09:mm AM", and 15 gives "03:mm PM".
	 */
	private void updateTime(){
		if(mHour >= 0 && mHour <= 12){
			if (mHour == 0) {
				TIME.setText(new StringBuilder().append(pad(12)).append(":").append(pad(mMinute)).append(" AM"));
			} else if(mHour == 12){
				TIME.setText(new StringBuilder().append(pad(12)).append(":").append(pad(mMinute)).append(" PM"));
			} else{
				TIME.setText(new StringBuilder().append(pad(mHour)).append(":").append(pad(mMinute)).append(" AM"));
			}
		}else{
			TIME.setText(new StringBuilder().append(pad(mHour-12)).append(":").append(pad(mMinute)).append(" PM"));
		}
	}
	
    /**
     * Zero-pads single digits to two characters, for example 7 becomes "07", while 10 and above
     * pass through unchanged.
     */
    private static String pad(int c) {
    	if (c >= 10)
    		return String.valueOf(c);
    	else
    		return "0" + String.valueOf(c);
    }
	/**
	 * Save and cancel close the screen only when opened from MainMenu; history and graph start
	 * their screen and always finish this one.
	 */
	public void handleFooterButtons() {
		Button saveButton = (Button) findViewById(R.id.save);
		saveButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				saveData();
				if (dataSaved) {
					Toast.makeText(LogData.this, "Data Saved Sucessfully", Toast.LENGTH_SHORT).show();
					if (from.equals("MainMenu")) finish();
				}
			}
		});
		Button cancelButton = (Button) findViewById(R.id.cancel2);
	    cancelButton.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View arg0) {
					if (from.equals("MainMenu")) finish();
				}
			});
	    
	    Button historyButton = (Button) findViewById(R.id.history);
		historyButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						History.class);
				startActivity(intent);
				finish();
			}

		});
		
		Button graphButton = (Button) findViewById(R.id.graph);
		graphButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						MyGraph.class);
				startActivity(intent);
				finish();
			}

		});
	}

	/**
	 * Items carry no ids; onMenuItemSelected matches them by these exact titles, so both places
	 * must change together.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Save");
		menu.add("Cancel");
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		if (item.getTitle().toString().equals("Save")) {
			System.out.println("sAVING DATA ");
			saveData();
			if (dataSaved) {
				Toast.makeText(this, "Data Saved Sucessfully", Toast.LENGTH_SHORT).show();
				// SAVED DATA
				writeFile("readings4", "SUBMITTED");
				setResult(Activity.RESULT_OK);
				// Unlike the footer save button, a successful menu save finishes regardless of
				// where the screen was opened from.
				finish();
			}
		} else if (item.getTitle().toString().equals("Cancel") && from.equals("MainMenu")) {
			finish();
		}
		return super.onMenuItemSelected(featureId, item);
	}

	public void saveData() {
		dataSaved = false;
		try {
			int pluse = 0;
			int systolic = 0;
			int diastolic = 0;
			String str = PLUSE.getText().toString();
			String date = DATE.getText().toString();
			// If systolic fails to parse, the diastolic parse is skipped and both stay 0; if only
			// diastolic fails, systolic keeps its value. The zero checks below then name the
			// missing field.
			try {
				systolic = Integer.parseInt(SYSTOLIC.getText().toString());
				diastolic = Integer.parseInt(DIASTOLIC.getText().toString());

			} catch (NumberFormatException e) {
				if (SYSTOLIC.getText().toString().equalsIgnoreCase(""))
					systolic = 0;
				else
					diastolic = 0;
			}
			// Pulse is optional: empty leaves 0, which skips the range check below. Non-numeric
			// text throws, and the outer catch ends the method with dataSaved false and no prompt.
			if (str != null && str.length() > 0) {
				pluse = Integer.parseInt(str);
			}

			// Validations Starts
			String notes = NOTES.getText().toString();
			
			// DD-MM-YYYY
			String token[] = date.split("-");
			int dd = Integer.parseInt(token[0]);
			int mm = Integer.parseInt(token[1]);
			int yy = Integer.parseInt(token[2]);
			
			String day = dd+"";
			String month = mm+"";
			String year = yy+"";
			String min = mMinute+"";
			String hr = mHour+"";
			
			if (dd < 10) {
				day = "0"+dd;
			}
			if (mm < 10) {
				month = "0"+mm;
			}
			if (yy < 10) {
				year = "0"+yy;
			}
			
			if (mHour < 10) {
				hr = "0"+mHour;
			}
			if (mMinute < 10) {
				min = "0"+mMinute;
			}
			
			// Stored form is zero-padded "YYYY-MM-DD HH:MM" in 24-hour time, so hour 9 and minute
			// 7 give "09:07". With four-digit years, text order matches time order.
			date =year+"-"+  month +"-"+ day + " "+hr+":"+min;
			System.out.println("date Saved in db = "+date);
			
			// mm-1 turns the parsed month back into Calendar's zero-based month.
			GregorianCalendar scheduleDate = new GregorianCalendar(yy,mm-1, dd,mHour,mMinute);
			GregorianCalendar currentDate = new GregorianCalendar();

			// The chosen moment must be strictly before now; anything later gets the invalid date
			// prompt.
			if(currentDate.after(scheduleDate)){
			
	
				// Checks run in order: systolic missing, systolic outside 50..250, diastolic
				// missing, diastolic outside 35..150, then pulse outside 10..220 when given. The
				// first failure shows a prompt and nothing is saved.
				if (systolic == 0) {
					showPrompt("Please enter the Systolic reading.");
				} else if (systolic < 50 || systolic > 250) {
					showPrompt("Please enter between 50 to 250.");
				} else {
					if (diastolic == 0) {
						showPrompt("Please enter the Diastolic reading.");
					} else if (diastolic < 35 || diastolic > 150) {
						showPrompt("Please enter between 35 to 150.");
					} else {
						if (pluse > 0 && (pluse < 10 || pluse > 220)) {
							showPrompt("Please enter between 10 to 220.");
						} else {
							// save in database
							if(dba.createRow(date, systolic, diastolic, pluse,notes) <= 0){
								dataSaved = false;
							}else{
								dataSaved = true;
							}
						}
					}
				}
				
			}else{
				showPrompt("Invalid Date and Time.");
			}

		} catch (Exception e) {
			// Any exception, such as a malformed date, is only printed; dataSaved stays false, so
			// callers show nothing.
			System.out.println("Exception = "+e.toString());
		}
	}

	/**
	 * The dialog does not block; saveData returns right after showing it.
	 */
	private void showPrompt(String msg) {
		AlertDialog prompt = new AlertDialog.Builder(LogData.this).create();
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dia, int arg1) {
				dia.dismiss();
			}
		});
		prompt.show();
	}

	/**
	 * Reads at most 30 characters and trims them. A missing file is created holding NOT_SUBMITTED
	 * and that same value is returned; an IOException also yields NOT_SUBMITTED.
	 */
	public String readFile(String filename) {
		String readString = "";
		try {
			FileInputStream fIn = openFileInput(filename);
			InputStreamReader isr = new InputStreamReader(fIn);

			char[] inputBuffer = new char[30];

			// Fill the Buffer with data from the file
			isr.read(inputBuffer);
			isr.close();
			readString = new String(inputBuffer).trim();
			// Transform the chars to a String
			Log.v("Test", "Data from file " + filename + "  is =  "
					+ readString);
			return readString;
		} catch (FileNotFoundException e) {
			writeFile(filename, "NOT_SUBMITTED");
			readFile(filename);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		return "NOT_SUBMITTED";
	}

	public void writeFile(String filename, String value) {
		try {
			Log.v(value, "data written in file " + filename + " is = " + value);
			// MODE_PRIVATE replaces the whole file content on each write.
			FileOutputStream fOut = openFileOutput(filename, MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);

			// Write the string to the file
			osw.write(value);
			osw.flush();
			osw.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	/**
	 * Deletes every row fetched from the database.
	 */
	public void deleteAllRows() {
		List<DBHandler.Row> data = dba.fetchAllRows();
		for (int i = 0; i < data.size(); i++) {
			DBHandler.Row r = data.get(i);
			dba.deleteRow(r._Id);
		}
	}

	/**
	 * Releases the handler opened in onCreate.
	 */
	protected void onDestroy() {
		dba.close();
		super.onDestroy();
	}

	/**
	 * Back with any systolic or diastolic text opens the exit dialog and returns false without
	 * passing the key on, so the screen stays. With both empty it finishes when opened from
	 * MainMenu, then falls through to the default back handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean resp = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String systolic = SYSTOLIC.getText().toString();
			String diastolic = DIASTOLIC.getText().toString();
			System.out.println("sylostic is "+systolic);
			if (systolic != null && systolic.length() > 0) {
				showExitDialog();
			} else if (diastolic != null && diastolic.length() > 0) {
				showExitDialog();
			} else {
				if (from.equals("MainMenu")) finish();
				resp = super.onKeyDown(keyCode, event);
			}
			
		} else {
			resp = super.onKeyDown(keyCode, event);
		}
		return resp;
	}
	
	/**
	 * Yes only dismisses, leaving the form open so the user can save; No dismisses and closes the
	 * screen when opened from MainMenu.
	 */
	public void showExitDialog(){
		AlertDialog exitDialog = new AlertDialog.Builder(LogData.this).create();
		exitDialog.setTitle("Note");
		exitDialog.setMessage("Do you want to save ?");
		exitDialog.setButton("Yes", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dia, int arg1) {
				dia.dismiss();	
			}	
		});		
		exitDialog.setButton2("No", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dia, int arg1) {
				dia.dismiss();	
				if (from.equals("MainMenu")) finish();
			}	
		});	
		exitDialog.show();
	}
}
