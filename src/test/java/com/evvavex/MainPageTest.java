/*
 * Robolectric tests of the main page's WebView behaviour: what happens when pages finish loading,
 * which links stay in the app and which open outside, the calls the page makes through the bridge,
 * the back key, permission prompts and the chrome client's WebView wrappers. Tests act as the
 * WebView by calling its client and chrome client directly. They read results from dialogs,
 * started intents, recorded scripts, the vendor server's reports and the page's own fields.
 */
package com.evvavex;

import static com.evvavex.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import anywheresoftware.b4a.BA;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = App.RecordingWebView.class)
public class MainPageTest {
	static final String HOST = "https://webapp-host.example";

	/**
	 * The latest dialog Robolectric saw, cast because the page builds AlertDialogs.
	 */
	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static String title(AlertDialog d) {
		return String.valueOf(shadowOf(d).getTitle());
	}

	/**
	 * A key-down event is enough; idle lets posted work run before the next check.
	 */
	static void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(10);
	}

	@Test
	public void pageFinishedHidesLoadingAndPushesDeviceDataOnceAPageHasLoaded() throws Exception {
		mainapppage page = start();
		// The root page hides the loading panel, stops the ripple and enables the WebView, but
		// pushes no device data; the later page under /sub/app pushes it and adds the logout hook.
		pageFinished(page, HOST + "/");
		assertFalse(page._loadingpanel.getVisible());
		assertFalse(page._asrippleview1._getisrunning());
		assertTrue(webView(page).isEnabled());
		assertTrue(shadowOf(webView(page)).wasClearHistoryCalled());
		assertFalse(ranScript("onB4xDataUpdated"));
		pageFinished(page, HOST + "/sub/app/about");
		assertTrue(ranScript("onB4xDataUpdated({\"packageName\":\"com.evvavex\""));
		assertTrue(ranScript("getElementById('logout').addEventListener"));
	}

	@Test
	public void pageHooks() throws Exception {
		mainapppage page = start();
		// With authentication unavailable, the sign-in hook is added without the biometric
		// options.
		App.canAuthenticate(false);
		pageFinished(page, HOST + "/account/signin");
		assertTrue(ranScript("#kt_sign_in_submit').addEventListener"));
		assertFalse(ranScript("has_passkey_login_support"));
		assertFalse(ranScript("Log in with biometric"));
		App.canAuthenticate(true);
		anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(), "biometric_auth_enabled", "true");
		// Once the device can authenticate and the flag file exists, the trailing-slash form of
		// the sign-in URL gets the biometric options.
		pageFinished(page, HOST + "/account/signin/");
		assertTrue(ranScript("has_passkey_login_support"));
		assertTrue(ranScript("Log in with biometric"));
		pageFinished(page, HOST + "/account/pass");
		assertTrue(ranScript("#registerPassKey').addEventListener"));
		// Clearing the scripts between pages shows that each page injected its own scan button
		// hook.
		RecordingWebView.scripts.clear();
		pageFinished(page, HOST + "/sub/money/withdraw?coin=btc");
		assertTrue(ranScript("#scan-btn').addEventListener"));
		RecordingWebView.scripts.clear();
		pageFinished(page, HOST + "/sub/addr/book/add/1");
		assertTrue(ranScript("#scan-btn').addEventListener"));
		// Finishing the logout page removes the biometric flag file.
		pageFinished(page, HOST + "/account/logout");
		assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "biometric_auth_enabled").exists());
	}

	@Test
	public void overrideUrlKeepsWhitelistedLinksAndOpensOthersOutside() throws Exception {
		mainapppage page = start();
		WebView wv = webView(page);
		pageFinished(page, HOST + "/");
		// false keeps the link in the WebView; whitelisted hosts and bundled asset pages stay, and
		// the whitelisted one shows the loading panel.
		assertFalse(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://test.appvendor.example/x"));
		idle(10);
		assertTrue(page._loadingpanel.getVisible());
		assertFalse(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "file:///android_asset/a.html"));
		// Other web links open in a custom tab, whose intent carries the session extra; other
		// schemes such as tel open with a plain VIEW intent.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://elsewhere.example/p"));
		Intent tab = shadowOf(activity).getNextStartedActivity();
		assertEquals("https://elsewhere.example/p", tab.getDataString());
		assertTrue(tab.getExtras().containsKey(de.donmanfred.CCTwrapper.EXTRA_SESSION));
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "tel:123"));
		Intent tel = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tel.getAction());
		assertEquals("tel:123", tel.getDataString());
		assertFalse(tel.hasExtra(de.donmanfred.CCTwrapper.EXTRA_SESSION));
		// no app takes the link: the failure is reported to the vendor's server
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// checkActivities makes starting an unresolvable intent fail. The failure report reaches
		// the vendor server from another thread, so until polls for it. The URL appears
		// JSON-escaped, with slashes written as \/.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "market://details?id=x"));
		until(() -> !server.reports.isEmpty());
		assertTrue(server.reports.get(0).contains("WebView1_OverrideUrl - OpenBrowser()"));
		assertTrue(server.reports.get(0).contains("market:\\/\\/details?id=x"));
	}

	@Test
	public void callsFromThePage() throws Exception {
		mainapppage page = start();
		// The page passes strings: "yes" locks the back key.
		callSub(page, "Set_LockGoBackKeyPress", "yes");
		assertTrue(page._lockgobackkeypress);
		callSub(page, "b4xjs_onUserLoginDetailsSubmitted", "{\"username\":\"u\"}");
		assertEquals("{\"username\":\"u\"}", page._userdetailsjsonfromwebview);
		// Three arguments reach data_log4, which logs them joined by " - ".
		callSub(page, "data_log4", "a", "b", "c");
		assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.equals("params from JS 4: a - b - c")));
		callSub(page, "show_alert");
		assertEquals("This is the title", title(dialog()));
		callSub(page, "HideLoadingModal");
		assertFalse(page._loadingpanel.getVisible());
		callSub(page, "ShowLoadingModal");
		assertTrue(page._loadingpanel.getVisible());
		assertTrue(page._asrippleview1._getisrunning());
		// The retry panel is sized to the root's width and its title centred in it, within one
		// pixel.
		callSub(page, "ShowRetryWebPageModal");
		assertTrue(page._retrywebpagepanel.getVisible());
		assertEquals(page._root.getWidth(), page._retrywebpagepanel.getWidth());
		View title = page._retrywebpagepanel.getObject().findViewWithTag("label1");
		assertEquals(page._retrywebpagepanel.getWidth() / 2, title.getLeft() + title.getWidth() / 2, 1);
		callSub(page, "HideRetryWebPageModal");
		assertFalse(page._retrywebpagepanel.getVisible());
	}

	@Test
	public void backKey() throws Exception {
		mainapppage page = start();
		WebView wv = webView(page);
		pageFinished(page, HOST + "/sub/money/withdraw");
		callSub(page, "Set_LockGoBackKeyPress", "yes");
		// While the key is locked, back runs the page's unlock function and does not finish the
		// activity.
		back();
		assertTrue(ranScript("unlockAppGoBackKeyPress()"));
		assertFalse(activity.isFinishing());
		callSub(page, "Set_LockGoBackKeyPress", "no");

		// With history, back calls goBack. The retry panel shown before is hidden after a delay,
		// so the test idles a full second before checking.
		shadowOf(wv).setCanGoBack(true);
		page._showretrywebpagemodal();
		back();
		assertEquals(1, shadowOf(wv).getGoBackInvocations());
		idle(1000);
		assertFalse(page._retrywebpagepanel.getVisible());
		back();
		assertEquals(2, shadowOf(wv).getGoBackInvocations());

		// With no history, back asks before exiting: negative keeps the app open, positive
		// finishes it.
		shadowOf(wv).setCanGoBack(false);
		back();
		assertEquals("Exit app ?", title(dialog()));
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(10);
		assertFalse(activity.isFinishing());
		back();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(10);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void asksForNotificationsOnceWhenTheyAreOff() throws Exception {
		mainapppage page = start();
		// Starting the app requests nothing here; the test then clears the asked flag and turns
		// notifications off, so the check requests POST_NOTIFICATIONS.
		assertNull(shadowOf(activity).getLastRequestedPermission());
		page._hasaskfornotificationpermission = false;
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
		page._checkandrequestnotificationpermission();
		idle(10);
		var request = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);
		// A second check makes no new request, since the same request object is still the last
		// one.
		page._checkandrequestnotificationpermission();
		idle(10);
		assertSame(request, shadowOf(activity).getLastRequestedPermission());
	}

	@Test
	public void cameraPermissionForTheScanButton() throws Exception {
		mainapppage page = start();
		callSub(page, "b4xjs_ShowAskForCameraPermission");
		var request = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);
		// A denied camera shows an explanatory dialog and leaves the page's scan button flag
		// unset; with the permission already granted, the same call sets it at once.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		idle(10);
		assertEquals("Allow Camera Access", title(dialog()));
		assertFalse(ranScript("allowOtherScanBtnJsEvents = true"));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		callSub(page, "b4xjs_ShowAskForCameraPermission");
		assertTrue(ranScript("allowOtherScanBtnJsEvents = true"));
	}

	@Test
	public void chromeClientCallsReachTheWebView() throws Exception {
		mainapppage page = start();
		WebView wv = webView(page);
		frostchromeclient client = page._frostchromeclient1;
		// The result comes through a resumable sub that completes when the WebView's evaluate
		// callback fires with the value.
		anywheresoftware.b4a.keywords.Common.ResumableSubWrapper rs = client._executejavascriptandgetresult("1+1");
		assertEquals("1+1", shadowOf(wv).getLastEvaluatedJavascript());
		Object[] value = new Object[1];
		// Waits for the sub's complete event as B4A code would, keeping the first result.
		BA.waitFor("complete", client.getBA(), new BA.ResumableSub() {
			public void resume(BA ba, Object[] result) {
				value[0] = result[0];
			}
		}, rs);
		shadowOf(wv).getLastEvaluatedJavascriptCallback().onReceiveValue("2");
		idle(10);
		assertEquals("2", value[0]);
		client._clearcache(true);
		assertTrue(shadowOf(wv).didClearCacheIncludeDiskFiles());
		client._clearformdata();
		assertTrue(shadowOf(wv).wasClearFormDataCalled());
		client._flingscroll(0, 500);
		client._pageup(true);
		client._pagedown(false);
		client._zoomin();
		client._zoomout();
		// RecordingWebView logs these five calls in order instead of running them.
		assertEquals(java.util.List.of("flingScroll", "pageUp", "pageDown", "zoomIn", "zoomOut"), RecordingWebView.calls);
		// For the app's own origin, video capture is granted and audio capture is left out of the
		// grant. Another origin, or a resource such as MIDI sysex, is denied.
		assertEquals("[" + PermissionRequest.RESOURCE_VIDEO_CAPTURE + "]", permission(wv, HOST + "/", PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE));
		assertEquals("denied", permission(wv, "https://other.example/", PermissionRequest.RESOURCE_VIDEO_CAPTURE));
		assertEquals("denied", permission(wv, HOST + "/", PermissionRequest.RESOURCE_MIDI_SYSEX));
		// Console messages are logged as the message, its line number and its source.
		shadowOf(wv).getWebChromeClient().onConsoleMessage(new ConsoleMessage("hello", "page.js", 7, ConsoleMessage.MessageLevel.LOG));
		assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.equals("hello in line 7 from page.js")));
	}

	/** The page at origin asks the chrome client for resources: what it was granted, or "denied". */
	static String permission(WebView wv, String origin, String... resources) {
		// Holds the answer from the anonymous request; it stays null if the client neither grants
		// nor denies during the call.
		String[] answer = new String[1];
		shadowOf(wv).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
			public android.net.Uri getOrigin() {
				return android.net.Uri.parse(origin);
			}

			public String[] getResources() {
				return resources;
			}

			public void grant(String[] granted) {
				answer[0] = java.util.Arrays.toString(granted);
			}

			public void deny() {
				answer[0] = "denied";
			}
		});
		return answer[0];
	}
}
