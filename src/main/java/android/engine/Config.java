package android.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * What the device and the build say about this install, as the engine sends it to its servers.
 */
public class Config {
	/** The private file that holds the file type: "1" until the app is bought, "3" after. */
	public static String tempConfig = "tempConfig";
	public static boolean isAppRunning = false;

	static final String DUC = "A410";
	/**
	 * Sent with each banner request as its PID.
	 */
	static final String PID = "835";
	static final String ENGINE_VERSION = "4.0";

	Context context;
	TelephonyManager telephony;

	public Config(Context context) {
		this.context = context;
		telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String getAppName() {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	private PackageInfo packageInfo() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			// An empty PackageInfo has a null versionName and versionCode 0, so getBuildNumber
			// then gives "0".
			return new PackageInfo();
		}
	}

	public String getVersion() {
		return packageInfo().versionName;
	}

	public String getBuildNumber() {
		return "" + packageInfo().versionCode;
	}

	public String getDUC() {
		return DUC;
	}

	public String getPID() {
		return PID;
	}

	public String getEngineVersion() {
		return ENGINE_VERSION;
	}

	public String getFTYPE() {
		try {
			FileInputStream in = context.openFileInput(tempConfig);
			// Only the first 16 bytes are read, which is enough for the short type code. Anything
			// longer is cut.
			byte[] buffer = new byte[16];
			int n = in.read(buffer);
			in.close();
			String type = n > 0 ? new String(buffer, 0, n).trim() : "";
			// A missing, empty or blank file reads as "1".
			return type.length() > 0 ? type : "1";
		} catch (Exception e) {
			return "1";
		}
	}

	public void setFTYPE(String type) {
		try {
			// MODE_PRIVATE replaces the whole file, so no bytes from an earlier, longer type
			// remain.
			FileOutputStream out = context.openFileOutput(tempConfig, Context.MODE_PRIVATE);
			out.write(type.getBytes());
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A value that the platform refuses (no permission, no SIM) reads as empty. */
	private interface Reading {
		String read();
	}

	private String read(Reading reading) {
		try {
			String value = reading.read();
			// A null becomes empty, so callers can take its length or append it without checking.
			return value == null ? "" : value;
		} catch (Exception e) {
			return "";
		}
	}

	public String getIMEI() {
		return read(() -> telephony.getDeviceId());
	}

	public String getIMSI() {
		return read(() -> telephony.getSubscriberId());
	}

	public String getONAME() {
		return read(() -> telephony.getNetworkOperatorName());
	}

	/** The mobile country code, the first three digits of the network operator. */
	public String getCountryCode() {
		String operator = read(() -> telephony.getNetworkOperator());
		// For example, "310260" gives "310". An operator shorter than three digits gives "".
		return operator.length() >= 3 ? operator.substring(0, 3) : "";
	}

	public String getPhoneLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public String getMODEL() {
		return Build.MODEL;
	}

	public String removeWhiteSpace(String text) {
		// This removes every whitespace character, inside the text as well. Null gives "".
		return text == null ? "" : text.replaceAll("\\s", "");
	}
}
