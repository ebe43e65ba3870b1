/*
 * Shows one stored personal record from DBHandler as a read-only form, then lets the user switch
 * to edit mode, change name, age, gender, blood group, unit system, height and weight, and save.
 * onCreate loads the record and calls handleFooterButtons and handleUnit to wire the buttons. The
 * footer Edit/Save button and the options menu run the same edit-then-save flow, and the menu
 * reads the footer button's label to decide which items to offer. Height and weight live in int
 * fields that pop-up dialogs fill in, and the save path writes them together with the current unit
 * string. Saving closes the screen only when the database update returns a positive id.
 */
package com.RenbeBex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.engine.AddManager;
import android.engine.UpdateApplication;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public class MyDetails1 extends Activity {
	/**
	 * One dialog field is shared by the four show...Dialog methods. Each call replaces it, and
	 * their Set and Cancel handlers dismiss whatever dialog the field holds at click time.
	 */
	private Dialog dialog;
	EditText name_text1, age_text1, gender_text1;
	Button edit, cancel,unitSIButton,unitUSButton,heightButton,weightButton;
	/**
	 * Set to true when the footer button enters edit mode; nothing in this class reads it.
	 */
	Boolean buttonState=false;
	String name, gender,bloodGroup,email;
	Spinner gender_spinner,blood_Spinner;
	/**
	 * Only one set of measurements is meaningful at a time: feet_height, inch_height and
	 * lbs_weight for "US", or cm_height and kgs_weight for "SI". Switching unit zeroes all five.
	 */
	int age,cm_height,feet_height,inch_height,lbs_weight,kgs_weight;
	InputMethodManager imm;
	TextView goalUnitTextView;
	DBHandler dbh;
	AddManager addManager;
	DBHandler.Detail details;
	ProgressDialog myProgressDialog;
	/**
	 * handleUnit overwrites this with the stored unit. The save paths and the height and weight
	 * buttons branch on exactly "US" or "SI", so any other value saves nothing and opens no
	 * dialog.
	 */
	private String unit = "US";
	
	
	
	

	 /**
	  * Marks the shared AddManager state as "Resumed" and closes the screen when UpdateApplication
	  * flags an exit or a pending update install. onCreate runs first, so addManager is already
	  * set here.
	  */
	 protected void onResume() {
		 super.onResume();
		 AddManager.activityState = "Resumed";
		 if(UpdateApplication.exitApp || UpdateApplication.installUpdate)
		 {
			// finish() does not return from this method, so addManager.init still runs afterwards.
			finish();	 
		 }
		 addManager.init(9);
	
	}
	 protected void onPause() {
		super.onPause();
		// Only records "Paused" in the static AddManager.activityState.
		AddManager.activityState = "Paused";
	
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("start of on Create");
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mydetail12);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		addManager = new AddManager(this);
		edit = (Button) findViewById(R.id.edit);
		cancel = (Button) findViewById(R.id.cancel);

		name_text1 = (EditText) findViewById(R.id.EditText_name_detail1);
		age_text1 = (EditText) findViewById(R.id.EditText_age_detail1);
		gender_spinner = (Spinner) findViewById(R.id.Spinner01);
		blood_Spinner = (Spinner) findViewById(R.id.Spinner02);

		// fetch details and display here.
		dbh = new DBHandler(this);
		// Always reads the record with key 1, and both save paths update the same key, so this
		// screen edits a single fixed record.
		details = dbh.fetchSingleDetail(1);

		name_text1.setText(details.name);
		age_text1.setText("" + details.age);
		System.out.println("gender ::"+ details.gender);
		// Gender is saved as the spinner position in string form, so parseInt turns, for example,
		// "1" back into position 1. A null gender leaves the spinner at its default.
		if(details.gender!=null)
			gender_spinner.setSelection(Integer.parseInt(details.gender));
		
		// bloodGroup is used directly as an int spinner position here, while the save paths pass
		// it as the position in string form.
		blood_Spinner.setSelection(details.bloodGroup);

		// The form opens read-only; the Edit action from the footer or the menu re-enables these
		// views.
		name_text1.setEnabled(false);
		age_text1.setEnabled(false);
		gender_spinner.setEnabled(false);

		name_text1.setFocusableInTouchMode(false);
		age_text1.setFocusableInTouchMode(false);
		blood_Spinner.setEnabled(false);
		// handleUnit has to run after details is fetched, because it reads details.unit, height,
		// inch and weight.
		handleFooterButtons();
		handleUnit();
		 // Touching either spinner hides a soft keyboard left open by the age field. Returning
		 // false lets the spinner still handle the touch and open.
		 gender_spinner.setOnTouchListener(new OnTouchListener() {
				
				public boolean onTouch(View arg0, MotionEvent arg1) {
					imm.hideSoftInputFromWindow(age_text1.getWindowToken(), 0);
					return false;
				}
			});
		 blood_Spinner.setOnTouchListener(new OnTouchListener() {
				
				public boolean onTouch(View arg0, MotionEvent arg1) {
					imm.hideSoftInputFromWindow(age_text1.getWindowToken(), 0);
					return false;
				}
			});

	}
	
	
	//Handling footer buttons
	public void handleFooterButtons()
	{
		  // The button toggles on its own label. "Edit" makes the form editable and relabels it
		  // "Save"; "Save" validates and writes. onPrepareOptionsMenu reads the same label, so the
		  // text doubles as the edit-mode state.
		  Button edit = (Button) findViewById(R.id.edit);
		    edit.setOnClickListener(new OnClickListener() {
				
				public void onClick(View arg0) {
					
					
					if(edit.getText().equals("Edit"))
					{
						unitSIButton.setEnabled(true);
						unitUSButton.setEnabled(true);
						heightButton.setEnabled(true);
						weightButton.setEnabled(true);
						
						buttonState=true;
						
						edit.setText("Save");
						name_text1.setEnabled(true);
						age_text1.setEnabled(true);
						
						gender_spinner.setEnabled(true);

						name_text1.setFocusableInTouchMode(true);
						age_text1.setFocusableInTouchMode(true);
						blood_Spinner.setEnabled(true);
					}
					else if(edit.getText().equals("Save"))
					{
						// validate shows its own prompt on failure, so a false result simply
						// leaves the form in edit mode.
						if (validate()) {
							name = name_text1.getText().toString();
							age = Integer.parseInt(age_text1.getText().toString());

							// Gender and blood group are stored as the selected position in string
							// form; for example, position 2 becomes "2", matching how onCreate
							// restores gender.
							gender = ""+gender_spinner.getSelectedItemPosition();
							
							bloodGroup = ""+blood_Spinner.getSelectedItemPosition();
							long id = 0;
							// US records store feet, inches and pounds. SI records store
							// centimetres in the height slot, -1 in the inch slot and kilograms in
							// the weight slot.
							if(unit.equals("US"))
							{
							 id = dbh.updateDetail(1, name, age, gender,
									feet_height, inch_height, lbs_weight,bloodGroup,unit);
							}
							else if(unit.equals("SI"))
							{
							 id = dbh.updateDetail(1, name, age, gender,
										cm_height, -1, kgs_weight,bloodGroup,unit);
								
							}
							System.out.println("<<id=" + id);
							// Only a positive id from updateDetail closes the screen; otherwise
							// the user stays on the form with no message.
							if(id>0)
							{	
								finish();
							}
					
						}
					}

				}
			});
		    
		    Button cancel = (Button) findViewById(R.id.cancel);
		    cancel.setOnClickListener(new OnClickListener() {				
					public void onClick(View arg0) {
						finish();
						}
				});
		    
		    // Opens LogData with the extra "From" set to "MyDetails" and finishes this screen, so
		    // going back does not return here.
		    Button new_entry = (Button) findViewById(R.id.new_entry);
		    new_entry.setOnClickListener(new OnClickListener() {
				
				public void onClick(View arg0) {
					Intent intent = new Intent(getApplicationContext(),
							LogData.class);
					intent.putExtra("From", "MyDetails");
					startActivity(intent);
					finish();
				}
			});
		    
		    // Opens History and likewise finishes this screen.
		    Button history = (Button) findViewById(R.id.history);
		    history.setOnClickListener(new OnClickListener() {
				
				public void onClick(View arg0) {
					Intent intent = new Intent(getApplicationContext(),
							History.class);
					startActivity(intent);
					finish();
				}
			});
		

	}

	//Handling units section here based on unit.
	
	public void handleUnit(){
		unitUSButton = (Button)findViewById(R.id.unit_us_feet);
		unitSIButton = (Button)findViewById(R.id.unit_si_kg);
		heightButton = (Button)findViewById(R.id.enter_hight);
		weightButton = (Button)findViewById(R.id.enter_weight);
		// The unit and measurement buttons stay disabled until an Edit action enables them.
		unitSIButton.setEnabled(false);
		unitUSButton.setEnabled(false);
		heightButton.setEnabled(false);
		weightButton.setEnabled(false);
		
		// The stored unit decides which fields load. With "US", details.height is feet and
		// details.inch is inches; with "SI", details.height is centimetres and details.inch is not
		// read.
		unit = details.unit;
		if(unit.equals("US"))
		{
			unitUSButton.setBackgroundResource(R.drawable.select1);
			unitUSButton.setTextColor(Color.RED);
			feet_height = details.height;
			inch_height = details.inch;
			lbs_weight = details.weight;
			// Example: height 5, inch 7 and weight 150 show "5 '7 ''" and "150 lbs".
			heightButton.setText(feet_height + " '" + inch_height+" ''");
			weightButton.setText(lbs_weight+" lbs");
		}
		else if(unit.equals("SI"))
		{
			unitSIButton.setBackgroundResource(R.drawable.select1);
			unitSIButton.setTextColor(Color.RED);
			cm_height =details.height;
			kgs_weight = details.weight;
			heightButton.setText(cm_height+" cm");
			weightButton.setText(kgs_weight+" kgs");
		}
		
		// Switching units clears every measurement and resets both labels to the placeholder text.
		// validate then refuses to save until height and weight are entered again in the new unit.
		unitSIButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				imm.hideSoftInputFromWindow(age_text1.getWindowToken(), 0);
				unitSIButton.setBackgroundResource(R.drawable.select1);
				unitUSButton.setBackgroundResource(R.drawable.unselect1);
				unitUSButton.setTextColor(Color.BLACK);
				unitSIButton.setTextColor(Color.RED);
				heightButton.setText("Click to enter Height");
				weightButton.setText("Click to enter Weight");
				unit = "SI";
				feet_height = 0;
				inch_height = 0;
				lbs_weight = 0;
				cm_height = 0;
				kgs_weight = 0;
			}
			
		});
		
		
		unitUSButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				imm.hideSoftInputFromWindow(age_text1.getWindowToken(), 0);
				unitUSButton.setBackgroundResource(R.drawable.select1);
				unitSIButton.setBackgroundResource(R.drawable.unselect1);
				unitUSButton.setTextColor(Color.RED);
				unitSIButton.setTextColor(Color.BLACK);
				heightButton.setText("Click to enter Height");
				weightButton.setText("Click to enter Weight");
				unit = "US";
				feet_height = 0;
				inch_height = 0;
				lbs_weight = 0;
				cm_height = 0;
				kgs_weight = 0;
			}
			
		});
		
		// Opens the dialog for the current unit and passes the current field values so the dialog
		// can prefill them.
		heightButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				if(unit.equals("US"))
				{
					showUSHeightDialog(feet_height, inch_height);
				}
				else if (unit.equals("SI"))
				{
					showSIHeightDialog(cm_height);
				}
				
			}
		});
		weightButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				if(unit.equals("US"))
				{
					showUSDialogLB(lbs_weight);
				}
				else if (unit.equals("SI"))
				{
					showSIDialogKG(kgs_weight);
				}
				
			}
		});
		
		
			
	}
	/**
	 * These items are replaced at once, because onPrepareOptionsMenu clears and rebuilds the menu
	 * every time it is shown.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Edit");
		menu.add("Cancel");
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();

		// The footer label decides the items: "Edit" and "Cancel" when read-only, "Save" and
		// "Cancel" in edit mode, so the menu mirrors the footer state.
		if (edit.getText().equals("Edit")) {
			menu.add("Edit");
			menu.add("Cancel");

		} else if (edit.getText().equals("Save")) {

			menu.add("Save");
			menu.add("Cancel");
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Menu actions are matched by title text, so these strings must equal the ones added in
		// onPrepareOptionsMenu.
		if (item.getTitle().toString().equals("Edit")) {
			
			unitSIButton.setEnabled(true);
			unitUSButton.setEnabled(true);
			heightButton.setEnabled(true);
			weightButton.setEnabled(true);
			
			name_text1.setEnabled(true);
			age_text1.setEnabled(true);
			
			gender_spinner.setEnabled(true);

			name_text1.setFocusableInTouchMode(true);
			age_text1.setFocusableInTouchMode(true);
			// Unlike the footer path, the menu path also makes both spinners focusable in touch
			// mode.
			gender_spinner.setFocusableInTouchMode(true);
			
			blood_Spinner.setEnabled(true);
			blood_Spinner.setFocusableInTouchMode(true);
			// Both the menu item and the footer button are relabelled "Save", so the next menu
			// build and the next footer click both take the save path.
			item.setTitle("Save");
			edit.setText("Save");
		} else if (item.getTitle().toString().equals("Save")) {
			
			if (validate()) {
				name = name_text1.getText().toString();
				if (age_text1.getText().toString() != null) {
					age = Integer.parseInt(age_text1.getText().toString());
				}

				gender = ""+gender_spinner.getSelectedItemPosition();
				
				bloodGroup =  ""+blood_Spinner.getSelectedItemPosition();
				long id = 0;
				// Performs the same write as the footer Save: US passes feet, inches and pounds;
				// SI passes centimetres, -1 and kilograms. Only a positive id closes the screen.
				if (unit.equals("US")) {
					id = dbh.updateDetail(1, name, age, gender,
							feet_height, inch_height, lbs_weight,bloodGroup,unit);
				} else if (unit.equals("SI")) {
					id = dbh.updateDetail(1, name, age, gender,
							cm_height,-1,kgs_weight,bloodGroup,unit);

				}
				if (id > 0) {
					finish();
				}
			}
		}

		else if (item.getTitle().toString().equals("Cancel")) {
			 finish();
		}
		return super.onMenuItemSelected(featureId, item);
	}
	//Validate function for name here.
	public  boolean validateName(String data)
	{
		// Returns true when the name contains any listed symbol, so true means the name is
		// rejected. For example, "Ann" returns false and "A@b" returns true at the '@'. An empty
		// string skips the loop and returns false.
		boolean res= true;
		
		
		for(int i=0; i<data.length(); i++)
		{
			if(data.charAt(i)=='#' || data.charAt(i)=='%' || data.charAt(i)=='^' || data.charAt(i)=='&' || data.charAt(i)=='*' || data.charAt(i)=='('
					|| data.charAt(i)==')' || data.charAt(i)=='+' || data.charAt(i)=='=' || data.charAt(i)==']'
							|| data.charAt(i)=='[' || data.charAt(i)=='}'  || data.charAt(i)=='{' || data.charAt(i)=='>'|| data.charAt(i)=='<'
									|| data.charAt(i)=='/' || data.charAt(i)=='|'|| data.charAt(i)=='@')
			{
				
				// Stops at the first forbidden character, while res is still true.
				return res; 
			}
		}
		res=false;
	    
		return res;
	}
	
	//Validate function for activity here.
	public boolean validate() {
		// Checks in order: name present and free of forbidden symbols, age present and at most
		// 160, height entered, weight entered. The first failing check shows a single prompt and
		// returns false. For example, age "170" prompts "Please enter valid age." and nothing
		// after it is checked.
		boolean res = false;

		if (!name_text1.getText().toString().equals("")
				&& name_text1.getText().toString() != null) {
			
			if (validateName(name_text1.getText().toString())) {
				showPrompt("Please enter valid name.");
			}
		
			else {

				if (!age_text1.getText().toString().equals("")
						&& age_text1.getText().toString() != null) {

					if (Integer.parseInt(age_text1.getText().toString()) > 160) {
						showPrompt("Please enter valid age.");
					} else {
						// Height and weight count as entered once their button labels differ from
						// the placeholder text set by the unit switch; the stored numbers
						// themselves are not checked here.
						if(heightButton.getText().equals("Click to enter Height"))
						{
							showPrompt("Please enter height.");
						}
						else if(weightButton.getText().equals("Click to enter Weight"))
						{
							showPrompt("Please enter weight.");
						}
						else
						{
							res = true;
						}
						
					}
				} else {
					showPrompt("Please enter your age.");
				}
			}
		} else {
			showPrompt("Please enter your name.");
		}
		return res;
	}

	
	/** display prompt */
	public void showPrompt(String msg) {
		System.out.println("show prompt");
		// A single-button alert titled "Note:" whose Ok only dismisses it; the caller carries on
		// without waiting.
		AlertDialog prompt = new AlertDialog.Builder(this).create();
		System.out.println("setting title");
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dia, int arg1) {
				dia.dismiss();
			}
		});
		prompt.show();
	}
	
	
	public void showSIHeightDialog(int cm){
		
		// Inflates the centimetre entry layout into the shared dialog. Touching outside does not
		// close it, so the user must press Set or Cancel.
		LayoutInflater inflater = LayoutInflater.from(MyDetails1.this);
		View v = inflater.inflate(R.layout.passwordialog, null);
		dialog  = new Dialog(MyDetails1.this);
		dialog.setTitle("Set Height:");
		dialog.setContentView(v);
		final EditText si_cm_edit = (EditText)v.findViewById(R.id.hight_si);
		
		// Tests the cm_height field rather than the cm parameter. The height button passes
		// cm_height, so both agree, and 0 leaves the box empty.
		if(cm_height!=0)
		{
			si_cm_edit.setText(""+cm);
		}
		dialog.setCanceledOnTouchOutside(false);
		
		
		  Button login = (Button)v.findViewById(R.id.Button_login);
			login.setOnClickListener(new OnClickListener() {
				
				public void onClick(View arg0) {
					String str1 = si_cm_edit.getText().toString();	
					// Empty input prompts and keeps the dialog open. A positive number is stored
					// in cm_height, shown as, for example, "172 cm", and closes the dialog. Zero
					// or a negative number does nothing and leaves the dialog open.
					if(str1!=null && str1.equals(""))
					{
						showPrompt("Please enter height.");
					}
					else if(str1!=null && Integer.parseInt(str1)>0)
					{
					cm_height = Integer.parseInt(si_cm_edit.getText().toString());
					heightButton.setText(cm_height+" cm");
					InputMethodManager imm = (InputMethodManager)getSystemService(
						      INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(si_cm_edit.getWindowToken(), 0);
						dialog.dismiss();
						}	
					}
			});
			
			// Cancel hides the keyboard and closes the dialog without changing cm_height.
			Button cancel_login = (Button)v.findViewById(R.id.Button_cancel_login);
			cancel_login.setOnClickListener(new OnClickListener() {
				
				public void onClick(View arg0) {
					InputMethodManager imm = (InputMethodManager)getSystemService(
					      INPUT_METHOD_SERVICE);
					 imm.hideSoftInputFromWindow(si_cm_edit.getWindowToken(), 0);
					 
					dialog.dismiss();
				}
			});			
			dialog.show();
	}
	public void showUSHeightDialog(int feet,int inch){
		LayoutInflater inflater = LayoutInflater.from(MyDetails1.this);
		View v = inflater.inflate(R.layout.passwordialog2, null);

		dialog  = new Dialog(MyDetails1.this);
		dialog.setTitle("Set Height:");
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(false);
		final EditText us_feet_edit = (EditText)v.findViewById(R.id.feet_us);
		final  EditText us_inch_edit = (EditText)v.findViewById(R.id.inch_us);
		
		// Feet are prefilled only when nonzero, but inches always are, so a fresh entry shows an
		// inch value of 0.
		if(feet!=0)
		{
			us_feet_edit.setText(""+feet);
		}
		us_inch_edit.setText(""+inch);
		
		Button login = (Button)v.findViewById(R.id.Button_login);
		login.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				String str1 = us_feet_edit.getText().toString();
				String str2 = us_inch_edit.getText().toString();
				if(str1!=null && str2!=null)
				{
				// Feet must be 1 to 12 and inches 0 to 12; each failure prompts and keeps the
				// dialog open. For example, 5 and 7 set feet_height to 5, inch_height to 7 and the
				// label to "5'7''".
				if(str1.equals("") || str1.length()<=0)
				{
					showPrompt("Please enter feet.");
				}
				else if(Integer.parseInt(str1)<=0 || Integer.parseInt(str1)>12)
				{
					showPrompt("Please enter valid feets.");
				}
				else if(str2.equals("") || str2.length()<=0)
				{
					showPrompt("Please enter inch.");
				}
				else if(Integer.parseInt(str2)<0 || Integer.parseInt(str2)>12)
				{
					showPrompt("Please enter valid inch.");
				}
				else 
				{
				 feet_height = Integer.parseInt(us_feet_edit.getText().toString());
				 inch_height = Integer.parseInt(us_inch_edit.getText().toString()); 
				 heightButton.setText(feet_height+"'"+inch_height+"''");
				 InputMethodManager imm = (InputMethodManager)getSystemService(
					      INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(us_inch_edit.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(us_feet_edit.getWindowToken(), 0);
					dialog.dismiss();
				}
				}
				
			}
		});
		
		// Cancel hides the keyboard for both boxes and leaves feet_height and inch_height
		// unchanged.
		Button cancel_login = (Button)v.findViewById(R.id.Button_cancel_login);
		cancel_login.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(us_inch_edit.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(us_feet_edit.getWindowToken(), 0);
				dialog.dismiss();
			}
		});			
		dialog.show();
	}
	public void showUSDialogLB(int lb){
		LayoutInflater inflater = LayoutInflater.from(MyDetails1.this);
		View v = inflater.inflate(R.layout.weight_lb, null);
		dialog  = new Dialog(MyDetails1.this);
		dialog.setTitle("Set Weight:");
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(false);
		final EditText us_lbs_edit = (EditText)v.findViewById(R.id.weight_lbs);
		// A zero weight leaves the box empty, so a freshly switched unit starts blank.
		if(lb!=0)
		{
			us_lbs_edit.setText(""+lb);
		}
		
		 Button login = (Button)v.findViewById(R.id.Button_login);
			login.setOnClickListener(new OnClickListener() {
				
				public void onClick(View arg0) {
					String str1 = us_lbs_edit.getText().toString();	
					// Same rules as the centimetre dialog: empty input prompts, and only a
					// positive number is accepted. For example, 150 sets lbs_weight to 150 and the
					// label to "150 lbs".
					if(str1!=null && str1.equals(""))
					{
						showPrompt("Please enter weight.");
					}
					else if(str1!=null && Integer.parseInt(str1)>0)
					{
						lbs_weight = Integer.parseInt(us_lbs_edit.getText().toString());
						weightButton.setText(lbs_weight+" lbs");
						InputMethodManager imm = (InputMethodManager)getSystemService(
							      INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(us_lbs_edit.getWindowToken(), 0);
							dialog.dismiss();
					}
				}
			});
			
			Button cancel_login = (Button)v.findViewById(R.id.Button_cancel_login);
			cancel_login.setOnClickListener(new OnClickListener() {
				
				public void onClick(View arg0) {
					InputMethodManager imm = (InputMethodManager)getSystemService(
					      INPUT_METHOD_SERVICE);
					 imm.hideSoftInputFromWindow(us_lbs_edit.getWindowToken(), 0);
					dialog.dismiss();
				}
			});			
			dialog.show();
	}
	public void showSIDialogKG(int kg){
		LayoutInflater inflater = LayoutInflater.from(MyDetails1.this);
		View v = inflater.inflate(R.layout.weight_kg, null);
		dialog  = new Dialog(MyDetails1.this);
		dialog.setTitle("Set Weight:");
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(false);
		final EditText si_kg_edit = (EditText)v.findViewById(R.id.weight_kg);
		// Prefills the kilogram box only for a nonzero current value.
		if(kg!=0)
		{
			si_kg_edit.setText(""+kg);
		}
		
		 Button login = (Button)v.findViewById(R.id.Button_login);
			login.setOnClickListener(new OnClickListener() {
				
				public void onClick(View arg0) {
					String str1 = si_kg_edit.getText().toString();	
					// Empty input prompts; a positive number, for example 70, sets kgs_weight to
					// 70, labels the button "70 Kgs" and closes. Zero or a negative number keeps
					// the dialog open silently.
					if(str1!=null && str1.equals(""))
					{
						showPrompt("Please enter weight.");
					}
					else if(str1!=null && Integer.parseInt(str1)>0)
					{
						kgs_weight = Integer.parseInt(si_kg_edit.getText().toString());
						weightButton.setText(kgs_weight+" Kgs");
						InputMethodManager imm = (InputMethodManager)getSystemService(
							      INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(si_kg_edit.getWindowToken(), 0);
							
							dialog.dismiss();
					}
				}
			});
			
			Button cancel_login = (Button)v.findViewById(R.id.Button_cancel_login);
			cancel_login.setOnClickListener(new OnClickListener() {
				
				public void onClick(View arg0) {
					InputMethodManager imm = (InputMethodManager)getSystemService(
					      INPUT_METHOD_SERVICE);
					 // Cancel hides the keyboard and closes the dialog, leaving kgs_weight as it
					 // was.
					 imm.hideSoftInputFromWindow(si_kg_edit.getWindowToken(), 0);
					dialog.dismiss();
				}
			});			
			dialog.show();
	}

}
