/*
 * Takes an email and a feedback text and checks that neither is blank. It then passes both through
 * the platform's share chooser as a plain-text mail to FEEDBACK_ADDRESS and closes; Cancel just
 * closes.
 */
package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.RenbeBex.R;

/** Takes the user's email and feedback and hands them to a mail app. */
public class FeedBackForm extends Activity {
	static final String FEEDBACK_ADDRESS = "support@example.com";

	EditText email, text;
	EngineIO engineIO;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_feedback_dialog);
		// Opening the store creates the engine table and applies stored settings; it is used here
		// only for showPrompt and is closed in onDestroy.
		engineIO = new EngineIO(this);
		email = (EditText) findViewById(R.id.EditText_feedback_email);
		text = (EditText) findViewById(R.id.EditText_feedback_text);
		((Button) findViewById(R.id.Button_submit_feedback)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Because of trim, input of only spaces counts as empty, so it shows a prompt and
				// sends nothing.
				if (email.getText().toString().trim().length() == 0)
					engineIO.showPrompt(FeedBackForm.this, "Please enter your email.");
				else if (text.getText().toString().trim().length() == 0)
					engineIO.showPrompt(FeedBackForm.this, "Please enter your feedback.");
				else {
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					emailIntent.setType("text/plain");
					emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { FEEDBACK_ADDRESS });
					// EXTRA_EMAIL holds the recipient, so the user's own address travels in the
					// subject.
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback from " + email.getText());
					emailIntent.putExtra(Intent.EXTRA_TEXT, text.getText().toString());
					startActivity(Intent.createChooser(emailIntent, "Send mail..."));
					// The form closes right after the chooser starts; the text is already in the
					// intent.
					finish();
				}
			}
		});
		((Button) findViewById(R.id.Button_cancel_feedback)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		engineIO.close();
	}
}
