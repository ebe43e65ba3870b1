/*
 * Runs the first-launch profile form. It collects name, age, gender, blood group, height and
 * weight, and saves them once through DBHandler. If a profile is already stored, it goes straight
 * to MainMenu. The two unit buttons set the shared unit string, which decides which measurement
 * fields the height and weight dialogs fill and which of them are saved. Each dialog writes its
 * values into the shared fields and replaces its button's placeholder label. validate reads those
 * labels to tell whether height and weight were entered. Submit, from either the button or the
 * options menu, inserts the row and opens MainMenu.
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
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

public class MyDetails extends Activity {
	
	AddManager addManager;
	DBHandler dbh;
	DBHandler.Detail details;
	EditText name_text,age_text, gender_text;
	Spinner gender_spinner;
	Spinner bloodgroup_spinner;
	Button submit,cancel,unitUSButton,unitSIButton,heightButton,weightButton;
	ProgressDialog myProgressDialog;
	String name;
	/**
	 * Only a starting value; submit overwrites it with the spinner position as text.
	 */
	String gender="Male";
	int age=0,height=0, inch=0, weight=0;
	boolean detail_present = false;
	String bloodGroup;
    // for storing us and si unit
    private String unit = "US";
    
    //height
    int feet_height;
    /**
     * Feet and inches are filled by the US height dialog, and centimetres by the SI one. Switching
     * unit resets all three to zero.
     */
    int inch_height;
    int cm_height;
    //weight
    int lbs_weight;
    /**
     * Pounds are filled in US mode and kilograms in SI mode. Only the one matching unit is passed
     * to insertDetail.
     */
    int kgs_weight;
    /**
     * Holds the most recently opened height or weight dialog. Each show method replaces it, and
     * that dialog's OK and Cancel handlers dismiss it through this field.
     */
    private Dialog dialog;
    String email;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, so these window settings come
		// before any layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dbh = new DBHandler(this);  
		// A stored profile skips the form entirely. Calling finish() takes this screen off the
		// back stack, so Back from MainMenu does not return here.
		if(dbh.detailInserted()){
			Intent intent = new Intent(this, MainMenu.class);
			startActivity(intent);
			finish(); 
		}else{
			
			setContentView(R.layout.mydetail2);
			addManager = new AddManager(this);
			
			name_text = (EditText)findViewById(R.id.EditText_name_detail);
			age_text = (EditText)findViewById(R.id.EditText_age_detail);
			
			gender_spinner = (Spinner)findViewById(R.id.Spinner02);
			bloodgroup_spinner = (Spinner)findViewById(R.id.bgSpinner);
			
			submit = (Button)findViewById(R.id.submit);
			cancel = (Button)findViewById(R.id.cancel1);
			
			// Touching a spinner hides the keyboard the age field may have opened. Returning false
			// lets the spinner still handle the touch and open its list.
			gender_spinner.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
				    
				    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				    imm.hideSoftInputFromWindow(age_text.getWindowToken(), 0);
					return false;
				}
			});
			
			bloodgroup_spinner.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
				    
				    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				    imm.hideSoftInputFromWindow(age_text.getWindowToken(), 0);
					return false;
				}
			});
			
			// The keyboard is hidden when the age field loses focus, so it does not cover the
			// spinners and buttons below.
			age_text.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						System.out.println("age text has lost its focus");
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					    imm.hideSoftInputFromWindow(age_text.getWindowToken(), 0);		
					}
				}
			});
			name_text.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						System.out.println("name text has lost its focus");
							
					}
				}
			});
			
			// Inputs are read only after validate passes. Gender and blood group are stored as the
			// selected index in text form, so the third item becomes "2". US rows store feet,
			// inches and pounds. SI rows store centimetres, -1 in the inches slot, and kilograms.
			// Only a positive id moves on to MainMenu; otherwise the form stays open.
			submit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(validate()) {					
						
						name = name_text.getText().toString();
						age = Integer.parseInt(age_text.getText().toString());
						gender = gender_spinner.getSelectedItemPosition()+ "";
						bloodGroup = bloodgroup_spinner.getSelectedItemPosition()+ "";
						long id=0;
						if(unit.equals("US")){
							id = dbh.insertDetail(name, age, gender, feet_height, inch_height, lbs_weight, bloodGroup, unit);
						}else if(unit.equals("SI")){
							id = dbh.insertDetail(name, age, gender, cm_height, -1, kgs_weight, bloodGroup, unit);
						}
						if(id > 0){
							Intent it = new Intent(MyDetails.this, MainMenu.class);
				        	startActivity(it);
				        	finish(); 
						}								
					}
				}
			});
			
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		   // Runs only in this branch, because the unit and measurement buttons exist only after
		   // setContentView has loaded the form layout.
		   handleUnit(); 
		}
	}
	@Override
	protected void onResume() {		
		super.onResume();
		// A static field on AddManager, so the state string is shared with other screens that set
		// it.
		AddManager.activityState = "Resumed";
		// this condition is used for auto update close
		if(UpdateApplication.exitApp || UpdateApplication.installUpdate){
			MyDetails.this.finish();
		}
		addManager.init(13);
	}
	@Override
	protected void onPause() {
		super.onPause();
		AddManager.activityState ="Paused";
	}
	
	 public void handleUnit(){        
	        unitUSButton = (Button)findViewById(R.id.unit_us_feet);
	        unitSIButton = (Button)findViewById(R.id.unit_si_kg);
	        heightButton = (Button)findViewById(R.id.enter_hight);
	        weightButton = (Button)findViewById(R.id.enter_weight);
	       
	        // Marks US as the starting unit, matching the initial value of unit.
	        unitUSButton.setTextColor(Color.RED);	       
	        // Switching to SI puts the placeholder labels back, so validate asks for height and
	        // weight again. It also zeroes every measurement field, so values from the other unit
	        // cannot be saved or prefilled. The US handler below mirrors this.
	        unitSIButton.setOnClickListener(new View.OnClickListener()
	        {
	        @Override
	        public void onClick(View v) {
	        	  InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				  imm.hideSoftInputFromWindow(age_text.getWindowToken(), 0);
				heightButton.setText("Click to enter Height");
				weightButton.setText("Click to enter Weight");	            	
				unitUSButton.setTextColor(Color.BLACK);
	            unitSIButton.setTextColor(Color.RED);  
	            unitSIButton.setBackgroundResource(R.drawable.select1);
	            unitUSButton.setBackgroundResource(R.drawable.unselect1);
	            unit = "SI"; 
	            feet_height = 0;
	            inch_height = 0;
	            lbs_weight = 0;
	            cm_height = 0;
	            kgs_weight = 0;
	        }
	        });
	        unitUSButton.setOnClickListener(new View.OnClickListener() 
	        {
	        	@Override
	        	public void onClick(View v) {
	        		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				    imm.hideSoftInputFromWindow(age_text.getWindowToken(), 0);
	        		heightButton.setText("Click to enter Height");
	        		weightButton.setText("Click to enter Weight");
	        		unitUSButton.setTextColor(Color.RED);
	        		unitSIButton.setTextColor(Color.BLACK);
	        		unitUSButton.setBackgroundResource(R.drawable.select1);
	        		unitSIButton.setBackgroundResource(R.drawable.unselect1);
		            unit = "US";
		            feet_height = 0;
		            inch_height = 0;
		            lbs_weight = 0;
		            cm_height = 0;
		            kgs_weight = 0;
	        	}
	        });
	        
	        // Passes the current values so the dialog can prefill them. A zero value means nothing
	        // has been entered yet.
	        heightButton.setOnClickListener(new View.OnClickListener()
	        {
	        @Override
	        public void onClick(View v) {
	        	if(unit.equals("US")){
	        		showUSHeightDialog(feet_height, inch_height);
	        	}else if(unit.equals("SI")){
	        		showSIHeightDialog(cm_height);
	        	}
	        }
	        });
	        weightButton.setOnClickListener(new View.OnClickListener()
	        {
	        @Override
	        public void onClick(View v) {
	        	if(unit.equals("US")){
	        		showUSDialogLB(lbs_weight);
	        	}else if(unit.equals("SI")){
	        		showSIDialogKG(kgs_weight);
	        	}
	        }
	        }); 
	        	        
	    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu titles also act as identifiers in onMenuItemSelected. Renaming one here means
		// changing the matching string comparison there as well.
		menu.add("Submit");
		menu.add("Cancel");
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Repeats the submit button's logic: validate, read the fields, insert for the current
		// unit, and move on only when the id is positive.
		if(item.getTitle().toString().equals("Submit")){
			if(validate()) {					
				
				name = name_text.getText().toString();
				age = Integer.parseInt(age_text.getText().toString());
				gender = gender_spinner.getSelectedItemPosition()+ "";
				bloodGroup = bloodgroup_spinner.getSelectedItemPosition()+ "";
				long id=0;
				if(unit.equals("US")){
					id = dbh.insertDetail(name, age, gender, feet_height, inch_height, lbs_weight, bloodGroup, unit);
				}else if(unit.equals("SI")){
					id = dbh.insertDetail(name, age, gender, cm_height, -1, kgs_weight, bloodGroup, unit);
				}
				if(id > 0){
					Intent intent = new Intent(this, MainMenu.class);
					startActivity(intent);
					finish(); 
				}								
			}
		} else if (item.getTitle().toString().equals("Cancel")) {
			finish();
		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	// returns true when the name contains a disallowed character
	public boolean validateName(String data) { 
		boolean validData = false;
		for(int i=0;i<data.length();i++){
			// Checks each character against a fixed set of symbols and stops at the first match.
			// For example, "Ann Lee" returns false, while "a@b" returns true at '@'. An empty
			// string returns false without looping.
			if(data.charAt(i) == '#'|| data.charAt(i) == '%'||
					data.charAt(i) == '^'|| data.charAt(i) == '&'||
					data.charAt(i) == '*'|| data.charAt(i) == '('||
					data.charAt(i) == ')'|| data.charAt(i) == '+'||
					data.charAt(i) == '='|| data.charAt(i) == ']'||
					data.charAt(i) == '['|| data.charAt(i) == '}'||
					data.charAt(i) == '{'|| data.charAt(i) == '>'||
					data.charAt(i) == '<'|| data.charAt(i) == '/'||
					data.charAt(i) == '|'|| data.charAt(i) == '@')	{
				validData = true;
				break;
			}
		}
	 return validData;    	
	}
	
	/**
	 * Checks run in order, and only the first failing one shows its prompt. Age must parse as a
	 * number no greater than 160, so "161" is rejected and "160" passes. Height and weight count
	 * as entered once their button labels no longer show the placeholder text. The dialogs replace
	 * that text, and a unit switch puts it back.
	 */
	public boolean validate() {
		boolean isValid = false;
		if (name_text.getText().toString().equals("") || name_text.getText().toString() == null) {
			showPrompt("Please enter your name.");
		} else if (validateName(name_text.getText().toString())) {
			showPrompt("Please enter valid name.");
		} else if (age_text.getText().toString().equals("") || age_text.getText().toString() == null) {
			showPrompt("Please enter your age.");
		} else if (Integer.parseInt(age_text.getText().toString())>160) {
			 showPrompt("Please enter your valid age.");
		 }else if (heightButton.getText().equals("Click to enter Height")) {					
			showPrompt("Please enter height.");
		} else if (weightButton.getText().equals("Click to enter Weight")) {					
			showPrompt("Please enter weight.");
		} else{			
			isValid = true;
		} 
		return isValid;
	}
	
	/**
	 * The alert has a single OK button that only dismisses it. show() does not block, so validate
	 * returns false while the prompt is still on screen.
	 */
	public void showPrompt(String msg) {
		System.out.println("show prompt");
		AlertDialog prompt = new AlertDialog.Builder(this).create();
		System.out.println("setting title");
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dia, int which) {
				dia.dismiss();		    
		    }
		});
		prompt.show();
	}
	
	/**
	 * hg prefills the field only when cm_height is nonzero, so a fresh form opens with an empty
	 * box.
	 */
	public void showSIHeightDialog(int hg){
		   final View v = LayoutInflater.from(this).inflate(R.layout.passwordialog, null);
	       dialog = new Dialog(this);
	       dialog.setTitle("Set Height:");
	       dialog.setContentView(v);
	       final EditText si_cm_edit = ( EditText )v.findViewById( R.id.hight_si );
	       if(cm_height != 0){
	    	   si_cm_edit.setText(hg+"");  	   
	       }
	       // Touching outside does not close the dialog, so it ends only through its OK or Cancel
	       // button.
	       dialog.setCanceledOnTouchOutside(false);
	       Button login = (Button)v.findViewById(R.id.Button_login);
	       login.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					String cmText = si_cm_edit.getText().toString();
					if(cmText != null){
						// An empty entry shows a prompt and keeps the dialog open. Any other
						// number is accepted without a range check, so "170" sets cm_height to 170
						// and the label to "170 cm".
						if(cmText.equals("") || (cmText.length()<=0)){
							showPrompt("Please enter height.");
						}else{
							cm_height = Integer.parseInt(si_cm_edit.getText().toString());
							heightButton.setText(cm_height + " cm");
							
							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						    imm.hideSoftInputFromWindow(si_cm_edit.getWindowToken(), 0);
							dialog.dismiss();
						}
					}
				}
			});
	       // Cancel leaves cm_height and the label unchanged, so a value entered earlier still
	       // counts for validate.
	       Button cancel_login = (Button)v.findViewById(R.id.Button_cancel_login);
			cancel_login.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				    imm.hideSoftInputFromWindow(si_cm_edit.getWindowToken(), 0);
					dialog.dismiss();
				}
			});
	       dialog.show();
	}
	
	/**
	 * feet and inch prefill their fields only when nonzero. Both are zero after a unit switch.
	 */
	public void showUSHeightDialog(int feet, int inch){
	   final View v = LayoutInflater.from(this).inflate(R.layout.passwordialog2, null);
       dialog = new Dialog(this);
       dialog.setTitle("Set Height:");
       dialog.setContentView(v);
       dialog.setCanceledOnTouchOutside(false);
       final EditText us_feet_edit = ( EditText )v.findViewById( R.id.feet_us );
       final EditText us_inch_edit = ( EditText )v.findViewById( R.id.inch_us );
       if(feet != 0){
    	   us_feet_edit.setText(feet+"");   	   
       }
       if(inch != 0){
    	   us_inch_edit.setText(inch+"");   	   
       }
       Button login = (Button)v.findViewById(R.id.Button_login);
       login.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String feetText = us_feet_edit.getText().toString();
				String inchText = us_inch_edit.getText().toString();
				if(feetText != null && inchText != null){
					if(feetText.equals("") || (feetText.length()<=0)){
						showPrompt("Please enter feet.");
					}else if(Integer.parseInt(feetText) <= 0 || Integer.parseInt(feetText) > 12){
						showPrompt("Please enter valid feets.");
					}else if(inchText.equals("") || (inchText.length()<=0)){
						showPrompt("Please enter inch.");
					}else if(Integer.parseInt(inchText) < 0 || Integer.parseInt(inchText) > 12){
						showPrompt("Please enter valid inch.");
					}else{					
						// Both fields are committed together only after every check passes, so a
						// failed entry leaves the earlier feet and inches in place.
						feet_height = Integer.parseInt(feetText);
						inch_height = Integer.parseInt(inchText);
						heightButton.setText(feet_height + "'" + inch_height +"''");
						
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					    imm.hideSoftInputFromWindow(us_inch_edit.getWindowToken(), 0);
					    // Both fields may have held the keyboard, so it is hidden from each window
					    // token before the dialog closes.
					    imm.hideSoftInputFromWindow(us_feet_edit.getWindowToken(), 0);
						dialog.dismiss();
					}
				}
			}
		});
       Button cancel_login = (Button)v.findViewById(R.id.Button_cancel_login);
		cancel_login.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(us_inch_edit.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(us_feet_edit.getWindowToken(), 0);
				dialog.dismiss();
			}
		});
       dialog.show();
	}
	
	/**
	 * Same pattern for pounds. lb prefills only when nonzero, an empty entry is refused, and "150"
	 * sets lbs_weight to 150 with the label "150 lbs".
	 */
	public  void showUSDialogLB(int lb){
		   final View v = LayoutInflater.from(this).inflate(R.layout.weight_lb, null);
	       dialog = new Dialog(this);
	       dialog.setTitle("Set Weight:");
	       dialog.setContentView(v);
	       dialog.setCanceledOnTouchOutside(false);
	       final EditText us_lbs_edit = ( EditText )v.findViewById( R.id.weight_lbs );
	       if(lb != 0){
	    	   us_lbs_edit.setText(lb+"");    	   
	       }
	       Button login = (Button)v.findViewById(R.id.Button_login);
	       login.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {			
					String lbsText = us_lbs_edit.getText().toString(); 
					if(lbsText != null){
						if(lbsText.equals("") || (lbsText.length()<=0)){
							showPrompt("Please enter weight.");
						}else{
							lbs_weight = Integer.parseInt(us_lbs_edit.getText().toString());
							weightButton.setText(lbs_weight + " lbs");
							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						    imm.hideSoftInputFromWindow(us_lbs_edit.getWindowToken(), 0);
							dialog.dismiss();
						}
					}
				}
			});
	       // Cancel keeps any earlier lbs_weight and label, so the weight still counts as entered
	       // if it was set before.
	       Button cancel_login = (Button)v.findViewById(R.id.Button_cancel_login);
			cancel_login.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {	
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				    imm.hideSoftInputFromWindow(us_lbs_edit.getWindowToken(), 0);
					dialog.dismiss();
				}
			});
	       dialog.show();
	}
	
	/**
	 * Collects kilograms for SI mode; the result is kept in kgs_weight and shown with the Kgs
	 * label.
	 */
	public void showSIDialogKG(int kg){
		   final View v = LayoutInflater.from(this).inflate(R.layout.weight_kg, null);
	       dialog = new Dialog(this);
	       dialog.setTitle("Set Weight:");
	       dialog.setContentView(v);
	       dialog.setCanceledOnTouchOutside(false);
	       final EditText si_kg_edit = ( EditText )v.findViewById( R.id.weight_kg );
	       // A zero value means no weight has been entered in SI mode yet, including right after a
	       // unit switch, so the field starts empty.
	       if(kg != 0){
	    	   si_kg_edit.setText(kg+"");    	   
	       }
	       Button login = (Button)v.findViewById(R.id.Button_login);
	       login.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String kgText = si_kg_edit.getText().toString();
					if(kgText != null){
						// An empty entry keeps the dialog open with a prompt. Any other number is
						// accepted without a range check, so "70" stores 70 and shows "70 Kgs".
						if(kgText.equals("") || (kgText.length()<=0)){
							showPrompt("Please enter weight.");
						}else{
							kgs_weight = Integer.parseInt(si_kg_edit.getText().toString());
							weightButton.setText(kgs_weight + " Kgs");
							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						    imm.hideSoftInputFromWindow(si_kg_edit.getWindowToken(), 0);
							dialog.dismiss();
						}
					}
				}
			});
	       // Cancel dismisses without touching kgs_weight or the weight label.
	       Button cancel_login = (Button)v.findViewById(R.id.Button_cancel_login);
			cancel_login.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				    imm.hideSoftInputFromWindow(si_kg_edit.getWindowToken(), 0);
					dialog.dismiss();
				}
			});
	       dialog.show();
	}

}
