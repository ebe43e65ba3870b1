package android.engine;

/**
 * The main menu's click counting for the wait screen: every FULL_ADS_COUNT clicks end one round,
 * for at most FULL_ADS_TIMES rounds a run. The TEMP_ fields count this run.
 */
public class FullAds {
	public static int FULL_ADS_COUNT = FullAdsParser.ADS_COUNT;
	public static int FULL_ADS_TIMES = FullAdsParser.ADS_TIMES;
	/**
	 * These are static, so they start at zero in each process.
	 */
	public static int TEMP_FULL_ADS_COUNT = 0;
	public static int TEMP_FULL_ADS_TIMES = 0;
}
