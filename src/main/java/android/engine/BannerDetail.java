package android.engine;

/** One banner as DefaultBannerParser reads it: image link, click link and key. */
class BannerDetail {

	/**
	 * A field stays null when the answer lacks it, and AddManager skips a banner with no image.
	 */
	String _imagestr, _clicklink, _uniquekey;
}
