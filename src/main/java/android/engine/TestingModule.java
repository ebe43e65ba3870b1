/*
 * Test screen with two buttons. One builds a query URL from device and app details read from
 * Config and EngineIO, stores it in AppConstants.primaryConfigTestingLink, and opens it with an
 * ACTION_VIEW intent. The other only shows the configured ads host in a dialog.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.RenbeBex.R;

public class TestingModule extends Activity {
	
	Button configTesting, adsTesting;
	private String testing;
	Config config;
	EngineIO engineIO;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.engine_test1);
		
		config = new Config(this);
		engineIO = new EngineIO(this);
		
		configTesting = (Button) findViewById(R.id.Button_config);
		adsTesting = (Button) findViewById(R.id.Button_ads);
		
		configTesting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					
				// Fixed placeholder parameters added after all the device fields.
				String addString = "&temp1=1&temp2=2&temp3=3&temp4=4";
				// Only the phone model and operator name pass through removeWhiteSpace; every
				// other value is added as returned. The link is kept in AppConstants as well as
				// opened.
				AppConstants.primaryConfigTestingLink = "http://updates.example/Android/Engine/test.aspx" + "?DUC="+config.getDUC()+
												"&Offset="+config.getPID()+"&VersinNo="+config.getVersion()+
												"&BuildNo="+config.getBuildNumber()+"&IMEI="+config.getIMEI()+
												"&IMSI="+config.getIMSI()+"&PhoneModel="+config.removeWhiteSpace(config.getMODEL())+
												"&Countrycode="+config.getCountryCode()+"&PhoneLanguage="+config.getPhoneLanguage()+
												"&OperatorName="+config.removeWhiteSpace(config.getONAME())+"&FileAuthorizeStatus="+engineIO.authStatus()+
												"&BuyAppStatus="+engineIO.BuyAppStatus()+"&FreeAppStatus="+engineIO.FreeAppStatus()+
												"&AppLanguage=English"+"&FileType="+config.getFTYPE()+addString;
				
				// Hands the URL to whichever activity handles ACTION_VIEW for it, usually a
				// browser.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.primaryConfigTestingLink));
				startActivity(intent);	
			}
		}); 	
		
		
		adsTesting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Shows the configured host in a dialog and makes no request.
				showPrompt("Ads fetching from "+AppConstants.AdsHostIP+" IP");
			}
		});
		
	}
	
	
	/**
	 * Builds a single-button dialog titled "Ads IP:" whose Ok only dismisses it.
	 */
	public void showPrompt( String msg )
	 {
		AlertDialog prompt = new AlertDialog.Builder( this ).create();
		prompt.setTitle("Ads IP:");
		prompt.setMessage(msg);
		prompt.setButton("Ok",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
					
				dialog.dismiss(); 
		        }});
		prompt.show();
	}
}
