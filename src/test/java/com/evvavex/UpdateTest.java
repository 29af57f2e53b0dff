/*
 * Tests the in-app update flow against a server whose folder the tests fill with update.json and
 * an APK. It covers accepting, downloading, asking for install permission and installing, plus
 * missing storage, progress text, declining, failed checks, the notice after an update and error
 * reports. Helpers read Robolectric's latest alert dialog and log, and click idles briefly so a
 * button's handler has run before the next assertion. acceptUpdate is the shared start for the
 * first three tests.
 */
package com.evvavex;

import static com.evvavex.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * Null when no dialog has been shown, which the failed-check test relies on.
	 */
	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String title() {
		return String.valueOf(shadowOf(dialog()).getTitle());
	}

	static boolean logged(String tag, String msg) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
	}

	static void click(int button) {
		dialog().getButton(button).performClick();
		idle(10);
	}

	/** Starts with version 2 on the server: its APK and "App Update" asked. */
	static appupdatepage acceptUpdate() throws Exception {
		mainapppage page = start();
		// 300,000 zero bytes; the first test checks that the cached copy has exactly this length.
		byte[] apk = new byte[300_000];
		Files.write(new File(server.folder, "app.apk").toPath(), apk);
		Files.writeString(new File(server.folder, "update.json").toPath(), "{\"version_code\": 2, \"apk_url\": \"" + server.url("app.apk") + "\"}");
		// Calls the check directly so that it reads the version 2 file just written.
		page._appupdater1._check();
		until(() -> dialog() != null && title().equals("App Update"));
		click(AlertDialog.BUTTON_POSITIVE);
		return (appupdatepage) b4xpages._getpage(null, "AppUpdatePage");
	}

	static File cache(String name) {
		return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
	}

	@Test
	public void updateDownloadsThenInstallsOnceAllowed() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		appupdatepage up = acceptUpdate();
		assertEquals(java.util.List.of("mainapppage", "appupdatepage"), b4xpages._stack);
		assertEquals("Evvavex", up._label1.getObject().getText().toString());
		assertTrue(up._asrippleview1._getisrunning());
		// Waits for the install-permission prompt before checking the downloaded file and the
		// saved info.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(dialog()).getMessage().toString().startsWith("Please allow us to install"));
		assertEquals(300_000, cache("new_app.apk").length());
		// The saved info carries the new version code, and theStartAfterAnUpdateSaysSo shows a
		// later start reporting it.
		assertEquals(2, new JSONObject(Files.readString(cache("last_app_update_info").toPath())).getInt("version_code"));
		idle(100);
		assertEquals("Please allow installation...", up._label2.getObject().getText().toString());
		assertEquals(100, up._progressbar1.getObject().getProgress());
		click(AlertDialog.BUTTON_POSITIVE);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
		assertEquals("package:com.evvavex", settings.getDataString());
		// the user allows installs and comes back
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
		controller.pause().resume();
		idle(10);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.intent.action.INSTALL_PACKAGE", install.getAction());
		// The APK is offered through a content URI for the cached file, with read permission
		// granted to the installer.
		assertEquals("content://com.evvavex.provider/shared/new_app.apk", install.getDataString());
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// After a further 1200 ms the update page is expected to be gone from the stack.
		idle(1200);
		assertEquals(java.util.List.of("mainapppage"), b4xpages._stack);
	}

	@Test
	public void noStorageStopsBeforeInstalling() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		acceptUpdate();
		until(() -> shadowOf(dialog()).getMessage().toString().startsWith("Storage card not available"));
		// With storage removed, no settings or install activity may be started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void downloadProgressText() throws Exception {
		appupdatepage up = acceptUpdate();
		rangedownloader._rangedownloadtracker t = new rangedownloader._rangedownloadtracker();
		t.Initialize();
		// 3 MiB in total and half done: 1572864 / 1048576 gives 1.5MB of 3MB, and 1572864 * 100 /
		// 3145728 gives 50 percent.
		t.TotalLength = 3 * 1024 * 1024;
		t.CurrentLength = t.TotalLength / 2;
		up._track(t);
		idle(100);
		assertEquals("Downloading... 1.5MB / 3MB", up._label2.getObject().getText().toString());
		assertEquals(50, up._progressbar1.getObject().getProgress());
	}

	@Test
	public void noIsKeepsTheMainPage() throws Exception {
		mainapppage page = start(2);
		until(() -> dialog() != null);
		assertEquals("App Update", title());
		// Declining must leave only the main app page on the stack.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(java.util.List.of("mainapppage"), b4xpages._stack);
	}

	@Test
	public void noUpdateAndFailingChecksAreLogged() throws Exception {
		mainapppage page = start();
		until(() -> logged("B4A#FFFFFF00", "AppUpdater1_NoUpdateAvailable"));
		// Content that is not JSON makes the check fail. The log is cleared afterwards, so the
		// next wait needs a new failure entry, this time from the stopped server.
		Files.writeString(new File(server.folder, "update.json").toPath(), "not json");
		page._appupdater1._check();
		until(() -> logged("B4A#FFFF0000", "AppUpdater1_UpdateCheckFailed"));
		ShadowLog.clear();
		server.stop();
		page._appupdater1._check();
		until(() -> logged("B4A#FFFF0000", "AppUpdater1_UpdateCheckFailed"));
		assertTrue(ShadowLog.getLogsForTag("B4A#FFFF0000").stream().anyMatch(l -> l.msg.contains("ConnectException")));
		// A failed check must not show any dialog.
		assertNull(dialog());
	}

	@Test
	public void theStartAfterAnUpdateSaysSo() throws Exception {
		// Code 1 expects the generic message and the file deleted; code 5 expects the code to
		// appear in the text.
		Files.writeString(cache("last_app_update_info").toPath(), "{\"version_code\": 1}");
		start();
		assertEquals("Update Successful", title());
		assertEquals("Your app was successfully updated to the latest version.", shadowOf(dialog()).getMessage().toString());
		assertFalse(cache("last_app_update_info").exists());
		Files.writeString(cache("last_app_update_info").toPath(), "{\"version_code\": 5}");
		start();
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("version code 5"));
	}

	@Test
	public void errorReportsReachTheVendorServer() throws Exception {
		start();
		loggingapiclient log = b4xpages._mainpage(null)._loggingapi;
		long before = System.currentTimeMillis();
		log._logapperror("Comp", "Func", "boom", anywheresoftware.b4a.keywords.Common.createMap(new Object[] {"k", "v"}).getObject());
		// Waits for the server to record the report and for the request to finish with a null
		// response.
		until(() -> !server.reports.isEmpty() && log._httpreq._success && log._httpreq._response == null);
		// The recorded report is the request path, a newline, then the body; only the first
		// newline splits it.
		String[] report = server.reports.get(0).split("\n", 2);
		assertTrue(report[0].startsWith("/client_errors.php?t="));
		// "/client_errors.php?t=" is 21 characters long, so the rest of the first line is the
		// timestamp, which must not predate the call.
		assertTrue(Long.parseLong(report[0].substring(21)) >= before);
		JSONObject e = new JSONObject(report[1]).getJSONObject("e");
		assertEquals("{\"componentName\":\"Comp\",\"functionName\":\"Func\",\"error\":\"boom\",\"additionalInfo\":{\"k\":\"v\"}}", e.getJSONObject("error").toString());
		assertEquals("b4x", e.getJSONObject("others").getString("errorLocation"));
		assertEquals("com.evvavex", e.getJSONObject("others").getJSONObject("phoneData").getString("packageName"));
	}
}
