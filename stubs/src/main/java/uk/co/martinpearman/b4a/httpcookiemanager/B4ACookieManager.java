// Stand-in for Martin Pearman's HttpCookieManager library.
package uk.co.martinpearman.b4a.httpcookiemanager;

import android.webkit.CookieManager;

public class B4ACookieManager {
	public static void RemoveAllCookies() {
		CookieManager.getInstance().removeAllCookies(null);
	}
}
