package android.engine;

/** One push notification as NotificationParser reads it. */
class NotificationDetail {

	/**
	 * Every field stays null until it is set; nothing here supplies a default.
	 */
	String _type, _id, _header, _text, _icon, _banner, _link, _counter;
}
