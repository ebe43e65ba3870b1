/*
 * Shows a full-screen contact page whose email, web and feedback text views and three social
 * buttons all share one click listener that dispatches on the clicked view's id. Email views open
 * a send chooser addressed to their displayed text, and the web view opens its displayed text as
 * an http address. The feedback view starts the feedback form, and each social button opens a
 * fixed page. Pausing and resuming record the activity state in a static field on AddManager, and
 * resuming also closes the page when an exit or update flag is set.
 */
package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.RenbeBex.R;

public class AboutCompany extends Activity {
	
	TextView salesEmail,supportEmail,webLink,feedbackLink;
	EngineIO engineIO;
	AddManager addManager;
	Button facebook_btn,google_btn,twitter_btn;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_abt_comp);
		addManager=new AddManager(this);
		salesEmail = (TextView) findViewById(R.id.salesEmail);
		supportEmail = (TextView) findViewById(R.id.supportEmail);
		webLink = (TextView) findViewById(R.id.webAddress);
		feedbackLink=(TextView) findViewById(R.id.feedback);
		facebook_btn=(Button)findViewById(R.id.facebook_btn);
		google_btn=(Button)findViewById(R.id.google_btn);
		twitter_btn=(Button)findViewById(R.id.twitter_btn);
		// Underlining through HTML makes the feedback label look like a link, and it replaces
		// whatever text the layout gave it.
		feedbackLink.setText(Html.fromHtml("<u>Feedback</u>"));
		
		salesEmail.setOnClickListener(linkListner);
		supportEmail.setOnClickListener(linkListner);
		webLink.setOnClickListener(linkListner);
		feedbackLink.setOnClickListener(linkListner);
		
		facebook_btn.setOnClickListener(linkListner);
		google_btn.setOnClickListener(linkListner);
		twitter_btn.setOnClickListener(linkListner);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		AddManager.activityState="Paused";
	}

	@Override
	protected void onResume() {
		super.onResume();
		AddManager.activityState="Resumed";
		// If either static flag on UpdateApplication is set, the page finishes, and the init call
		// below runs in both cases.
		if (UpdateApplication.exitApp || UpdateApplication.installUpdate )
		finish();
		addManager.init(7);
	}

	
	/**
	 * Compares the clicked view's id with each stored view's id in turn, so a click from a view
	 * not registered here matches no branch and does nothing.
	 */
	OnClickListener linkListner = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(v.getId()==salesEmail.getId()) {
				sendEmail(salesEmail.getText().toString());
			} else if(v.getId()==supportEmail.getId()) {
				sendEmail(supportEmail.getText().toString());
			} else if(v.getId()==webLink.getId()) {
				openLink(webLink.getText().toString());
			} else if(v.getId()==feedbackLink.getId()) {
				Intent intent=new Intent(AboutCompany.this,FeedBackForm.class);
				startActivity(intent);
			}
			else if(v.getId()==facebook_btn.getId()) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://facebook.example/vendorpage"));  
		        startActivity(i);  
				
			}
			else if(v.getId()==google_btn.getId()) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.example/u/0/100000000000000000000"));  
		        startActivity(i); 
			}
			else if(v.getId()==twitter_btn.getId()) {
				Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.example/vendorapps"));
				startActivity(intent);
			}
			
		}
	};

	/**
	 * Builds a plain-text send intent with the address as its only recipient and an empty subject
	 * and body, then wraps it in a chooser so the user picks the mail app.
	 */
	protected void sendEmail(String emailAddress) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] { emailAddress});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,"");
		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}
	
	protected void openLink(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"+ url));
        startActivity(intent);
    }
}
