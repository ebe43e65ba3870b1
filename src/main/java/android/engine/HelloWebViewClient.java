package android.engine;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the links that a web view opens inside that view. */
public class HelloWebViewClient extends WebViewClient {
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true tells the WebView the load is handled, so no other app opens the link.
		return true;
	}
}
