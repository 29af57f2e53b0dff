/*
 * Robolectric tests of the calls the web page makes through the B4X bridge, and of the native
 * screens they lead to: log forwarding, the rate-app prompt and its counter file, opening the
 * store page, handing a chosen file back to the page, and the camera popup. Each test starts a
 * fresh app with App.start() and acts as the page through callSub or the WebView's clients. It
 * then checks logs, dialogs, started intents, files in the app's internal folder and the scripts
 * that RecordingWebView recorded.
 */
package com.evvavex;

import static com.evvavex.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = App.RecordingWebView.class)
public class BridgeTest {
	/**
	 * True when any log line under tag has exactly msg; the bridged log subs write under different
	 * tags by level, so the tag is part of what is checked.
	 */
	static boolean logged(String tag, String msg) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
	}

	/**
	 * The app's internal files dir, where the rate counter, the rated flag and the shared upload
	 * copy live.
	 */
	static File internal(String name) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
	}

	@Test
	public void callB4XUISubReachesTheBridgedSubsOrThePage() throws Exception {
		mainapppage page = start();
		// Arguments arrive as a JSON array string, and the log line lists each item followed by a
		// space after the label.
		callSub(page, "CallB4XUISub_Async", "B4X_VueLog", "[\"loaded\", 3]");
		assertTrue(logged("B4A#FF0000FF", "B4XVueLog:  loaded 3 "));
		callSub(page, "CallB4XUISub_Async", "B4X_VueWarnLog", "[\"slow\"]");
		assertTrue(logged("B4A#FFFF0000", "B4XVueWarnLog:  slow "));
		// An empty argument string is enough for subs that take no data.
		callSub(page, "CallB4XUISub_Async", "ShowRetryWebPageModal", "");
		assertTrue(page._retrywebpagepanel.getVisible());
	}

	/**
	 * Clears earlier dialogs first, so a null result means this call showed none.
	 */
	static AlertDialog rate(mainapppage page) {
		ShadowAlertDialog.reset();
		callSub(page, "CallB4XUISub_Async", "ShowRateAppPopupInPlayStore", "");
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void rateAppPopupOnTheCountsItPicks() throws Exception {
		mainapppage page = start();
		// With no counter file yet, the first call leaves 1 and shows nothing.
		assertNull(rate(page));
		assertEquals("1", Files.readString(internal("track_opened_count").toPath()));
		// Each call adds one: 16 becomes 17 with no popup, then 18 with the popup, so the dialog
		// depends on the count reached, not on every call.
		Files.writeString(internal("track_opened_count").toPath(), "16");
		assertNull(rate(page));
		AlertDialog d = rate(page);
		assertEquals("Like this App?", String.valueOf(shadowOf(d).getTitle()));
		assertEquals("18", Files.readString(internal("track_opened_count").toPath()));
		// The neutral button leaves the rated flag unwritten, so the popup can come back; 19 then
		// becomes 20, which shows it again.
		d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle(10);
		assertFalse(internal("track_previously_rated").exists());
		Files.writeString(internal("track_opened_count").toPath(), "19");
		// The positive button writes the rated flag and routes the page to its rate view; after
		// that no popup shows and the counter stays at 20.
		rate(page).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(10);
		assertTrue(internal("track_previously_rated").exists());
		assertTrue(ranScript("window.b4xToJsDataRouter('routerOpen', [\"\\/RateApp\"])"));
		assertNull(rate(page));
		assertEquals("20", Files.readString(internal("track_opened_count").toPath()));
	}

	@Test
	public void playStoreRatingOpensTheStorePage() throws Exception {
		mainapppage page = start();
		callSub(page, "CallB4XUISub_Async", "PlayStoreRating_Clicked", "");
		Intent in = shadowOf(activity).getNextStartedActivity();
		assertEquals("https://play.google.com/store/apps/details?id=com.evvavex", in.getDataString());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thanks for rating our app."));
	}

	@Test
	public void fileUploadHandsThePageAFileProviderUri() throws Exception {
		mainapppage page = start();
		WebView wv = webView(page);
		Uri chosen = Uri.parse("content://com.example.docs/document/7");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream("photo".getBytes()));
		// A one-slot array lets the lambda keep what the chrome client passes back.
		Uri[][] got = new Uri[1][];
		ValueCallback<Uri[]> callback = v -> got[0] = v;
		shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, callback, null);
		idle(10);
		var request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
		// The chosen content is copied into shared/TempFile, and the page gets the app's
		// FileProvider URI for that copy rather than the original URI.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(chosen));
		idle(10);
		assertEquals("content://com.evvavex.provider/shared/TempFile", got[0][0].toString());
		assertEquals("photo", Files.readString(new File(internal("shared"), "TempFile").toPath()));

		// Preset to an empty array, so the null asserted below proves the callback ran with null
		// on cancel.
		got[0] = new Uri[0];
		shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, callback, null);
		idle(10);
		request = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		idle(10);
		assertNull(got[0]);
	}

	@Test
	public void cameraPopupFromTheReadmeExample() throws Exception {
		mainapppage page = start();
		// README example: the popup shown on a page
		AbsoluteLayout base = new AbsoluteLayout(activity);
		// The designer tag on the base view should move to the popup's own tag, while the base's
		// tag becomes the popup object.
		base.setTag("designer tag");
		((android.view.ViewGroup) page._root.getObject()).addView(base, new AbsoluteLayout.LayoutParams(320, 400, 0, 0));
		allowcamerapopup popup = new allowcamerapopup();
		popup._initialize(page.getBA(), page, "CameraPopup");
		LabelWrapper lbl = new LabelWrapper();
		lbl.setObject(new android.widget.TextView(activity));
		Map props = new Map();
		props.Initialize();
		popup._designercreateview(base, lbl, props);
		idle(10);
		// Called before any permission is granted, so the popup shows.
		popup._checkpermissionandshowifneeded();

		assertEquals("designer tag", popup._tag);
		assertSame(popup, base.getTag());
		assertEquals(View.VISIBLE, base.getVisibility());
		assertEquals(3, base.getChildCount());
		View button = base.findViewWithTag("button1");
		View image = base.findViewWithTag("imageview1");
		// The image is centred in the 320-wide base: its x is (320 - width) / 2.
		assertEquals((320 - image.getLayoutParams().width) / 2, ((AbsoluteLayout.LayoutParams) image.getLayoutParams()).x);
		// Clicking the button hides the popup and asks for CAMERA; granting it sets the popup's
		// allowed flag.
		button.performClick();
		assertEquals(View.GONE, base.getVisibility());
		var request = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		idle(10);
		assertTrue(popup._camerapermissionallowed);
		// Once the permission is allowed, a hidden popup stays hidden when checked again.
		base.setVisibility(View.GONE);
		popup._checkpermissionandshowifneeded();
		assertEquals(View.GONE, base.getVisibility());
	}
}
