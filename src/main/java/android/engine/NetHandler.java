/*
 * Wraps HttpURLConnection for the engine. open sets connect and read timeouts, and read returns
 * the whole body only for HTTP 200. The public methods turn that body into text, a bitmap, a file
 * in external storage or a billing answer. Each call blocks, and any exception is printed and
 * returned as null or false.
 */
package android.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The engine's HTTP: every call blocks, so callers run it off the main thread. A failure reads as
 * null or false.
 */
public class NetHandler {
	/**
	 * In milliseconds, used for both connect and read; JsonSender uses it too.
	 */
	static final int TIMEOUT = 15000;

	Context context;

	public NetHandler(Context context) {
		this.context = context;
	}

	private HttpURLConnection open(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}

	/** The body of a successful answer, or null. */
	private byte[] read(HttpURLConnection connection) throws Exception {
		// Any status other than 200, including other 2xx codes such as 204, reads as a failure.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			return null;
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// The loop reads to the end of the stream, so the whole body is held in memory.
		for (int n; (n = in.read(buffer)) != -1;)
			body.write(buffer, 0, n);
		in.close();
		return body.toByteArray();
	}

	public String getDataFrmUrl(String url) {
		try {
			byte[] body = read(open(url));
			// The body is decoded as UTF-8, whatever charset the server declares.
			return body == null ? null : new String(body, "UTF-8");
		} catch (Exception e) {
			System.out.println("getDataFrmUrl " + url + ": " + e);
			return null;
		}
	}

	public Bitmap getImageFromUrl(String url) {
		try {
			byte[] body = read(open(url));
			// decodeByteArray returns null for bytes that do not form an image, so that case also
			// reads as null.
			return body == null ? null : BitmapFactory.decodeByteArray(body, 0, body.length);
		} catch (Exception e) {
			System.out.println("getImageFromUrl " + url + ": " + e);
			return null;
		}
	}

	/** Saves the file at url as fileName in external storage; true when it is all there. */
	public boolean DownloadFromUrl(String url, String fileName) {
		try {
			byte[] body = read(open(url));
			if (body == null)
				return false;
			// The file goes in the external storage root and replaces any file of the same name.
			OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), fileName));
			out.write(body);
			out.close();
			// The name is recorded only after the whole body has been written.
			AppConstants.updatedFileName = fileName;
			return true;
		} catch (Exception e) {
			System.out.println("DownloadFromUrl " + url + ": " + e);
			return false;
		}
	}

	/** Posts the card details to the billing page of the primary master host; its answer, or null. */
	public String postBangoData(String name, String cardNumber, String expiryDate, String cvv, String email,
			String phone) {
		EngineIO engineIO = new EngineIO(context);
		// The host comes from the store, which is closed before the request so it is not held open
		// during the post.
		String url = "http://" + engineIO.getPrimaryLink() + "/Android/Engine/billing.aspx";
		engineIO.close();
		try {
			Config config = new Config(context);
			// Uri.Builder percent-encodes each value, and getEncodedQuery gives the
			// "PID=...&IMEI=..." form body without a leading "?".
			String form = new Uri.Builder().appendQueryParameter("PID", config.getPID())
					.appendQueryParameter("IMEI", config.getIMEI()).appendQueryParameter("Name", name)
					.appendQueryParameter("CardNumber", cardNumber).appendQueryParameter("ExpiryDate", expiryDate)
					.appendQueryParameter("CVV", cvv).appendQueryParameter("Email", email)
					.appendQueryParameter("Phone", phone).build().getEncodedQuery();
			HttpURLConnection connection = open(url);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			byte[] body = read(connection);
			// Surrounding whitespace and newlines are trimmed from the answer.
			return body == null ? null : new String(body, "UTF-8").trim();
		} catch (Exception e) {
			System.out.println("postBangoData " + url + ": " + e);
			return null;
		}
	}
}
