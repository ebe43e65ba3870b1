package android.engine;

import android.content.Context;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends each crash report to formUri as JSON, with an HTTP POST. ACRA's own HttpSender needs
 * Apache's HttpClient, which this platform lacks.
 */
public class JsonSender implements ReportSender {
	String formUri;

	/** The mapping and context of ACRA's senders are not needed for JSON. */
	public JsonSender(String formUri, Map<ReportField, String> mapping, Context context) {
		this.formUri = formUri;
	}

	@Override
	public void send(CrashReportData report) throws ReportSenderException {
		try {
			// The JSON is encoded as UTF-8 bytes, so the bytes sent match the declared JSON.
			byte[] json = report.toJSON().toString().getBytes("UTF-8");
			HttpURLConnection connection = (HttpURLConnection) new URL(formUri).openConnection();
			connection.setConnectTimeout(NetHandler.TIMEOUT);
			connection.setReadTimeout(NetHandler.TIMEOUT);
			// setDoOutput makes the request a POST.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			OutputStream out = connection.getOutputStream();
			out.write(json);
			out.close();
			int code = connection.getResponseCode();
			// Any answer outside 2xx counts as not sent.
			if (code / 100 != 2)
				throw new ReportSenderException("Crash report refused: HTTP " + code);
		} catch (ReportSenderException e) {
			// This is rethrown as it is, so the HTTP refusal is not wrapped in the generic
			// message.
			throw e;
		} catch (Exception e) {
			throw new ReportSenderException("Crash report not sent to " + formUri, e);
		}
	}
}
