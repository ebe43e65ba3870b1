package android.engine;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The engine's preferences: install date, the wait screen's timer and counter, whether ads are
 * shown, how often each entry prompt has run, the policy acceptance and the master hosts.
 */
public class Engine_SharedPreference {
	public static final String NAME = "engine";

	SharedPreferences preferences;

	public Engine_SharedPreference(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	private void put(String key, Object value) {
		SharedPreferences.Editor editor = preferences.edit();
		// The setter is picked by runtime type, and any other type is cast to String, so it throws
		// ClassCastException. Each key must also be read with the getter of its stored type.
		if (value instanceof Long)
			editor.putLong(key, (Long) value);
		else if (value instanceof Integer)
			editor.putInt(key, (Integer) value);
		else if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else
			editor.putString(key, (String) value);
		// commit writes to disk before it returns, so each setter blocks its caller.
		editor.commit();
	}

	/** The first start, or the last update check, in milliseconds. */
	public long getInstallationDate() {
		// The first read stores the current time, so every later read returns that same value
		// until it is set again.
		if (!preferences.contains("installationDate"))
			setInstallationDate(System.currentTimeMillis());
		return preferences.getLong("installationDate", 0);
	}

	public void setInstallationDate(long time) {
		put("installationDate", time);
	}

	public int getWaitCounter() {
		return preferences.getInt("waitCounter", 0);
	}

	public void setWaitCounter(int count) {
		put("waitCounter", count);
	}

	/** "count:seconds,count:seconds,count:seconds", as ActivityTransit.splitData reads it. */
	public String getWaitTimer() {
		// With the default, "3:5" pairs count 3 with 5 seconds.
		return preferences.getString("waitTimer", "3:5,5:8,8:10");
	}

	public void setWaitTimer(String timer) {
		put("waitTimer", timer);
	}

	public boolean getshouldShowAds() {
		return preferences.getBoolean("shouldShowAds", false);
	}

	public void setShouldShowAds(boolean show) {
		put("shouldShowAds", show);
	}

	public int getBuyAppPrompt() {
		return preferences.getInt("buyAppPrompt", 0);
	}

	public void setBuyAppPrompt(int count) {
		put("buyAppPrompt", count);
	}

	public int getReviewPromptCount() {
		return preferences.getInt("reviewPrompt", 0);
	}

	public void setReviewPromptCount(int count) {
		put("reviewPrompt", count);
	}

	public int getMoreAppCount() {
		return preferences.getInt("moreAppPrompt", 0);
	}

	public void setMoreAppCount(int count) {
		put("moreAppPrompt", count);
	}

	public void setPolicyAccepted(boolean accepted) {
		put("policyAccepted", accepted);
	}

	/** A master host (host or host:port), by its key: primaryLink, secondaryLink or thirdLink. */
	String getMasterHost(String key, String host) {
		// The given host is returned while nothing is stored under the key.
		return preferences.getString(key, host);
	}
}
