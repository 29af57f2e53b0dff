/*
 * Launches the app and checks the splash page first. After 2100 ms it checks the main app page:
 * the WebView's URL and settings, the cleared cookies, the JavaScript bridge, the chrome client,
 * the loading spinner and a logged no-update result.
 */
package com.evvavex;

import static com.evvavex.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startShowsSplashThenMainAppPageLoadingTheWebApp() throws Exception {
		// A cookie set before launch lets the null check below show that start clears it.
		CookieManager.getInstance().setCookie("https://webapp-host.example", "session=old");
		launch(1);
		b4xmainpage mp = b4xpages._mainpage(null);
		View logo = ((ViewGroup) mp._root.getObject()).findViewWithTag("imageview1");
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) logo.getLayoutParams();
		// The logo must be centred: a root 1080 wide with a 400-wide logo at x 340 gives 2*340+400
		// = 1080, and the delta of 1 allows for a leftover pixel when the margin is odd.
		assertEquals(mp._root.getWidth(), 2 * lp.x + lp.width, 1);
		assertEquals(mp._root.getHeight(), 2 * lp.y + lp.height, 1);
		assertNotNull(b4xpages._getpage(null, "AppUpdatePage"));
		assertEquals(java.util.List.of("mainpage"), b4xpages._stack);

		idle(2100);
		mainapppage page = (mainapppage) b4xpages._getpage(null, "MainAppPage");
		assertEquals(java.util.List.of("mainapppage"), b4xpages._stack);
		WebView wv = page._webview1.getObject();
		assertEquals("https://webapp-host.example", shadowOf(wv).getLastLoadedUrl());
		assertTrue(page._loadingpanel.getVisible());
		assertTrue(page._asrippleview1._getisrunning());
		WebSettings ws = wv.getSettings();
		assertTrue(ws.getJavaScriptEnabled() && ws.getDomStorageEnabled());
		assertFalse(ws.getAllowFileAccess() || ws.getSaveFormData() || ws.getMediaPlaybackRequiresUserGesture());
		assertNull(CookieManager.getInstance().getCookie("https://webapp-host.example"));
		assertNotNull(shadowOf(wv).getJavascriptInterface("B4X"));
		assertTrue(shadowOf(wv).getWebChromeClient() instanceof frostchromeclient.MyChromeClient);
		// Polls until the no-update event is logged under this tag, rather than asserting at once.
		until(() -> ShadowLog.getLogsForTag("B4A#FFFFFF00").stream().anyMatch(l -> l.msg.equals("AppUpdater1_NoUpdateAvailable")));
	}
}
