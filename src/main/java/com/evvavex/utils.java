/*
 * Static helpers shared across the app: a scalar-to-string fallback, a test for text that is
 * neither null nor empty, and status-bar coloring done by calling Android window methods through
 * JavaObject reflection. The module instance mostCurrent holds the utility objects that the first
 * two helpers call. _process_globals must run before _setphonestatusbarcolor, because it creates
 * the Phone object that supplies the SDK version; until then _phoneinfo is null.
 */
package com.evvavex;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.phone.Phone;

public class utils {
	private static utils mostCurrent = new utils();
	public static Phone _phoneinfo = null;
    public anywheresoftware.b4a.keywords.Common __c = null;
    public syvovio.cuppy.framework.cfstringutility _cfstringutility = null;
    public syvovio.cuppy.framework.cfconfigs _cfconfigs = null;
    public syvovio.cuppy.framework.cffileutility _cffileutility = null;
    public syvovio.cuppy.framework.cfdatatypeutility _cfdatatypeutility = null;
    public syvovio.cuppy.framework.cfdatageneratorutility _cfdatageneratorutility = null;
    public b4a.example.dateutils _dateutils = null;
    public com.evvavex.main _main = null;
    public com.evvavex.b4xvue _b4xvue = null;
    public com.evvavex.b4xbridgeddata _b4xbridgeddata = null;
    public com.evvavex.configurationmanager _configurationmanager = null;
    public com.evvavex.firebasemessaging _firebasemessaging = null;
    public com.evvavex.jssharedstaticdata _jssharedstaticdata = null;
    public com.evvavex.starter _starter = null;
    public com.evvavex.b4xcollections _b4xcollections = null;
    public com.evvavex.b4xpages _b4xpages = null;
    public com.evvavex.httputils2service _httputils2service = null;
    public com.evvavex.xuiviewsutils _xuiviewsutils = null;
/**
 * Returns the value as a string only when the data-type utility reports it as scalar; every other
 * value gives the default that was passed in.
 */
public static String _defaultvalueifnovalue(anywheresoftware.b4a.BA _ba,Object _avalue,String _default) throws Exception{
if (mostCurrent._cfdatatypeutility._isscalar(_ba,_avalue)) { 
 return BA.ObjectToString(_avalue);
}else {
 return _default;
}
}
/**
 * True only when the text passes both checks, so a null and an empty string both give false.
 */
public static boolean _notnullorempty(anywheresoftware.b4a.BA _ba,String _atext) throws Exception{
return anywheresoftware.b4a.keywords.Common.Not(mostCurrent._cfstringutility._isnull(_ba,_atext)) && anywheresoftware.b4a.keywords.Common.Not(mostCurrent._cfstringutility._isempty(_ba,_atext));
}
public static String  _process_globals() throws Exception{
_phoneinfo = new anywheresoftware.b4a.phone.Phone();
return "";
}
public static String  _setphonestatusbarcolor(anywheresoftware.b4a.BA _ba,int _color,boolean _isblack) throws Exception{
anywheresoftware.b4j.object.JavaObject _cls = null;
anywheresoftware.b4j.object.JavaObject _window = null;
anywheresoftware.b4j.object.JavaObject _decorview = null;
// Window.setStatusBarColor exists from API 21 on, so on older devices the whole body is skipped
// and the call does nothing.
if (_phoneinfo.getSdkVersion()>=21) { 
_cls = new anywheresoftware.b4j.object.JavaObject();
// Uses the process-level BA when there is one and falls back to the given BA when processBA is
// null.
_cls.InitializeContext(_ba.processBA != null ? _ba.processBA : _ba);
_window = new anywheresoftware.b4j.object.JavaObject();
_window = (anywheresoftware.b4j.object.JavaObject) (_cls.RunMethodJO("getWindow",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
_window.RunMethod("addFlags",new Object[]{(Object)(-2147483648)});
// FLAG_TRANSLUCENT_STATUS
_window.RunMethod("clearFlags",new Object[]{(Object)(67108864)});
_window.RunMethod("setStatusBarColor",new Object[]{(Object)(_color)});
_decorview = new anywheresoftware.b4j.object.JavaObject();
_decorview = (anywheresoftware.b4j.object.JavaObject) (_window.RunMethodJO("getDecorView",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
// When true, visibility is set to 0, which clears every system UI flag. Otherwise the
// light-status-bar bit is ORed into the current flags, so the flags already set are kept.
if (_isblack) { 
_decorview.RunMethod("setSystemUiVisibility",new Object[]{(Object)(0)});
 }else {
 // 8192 = SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
_decorview.RunMethod("setSystemUiVisibility",new Object[]{(Object)(anywheresoftware.b4a.keywords.Bit.Or(8192,(int)(BA.ObjectToNumber(_decorview.RunMethod("getSystemUiVisibility",(Object[])(anywheresoftware.b4a.keywords.Common.Null))))))});
 };
 };
return "";
}

/**
 * A code module has no instance to return, so any call fails with a RuntimeException.
 */
public static Object getObject() {
     throw new RuntimeException("Code module does not support this method.");
}
}
