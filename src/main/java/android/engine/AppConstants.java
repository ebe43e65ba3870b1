package android.engine;

/**
 * The engine's settings for this run. Texts and links are "NA" until the master response fills
 * them (EngineIO applies it); ADS_BUY, ADS_REVIEW and ADS_MORE are the app-usage counts, as text,
 * on which the Buy, Review and More prompts show.
 */
public class AppConstants {
	public static boolean testing = false;
	public static boolean appPurchased = false;

	/** The ads host (host or host:port) that banners and full ads are fetched from. */
	public static String AdsHostIP = "ads.example";

	// No usage count reaches these before the master response sets them.
	public static String ADS_BUY = "-20";
	/**
	 * FulladsController.isEntry parses these with Integer.parseInt and matches base, base+5 and
	 * base+10, so "-20" matches only -20, -15 and -10. Keep them whole numbers.
	 */
	public static String ADS_REVIEW = "-20";
	public static String ADS_MORE = "-20";

	public static String BUY_TXT = "NA";
	public static String REVIEW_TXT = "NA";
	public static String MORE_TXT = "NA";
	public static String BUY_URL = "NA";
	public static String REVIEW_URL = "NA";
	public static String MORE_URL = "NA";
	public static String REMOVE_URL = "NA";
	public static String VERSION_NO = "NA";
	public static String VERSION_URL = "NA";
	public static String VERSION_TXT = "NA";
	public static String VERSION_CHECK_TIME = "NA";
	public static String free_apps_url = "NA";
	/**
	 * DownloadFromUrl sets this only after the whole file is written.
	 */
	public static String updatedFileName = "NA";

	public static String primaryMasterLink = "NA";
	public static String secondaryMasterLink = "NA";
	public static String thirdMasterLink = "NA";
	public static String primaryConfigTestingLink = "NA";
}
