/*
 * Collects application and device details into a map, and into a JSON string, for other components
 * to report; loggingapiclient sends this map as phoneData in its error reports. The map is built
 * from the static fields, so _process_globals must run before _b4xexporteddata. Until then
 * _phoneobj is null and the phone lookups throw. _fcmtoken is a public static field that starts
 * empty, and each call reports whatever value it holds at that moment.
 */
package com.evvavex;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.Phone;

import b4a.example.dateutils;

import syvovio.cuppy.framework.cfconfigs;
import syvovio.cuppy.framework.cfdatageneratorutility;
import syvovio.cuppy.framework.cfdatatypeutility;
import syvovio.cuppy.framework.cffileutility;
import syvovio.cuppy.framework.cfstringutility;

public class jssharedstaticdata {
	
	private static jssharedstaticdata mostCurrent = new jssharedstaticdata();
	
	public static B4XViewWrapper.XUI _xui = null;
	public Common __c = null;
	public cfstringutility _cfstringutility = null;
	public cfconfigs _cfconfigs = null;
	public cffileutility _cffileutility = null;
	public cfdatatypeutility _cfdatatypeutility = null;
	public cfdatageneratorutility _cfdatageneratorutility = null;
	public dateutils _dateutils = null;
	public main _main = null;
	public b4xvue _b4xvue = null;
	public b4xbridgeddata _b4xbridgeddata = null;
	public configurationmanager _configurationmanager = null;
	public firebasemessaging _firebasemessaging = null;
	public starter _starter = null;
	public utils _utils = null;
	public b4xcollections _b4xcollections = null;
	public b4xpages _b4xpages = null;
	public httputils2service _httputils2service = null;
	public xuiviewsutils _xuiviewsutils = null;

	/**
	 * Always throws, so callers reach this module only through its static members.
	 */
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}

    /**
     * Builds a new map on every call, so later changes to _fcmtoken show up in the next export.
     * The values come from the Application and the shared Phone object.
     */
    public static Map _b4xexporteddata(BA _ba) throws Exception{
Map _d = new Map();
_d.Initialize();
_d.Put((Object)("packageName"),(Object)(anywheresoftware.b4a.keywords.Common.Application.getPackageName()));
_d.Put((Object)("versionCode"),(Object)(anywheresoftware.b4a.keywords.Common.Application.getVersionCode()));
_d.Put((Object)("versionName"),(Object)(anywheresoftware.b4a.keywords.Common.Application.getVersionName()));
_d.Put((Object)("isB4A"),(Object)(B4XViewWrapper.XUI.getIsB4A()));
// Reported as false whatever the build type is.
_d.Put((Object)("debugMode"),(Object)(anywheresoftware.b4a.keywords.Common.False));
_d.Put((Object)("manufacturer"),(Object)(_phoneobj.getManufacturer()));
_d.Put((Object)("model"),(Object)(_phoneobj.getModel()));
_d.Put((Object)("product"),(Object)(_phoneobj.getProduct()));
_d.Put((Object)("sdkVersion"),(Object)(_phoneobj.getSdkVersion()));
// Holds an empty string until some code assigns _fcmtoken.
_d.Put((Object)("fcmToken"),(Object)(_fcmtoken));
return _d;
}

/**
 * Serialises a freshly built export map as one JSON object, with the same keys as
 * _b4xexporteddata.
 */
public static String _b4xexporteddatatojson(BA _ba) throws Exception{
JSONParser.JSONGenerator _generator1 = new JSONParser.JSONGenerator();
_generator1.Initialize(_b4xexporteddata(_ba));
return _generator1.ToString();
}
public static RuntimePermissions _runtimepermission = null;
public static Phone _phoneobj = null;
public static String _fcmtoken = "";

/**
 * Calling this again replaces the shared objects and clears any stored token back to an empty
 * string.
 */
public static String _process_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
_runtimepermission = new RuntimePermissions();
_phoneobj = new Phone();
_fcmtoken = "";
return "";
}
  
}
