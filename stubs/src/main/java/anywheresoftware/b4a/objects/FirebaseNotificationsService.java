// Stand-in for B4A's FirebaseNotifications library and Firebase Cloud Messaging itself. Firebase hands a
// data message or a new token to the app as a broadcast that reaches the firebasemessaging receiver:
// deliverMessage and deliverToken send that broadcast as Firebase would. Subscribed topics are kept here.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

public class FirebaseNotificationsService {
	public static final String ACTION = "com.google.android.c2dm.intent.RECEIVE";
	public static final ArrayList<String> subscribedTopics = new ArrayList<String>();

	public static void deliverMessage(Context context, java.util.Map<String, String> data) {
		Bundle b = new Bundle();
		for (java.util.Map.Entry<String, String> e : data.entrySet())
			b.putString(e.getKey(), e.getValue());
		context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra("data", b));
	}

	public static void deliverToken(Context context, String token) {
		context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra("token", token));
	}

	public static class FirebaseMessageWrapper {
		private BA ba;
		private String eventName;

		public void Initialize(BA ba, String eventName) {
			this.ba = ba;
			this.eventName = eventName.toLowerCase(BA.cul);
		}

		public void HandleIntent(Intent intent) {
			if (intent.hasExtra("token")) {
				ba.raiseEvent(this, eventName + "_tokenrefresh", intent.getStringExtra("token"));
			} else if (intent.hasExtra("data")) {
				RemoteMessageWrapper rm = new RemoteMessageWrapper();
				rm.setObject(intent.getBundleExtra("data"));
				ba.raiseEvent(this, eventName + "_messagearrived", rm);
			}
		}

		public void SubscribeToTopic(String topic) {
			subscribedTopics.add(topic);
		}
	}

	public static class RemoteMessageWrapper extends AbsObjectWrapper<Bundle> {
		public Map GetData() {
			Map m = new Map();
			m.Initialize();
			for (String key : getObject().keySet())
				m.Put(key, getObject().getString(key));
			return m;
		}
	}
}
