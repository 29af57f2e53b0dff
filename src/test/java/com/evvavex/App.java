package com.evvavex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import standin.VendorServer;

/** Starts the app as the launcher does and plays the host's and the web page's part. */
final class App {
	/**
	 * Static and shared by every test in the run; each launch replaces the server, the activity
	 * and its controller.
	 */
	static VendorServer server;
	static main activity;
	static org.robolectric.android.controller.ActivityController<main> controller;

	/** Launches main against a fresh vendor server (no update unless a test writes one) and runs past the splash. */
	static mainapppage start() throws Exception {
		return start(1);
	}

	static mainapppage start(int serverVersionCode) throws Exception {
		launch(serverVersionCode);
		// Advances the main looper by 2100 ms of virtual time so the splash is over before the
		// page is looked up.
		idle(2100);
		return (mainapppage) b4xpages._getpage(null, "MainAppPage");
	}

	/** Launches main as the launcher does; the splash shows. */
	static void launch(int serverVersionCode) throws Exception {
		File folder = Files.createTempDirectory("vendor").toFile();
		// The default 1 equals the app's own versionCode, which exportedDeviceData asserts, so
		// start() serves no newer version.
		Files.writeString(new File(folder, "update.json").toPath(), "{\"version_code\": " + serverVersionCode + ", \"apk_url\": \"\"}");
		// Only one server runs at a time: the previous test's server is stopped before a new one
		// takes its place.
		if (server != null)
			server.stop();
		server = new VendorServer(folder);
		// The recorded lists are static, so each launch empties them; otherwise one test would see
		// another test's scripts.
		RecordingWebView.scripts.clear();
		// androidx's FileProvider keeps the roots of the first app it served: each test's app has its own files dir
		java.lang.reflect.Field roots = Class.forName("androidx.core.content.FileProvider").getDeclaredField("sCache");
		roots.setAccessible(true);
		((java.util.Map<?, ?>) roots.get(null)).clear();
		RecordingWebView.calls.clear();
		// setup() takes the activity through create, start and resume, as the launcher would.
		controller = Robolectric.buildActivity(main.class).setup();
		activity = controller.get();
		server.pointAppAt();
	}

	static void canAuthenticate(boolean can) {
		((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(
				org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.hardware.biometrics.BiometricManager.class)))
				.setCanAuthenticate(can);
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper until the condition holds (work on other threads included). */
	static void until(BooleanSupplier condition) throws InterruptedException {
		// At most 250 rounds of 20 ms real sleep plus 10 ms of looper time, about 5 s in all. The
		// sleep lets other threads work, and the idle runs what they post to the main thread.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle(10);
		}
		assertTrue("condition not reached", condition.getAsBoolean());
	}

	static WebView webView(mainapppage page) {
		return page._webview1.getObject();
	}

	/** The web page finished loading url. */
	static void pageFinished(mainapppage page, String url) {
		shadowOf(webView(page)).getWebViewClient().onPageFinished(webView(page), url);
		idle(10);
	}

	/** The web page calls B4X.CallSub(sub, args...). */
	static void callSub(mainapppage page, String sub, String... args) {
		frostchromeclient.JsBridge b = (frostchromeclient.JsBridge) shadowOf(webView(page)).getJavascriptInterface("B4X");
		// Up to three arguments are passed on; a fourth or later argument is dropped.
		if (args.length == 0)
			b.CallSub(sub);
		else if (args.length == 1)
			b.CallSub(sub, args[0]);
		else if (args.length == 2)
			b.CallSub(sub, args[0], args[1]);
		else
			b.CallSub(sub, args[0], args[1], args[2]);
		idle(10);
	}

	/** The WebView as Robolectric plays it, keeping every script that the app runs in the page. */
	@Implements(WebView.class)
	public static class RecordingWebView extends ShadowWebView {
		static final List<String> scripts = new ArrayList<>();
		static final List<String> calls = new ArrayList<>();

		@Implementation
		protected void evaluateJavascript(String script, ValueCallback<String> callback) {
			// Delegating to the shadow keeps its last script and callback, which tests read
			// through getLastEvaluatedJavascript.
			scripts.add(script);
			super.evaluateJavascript(script, callback);
		}

		@Implementation
		protected void flingScroll(int vx, int vy) {
			// These only record the call name, in order, and never reach the WebView;
			// chromeClientCallsReachTheWebView asserts the order.
			calls.add("flingScroll");
		}

		@Implementation
		protected boolean pageUp(boolean top) {
			calls.add("pageUp");
			return true;
		}

		@Implementation
		protected boolean pageDown(boolean bottom) {
			calls.add("pageDown");
			return true;
		}

		@Implementation
		protected boolean zoomIn() {
			calls.add("zoomIn");
			return true;
		}

		@Implementation
		protected boolean zoomOut() {
			calls.add("zoomOut");
			return true;
		}
	}

	/**
	 * Substring match over every script recorded since the last launch or explicit clear.
	 */
	static boolean ranScript(String part) {
		for (String s : RecordingWebView.scripts)
			if (s.contains(part))
				return true;
		return false;
	}
}
