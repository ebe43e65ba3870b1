/*
 * Activity that shows one prompt screen, chosen from the "fromWhere" intent extra and the app
 * usage count, with a main button, two side options and a cancel button; the main button and the
 * options open URLs taken from AppConstants. For "UPDATE" it shows the new-version text and hides
 * the bottom options. Otherwise showPrompts picks a BUY, REVIEW or MORE prompt when the usage
 * count hits its configured entry or that entry plus 5 or 10, and fills in the texts only while
 * the matching stored counter is at most 3. performAction, actionOnFirst and actionOnSecond branch
 * on the prompt_type that showPrompts set, so showPrompts must run before any click. Messages over
 * 50 characters get a collapse/expand toggle.
 */
package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RenbeBex.R;

public class CustomizedPrompts extends Activity {
	TextView reviewTitle,reviewMesz,firstOption,secondOption;
	Button mainButton,cancelButton,skip_btn,backButton;
	EngineIO engineIO;
	Config config;
	Engine_SharedPreference persistCounter;
	String fromWhere;
	/**
	 * Only ever set to true in this class, when a BUY, REVIEW or MORE prompt text is shown; being
	 * static, it outlives this activity instance.
	 */
	public static boolean  adsShowncurntEntry=false;
	/**
	 * Stays empty unless showPrompts matched a usage count; while empty, the main and option
	 * buttons do nothing.
	 */
	String prompt_type;
	String rvMessage="";
	RelativeLayout detailLayout,backLayout;
	ImageView showMore;
	LinearLayout firstOptionLayout;
	LayoutInflater layoutInflater;
	TextView appName;
	boolean isExpandable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.engine_customizedprompt);
		engineIO = new EngineIO(this);
		config = new Config(this);
		persistCounter=new Engine_SharedPreference(this);
		reviewTitle=(TextView) findViewById(R.id.reviewTitle);
		reviewMesz=(TextView) findViewById(R.id.reviewMesz);
		firstOption=(TextView) findViewById(R.id.firstOption);
		secondOption=(TextView) findViewById(R.id.secondOption);
		mainButton=(Button) findViewById(R.id.postBtn);
		cancelButton=(Button) findViewById(R.id.cancelBtn);	
		detailLayout=(RelativeLayout) findViewById(R.id.detailLayout);
		backLayout=(RelativeLayout)findViewById(R.id.backLayout);
		backButton=(Button) findViewById(R.id.backButton);	
		firstOptionLayout=(LinearLayout)findViewById(R.id.firstOptionLayout);
		backLayout.setVisibility(View.GONE);
		showMore=(ImageView) findViewById(R.id.showMoreMessage);
		showMore.setVisibility(View.GONE);
		// Captured from the layout before showPrompts replaces the text, so it holds the layout's
		// default message.
		rvMessage=reviewMesz.getText().toString();
		isExpandable=false;
		prompt_type="";
		// The first-option row is hidden when the FTYPE setting is "3" or the stored preference
		// says ads should not be shown.
		if(config.getFTYPE().equals("3")) {
			firstOptionLayout.setVisibility(View.GONE);
		}else{
			Engine_SharedPreference db=new Engine_SharedPreference(getApplicationContext());
			boolean showAds = db.getshouldShowAds();
			if(!showAds){
				firstOptionLayout.setVisibility(View.GONE);
			}
		}
		// Collapses the message back to two lines and restores the show-more arrow, reversing the
		// click handler set in expandableTextView.
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reviewMesz.setMaxLines(2);
				reviewMesz.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				detailLayout.setVisibility(View.VISIBLE);
				backLayout.setVisibility(View.GONE);
				showMore.setVisibility(View.VISIBLE);
			}
		});
		mainButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				performAction();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		firstOption.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				actionOnFirst();
		}});
		secondOption.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				actionOnSecond();

			}
		});
		// The launching intent must carry a "fromWhere" string extra: with no extras getExtras
		// returns null, and a missing key makes getString return null, so either way this line
		// throws NullPointerException.
		fromWhere=getIntent().getExtras().getString("fromWhere").toString();
		showPrompts(fromWhere);
		// Messages over 50 characters start collapsed with a show-more arrow; shorter ones keep
		// the layout's visibility and the arrow stays hidden.
		if(reviewMesz.getText().length()>50){
			isExpandable=true;
			detailLayout.setVisibility(View.VISIBLE);
			backLayout.setVisibility(View.GONE);
			reviewMesz.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			showMore.setVisibility(View.VISIBLE);

			reviewMesz.setMarqueeRepeatLimit(1);
			expandableTextView();
			}
	}

	/**
	 * Wires the show-more arrow to expand the message to six lines without ellipsis and swap in
	 * the back layout; backButton's handler undoes it.
	 */
	protected void expandableTextView() {
		showMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reviewMesz.setMaxLines(6);
				reviewMesz.setEllipsize(null);
				detailLayout.setVisibility(View.GONE);
				backLayout.setVisibility(View.VISIBLE);
				showMore.setVisibility(View.GONE);
			}
		});
	}

	public void showPrompts(String frmWhere) {
		if(frmWhere.equals("UPDATE")){
			reviewTitle.setText("New Version Found");
			reviewMesz.setText(AppConstants.VERSION_TXT);
			mainButton.setText("Get Full App");
			RelativeLayout bottomOptionLayout=(RelativeLayout)findViewById(R.id.bottomOptionLayout);
			bottomOptionLayout.setVisibility(View.GONE);
		}
		else{
			// These numbers are parsed from AppConstants strings, and a non-numeric value throws
			// NumberFormatException here. Example: ADS_BUY "3" selects the buy prompt at usage
			// counts 3, 8 and 13. The branches are checked in order, so if two entries collide,
			// BUY wins over REVIEW and REVIEW over MORE.
			int appEntrycount=engineIO.getAppUsageCount();
			int buyEntry=Integer.parseInt(AppConstants.ADS_BUY);
			int reviewEntry=Integer.parseInt(AppConstants.ADS_REVIEW);
			int moreEntry=Integer.parseInt(AppConstants.ADS_MORE);
			
			if((appEntrycount==buyEntry)
					||
				(appEntrycount==buyEntry+5 )
					||
				(appEntrycount==buyEntry+10)
					){
				prompt_type="BUY";
				int count_buy =persistCounter.getBuyAppPrompt();
				System.out.println("counter value is:"+ prompt_type+" = "+count_buy);
				// prompt_type is set even when the counter is above 3, so the texts stay at the
				// layout defaults while the buttons still act as for BUY.
				if(count_buy<=3){
				reviewTitle.setText("Buy App");
				reviewMesz.setText(AppConstants.BUY_TXT);
				mainButton.setText("Buy");
				firstOption.setText("Write a Review");
				secondOption.setText("More Apps");
				// Passes the count just read back to the setter; performAction instead stores 4
				// once the user follows the link.
				persistCounter.setBuyAppPrompt(count_buy);
				adsShowncurntEntry=true;
				
				}
			}
			else if((appEntrycount==reviewEntry )
								|| 
					 (appEntrycount==reviewEntry+5)
					 			||
					 (appEntrycount==reviewEntry+10 )
					 ){
				
				prompt_type="REVIEW";
				int count_review =persistCounter.getReviewPromptCount();
				System.out.println("counter value is:"+ prompt_type+" = "+count_review);
				if(count_review<=3){
				reviewTitle.setText("Write a Review");
				mainButton.setText("Post Review");
				reviewMesz.setText(AppConstants.REVIEW_TXT);
				firstOption.setText("Buy App");
				secondOption.setText("More Apps");
				persistCounter.setReviewPromptCount(count_review);
				adsShowncurntEntry=true;
			}
				
			}
  		else if( (appEntrycount==moreEntry  )
				||
				 (appEntrycount==moreEntry+5)
				 			||
				 (appEntrycount==moreEntry+10 )
				){

			prompt_type="MORE";
			int count_more =persistCounter.getMoreAppCount();
			System.out.println("counter value is:"+ prompt_type+" = "+count_more);	
			if(count_more<=3){
				reviewTitle.setText("More Apps");
				mainButton.setText("Get Now");
				reviewMesz.setText(AppConstants.MORE_TXT);
				firstOption.setText("Buy App");
				secondOption.setText("Write a Review");
				persistCounter.setMoreAppCount(count_more);
				adsShowncurntEntry=true;
			}
		
		}
	}
}
	  protected void performAction() {
		  if(fromWhere.equals("UPDATE")){
				// "NA" marks an unconfigured URL; null or "NA" leaves the click with no effect,
				// and the activity stays open because nothing here calls finish.
				if(AppConstants.VERSION_URL!=null && !AppConstants.VERSION_URL.equals("NA")){
					
					Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.VERSION_URL));
				     startActivity(intent);
				}
			}
		  else{
			  if(prompt_type.equals("BUY")){
					
					if(AppConstants.BUY_URL!=null && !AppConstants.BUY_URL.equals("NA")){
						// Records 4, a value above the limit of 3 that showPrompts tests, before
						// opening the link.
						persistCounter.setBuyAppPrompt(4);
						Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.BUY_URL));
					     startActivity(intent);
					}
				}
				//REVIEW
				else if(prompt_type.equals("REVIEW")){
					
					if(AppConstants.REVIEW_URL!=null && !AppConstants.REVIEW_URL.equals("NA")){
						persistCounter.setReviewPromptCount(4);
						Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.REVIEW_URL));
					     startActivity(intent);
					}
				}
				//MORE
				else if(prompt_type.equals("MORE")){
					
					if(AppConstants.MORE_URL!=null && !AppConstants.MORE_URL.equals("NA")){
						persistCounter.setMoreAppCount(4);
						Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.MORE_URL));
					     startActivity(intent);
					}
				}
		  }
	
	}
	  /**
	   * Opens the URL behind the first option's label from showPrompts: REVIEW_URL for a BUY
	   * prompt, BUY_URL for REVIEW and MORE prompts.
	   */
	  protected void actionOnFirst() {
		// Buy App Action on First
				if(prompt_type.equals("BUY")){
					  
					//because Review App will be shown for FIRST
						if(AppConstants.BUY_URL!=null && !AppConstants.BUY_URL.equals("NA")){
							Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.REVIEW_URL));
						     startActivity(intent);
						}
					}
					else if(prompt_type.equals("REVIEW")){
						// Review Action on First
						
						if(AppConstants.REVIEW_URL!=null && !AppConstants.REVIEW_URL.equals("NA")){
							Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.BUY_URL));
						     startActivity(intent);
						}
					}
					else if(prompt_type.equals("MORE")){
						// More Action on First
						
						if(AppConstants.MORE_URL!=null && !AppConstants.MORE_URL.equals("NA")){
							Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.BUY_URL));
						     startActivity(intent);
						}
					}
		}
	  /**
	   * Opens the URL behind the second option's label: MORE_URL for BUY and REVIEW prompts,
	   * REVIEW_URL for a MORE prompt; unlike performAction, neither option changes a stored
	   * counter.
	   */
	  protected void actionOnSecond() {
			// Buy App Action on Second
			if(prompt_type.equals("BUY")){
				//Buy App Action on Second
				if(AppConstants.BUY_URL!=null && !AppConstants.BUY_URL.equals("NA")){
					Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.MORE_URL));
				     startActivity(intent);
				}
			}
			else if(prompt_type.equals("REVIEW")){
				// Review Action on Second
				if(AppConstants.REVIEW_URL!=null && !AppConstants.REVIEW_URL.equals("NA")){
					Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.MORE_URL));
				     startActivity(intent);
				}
			}
			else if(prompt_type.equals("MORE")){
				// More Action on Second
				if(AppConstants.MORE_URL!=null && !AppConstants.MORE_URL.equals("NA")){
					Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.REVIEW_URL));
				     startActivity(intent);
				}
			}
	
   }
	  
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false without calling the superclass, which skips the activity's default
		// back handling, so cancelBtn's finish() is the way out.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	}
