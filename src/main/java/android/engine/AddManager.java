package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Banner ads: with ads on, each resumed screen fetches a banner from the ads host and shows it at
 * the top (position "1") or the bottom ("2") of the activity; "3" shows none. A tap on the banner
 * opens its click link.
 */
public class AddManager {
	/** "Resumed" or "Paused": the state of the screen in front, as each screen sets it. */
	public static String activityState = "";
	/** The ad position of this run; read from EngineIO when a first screen needs it. */
	public static String addPosions;

	Activity activity;
	ImageView banner;
	boolean stopped = false;
	Handler handler = new Handler(Looper.getMainLooper());

	public AddManager(Activity activity) {
		this.activity = activity;
	}

	/** Takes the ad position from the engine's store. */
	public void displayAdds() {
		EngineIO engineIO = new EngineIO(activity);
		addPosions = engineIO.getAddPosions();
		engineIO.close();
	}

	/** Fetches and shows the banner of this screen, by its number, off the main thread. */
	public void init(final int screen) {
		// The position is static and is read from the store only while it is null, so a stored
		// change takes effect once it is reset.
		if (addPosions == null)
			displayAdds();
		EngineIO engineIO = new EngineIO(activity);
		boolean adsOn = engineIO.isAddEnable();
		engineIO.close();
		// A screen that was already paused when init ran fetches nothing.
		if (!adsOn || addPosions.equals("3") || !activityState.equals("Resumed"))
			return;
		// A new fetch clears an earlier pauseAdds, so banners show again on this screen.
		stopped = false;
		// With PID "835" and screen 8, the query ends "PID=835&Screen=8".
		final String url = "http://" + AppConstants.AdsHostIP + "/V4/Android/Banner/AdsBannerReq.php?PID="
				+ new Config(activity).getPID() + "&Screen=" + screen;
		new Thread() {
			public void run() {
				NetHandler netHandler = new NetHandler(activity);
				String xml = netHandler.getDataFrmUrl(url);
				if (xml == null)
					return;
				DefaultBannerParser parser = new DefaultBannerParser("getResponseXML");
				parser.parse(xml);
				final BannerDetail detail = parser.getbannerDetail();
				if (detail == null || detail._imagestr == null)
					return;
				final Bitmap image = netHandler.getImageFromUrl(detail._imagestr);
				if (image != null)
					handler.post(new Runnable() {
						public void run() {
							show(image, detail._clicklink);
						}
					});
			}
		}.start();
	}

	void show(Bitmap image, final String clickLink) {
		// This is checked again on the main thread, because the screen may have paused or finished
		// while the banner was loading.
		if (stopped || !activityState.equals("Resumed") || activity.isFinishing())
			return;
		// The view is added only once per AddManager, and later banners replace its image.
		if (banner == null) {
			banner = new ImageView(activity);
			banner.setAdjustViewBounds(true);
			activity.addContentView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, addPosions.equals("2") ? Gravity.BOTTOM : Gravity.TOP));
		}
		banner.setImageBitmap(image);
		banner.setVisibility(View.VISIBLE);
		banner.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no link, or "NA", a tap on the banner does nothing.
				if (clickLink != null && !clickLink.equals("NA"))
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickLink)));
			}
		});
	}

	/** Stops showing banners on this screen. */
	public void pauseAdds() {
		// This also drops a banner that is still loading, because show checks stopped.
		stopped = true;
		if (banner != null)
			banner.setVisibility(View.GONE);
	}
}
