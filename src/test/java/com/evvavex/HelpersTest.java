/*
 * Robolectric tests of static helpers: JSON packing and parsing for the page bridge, the external
 * URL key and whitelist, value helpers and the status bar, random test data, and the device data
 * exported to the page. Each test still calls App.start() first so the app and its modules are set
 * up. Most helpers are called with a null BA.
 */
package com.evvavex;

import static com.evvavex.App.*;
import static org.junit.Assert.*;

import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import syvovio.cuppy.framework.cfdatageneratorutility;
import syvovio.cuppy.framework.cfstringutility;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = App.RecordingWebView.class)
public class HelpersTest {
	@Test
	public void b4xVueJsonAndTheBridgeToThePage() throws Exception {
		mainapppage page = start();
		// A single value is wrapped in a one-item JSON array; a map becomes an object inside that
		// array.
		assertEquals("[\"x\"]", b4xvue._createb4xvuejsondata(null, "x"));
		assertEquals("[{\"a\":1}]", b4xvue._createb4xvuejsondata(null, Common.createMap(new Object[] {"a", 1}).getObject()));
		// The emitted script calls the page's router only when it is defined as a function,
		// passing the channel and the JSON array of data.
		b4xvue._emitdatatob4xvue(null, page._b4xvuesubs._createwebviewprototype(page._webview1, page._webviewextras1), "chan", 5);
		assertTrue(ranScript("if (typeof b4xToJsDataRouter === 'function') { window.b4xToJsDataRouter('chan', [5]) }"));
		// Items of the JSON array are joined, each followed by one space.
		assertEquals("a 2 true ", b4xvue._mergelogdataintostring(null, "[\"a\", 2, true]"));
		// Blank or empty input gives an empty list or map. Only top-level keys count, so the
		// nested object is one entry.
		assertEquals(0, b4xvue._readb4xvuedata(null, " ").getSize());
		assertEquals("b", b4xvue._readb4xvuedata(null, "[1, \"b\"]").Get(1));
		assertEquals(0, b4xvue._readb4xvueobjectdata(null, "").getSize());
		assertEquals(1, b4xvue._readb4xvueobjectdata(null, "{\"a\": {\"b\": 1}}").getSize());
	}

	@Test
	public void externalUrlKeyHidesTheUrlBetweenRandomCharacters() throws Exception {
		start();
		String url = "https://x.example/a?b=1";
		// Layout of the key: 16 random letters or digits, then the trimmed URL as Base64 passed
		// through ROT13, then 9 more characters. The spaces around the URL are dropped before
		// encoding.
		String key = b4xvue._generateexternalurlkey(null, "  " + url + " ");
		String middle = key.substring(16, key.length() - 9);
		assertEquals(url, new String(Base64.decode(cfstringutility._str_rot13(null, middle), Base64.DEFAULT), "UTF-8"));
		assertTrue(key.substring(0, 16).matches("[A-Za-z0-9]{16}"));
		// The random parts make two keys for the same URL differ.
		assertNotEquals(key, b4xvue._generateexternalurlkey(null, url));
	}

	@Test
	public void whitelistMatchesAtAHostBoundary() throws Exception {
		start();
		// Scheme and host case, a port or user info don't stop a match. The host itself must be
		// the whitelisted name, so a longer host, a user part that looks like it, or the name in
		// the query string are refused.
		assertTrue(b4xvue._isexternalurlallowed(null, "https://test.appvendor.example"));
		assertTrue(b4xvue._isexternalurlallowed(null, "HTTPS://Test.AppVendor.example/path?q=1"));
		assertTrue(b4xvue._isexternalurlallowed(null, "http://test.appvendor.example:8080/"));
		assertTrue(b4xvue._isexternalurlallowed(null, "https://user:pw@test.appvendor.example/"));
		assertFalse(b4xvue._isexternalurlallowed(null, "https://test.appvendor.example.evil.example/"));
		assertFalse(b4xvue._isexternalurlallowed(null, "https://test.appvendor.example@evil.example/"));
		assertFalse(b4xvue._isexternalurlallowed(null, "https://evil.example/?next=test.appvendor.example"));
		// The flag is static, so the finally block restores it for later tests.
		configurationmanager._allowalldomainnavigation = true;
		try {
			assertTrue(b4xvue._isexternalurlallowed(null, "https://evil.example/"));
		} finally {
			configurationmanager._allowalldomainnavigation = false;
		}
	}

	@Test
	public void utilsValuesAndTheStatusBar() throws Exception {
		start();
		// A number comes back as its string; null and an empty map both count as no value.
		assertEquals("5", utils._defaultvalueifnovalue(null, 5, "none"));
		assertEquals("none", utils._defaultvalueifnovalue(null, null, "none"));
		assertEquals("none", utils._defaultvalueifnovalue(null, Common.createMap(new Object[0]).getObject(), "none"));
		assertTrue(utils._notnullorempty(null, "a"));
		assertFalse(utils._notnullorempty(null, ""));
		assertFalse(utils._notnullorempty(null, null));
		BA ba = activity.activityBA;
		// With false and this colour the light status bar flag is set; with black and true every
		// system UI flag is cleared.
		utils._setphonestatusbarcolor(ba, 0xFF112233, false);
		assertEquals(0xFF112233, activity.getWindow().getStatusBarColor());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
		View decor = activity.getWindow().getDecorView();
		assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		utils._setphonestatusbarcolor(ba, 0xFF000000, true);
		assertEquals(0, decor.getSystemUiVisibility());
	}

	@Test
	public void generatedDataComesFromItsListsAndRanges() throws Exception {
		start();
		// Only the shape of each random value is checked, since the values differ on each run.
		assertTrue(cfdatageneratorutility._rand_full_name(null).matches("[A-Z][a-z]+ [A-Z][a-z]+"));
		assertTrue(cfdatageneratorutility._rand_gmail(null, true).matches("[a-z]+_\\d{2,4}@gmail\\.com"));
		assertTrue(cfdatageneratorutility._rand_yahoo_mail(null, false).matches("[a-z]+@yahoo\\.com"));
		assertTrue(cfdatageneratorutility._rand_home_address(null).matches("\\d{1,3} [A-Z][a-z]+ Street"));
		assertTrue(cfdatageneratorutility._rand_home_address2(null).matches("Block \\d{1,3} flat \\d, [A-Z][a-z]+ Estate"));
		// Country code 234 with 10 digits gives +234, then a first digit of 1 to 9 and nine more
		// digits.
		assertTrue(cfdatageneratorutility._rand_phone_number(null, 234, 10).matches("\\+234[1-9]\\d{9}"));
		assertTrue(cfdatageneratorutility._rand_phone_number2(null, 1, 212, 7).matches("\\+1212[1-9]\\d{6}"));
		String[] ip = cfdatageneratorutility._rand_ip_address(null).split("\\.");
		// The first octet is in 190..229 and the last is at least 75.
		assertTrue(Integer.parseInt(ip[0]) >= 190 && Integer.parseInt(ip[0]) < 230 && Integer.parseInt(ip[3]) >= 75);
		// Three sentences split into three parts at a period or exclamation mark followed by a
		// space.
		assertEquals(3, cfdatageneratorutility._rand_dummy_text(null, 3).split("[.!] ").length);
		assertTrue(Set.of("Cleaner", "Make-up artist", "Cashier", "Banker", "Manager", "Dentist", "Doctor", "Teacher", "Web Developer",
				"Lawyer", "Assistant", "Sales man", "Graphics Designer", "Digital Marketer", "Musician", "Blogger", "Bartender")
				.contains(cfdatageneratorutility._rand_job_title(null)));
		assertTrue(cfdatageneratorutility._majorsportslist(null).getObject().contains(cfdatageneratorutility._rand_sport_name(null)));
		assertTrue(cfdatageneratorutility._gendertypeslist(null).getObject().contains(cfdatageneratorutility._rand_gender_type(null)));
		assertTrue(Set.of("Male", "Female").contains(cfdatageneratorutility._rand_gender(null)));
		assertTrue(cfdatageneratorutility._rand_company_name(null).matches("[A-Z][a-z]+ (Technologies|& Sons|Clothings|Softwares|Enterprises"
				+ "|Industries|System|Inc|Motors|& Co\\.|Foods|Properties|Brands|Digital|Logistics|Holdings|Labs)"));
		Set<Boolean> seen = new HashSet<>();
		// 200 draws make it all but certain that both values appear.
		for (int i = 0; i < 200; i++)
			seen.add(cfdatageneratorutility._rand_boolean_value(null));
		assertEquals(2, seen.size());
	}

	@Test
	public void exportedDeviceData() throws Exception {
		start();
		// The FCM token is static; the test sets it and clears it again at the end.
		jssharedstaticdata._fcmtoken = "tok";
		// The exported string is parsed back with org.json, so each field is checked by name and
		// by type.
		JSONObject d = new JSONObject(jssharedstaticdata._b4xexporteddatatojson(null));
		assertEquals("com.evvavex", d.getString("packageName"));
		assertEquals(1, d.getInt("versionCode"));
		assertEquals("1.0", d.getString("versionName"));
		assertTrue(d.getBoolean("isB4A"));
		assertEquals(Build.MANUFACTURER, d.getString("manufacturer"));
		assertEquals(Build.MODEL, d.getString("model"));
		assertEquals(Build.PRODUCT, d.getString("product"));
		assertEquals(35, d.getInt("sdkVersion"));
		assertEquals("tok", d.getString("fcmToken"));
		jssharedstaticdata._fcmtoken = "";
	}
}
