package host;

import android.content.Context;
import android.engine.AppConstants;
import android.engine.Engine_SharedPreference;
import android.engine.FullAdsParser;
import android.engine.JsonSender;

import org.acra.ErrorReporter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;

/**
 * Stand-in for the engine's servers, which can't be had here: one HTTP server on 127.0.0.1, at a
 * port chosen when it starts. It is the master server (master.aspx answers the response its starter
 * gives), the ads server (banner and full-ad XML and image files, as given), the update server (a
 * file to download), the billing server (unpaid, "Error:Payment declined.", unless a test's own call
 * sets it paid, "1") and the crash report server (it keeps what is posted).
 */
public class StubServer {
	public static final String MASTER = "/Android/Engine/master.aspx";
	public static final String BILLING = "/Android/Engine/billing.aspx";
	public static final String BANNER = "/V4/Android/Banner/AdsBannerReq.php";
	public static final String FULL_AD = "/V4/Android/FullAd/AdsFullReq.php";
	public static final String CRASH = "/crash";

	/** What a GET of each path answers; a path with no answer is 404. */
	public final Map<String, byte[]> answers = new ConcurrentHashMap<String, byte[]>();
	/** Each request as "METHOD path?query". */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	/** The body of each POST, as "path body". */
	public final List<String> posts = new CopyOnWriteArrayList<String>();
	/** While set, each GET waits before it answers, as a slow server does. */
	public volatile boolean slow = false;
	private volatile boolean paid = false;
	private final HttpServer server;

	private StubServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static StubServer start() throws Exception {
		return new StubServer();
	}

	public void stop() {
		slow = false;
		server.stop(0);
	}

	/** host:port, as the engine's host settings take it. */
	public String host() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public String url(String path) {
		return "http://" + host() + path;
	}

	public void answer(String path, String body) {
		answers.put(path, body.getBytes(StandardCharsets.UTF_8));
	}

	/** Only a test's own call makes the billing server answer paid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	/**
	 * Points the engine at this server: its three master hosts, the ads host, the full-ad link and
	 * the crash reports.
	 */
	public void pointEngineAt(Context context) {
		ErrorReporter.getInstance().setReportSender(new JsonSender(url(CRASH), null, context));
		context.getSharedPreferences(Engine_SharedPreference.NAME, Context.MODE_PRIVATE).edit().putString("primaryLink", host())
				.putString("secondaryLink", host()).putString("thirdLink", host()).commit();
		AppConstants.AdsHostIP = host();
		FullAdsParser.URL = url(FULL_AD + "?PID=835");
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
		byte[] answer;
		if (exchange.getRequestMethod().equals("POST")) {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			posts.add(path + " " + body.toString(StandardCharsets.UTF_8));
			String reply = !path.equals(BILLING) ? "OK" : paid ? "1" : "Error:Payment declined.";
			answer = reply.getBytes(StandardCharsets.UTF_8);
		} else {
			while (slow)
				LockSupport.parkNanos(10000000);
			answer = answers.get(path);
		}
		exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
		if (answer != null) {
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		}
		exchange.close();
	}
}
