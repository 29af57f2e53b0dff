/*
 * Moves data between the app and JavaScript running in a WebView. Outgoing values become a
 * one-element JSON array that is passed to a router function on the page, and strings coming from
 * the page are parsed back into lists or maps. It also decides whether an external URL may be
 * opened, either through a configuration switch that allows every domain or by matching the URL's
 * host part against a whitelist, and it builds an obscured key from a URL. Shared helpers are
 * reached through the static mostCurrent instance, and _process_globals must run before
 * _generateexternalurlkey, which needs _su.
 */
package com.evvavex;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import b4a.example.dateutils;

import syvovio.cuppy.framework.cfconfigs;
import syvovio.cuppy.framework.cfdatageneratorutility;
import syvovio.cuppy.framework.cfdatatypeutility;
import syvovio.cuppy.framework.cffileutility;
import syvovio.cuppy.framework.cfstringutility;

public class b4xvue {
	/**
	 * Single static instance whose fields (_cfstringutility, _configurationmanager) supply the
	 * helpers that the static methods below call.
	 */
	private static b4xvue mostCurrent = new b4xvue();
		
    /**
     * The module is used only through its static methods, so there is no instance object to hand
     * out.
     */
    public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
	public static B4XViewWrapper.XUI _xui = null;
	public static anywheresoftware.b4a.objects.StringUtils _su = null;
	public Common __c = null;
	public cfstringutility _cfstringutility = null;
	public cfconfigs _cfconfigs = null;
	public cffileutility _cffileutility = null;
	public cfdatatypeutility _cfdatatypeutility = null;
	public cfdatageneratorutility _cfdatageneratorutility = null;
	public dateutils _dateutils = null;
	public main _main = null;
	public b4xbridgeddata _b4xbridgeddata = null;
	public configurationmanager _configurationmanager = null;
	public firebasemessaging _firebasemessaging = null;
	public jssharedstaticdata _jssharedstaticdata = null;
	public starter _starter = null;
	public utils _utils = null;
	public b4xcollections _b4xcollections = null;
	public b4xpages _b4xpages = null;
	public httputils2service _httputils2service = null;
	public xuiviewsutils _xuiviewsutils = null;
/**
 * Returns the JSON text of a list holding only _data, so a string "x" becomes ["x"] and a list
 * becomes a nested array.
 */
public static String  _createb4xvuejsondata(anywheresoftware.b4a.BA _ba,Object _data) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsonparserb4xvue = null;
anywheresoftware.b4a.objects.collections.List _lstobjectstosend = null;
_jsonparserb4xvue = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_lstobjectstosend = new anywheresoftware.b4a.objects.collections.List();
_lstobjectstosend.Initialize();
// the data is sent wrapped in a one-element array
_lstobjectstosend.Add(_data);
_jsonparserb4xvue.Initialize2(_lstobjectstosend);
if (true) return _jsonparserb4xvue.ToString();
return "";
}
public static String  _emitdatatob4xvue(anywheresoftware.b4a.BA _ba,com.evvavex.b4xvuebridgedsubs._webviewprototype _webviewobj,String _channelname,Object _data) throws Exception{
// The script checks that b4xToJsDataRouter exists before calling it, so a page without the router
// ignores the call instead of raising a script error; the channel name is placed in single quotes
// and the JSON array is placed as a literal second argument.
_webviewobj.WebViewExtras1.executeJavascript((android.webkit.WebView)(_webviewobj.WebView1.getObject()),"if (typeof b4xToJsDataRouter === 'function') { window.b4xToJsDataRouter('"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_channelname))+"', "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_createb4xvuejsondata(_ba,_data)))+") }");
return "";
}
public static String  _generateexternalurlkey(anywheresoftware.b4a.BA _ba,String _urltoencrypt) throws Exception{
// random prefix and suffix around the ROT13 of the Base64-encoded url
if (true) return mostCurrent._cfstringutility._generaterandomstring(_ba,(int) (16))+mostCurrent._cfstringutility._str_rot13(_ba,_su.EncodeBase64(_urltoencrypt.trim().getBytes("UTF8")))+mostCurrent._cfstringutility._generaterandomstring(_ba,(int) (9));
return "";
}
public static String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
return "";
}
/**
 * Returns true when navigation to every domain is enabled; otherwise only when the URL's host part
 * starts with a whitelisted entry that ends at a boundary.
 */
public static boolean  _isexternalurlallowed(anywheresoftware.b4a.BA _ba,String _url) throws Exception{
String _format = "";
int _b = 0;
int _authorityend = 0;
int _at = 0;
String _entry = "";
if (mostCurrent._configurationmanager._allowalldomainnavigation==anywheresoftware.b4a.keywords.Common.True) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;};
_format = _url.toLowerCase();
_format = _format.replace("http://","");
_format = _format.replace("https://","");
_authorityend = _format.length();
// The authority ends at the first '/', '?', '#' or backslash; with none of them it runs to the end
// of the string.
for (int _k = 0; _k < _format.length(); _k++) {
if ("/?#\\".indexOf(_format.charAt(_k)) >= 0) {
_authorityend = _k;
break;
}
}
_at = _authorityend > 0 ? _format.lastIndexOf('@', _authorityend - 1) : -1;
if (_at >= 0) {
_format = _format.substring(_at + 1);
}
{
final int step5 = 1;
// An empty whitelist gives a limit of -1, so the loop never runs and the method returns false.
final int limit5 = (int) (mostCurrent._configurationmanager._whitelisteddomainnames.getSize()-1);
_b = (int) (0) ;
for (;(step5 > 0 && _b <= limit5) || (step5 < 0 && _b >= limit5);_b = ((int)(0 + _b + step5)) ) {
_entry = BA.ObjectToString(mostCurrent._configurationmanager._whitelisteddomainnames.Get(_b)).toLowerCase().trim();
// Entries are lower-cased and trimmed on every check, so whitelist case and surrounding spaces do
// not matter.
if ((_format.startsWith(_entry) && _endsatboundary(_format,_entry))) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;};
 }
};
if (true) return anywheresoftware.b4a.keywords.Common.False;
return false;
}
/**
 * Decides whether the match of _entry at the start of _format stops at a host boundary rather than
 * partway through a name.
 */
private static boolean _endsatboundary(String _format,String _entry) {
// An empty entry, or a URL exactly as long as the entry, counts as a boundary.
if (_entry.length() == 0 || _format.length() == _entry.length()) return true;
// An entry that itself ends in a separator such as '/' or ':' already fixes the boundary.
if ("/?#:\\".indexOf(_entry.charAt(_entry.length() - 1)) >= 0) return true;
// Otherwise the character right after the entry must be a separator: "example.com:8080" matches
// "example.com", but "example.comx" does not.
return "/?#:\\".indexOf(_format.charAt(_entry.length())) >= 0;
}
/**
 * The message is expected to be a JSON array; each element is turned into text and followed by one
 * space, so ["a","b"] gives "a b " and an empty message gives "".
 */
public static String  _mergelogdataintostring(anywheresoftware.b4a.BA _ba,String _data) throws Exception{
anywheresoftware.b4a.objects.collections.List _datalst = null;
int _i = 0;
anywheresoftware.b4a.keywords.StringBuilderWrapper _result = null;
_datalst = new anywheresoftware.b4a.objects.collections.List();
_datalst = _readb4xvuedata(_ba,_data);
_i = 0;
_result = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_result.Initialize();
{
final int step7 = 1;
final int limit7 = (int) (_datalst.getSize()-1);
_i = (int) (0) ;
for (;(step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7);_i = ((int)(0 + _i + step7)) ) {
_result.Append(BA.ObjectToString(_datalst.Get(_i))+" ");
 }
};
if (true) return _result.ToString();
return "";
}
public static String  _process_globals() throws Exception{
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_su = new anywheresoftware.b4a.objects.StringUtils();
return "";
}
/**
 * A blank or whitespace-only string yields a new empty list; any other string must hold a JSON
 * array at the top level for NextArray to read it.
 */
public static anywheresoftware.b4a.objects.collections.List  _readb4xvuedata(anywheresoftware.b4a.BA _ba,String _datastring) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jsonparserb4xvue = null;
anywheresoftware.b4a.objects.collections.List _lstobjectsreceived = null;
if ((_datastring.trim().equals("") == false)) { 
_jsonparserb4xvue = new anywheresoftware.b4a.objects.collections.JSONParser();
_jsonparserb4xvue.Initialize(_datastring);
if (true) return _jsonparserb4xvue.NextArray();
 }else {
_lstobjectsreceived = new anywheresoftware.b4a.objects.collections.List();
_lstobjectsreceived.Initialize();
if (true) return _lstobjectsreceived;
 };
return null;
}
/**
 * Same contract as _readb4xvuedata but for a top-level JSON object; blank input yields an empty
 * map instead.
 */
public static anywheresoftware.b4a.objects.collections.Map  _readb4xvueobjectdata(anywheresoftware.b4a.BA _ba,String _datastring) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jsonparserb4xvue = null;
if ((_datastring.trim().equals("") == false)) { 
_jsonparserb4xvue = new anywheresoftware.b4a.objects.collections.JSONParser();
_jsonparserb4xvue.Initialize(_datastring);
if (true) return _jsonparserb4xvue.NextObject();
 };
if (true) return anywheresoftware.b4a.keywords.Common.createMap(new Object[0]);
return null;
}
}
