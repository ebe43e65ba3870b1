package android.engine;

/**
 * Stand-in for the maker's licence key generator, which is not rebuilt here. It always refuses:
 * no key is made, so a "Key:" billing answer never registers the app.
 */
public class KeyGenerator {
	public String genereateKeyL(String imei, int offset) {
		// Null means no key, and callers must treat it as a refusal.
		return null;
	}
}
