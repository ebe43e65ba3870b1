/*
 * Full-screen consent screen that must be accepted before the app moves on. onCreate wires a
 * pre-checked checkbox whose state lives in isCheckedClicked, two text links that open the policy
 * pages in a browser, and an OK button. OK either warns through showAlertDialog when the box is
 * unchecked or calls performTaskOnAccepted. That method saves the acceptance and, unless the
 * system setting that destroys activities on leave is on, counts the launch and opens
 * SpleshScreen. With that setting on, showDeveloperPrompt lets the user continue the same way or
 * open system settings.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.RenbeBex.R;

public class PrivacyPolicy extends Activity {
	Config config;
	EngineIO engineIO;
	String privacyContent = "";
	/**
	 * Starts true so the box is shown checked; the listener keeps it matching the box, and OK
	 * reads only this field.
	 */
	boolean isCheckedClicked = true;
	String mesz = "Please accept the Terms & Conditions and the Privacy Policy to proceed into the app.";
	String privacyLink = "";
	String termsLink = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_privacy_policy);
		engineIO = new EngineIO(this);
		config = new Config(this);
		privacyLink = "http://policy.example/V4/masterdetail/privacy.php";
		// The app name from Config is appended as the appname query value.
		termsLink = "http://policy.example/V4/masterdetail/toc.php?appname="
				+ config.getAppName();
		CheckBox cb = (CheckBox) findViewById(R.id.cb_privacy);
		if (isCheckedClicked)
			cb.setChecked(true);

		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isCheckedClicked = isChecked;
			}
		});

		// These locals shadow the String fields of the same names, which is why the click
		// listeners reach the URLs through PrivacyPolicy.this.
		TextView privacyLink = (TextView) findViewById(R.id.tv_privacypolicy);
		TextView termsLink = (TextView) findViewById(R.id.tv_termscondition);
		TextView appName = (TextView) findViewById(R.id.tv_appname);
		if (config != null) {
			appName.setText("" + config.getAppName());
		}
		privacyLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If no activity can open the URL, the exception is swallowed and the tap does
				// nothing.
				try {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(PrivacyPolicy.this.privacyLink));
					startActivity(i);
				} catch (Exception e) {
				}
			}
		});

		termsLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(PrivacyPolicy.this.termsLink));
					startActivity(i);
				} catch (Exception e) {
				}
			}
		});

		Button ok = (Button) findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isCheckedClicked) {
					showAlertDialog(mesz);
				} else {
					performTaskOnAccepted();
				}
			}
		});
		privacyLink.setText(Html.fromHtml("<u>Privacy Policy</u>"));
		termsLink.setText(Html.fromHtml("<u>Terms and Conditions</u>"));
	}

	private void performTaskOnAccepted() { // do your task on accepted
		// setting the policy accept preference
		Engine_SharedPreference share_pref = new Engine_SharedPreference(this);
		// Saved before the settings check, so acceptance is recorded even when the developer
		// prompt is shown or the user leaves through it.
		share_pref.setPolicyAccepted(true);
		// ALWAYS_FINISH_ACTIVITIES reads 1 when the system finishes every activity the user
		// leaves; a missing value counts as 0.
		int status = Settings.System.getInt(getContentResolver(),
				Settings.System.ALWAYS_FINISH_ACTIVITIES, 0);
		if (status == 1) { // Developer options "Do not keep activity" is checked
			String devloper_mesz = getResources().getString(
					R.string.developeroption_mesz);
			showDeveloperPrompt(devloper_mesz);
		} else {
			// With AppConstants.testing set, nothing navigates and this screen stays open after
			// acceptance.
			if(!AppConstants.testing){
				// The same increment runs in the prompt's Continue path, so an accepted launch
				// adds one whichever way the user goes on.
				engineIO.setAppUsageCount(engineIO.getAppUsageCount()+1);
				System.out.println("App usage incremented"+": "+engineIO.getAppUsageCount());
				Intent i1 = new Intent(PrivacyPolicy.this, SpleshScreen.class);
				startActivity(i1);
				this.finish();
			}
		}
	}

	/*
	 * This method will show dialog to the user if the user has enabled
	 * "Do not keep activity" from developer options
	 */
	public void showDeveloperPrompt(String msg) {
		System.out.println("Inside devloper prompt");
		AlertDialog prompt = new AlertDialog.Builder(this).create();
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		// Neither back nor an outside tap closes it, so the user must pick one of the two buttons.
		prompt.setCancelable(false);
		prompt.setCanceledOnTouchOutside(false);
		prompt.setButton("Continue", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dia, int arg1) {
				if(!AppConstants.testing){
				engineIO.setAppUsageCount(engineIO.getAppUsageCount()+1);
				Intent i2 = new Intent(PrivacyPolicy.this, SpleshScreen.class);
				startActivity(i2);
				finish();
				}
				dia.dismiss();

			}
		});

		prompt.setButton2("Change Settings",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dia, int arg1) {
						// If the settings screen cannot be opened, the exception skips finish and
						// dismiss, leaving the prompt on screen.
						try {
							Intent intent = new Intent(Settings.ACTION_SETTINGS);
							startActivity(intent);
							PrivacyPolicy.this.finish();
							dia.dismiss();
						} catch (Exception e) {

						}
					}
				});

		prompt.show();
	}

	public void showAlertDialog(String mesz) { // showing prompt to the user if
												// the user has not accepted
												// the policy
		AlertDialog alertdialog = new AlertDialog.Builder(this).create();
		alertdialog.setTitle("Confirm");
		alertdialog.setMessage(mesz);
		alertdialog.setButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Only closes the dialog, so the user stays here to tick the box and press OK
				// again.
				alertdialog.dismiss();
			}
		});

		alertdialog.setButton2("Exit", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				alertdialog.dismiss();
				// Closing this screen without accepting leaves the policy preference unset.
				PrivacyPolicy.this.finish();

			}
		});
		alertdialog.show();
	}
}
