// Stand-in for the B4A runtime's RuntimePermissions: Check, and CheckAndRequest whose answer comes as
// b4xpage_permissionresult(permission, granted) on the asking BA.
package anywheresoftware.b4a.objects;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
	public boolean Check(String permission) {
		return BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public void CheckAndRequest(BA ba, String permission) {
		if (Check(permission))
			ba.raiseEventFromUI(null, "b4xpage_permissionresult", permission, true);
		else
			ba.requestPermission(permission);
	}
}
