package com.evvavex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startShowsSplashThenMainAppPageLoadingTheWebApp() throws Exception {
		android.webkit.CookieManager.getInstance().setCookie("https://webapp-host.example", "session=old");
		main activity = Robolectric.buildActivity(main.class).setup().get();
		b4xmainpage mp = b4xpages._mainpage(null);
		assertNotNull(mp._root.getObject());
		assertNotNull(b4xpages._getpage(null, "AppUpdatePage"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		mainapppage page = (mainapppage) b4xpages._getpage(null, "MainAppPage");
		assertEquals(java.util.Arrays.asList("mainapppage"), b4xpages._stack);
		WebView wv = page._webview1.getObject();
		assertEquals("https://webapp-host.example", shadowOf(wv).getLastLoadedUrl());
		assertTrue(page._loadingpanel.getVisible());
		android.webkit.WebSettings ws = wv.getSettings();
		assertTrue(ws.getJavaScriptEnabled() && ws.getDomStorageEnabled());
		assertFalse(ws.getAllowFileAccess() || ws.getSaveFormData() || ws.getMediaPlaybackRequiresUserGesture());
		assertNull(android.webkit.CookieManager.getInstance().getCookie("https://webapp-host.example"));
		assertTrue(page._asrippleview1._getisrunning());
		assertNotNull(shadowOf(wv).getJavascriptInterface("B4X"));
		assertTrue(shadowOf(wv).getWebChromeClient() instanceof frostchromeclient.MyChromeClient);
	}
}
