package android.engine;

/** One broadcast as BroadCastParser reads it. */
class BroadCastDetail {

	/**
	 * Each field stays null until the parser sets it.
	 */
	String _type, _id, _header, _text, _imglink, _btntext, _btnlink;
}
