/*
 * Update screen for the app. The message text and download link come from AppConstants. The main
 * button downloads the APK on a background thread through NetHandler and reports back through
 * downloadHandler on the main thread. The handler then shows an install dialog whose OK action
 * depends on the "Status" extra. Static flags pass the outcome to other screens, and the static
 * config lets installUpdatedFile build the APK path without an instance, but only after some
 * onCreate has set it.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RenbeBex.MainMenu;
import com.RenbeBex.R;

public class UpdateApplication extends Activity {

	/**
	 * Set true in showUpdateDownloadDialog. SpleshScreen reads it and finishes itself while it is
	 * true.
	 */
	public static boolean showingUpdateDialog = false;
	/**
	 * Set true when a download succeeds under status "Finish" while MainMenu has already started,
	 * so the install can happen later.
	 */
	public static boolean installUpdate = false;
	/**
	 * Set true on a force-update exit or a failed "Finish" download. Back and Cancel set it false.
	 */
	public static boolean exitApp = false;
	/**
	 * Reassigned by every onCreate; installUpdatedFile reads it, so that method needs an instance
	 * to have been created first.
	 */
	static Config config;
	/**
	 * Compared with requestCode in onActivityResult. It keeps Java's default of 0 because nothing
	 * here assigns it.
	 */
	private static int installationCode;
	private String tag ="Engine";
	TextView reviewMesz,reviewTitle;
	TextView firstOption,secondOption;
	Button mainButton,backLayout,cancelButton;
	RelativeLayout detailLayout;
	ImageView showMore;
	ProgressDialog  progressDialog;
	NetHandler netHandler;
	EngineIO engineIO;
	/**
	 * status comes from the "Status" extra ("install" from SpleshScreen; "Finish" is also
	 * handled). updateLink stays "" unless a usable VERSION_URL exists.
	 */
	String status ="",updateLink="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		netHandler = new NetHandler(this);
		config = new Config(this);
		this.engineIO = new EngineIO(this);
		// The launching intent must carry extras, because getExtras() returns null when it has
		// none.
		status =getIntent().getExtras().getString("Status");
		setContentView(R.layout.engine_updateapplication);
		reviewMesz=(TextView)findViewById(R.id.reviewMesz);
		mainButton=(Button)findViewById(R.id.postBtn);
		cancelButton=(Button)findViewById(R.id.cancelBtn);
		detailLayout=(RelativeLayout)findViewById(R.id.detailLayout);
		backLayout=(Button)findViewById(R.id.backButton);
		backLayout.setVisibility(View.GONE);
		showMore=(ImageView)findViewById(R.id.showMoreMessage);
		showMore.setVisibility(View.GONE);
		
		if( AppConstants.VERSION_TXT != null )
			reviewMesz.setText(AppConstants.VERSION_TXT);
		
		// A null or "NA" URL leaves updateLink as "", and that empty link is what the main button
		// then downloads.
		if( AppConstants.VERSION_URL != null && ! AppConstants.VERSION_URL.equals("NA") )
			updateLink = AppConstants.VERSION_URL;
		listentEvents();
		// Text over 50 characters starts collapsed: the detail row and the show-more arrow become
		// visible, and the marquee scrolls once.
		if(reviewMesz.getText().length()>50)
		{
			detailLayout.setVisibility(View.VISIBLE);
			backLayout.setVisibility(View.GONE);
			reviewMesz.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			showMore.setVisibility(View.VISIBLE);
			reviewMesz.setMarqueeRepeatLimit(1);
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen and opens MainMenu directly; unlike startApp, it does not
		// increment the usage count.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			exitApp = false;
			finish();
			Intent i = new Intent(this, MainMenu.class);
			startActivity(i);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void listentEvents()
	{
		
		this.mainButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
					
				// The download needs mounted external storage; without it the user only gets a
				// prompt and no thread starts.
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				{	
					progressDialog = ProgressDialog.show(UpdateApplication.this, "Downloading...", "Please wait..", true);
					new Thread()
					{
						public void run()
						{
							super.run();
							// A message is sent on success, on a false result and on an exception
							// alike, so the handler always dismisses the progress dialog.
							Message message = new Message();
							Bundle bundle = new Bundle();
							try
							{
								// The file name matches the one installUpdatedFile opens under
								// /sdcard.
								boolean result = netHandler.DownloadFromUrl(updateLink, config.getAppName()+".apk");
								System.out.println("update file reslt: "+result);
								bundle.putBoolean("DownLoadResult", result);
								message.setData(bundle);
								downloadHandler.sendMessage(message);
							}
							catch(Exception e)
							{
								System.out.println("exception occoured in downloading updates = "+e.toString());
								bundle.putBoolean("DownLoadResult", false);
								message.setData(bundle);
								downloadHandler.sendMessage(message);
							}
						}
						
					}.start();
				}
				else
				{
					engineIO.showPrompt(UpdateApplication.this, "Please insert SD Card");
				}
			}
		});

		this.cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// finish runs first, then startApp opens MainMenu and counts a use, except in
				// testing mode.
				exitApp = false;
				finish();
				startApp();
			}
		});
		
		backLayout.setOnClickListener(new View.OnClickListener() {
			// Collapses the text back to two lines and restores the show-more arrow, undoing the
			// expand handler below.
			public void onClick(View arg0) {
				reviewMesz.setMaxLines(2);
				reviewMesz.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				detailLayout.setVisibility(View.VISIBLE);
				backLayout.setVisibility(View.GONE);
				showMore.setVisibility(View.VISIBLE);
				
			}
		});
		showMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Expands to at most ten lines with no ellipsis and swaps the detail row for the
				// back button.
				reviewMesz.setMaxLines(10);
				reviewMesz.setEllipsize(null);
				detailLayout.setVisibility(View.GONE);
				backLayout.setVisibility(View.VISIBLE);
				showMore.setVisibility(View.GONE);
				
			}
		});
		
	}
	
	
	/**
	 * Unlike the main button, this dialog downloads from engineIO.getforceUpdateLinkToDownload()
	 * and not from updateLink. It also marks the dialog as showing for SpleshScreen.
	 */
	public void showUpdateDownloadDialog()
	{
		showingUpdateDialog = true;
		final AlertDialog updateDownloadDialog = new AlertDialog.Builder( this ).create();
		updateDownloadDialog.setTitle("Download Updates");
		updateDownloadDialog.setMessage("Updated version of '" + config.getAppName() + "' available click yes to download");
		updateDownloadDialog.setButton("Yes",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
		    		
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				{
					progressDialog = ProgressDialog.show(UpdateApplication.this, "Downloading...", "Please wait..", true);
					new Thread()
					{
						public void run()
						{
							super.run();
							Message message = new Message();
							Bundle bundle = new Bundle();
							try
							{
								boolean result = netHandler.DownloadFromUrl(engineIO.getforceUpdateLinkToDownload(), config.getAppName()+".apk");
								bundle.putBoolean("DownLoadResult", result);
								message.setData(bundle);
								downloadHandler.sendMessage(message);
							}
							catch(Exception e)
							{
								System.out.println("exception occoured in downloading updates = "+e.toString());
								bundle.putBoolean("DownLoadResult", false);
								message.setData(bundle);
								downloadHandler.sendMessage(message);
							}
						}
						
					}.start();
				}
				else
				{
					engineIO.showPrompt(UpdateApplication.this, "Please insert SD Card");
				}
			}});
		
		
		String showDialogMsg = "";
		final String updateType = engineIO.getUpdateType();
		
		// An update type other than these two leaves the second button with an empty label.
		if(updateType.equals("ForceUpdate"))
		{
			showDialogMsg = "Exit";
		}
		else if(updateType.equals("ChoiceUpdate"))
		{	
			showDialogMsg = "Cancel";
		}
		
		updateDownloadDialog.setButton2(showDialogMsg,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				updateDownloadDialog.dismiss();
				finish();
				// Both branches close the screen. A force update additionally flags the app to
				// exit, while a choice update leaves exitApp false.
				if(updateType.equals("ForceUpdate"))
				{
					exitApp = true;
				}
				else if(updateType.equals("ChoiceUpdate"))
				{
					exitApp = false;
					finish();
				}
			}});
		
		updateDownloadDialog.show();
	}
	/**
	 * Created with the instance on the main thread, so handleMessage runs there. It dismisses
	 * progressDialog, which was set before the worker thread started.
	 */
	Handler downloadHandler = new Handler()
	{
		public void handleMessage(Message message)
		{
			progressDialog.dismiss();
			Bundle bundle = message.getData();
			boolean result = bundle.getBoolean("DownLoadResult");
			if(result)
			{
				showInstallDialog("Download Complete. Install Now ", true);
			}
			else
			{
				showInstallDialog("Error in downloading. Please try later", false);
			}
		}
	};
	
	private void showInstallDialog( String msg,final boolean status1 )
	{
			final AlertDialog prompt = new AlertDialog.Builder( this ).create();
			prompt.setTitle("Note:");
			prompt.setMessage(msg);
			prompt.setButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
						
					dialog.dismiss(); 
				    // Under "Finish": a success with MainMenu running defers the install through
				    // installUpdate, a success without it installs now, and a failure flags
				    // exitApp. Under "install": a success installs at once and a failure just
				    // closes. Any other status only dismisses the dialog.
				    if(status.equals("Finish"))
				    {
	    			   		if(status1 && MainMenu.mainMenuStarted)
			    			{
			    				installUpdate = true;
							}
			    			else if(status1 && ! MainMenu.mainMenuStarted)
							{
								installUpdatedFile(UpdateApplication.this);
								finish();
							}
							else if(! status1)
							{
								exitApp = true;
							}
							finish();
					}
				    else if(status.equals("install"))
				    {
				    	if(status1)
				    	{
				    		installUpdatedFile(UpdateApplication.this);
							finish();
				    	}
				    	else
				    	{
				    		finish();
				    	}
				    }
				    
		        }});
			prompt.show();
		
	}
	/**
	 * Asks the system to open the APK at a fixed /sdcard path with the package-archive MIME type,
	 * which hands it to the package installer.
	 */
	public static void installUpdatedFile( Context context )
	{
		Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file:///sdcard/" + config.getAppName() + ".apk"), "application/vnd.android.package-archive");
        context.startActivity( intent );
        
	}
	public void startApp()
	{
		// In testing mode nothing happens here, and the Cancel handler has already called finish.
		if(! AppConstants.testing)
		{
			engineIO.setAppUsageCount(engineIO.getAppUsageCount() + 1);
			Intent i = new Intent(this, MainMenu.class);
			startActivity(i);
			finish();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.v(tag,"resultCode = "+resultCode);
		// A cancelled result whose request code matches installationCode tells the user to
		// uninstall and then install the saved file manually.
		if(requestCode == installationCode && resultCode == Activity.RESULT_CANCELED)
			engineIO.showPrompt( this, "Please uninstall current version to install updated version and install updated version from SD Card/"+AppConstants.updatedFileName);
		
	}
	
}
