package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.RenbeBex.MainMenu;

import java.util.ArrayList;

/**
 * What the main menu shows on entry (a Buy, Review or More prompt on its usage counts, else the
 * full-screen ad) and the wait screen after each round of its clicks.
 */
public class FulladsController {
	Activity activity;
	Handler handler = new Handler(Looper.getMainLooper());

	public FulladsController(Activity activity) {
		this.activity = activity;
	}

	private boolean adsOn() {
		EngineIO engineIO = new EngineIO(activity);
		boolean on = engineIO.isAddEnable();
		engineIO.close();
		return on;
	}

	private static boolean isEntry(int count, String entry) {
		int base = Integer.parseInt(entry);
		// For example, entry "3" matches usage counts 3, 8 and 13. An entry that is not a number
		// throws.
		return count == base || count == base + 5 || count == base + 10;
	}

	/**
	 * The prompt count of the first prompt whose entry this is, in CustomizedPrompts' order (Buy,
	 * Review, More), or -1 when none is.
	 */
	private int promptCount(int count) {
		Engine_SharedPreference preference = new Engine_SharedPreference(activity);
		// The order matters: when one count matches several entries, the first match wins.
		if (isEntry(count, AppConstants.ADS_BUY))
			return preference.getBuyAppPrompt();
		if (isEntry(count, AppConstants.ADS_REVIEW))
			return preference.getReviewPromptCount();
		if (isEntry(count, AppConstants.ADS_MORE))
			return preference.getMoreAppCount();
		return -1;
	}

	public void showFullAdsAtEntry(final String tag) {
		EngineIO engineIO = new EngineIO(activity);
		int count = engineIO.getAppUsageCount();
		engineIO.close();
		int shown = promptCount(count);
		// A prompt shows while its own count is 0 to 3, so at most four times. The value -1 means
		// no prompt has this entry.
		if (shown >= 0 && shown <= 3) {
			Intent intent = new Intent(activity, CustomizedPrompts.class);
			intent.putExtra("fromWhere", tag);
			activity.startActivity(intent);
		} else if (adsOn()) {
			new Thread() {
				public void run() {
					// The fetch blocks, so it runs on this thread, and the result goes back to the
					// main thread through the handler.
					String xml = new NetHandler(activity).getDataFrmUrl(FullAdsParser.URL);
					if (xml == null)
						return;
					FullAdsParser parser = new FullAdsParser();
					parser.parse(xml);
					ArrayList<FullAdsParser.FULL_ADS_DETAILS> details = parser.Get_DETAILS();
					if (details.isEmpty())
						return;
					try {
						// A bad number stops here with no ad shown. FULL_ADS_COUNT may already be
						// set while FULL_ADS_TIMES failed.
						FullAds.FULL_ADS_COUNT = Integer.parseInt(details.get(0).COUNTER_TAG_DATA.trim());
						FullAds.FULL_ADS_TIMES = Integer.parseInt(details.get(0).TIMES_TAG_DATA.trim());
					} catch (NumberFormatException e) {
						return;
					}
					FullAdsParser.isDataLoaded = true;
					handler.post(new Runnable() {
						public void run() {
							startFullAds(tag);
						}
					});
				}
			}.start();
		}
	}

	/** Opens the full-screen ad, once a run, unless a prompt showed on this entry. */
	public void startFullAds(String tag) {
		if (adsOn() && !CustomizedPrompts.adsShowncurntEntry && !FullAdsParser.isFullAdsShownOnce) {
			// The flag is set before the start, so a second call cannot open the ad twice.
			FullAdsParser.isFullAdsShownOnce = true;
			activity.startActivity(new Intent(activity, Master_Adds.class));
		}
	}

	/** Counts a main-menu click; when the click ends a round, opens the wait screen. */
	public void showFullAds() {
		if (!(activity instanceof MainMenu) || !adsOn())
			return;
		int rounds = FullAds.TEMP_FULL_ADS_TIMES;
		((MainMenu) activity).showFullAds();
		// A round counts as ended only when the main menu's call raised TEMP_FULL_ADS_TIMES.
		if (FullAds.TEMP_FULL_ADS_TIMES > rounds)
			activity.startActivity(new Intent(activity, ActivityTransit.class));
	}
}
