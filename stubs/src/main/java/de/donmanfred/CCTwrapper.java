// Stand-in for DonManfred's Chrome Custom Tabs wrapper: opens the URL in a Custom Tab, that is an
// ACTION_VIEW intent that carries the Custom Tabs session extra.
package de.donmanfred;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class CCTwrapper {
	public static final String EXTRA_SESSION = "android.support.customtabs.extra.SESSION";

	public void Initialize(BA ba, String eventName, String url) {
		Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		Bundle extras = new Bundle();
		extras.putBinder(EXTRA_SESSION, null);
		in.putExtras(extras);
		Common.StartActivity(ba, in);
	}
}
