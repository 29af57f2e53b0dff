// Stand-in for Martin Pearman's WebViewSettings library: each setter sets the WebSettings value of that name.
package uk.co.martinpearman.b4a.webviewsettings;

import android.webkit.WebSettings;
import android.webkit.WebView;

@SuppressWarnings("deprecation")
public class WebViewSettings {
	private static WebSettings settings(Object webView) {
		return ((WebView) webView).getSettings();
	}

	public static void setLightTouchEnabled(Object webView, boolean enabled) {
		settings(webView).setLightTouchEnabled(enabled);
	}

	public static void setAllowFileAccess(Object webView, boolean allow) {
		settings(webView).setAllowFileAccess(allow);
	}

	public static void setMediaPlaybackRequiresUserGesture(Object webView, boolean requires) {
		settings(webView).setMediaPlaybackRequiresUserGesture(requires);
	}

	public static void setDatabaseEnabled(Object webView, boolean enabled) {
		settings(webView).setDatabaseEnabled(enabled);
	}

	public static void setDOMStorageEnabled(Object webView, boolean enabled) {
		settings(webView).setDomStorageEnabled(enabled);
	}

	public static void setGeolocationEnabled(Object webView, boolean enabled) {
		settings(webView).setGeolocationEnabled(enabled);
	}

	public static void setJavaScriptCanOpenWindowsAutomatically(Object webView, boolean enabled) {
		settings(webView).setJavaScriptCanOpenWindowsAutomatically(enabled);
	}

	public static void setSaveFormData(Object webView, boolean save) {
		settings(webView).setSaveFormData(save);
	}

	public static void setSavePassword(Object webView, boolean save) {
		settings(webView).setSavePassword(save);
	}

	public static void setSupportZoom(Object webView, boolean support) {
		settings(webView).setSupportZoom(support);
	}

	public static void setUseWideViewPort(Object webView, boolean use) {
		settings(webView).setUseWideViewPort(use);
	}

	public static void setDatabasePath(Object webView, String path) {
		settings(webView).setDatabasePath(path);
	}
}
