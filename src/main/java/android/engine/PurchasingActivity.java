/*
 * Card-payment form that marks the app as purchased when the server approves. submitDetails copies
 * the form into static fields, and validate2 and its helpers check them in a fixed order, showing
 * only the first problem. showProgressDialog then posts the values from a worker thread through
 * NetHandler. The reply comes back through handler on the main thread into handleBillingResponce.
 * That method maps reply codes to prompts and, on success, updates EngineIO, Config and
 * AppConstants and writes Config.tempConfig; showPrompt then closes the activity because
 * isRagister is set.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.RenbeBex.MainMenu;
import com.RenbeBex.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * This class will be used for bango account registration and billing.
 */
public class PurchasingActivity  extends Activity{
	/**
	 * Static, so these values are shared by all instances and are what the worker thread reads
	 * when posting.
	 */
	public static String  CardHolderName="";
	public static String  CardNumber="";
	public static String  ExpiryDate="";
	public static String  iExpiryDateMonth="";
	public static String  iExpiryDateYear="";
	public static String  CvvNumber="";
	public static String  UserEmail="";
	public static String  PhoneNumber="1234567890";
	public static String  bangoUserid = "";
	public static String  bangoUserPassword = "";
	public static boolean  isSubmitCreditCard=false;
	
	EditText name;
	EditText number;
	EditText expiryMonth;
	EditText expiryYear;
	EditText cvv;
	
	EditText email;
	EditText phone;
	ImageView app_icon;
	ImageView bangoTitle;
	Button submit,cancel;
	ImageView lock,visa;
	
	Config config;
	TextView price_text_view;
	private ProgressDialog myProgressDialog;
	private String tag;
	private Thread t;
	MainMenu ma;
	String response;
	NetHandler netHandler;
	/**
	 * Set on successful registration so the next prompt's OK also finishes the activity; cleared
	 * when that happens.
	 */
	private boolean isRagister=false;
	String prompt="Unable to connect.";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_bango2);
		ma = new MainMenu();
		netHandler = new NetHandler(this);
		config=new Config(this);
		
		setData();
		
		submit = (Button)findViewById(R.id.Button_submit);
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				submitDetails();
			}
		});
		
		cancel = (Button)findViewById(R.id.Button_cancel);
		
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	public void setData(){
		String app_price=null;
		 // The launching Intent must carry extras; a missing app_price key shows as "null" in the
		 // text.
		 app_price = getIntent().getExtras().getString("android.engine.app_price");
		
		price_text_view=(TextView) findViewById(R.id.TextView_price);
		price_text_view.setText(" "+app_price+" (inclusive of all taxes)");
		
		app_icon = (ImageView)findViewById(R.id.ImageView_app_icon);
		bangoTitle=(ImageView)findViewById(R.id.ImageView01_bango_title);
		// Only for country codes 310 through 316 is the title image replaced; otherwise the
		// layout's own image stays.
		if(config.getCountryCode().equals("310") ||config.getCountryCode().equals("311")||config.getCountryCode().equals("312")||config.getCountryCode().equals("313")
				 ||config.getCountryCode().equals("314")||config.getCountryCode().equals("315")||config.getCountryCode().equals("316")){
			bangoTitle.setImageResource(R.drawable.engine_bango);
		}
		
		lock = (ImageView)findViewById(R.id.ImageView_lock);
		lock.setImageResource(R.drawable.engine_lock);
		visa = (ImageView)findViewById(R.id.ImageView_visa_cards);
		
	}
	
	public void submitDetails(){
		name = (EditText)findViewById(R.id.EditText_card_name);
		number = (EditText)findViewById(R.id.EditText_card_no);
		expiryMonth = (EditText)findViewById(R.id.EditText_exp_month);
		expiryYear = (EditText)findViewById(R.id.EditText_exp_year);
		cvv = (EditText)findViewById(R.id.EditText_cvv_code);
		
		email = (EditText)findViewById(R.id.EditText_email);
		phone = (EditText)findViewById(R.id.EditText_phone);
		
		
		
		// Expiry fields are not copied here; isDateValid reads them and sets ExpiryDate during
		// validation.
		CardHolderName=name.getText().toString();
	 	CardNumber=number.getText().toString();
		CvvNumber=cvv.getText().toString();
		UserEmail=email.getText().toString();
		PhoneNumber=phone.getText().toString();
		
	boolean	isOK = validate2();
	
		
		// The request starts only when every check passes, which also means ExpiryDate was just
		// set.
		if(isOK){
			showProgressDialog();
		}
       
	}
	
	
	public boolean validate2() {
		boolean flag=false;
		
			// These first two branches need every field null or empty at once; a partly filled
			// form skips them and the checks below report its first gap.
			if(name==null && number==null && expiryMonth==null && expiryYear==null && cvv==null && email==null && phone==null 
					&& CardHolderName==null && CardNumber==null && CvvNumber==null && UserEmail==null && PhoneNumber==null){	
				showPrompt("Please enter all the details.");
				}
			else if(name.length()==0 && number.length()==0 && expiryMonth.length()==0 && expiryYear.length()==0 && cvv.length()==0 && email.length()==0 && phone.length()==0
					&& CardHolderName.length()==0 && CardNumber.length()==0 && CvvNumber.length()==0 && UserEmail.length()==0 && PhoneNumber.length()==0){
				showPrompt("Please enter all the details.");
			}
			else if(CardHolderName.length()<1){
				showPrompt("Please enter name.");
			}
			else if(CardNumber.length()<1){
				showPrompt("Please enter card number.");
			}
			else if(CardNumber.length()<13 || CardNumber.length()>20){
				showPrompt("Card number is not valid.");
			}
			else if(isDateValid()){
				if(CvvNumber.length()<1){
					showPrompt("Please enter CVV number.");
				}
				else if(CvvNumber.length()!=3){
					showPrompt("CVV number is not valid.");
				}
				
			
				
				else if(UserEmail.length()<1){
					showPrompt("Please enter Email Id.");
				}
				else if(UserEmail.length()<3){
					showPrompt("Email Id is not valid.");
				}
				else if(UserEmail.length()>=3 && !validateEmailID(UserEmail)){
					showPrompt("Email Id is not valid.");
				}
				else if(PhoneNumber.length()<1){
					showPrompt("Please enter phone number.");
				}
					else if(PhoneNumber.length()<12){
					showPrompt("Phone number is not valid.");
				}
				else
					flag=true;
			}
			
			
		// True only when no branch above showed a prompt.
		return flag;
	}
	
	
	
	public boolean isDateValid(){
		Date current = new Date(System.currentTimeMillis());
		// Today's month and year are taken as two digits, so expiry years are compared as
		// two-digit numbers.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-yy");
		String today = sdf.format(current);
		String[] tokens = today.split("-");
		int cMonth = 0;
		int cYear = 0;
		try{
		cMonth = Integer.parseInt(tokens[0]);
		cYear = Integer.parseInt(tokens[1]);
		
		String mm = expiryMonth.getText().toString();
		String yy = expiryYear.getText().toString();
		
		
		if(mm==null){
			showPrompt("Please enter expiry month.");
			return false;
		}
		if(yy==null){
			showPrompt("Please enter expiry year.");
			return false;
		}
	// A single digit is padded, so month 3 becomes "03"; ExpiryDate is the padded month followed
	// by the padded year.
	if(mm.length()==1)
		mm="0"+mm;
	
	if(yy.length()==1)
		yy="0"+yy;
		
	// Empty or non-numeric input throws here and lands in the catch, which asks for the date.
	int month = Integer.parseInt(mm);
	int year = Integer.parseInt(yy);
	
	
	if(month<1 || month>12){
		showPrompt("Expiry month is not valid.");
		return false;
	}
	// A card expiring in the current month is rejected: with today in month 6, month 6 of this
	// year fails and month 7 passes.
	if(month<=cMonth && year==cYear){
		showPrompt("Expiry month is not valid.");
		return false;
	}if(year<cYear){
		showPrompt("Expiry year is not valid.");
		return false;
	}
	else{
		ExpiryDate=mm+yy;
		return true;
	}
		}catch(Exception ex){
			showPrompt("Please enter expiration date.");
			return false;
		}
	}
	
	
	private boolean validateEmailID(String email) {
		boolean flag=false;
	     int atCount=0;
	     int atPos=-1;
	     int lastDotPos=-1;
	     boolean dotExits=false;
	     
	     // Anything shorter than 6 characters fails at once.
	     if(email.length()<6){
	    	 return flag;
	     }
		for(int i=0;i<email.length();i++){
			if(email.charAt(i)==' '||email.charAt(i)=='#'||email.charAt(i)=='%'||email.charAt(i)=='^'||email.charAt(i)=='&'||email.charAt(i)=='*'||email.charAt(i)=='('
					||email.charAt(i)==')'||email.charAt(i)=='+'||email.charAt(i)=='='||email.charAt(i)==']'||email.charAt(i)=='['||email.charAt(i)=='}'
					||email.charAt(i)=='{'||email.charAt(i)=='>'||email.charAt(i)=='<'||email.charAt(i)=='/'||email.charAt(i)=='|'){
				return flag;
			}
			if(email.charAt(i)=='@'){
				atCount++;
				atPos=i;
			}
			if(email.charAt(i)=='.'){
				dotExits=true;
				lastDotPos=i;
			}
			
			// Compares the last dot and last @ seen so far: "a@.com" fails at the dot right after
			// @, and a leading dot fails because -1 + 1 is 0.
			if(lastDotPos==atPos+1){
				return flag;
			}
		}
		
		System.out.println("@ positon"+atPos);
		System.out.println("Dot positon"+lastDotPos);
		
		if((atCount==1) && (lastDotPos>=atPos) && (lastDotPos<=email.length()-2) && dotExits){
			flag=true;
		}
		
		return flag;
	}
	
	
	
	public void showProgressDialog() {
		// This four-argument form is not cancelable; the dialog is dismissed in handler when the
		// worker's message arrives.
		myProgressDialog = ProgressDialog.show(
				this,
				"Processing!",
				"Please wait..", true);

		new Thread() {
			public void run() {
				try {
					// Network I/O runs off the main thread; the holder name goes through
					// config.removeWhiteSpace and the other fields as entered.
					String response = netHandler.postBangoData(
							config.removeWhiteSpace(
									CardHolderName),
									CardNumber, ExpiryDate,
									CvvNumber, UserEmail,
									PhoneNumber);
					if(response==null){
						writeFile("BillingInfo.txt", "BillingDone");
						}
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("bango", response);
					msg.setData(b);
					// The reply goes through handler because dialogs can only be shown from the
					// main thread.
					handler.sendMessage(msg);
				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		}.start();
		
		Log.v(tag, "progress thread started");
	}
	
	/**
	 * Created while the activity is built on the main thread, so it is bound to that thread's
	 * looper and handleMessage can touch the UI.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			myProgressDialog.dismiss();
			String bangoRes = msg.getData().getString("bango");
			// A null reply becomes "purchasing failed", which handleBillingResponce turns into the
			// "Unable to connect." prompt.
			if(bangoRes==null){
				bangoRes="purchasing failed";
			}
			
			handleBillingResponce(bangoRes);
			
			}
		};

	public void showPrompt(String msg){
		AlertDialog prompt = new AlertDialog.Builder(this).create();
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dia, int arg1) {
				dia.dismiss();
				// Only the prompt shown after registration finishes the activity; every other
				// prompt just closes.
				if (isRagister) {
					isRagister = false;
					finish();
				}
			}
		});
		prompt.show();
	}
	
	private void handleBillingResponce(String billingResponce){
		String key = null;
		// Replies are matched in order: exact "-1", an "Error:" prefix, a "Key:" prefix, exact
		// "1", the failure marker, then anything else.
		if(billingResponce.equals("-1")){
			showPrompt("Invalid parameters");
			
		}else if(billingResponce.startsWith("Error:")){
			// substring(6) drops the "Error:" prefix, so "Error:Declined" shows "Declined".
			showPrompt(""+billingResponce.substring(6));
			
		}else if(billingResponce.startsWith("Key:")){
			try {
				KeyGenerator kg = new KeyGenerator();
				// A non-numeric PID or a failing key generator leaves key null, so the comparison
				// below fails and the reply is shown as invalid.
				int offset = Integer.parseInt(config.getPID());
				key = kg.genereateKeyL(config.getIMEI(), offset);
				System.out.println("key = "+key);
				} catch (Exception e) {
				e.printStackTrace();
				System.out.println("Exception occoured key = "+key);
				}
				System.out.println("App key = "+key);
				// Example: reply "Key:ABC" registers only if the key generated from the IMEI with
				// the PID offset is exactly "ABC".
				if(billingResponce.substring(4).equals(key)){
					isRagister=true;
					EngineIO engineIO = new EngineIO(this);
					config.setFTYPE("3");
					engineIO.setInstallationTime(System.currentTimeMillis());
					engineIO.setIsAddEnable("0");
					engineIO.setAddPosions("3");
					engineIO.setBuyAppEnableStatus("0");
					engineIO.setAuthorizationStatus("1");
					AppConstants.appPurchased=true;
					writeFile(Config.tempConfig,"3");
					showPrompt("You are registered successfully.Thanks for buying Examplesoft application.");
				}else{
					showPrompt("Invalid "+billingResponce);
			}
		}else if(billingResponce.equals("1")){
			// A plain "1" reply registers with the same steps as a matching key, without any key
			// check.
			isRagister=true;
			EngineIO engineIO = new EngineIO(this);
			config.setFTYPE("3");
			engineIO.setInstallationTime(System.currentTimeMillis());
			engineIO.setIsAddEnable("0");
			engineIO.setAddPosions("3");
			engineIO.setBuyAppEnableStatus("0");
			engineIO.setAuthorizationStatus("1");
			AppConstants.appPurchased=true;
			writeFile(Config.tempConfig,"3");
			showPrompt("You are registered successfully.Thanks for buying Examplesoft application.");
		}else if(billingResponce.equals("purchasing failed")){
			showPrompt(prompt);
		
		}else{
			showPrompt("Unknown responce "+billingResponce);
		}
		
		
	}
		
	
	public String readFile(String filename) {
		String s;
		 try{
		 FileInputStream fIn = openFileInput(filename);
		 // Sized from available(), which for a local file is its remaining length, so one buffer
		 // takes the whole file.
		 byte[] buffer = new byte[fIn.available()];
		 // a zero-length buffer reads 0 forever, so stop on 0 as well as on end of stream
		 while (fIn.read(buffer) > 0);

		     s=new String(buffer).trim();
		     Log.v("Test","Data from file2  =  "+ s.trim());
		    } catch(Exception e){
		     // Any failure, such as a missing file, yields "NoInfo" instead of throwing.
		     s="NoInfo";
		     e.printStackTrace();
		    }
		  return s;
	} 
	
	public void writeFile(String filename,String value){
	
		 try{
			 Log.v(value, "write file called with = "+value);
		  // MODE_PRIVATE replaces the file's earlier content on each call; an IOException is only
		  // printed.
		  FileOutputStream fOut = openFileOutput(filename, Context.MODE_PRIVATE);
		  fOut.write(value.getBytes());
		  fOut.flush();
		  fOut.close();
		  
		 }catch(IOException ioe){
		  ioe.printStackTrace();
		 }
	}
}
