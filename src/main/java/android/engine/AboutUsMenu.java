/*
 * Presents an about menu whose buttons open the company page, the product page and the feedback
 * form, and drive the app-update and upgraded-apps flows through EngineIO. Before either of those
 * two flows it may refresh the server's master response through hitMasterLink. That method builds
 * three master URLs from Config and EngineIO values, stores them in static AppConstants fields and
 * fetches them on a background thread. A handler message brings up a prompt to install a
 * downloaded package, and the install result comes back through onActivityResult under
 * installationCode. Resuming closes the menu when an exit or update flag is set.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.RenbeBex.R;

public class AboutUsMenu extends Activity {
		
		Button comp,prod;
		EngineIO engineIO;
		Button feedbackButton;
		Button updateAppButton,upgradeAppButton;
		private Dialog dialog;
		private ProgressDialog progressDialog;
		
		/**
		 * Request code passed to startActivityForResult for the install intent and matched again
		 * in onActivityResult.
		 */
		private int installationCode= 1;
		Config config;
		NetHandler netHandler;
		ProgressDialog myProgressDialog;
		AddManager addManager;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			        WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.engine_about);
			engineIO=new EngineIO(this);
			config=new Config(this);
			netHandler=new NetHandler(this);
			addManager=new AddManager(this);
			comp=(Button)findViewById(R.id.comp);
			prod=(Button)findViewById(R.id.prod);
			updateAppButton=(Button)findViewById(R.id.update_app);
			upgradeAppButton=(Button)findViewById(R.id.upgrade_app);
			feedbackButton=(Button) findViewById(R.id.feedback);
			
			comp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getApplicationContext(), AboutCompany.class);
					startActivity(intent);
				}
			});
			
			prod.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getApplicationContext(), AboutProduct.class);
					startActivity(intent);

				}
			});
			
			updateAppButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
			     // The master refresh runs only when forced update is not already flagged.
			     // hitMasterLink returns as soon as its thread starts, so handleUpdateButton works
			     // from the previously saved state and does not wait for the new response.
			     if(!engineIO.getForceUpdateEnableStatus()) 
			    	 hitMasterLink();
			     engineIO.handleUpdateButton(AboutUsMenu.this);
			}
			});
			
			upgradeAppButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
				       // Same pattern: the refresh runs only when no upgraded version is flagged
				       // yet, and showUpgradedApps then reads the flags without waiting for the
				       // fetch.
				       if(!engineIO.getUpgradedVirsionAvlStatus())
				    	   hitMasterLink();
				       showUpgradedApps();
				}
				});
			
			
			
			
			feedbackButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(AboutUsMenu.this,FeedBackForm.class);
					startActivity(intent);
				}
			});
			
		}
		
		/**
		 * The upgraded-apps list opens only when the flag is set and the count is positive, with
		 * "Entry" passed as AppState; otherwise a prompt asks the user to try later.
		 */
		public void showUpgradedApps() {
			if(engineIO.getUpgradedVirsionAvlStatus() && engineIO.getUpgradedAppCount()>0) {
				Intent intent = new Intent(this,UpgradedApps.class);
				intent.putExtra("AppState", "Entry");
				startActivity(intent);
			}
			else
				engineIO.showPrompt(AboutUsMenu.this,"No upgraded version available now, please try later.");
		}
		
		/**
		 * "Yes" dismisses the prompt and then starts installation, while "No" has an empty
		 * handler, so the dialog just closes.
		 */
		private void showInstallDialog(String msg) {
			 AlertDialog prompt = new AlertDialog.Builder(this).create();
			 prompt.setTitle("Note:");
			 prompt.setMessage(msg);
			 prompt.setButton("Yes", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dia, int which) {
			 dia.dismiss();
			 installUpdatedFile();
			 }
			 });
			 prompt.setButton2("No", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialogInterface, int which) {
			
			 }
			 });
			 prompt.show();
			 }
		
		/**
		 * Any message posted here shows the install prompt, whatever the message holds. The
		 * handler is bound to the thread that creates the activity, so the dialog appears on that
		 * thread even when the message is sent from another one.
		 */
		public Handler handler=new Handler() {
			public void handleMessage(android.os.Message msg) {
				showInstallDialog("Download Complete ,Install Now ?");
			}
		};
			
			/**
			 * Asks the system to view the package file at a fixed external-storage path with the
			 * package-archive MIME type, which opens the installer; the outcome returns under
			 * installationCode.
			 */
			public void installUpdatedFile() {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file:///sdcard/Vendor Apps/RenbeBex.apk"), "application/vnd.android.package-archive");
				startActivityForResult(intent, installationCode);
			}
			
			@Override 
			protected void onActivityResult(int requestCode,int resultCode,Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				// Only RESULT_OK and RESULT_CANCELED produce a prompt. Any other result code for
				// this request is ignored, and so are results for other request codes.
				if(requestCode==installationCode){
				if(resultCode==Activity.RESULT_OK)
				engineIO.showPrompt(AboutUsMenu.this,"Application Sucessfully installed.");
				else if(resultCode==Activity.RESULT_CANCELED) 
				engineIO.showPrompt(AboutUsMenu.this,"Please uninstall current version to install updated version and install updated version from SD Card/"+AppConstants.updatedFileName);
				}
			}
		
			@Override
			protected void onResume() {
				super.onResume();
				if (UpdateApplication.exitApp || UpdateApplication.installUpdate )
				finish();
				// Runs after the finish check even when the menu is finishing.
				addManager.init(6);
			}
			
			
		/**
		 * Builds three URLs that differ only in their host, taken from the primary, secondary and
		 * third links, each with a query of device, configuration and app-status values. Spaces
		 * are stripped from the model and operator name first. The lock covers only building the
		 * URLs and starting the thread, not the network fetches themselves.
		 */
		public synchronized void hitMasterLink() {
			AppConstants.primaryMasterLink="http://"+engineIO.getPrimaryLink()+"/Android/Engine/master.aspx?DUC="+config.getDUC()+"&Offset="+config.getPID()+"&VersinNo="+config.getVersion()+"&BuildNo="
					+config.getBuildNumber()+"&IMEI="+config.getIMEI()+"&IMSI="+config.getIMSI()+"&PhoneModel="+config.removeWhiteSpace(config.getMODEL())+"&Countrycode="+config.getCountryCode()
					+"&PhoneLanguage="+config.getPhoneLanguage()+"&OperatorName="+config.removeWhiteSpace(config.getONAME())+"&FileAuthorizeStatus="+engineIO.authStatus()+"&BuyAppStatus="+engineIO.BuyAppStatus()
					+"&FreeAppStatus="+engineIO.FreeAppStatus()+"&AppLanguage=English&FileType="+config.getFTYPE()+"&EngVer="+config.getEngineVersion()+"&temp1=1&temp2=2&temp3=3&temp4=4";
			
			AppConstants.secondaryMasterLink="http://"+engineIO.getSecondaryLink()+"/Android/Engine/master.aspx?DUC="+config.getDUC()+"&Offset="+config.getPID()+"&VersinNo="+config.getVersion()+"&BuildNo="
					+config.getBuildNumber()+"&IMEI="+config.getIMEI()+"&IMSI="+config.getIMSI()+"&PhoneModel="+config.removeWhiteSpace(config.getMODEL())+"&Countrycode="+config.getCountryCode()
					+"&PhoneLanguage="+config.getPhoneLanguage()+"&OperatorName="+config.removeWhiteSpace(config.getONAME())+"&FileAuthorizeStatus="+engineIO.authStatus()+"&BuyAppStatus="+engineIO.BuyAppStatus()
					+"&FreeAppStatus="+engineIO.FreeAppStatus()+"&AppLanguage=English&FileType="+config.getFTYPE()+"&EngVer="+config.getEngineVersion()+"&temp1=1&temp2=2&temp3=3&temp4=4";
			
			AppConstants.thirdMasterLink="http://"+engineIO.getThirdLink()+"/Android/Engine/master.aspx?DUC="+config.getDUC()+"&Offset="+config.getPID()+"&VersinNo="+config.getVersion()+"&BuildNo="
					+config.getBuildNumber()+"&IMEI="+config.getIMEI()+"&IMSI="+config.getIMSI()+"&PhoneModel="+config.removeWhiteSpace(config.getMODEL())+"&Countrycode="+config.getCountryCode()
					+"&PhoneLanguage="+config.getPhoneLanguage()+"&OperatorName="+config.removeWhiteSpace(config.getONAME())+"&FileAuthorizeStatus="+engineIO.authStatus()+"&BuyAppStatus="+engineIO.BuyAppStatus()
					+"&FreeAppStatus="+engineIO.FreeAppStatus()+"&AppLanguage=English&FileType="+config.getFTYPE()+"&EngVer="+config.getEngineVersion()+"&temp1=1&temp2=2&temp3=3&temp4=4";
			
			// Try each master link in turn until one returns a '#'-separated response
			new Thread() {
				private String masterResponse;
				
				public void run() {
				 	super.run();
				 		try {
							masterResponse=netHandler.getDataFrmUrl(AppConstants.primaryMasterLink);
					// A response counts as valid only if it is non-null and contains '#'. The
					// first valid one is saved, and the later links are not tried.
					if(masterResponse!=null && masterResponse.indexOf("#")!=-1)
						engineIO.saveMasterResponse(masterResponse);
					else {
						System.out.println("fails first time and masterResponse = "+masterResponse);
							masterResponse = netHandler.getDataFrmUrl(AppConstants.secondaryMasterLink);
					if(masterResponse!=null && masterResponse.indexOf("#")!=-1)
						 engineIO.saveMasterResponse(masterResponse);				
					else {
						System.out.println("fails second time time and masterResponse = "+masterResponse);
							 masterResponse = netHandler.getDataFrmUrl(AppConstants.thirdMasterLink);
					if(masterResponse!=null && masterResponse.indexOf("#")!=-1)
							 engineIO.saveMasterResponse(masterResponse);
						  }	
						}
					} catch (Exception e) {
							
						// An exception from any fetch or save ends the whole attempt, so any links
						// not yet tried are skipped.
						e.printStackTrace();
						}
			     }
				}.start();
			}
}
