/*
 * Broadcasts data messages and tokens the way Firebase would through FirebaseNotificationsService.
 * It then reads the results from Robolectric's notification shadow, the static
 * jssharedstaticdata._fcmtoken, the app's files dir and the scripts run on the page. Static
 * messaging state is reset first because the notification ids are expected to start at 1.
 */
package com.evvavex;

import static com.evvavex.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import anywheresoftware.b4a.objects.FirebaseNotificationsService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = App.RecordingWebView.class)
public class PushTest {
	@Test
	public void dataMessagesBecomeNotifications() throws Exception {
		// Resets static messaging state so the two messages below are expected as notification ids
		// 1 and 2.
		firebasemessaging.processBA = null;
		firebasemessaging._notificationcount = 1;
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		FirebaseNotificationsService.deliverMessage(app, Map.of("title", "Deposit", "body", "1 BTC arrived", "action", "wallet"));
		FirebaseNotificationsService.deliverMessage(app, Map.of("title", "Second", "body", "two"));
		idle(10);
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("Deposit", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("1 BTC arrived", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("1 BTC arrived", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		// Masks the flags so only auto-cancel is compared; other set bits don't fail the test.
		assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & Notification.FLAG_AUTO_CANCEL);
		assertEquals("default", n.getChannelId());
		assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("default").getImportance());
		assertEquals("Evvavex", nm.getNotificationChannel("default").getName().toString());
		assertNotNull(n.getSmallIcon());
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(main.class.getName(), tap.getComponent().getClassName());
		// The first message's action "wallet" is expected as tag "fm_wallet"; the second message
		// has no action and is expected to get "fm_no_action".
		assertEquals("fm_wallet", tap.getStringExtra("Notification_Tag"));
		assertEquals("fm_no_action", shadowOf(shadowOf(nm).getNotification(2).contentIntent).getSavedIntent().getStringExtra("Notification_Tag"));
		// An empty data map must add no notification, so the count stays at the two from above.
		FirebaseNotificationsService.deliverMessage(app, Map.of());
		idle(10);
		assertEquals(2, shadowOf(nm).size());
	}

	@Test
	public void aNewTokenIsKeptAndPushedToThePage() throws Exception {
		// subscribedTopics is static and SubscribeToTopic only appends to it, so it is emptied for
		// the exact list comparison after start.
		FirebaseNotificationsService.subscribedTopics.clear();
		mainapppage page = start();
		assertEquals(java.util.List.of("general"), FirebaseNotificationsService.subscribedTopics);
		pageFinished(page, "https://webapp-host.example/");
		FirebaseNotificationsService.deliverToken(RuntimeEnvironment.getApplication(), "tok-123");
		idle(10);
		assertEquals("tok-123", jssharedstaticdata._fcmtoken);
		assertEquals("tok-123", Files.readString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "fcm_token").toPath()));
		assertTrue(ranScript("\"fcmToken\":\"tok-123\""));
		// Clearing the field and starting again shows that start reloads the token, which the
		// fcm_token file checked above holds.
		jssharedstaticdata._fcmtoken = "";
		start();
		assertEquals("tok-123", jssharedstaticdata._fcmtoken);
	}
}
