/*
 * Robolectric tests of fingerprint login. The page submits login details, registering a finger
 * encrypts and stores them, and a later biometric login decrypts them and fills and submits the
 * sign-in form by script. Fingerprint results are faked through ShadowBiometricPrompt. The stored
 * files and the page's keystoreaes object are checked for a failed finger, damaged data, logout
 * and key reset.
 */
package com.evvavex;

import static com.evvavex.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.biometrics.BiometricPrompt;
import android.util.Base64;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = App.RecordingWebView.class)
public class FingerprintTest {
	/**
	 * The apostrophe and the backslash check that values are escaped when written into the sign-in
	 * form's JavaScript.
	 */
	static final String LOGIN = "{\"username\":\"o'neil\",\"password\":\"a\\\\b\"}";

	static File internal(String name) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
	}

	static String dialogTitle() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	/**
	 * A bad finger is reported as a lockout error, which the app shows as a Fingerprint Error
	 * dialog.
	 */
	static void finger(boolean good) {
		if (good)
			ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
		else
			ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Too many attempts");
		idle(10);
	}

	/**
	 * Login details must be submitted before registering; the prompt is then passed.
	 */
	static void register(mainapppage page) {
		callSub(page, "b4xjs_onUserLoginDetailsSubmitted", LOGIN);
		callSub(page, "b4xjs_RegisterFingerprintAuth");
		finger(true);
	}

	@Test
	public void registerThenLogInWithTheFinger() throws Exception {
		mainapppage page = start();
		register(page);
		assertTrue(internal("biometric_auth_enabled").exists());
		String stored = Files.readString(internal("user_login_details").toPath());
		// The file holds Base64 of encrypted bytes: more than 12 bytes, and the username does not
		// appear in plain form.
		byte[] data = Base64.decode(stored, Base64.DEFAULT);
		assertTrue(data.length > 12);
		assertFalse(new String(data, "UTF-8").contains("neil"));
		assertTrue(ranScript("location.replace('https://webapp-host.example/')"));
		assertEquals("Fingerprint Added", dialogTitle());
		// Registering again with a good finger keeps the stored bytes unchanged.
		callSub(page, "b4xjs_RegisterFingerprintAuth");
		finger(true);
		assertEquals(stored, Files.readString(internal("user_login_details").toPath()));

		callSub(page, "b4xjs_LoginUserWithBiometric");
		finger(true);
		// Escaped as JavaScript single-quoted strings: o'neil becomes o\'neil, and the single
		// backslash in a\b is doubled.
		assertTrue(ranScript("document.getElementById('id').value = 'o\\'neil';"));
		assertTrue(ranScript("document.getElementById('password').value = 'a\\\\b';"));
		assertTrue(ranScript("document.getElementById('used_passkey_login').value = 'yes';"));
		assertTrue(ranScript("document.querySelector('#kt_sign_in_submit').click();"));
		assertTrue(page._loadingpanel.getVisible());
	}

	@Test
	public void aFailedFingerStoresNothingAndLogsNobodyIn() throws Exception {
		mainapppage page = start();
		callSub(page, "b4xjs_onUserLoginDetailsSubmitted", LOGIN);
		callSub(page, "b4xjs_RegisterFingerprintAuth");
		finger(false);
		assertEquals("Fingerprint Error", dialogTitle());
		assertFalse(internal("biometric_auth_enabled").exists() || internal("user_login_details").exists());
		ShadowAlertDialog.reset();
		callSub(page, "b4xjs_LoginUserWithBiometric");
		finger(false);
		assertEquals("Fingerprint Error", dialogTitle());
		assertFalse(ranScript("used_passkey_login"));
	}

	@Test
	public void aDamagedLoginFileIsCaughtAndLogged() throws Exception {
		mainapppage page = start();
		// These bytes were not made by the key, so decrypting fails its authentication check with
		// AEADBadTagException. That exception is logged and no login script runs.
		Files.writeString(internal("user_login_details").toPath(), "AAAAAAAAAAAAAAAAAAAAAAAAAAAA");
		callSub(page, "b4xjs_LoginUserWithBiometric");
		finger(true);
		assertFalse(ranScript("used_passkey_login"));
		assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.contains("AEADBadTagException")));
	}

	@Test
	public void clearingTheLoginMakesANewKey() throws Exception {
		mainapppage page = start();
		register(page);
		byte[] old = Base64.decode(Files.readString(internal("user_login_details").toPath()), Base64.DEFAULT);
		assertEquals(LOGIN, page._userdetailskeystoreaes._decrypt(old));
		// Finishing the logout page deletes both files and makes a new key under the same alias,
		// so bytes encrypted before no longer decrypt.
		pageFinished(page, "https://webapp-host.example/account/logout");
		assertFalse(internal("biometric_auth_enabled").exists() || internal("user_login_details").exists());
		assertTrue(page._userdetailskeystoreaes._getallkeystorealiases().getObject().contains("user_account"));
		try {
			page._userdetailskeystoreaes._decrypt(old);
			fail("an old login still decrypts");
		} catch (javax.crypto.AEADBadTagException expected) {
		}
	}

	@Test
	public void keyStoreCalls() throws Exception {
		mainapppage page = start();
		keystoreaes ks = page._userdetailskeystoreaes;
		assertEquals("héllo", ks._decrypt(ks._encrypt("héllo")));
		// false removes the alias; true makes a new key under it, which then round-trips text
		// again.
		ks._deletekeystore(false);
		assertFalse(ks._getallkeystorealiases().getObject().contains("user_account"));
		ks._deletekeystore(true);
		assertTrue(ks._getallkeystorealiases().getObject().contains("user_account"));
		assertEquals("again", ks._decrypt(ks._encrypt("again")));
	}
}
