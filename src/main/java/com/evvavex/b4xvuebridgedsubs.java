/*
 * Provides subs for a page hosted in a WebView: it writes page log messages in colour, opens the
 * app's store listing, and shows a rate-the-app prompt driven by a launch counter kept in files in
 * internal storage. A _webviewprototype pairs a WebView with its extras object so that replies can
 * go back to the page through b4xvue._emitdatatob4xvue. Each instance must be set up through
 * _initialize, which builds its BA and then runs _class_globals, before its other subs are used.
 */
package com.evvavex;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

import syvovio.cuppy.framework.cfconfigs;
import syvovio.cuppy.framework.cfdatageneratorutility;
import syvovio.cuppy.framework.cfdatatypeutility;
import syvovio.cuppy.framework.cffileutility;
import syvovio.cuppy.framework.cfstringutility;

public class b4xvuebridgedsubs extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Method table shared by all instances; it is loaded by the first instance to initialize and
     * reused by later ones.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates this instance's BA only once, so calling it again reruns only the globals step.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.evvavex.b4xvuebridgedsubs");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Globals are reset after the BA exists, either by calling _class_globals directly through
        // reflection or by raising it as an event.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", b4xvuebridgedsubs.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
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
    public jssharedstaticdata _jssharedstaticdata = null;
    public starter _starter = null;
    public utils _utils = null;
    public b4xcollections _b4xcollections = null;
    public b4xpages _b4xpages = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

/**
 * Bundles the WebView and its extras so one value can be passed to subs that run script on the
 * page.
 */
public static class _webviewprototype{
public boolean IsInitialized;
public anywheresoftware.b4a.objects.WebViewWrapper WebView1;
public uk.co.martinpearman.b4a.webviewextras.WebViewExtras WebViewExtras1;
/**
 * Creates fresh wrappers; _createwebviewprototype then replaces both with the caller's objects.
 */
public void Initialize() {
IsInitialized = true;
WebView1 = new anywheresoftware.b4a.objects.WebViewWrapper();
WebViewExtras1 = new uk.co.martinpearman.b4a.webviewextras.WebViewExtras();
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * _message is the page's JSON-array string, merged into one line and logged in blue; the warning
 * variant below logs in red.
 */
public String  _b4x_vuelog(_webviewprototype _wv,String _message) throws Exception{
_b4xbridgeddata._log_color(getActivityBA(),"B4XVueLog:  "+_b4xvue._mergelogdataintostring(getActivityBA(),_message),anywheresoftware.b4a.keywords.Common.Colors.Blue);
return "";
}
public String  _b4x_vuewarnlog(_webviewprototype _wv,String _message) throws Exception{
_b4xbridgeddata._log_color(getActivityBA(),"B4XVueWarnLog:  "+_b4xvue._mergelogdataintostring(getActivityBA(),_message),anywheresoftware.b4a.keywords.Common.Colors.Red);
return "";
}
public String  _class_globals() throws Exception{
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
return "";
}
/**
 * Returns an initialized prototype that refers to the given WebView and extras objects.
 */
public _webviewprototype  _createwebviewprototype(anywheresoftware.b4a.objects.WebViewWrapper _webviewref,uk.co.martinpearman.b4a.webviewextras.WebViewExtras _webviewextras) throws Exception{
com.evvavex.b4xvuebridgedsubs._webviewprototype _wv = null;
_wv = new com.evvavex.b4xvuebridgedsubs._webviewprototype();
_wv.Initialize();
_wv.WebView1 = _webviewref;
_wv.WebViewExtras1 = _webviewextras;
if (true) return _wv;
return null;
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
public boolean  _isevennumber(int _number) throws Exception{
if (true) return _number%2==0;
return false;
}
/**
 * Opens the store page built from this app's package name; any failure while starting the activity
 * or showing the toast is stored as the last exception and logged instead of being thrown.
 */
public String  _playstorerating_clicked(_webviewprototype _wv) throws Exception{
anywheresoftware.b4a.phone.Phone.PhoneIntents _pi = null;
_pi = new anywheresoftware.b4a.phone.Phone.PhoneIntents();
try {
anywheresoftware.b4a.keywords.Common.StartActivity(ba,(Object)(_pi.OpenBrowser("https://play.google.com/store/apps/details?id="+anywheresoftware.b4a.keywords.Common.Application.getPackageName())));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Thanks for rating our app.\nPlease rate also on Playstore"),anywheresoftware.b4a.keywords.Common.True);
 } 
       catch (Exception e9) {
			ba.setLastException(e9);
anywheresoftware.b4a.keywords.Common.LogImpl("05570567",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
 };
return "";
}
/**
 * Starts the resumable sub at state 0; control returns here once it finishes or pauses at the
 * dialog.
 */
public void  _showrateapppopupinplaystore(_webviewprototype _wv) throws Exception{
ResumableSub_ShowRateAppPopupInPlayStore rsub = new ResumableSub_ShowRateAppPopupInPlayStore(this,_wv);
rsub.resume(ba, null);
}
// Counts app launches in a file and, on some launches, asks the user to rate the app
public static class ResumableSub_ShowRateAppPopupInPlayStore extends BA.ResumableSub {
public ResumableSub_ShowRateAppPopupInPlayStore(b4xvuebridgedsubs parent,_webviewprototype _wv) {
this.parent = parent;
this._wv = _wv;
}
b4xvuebridgedsubs parent;
_webviewprototype _wv;
int _appopencount = 0;
boolean _appopencountisevennumber = false;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("05505025","ShowRateAppPopupInPlayStore",anywheresoftware.b4a.keywords.Common.Colors.Cyan);
if (true) break;

case 1:
this.state = 4;
// Once the user has accepted the prompt, the marker file stops all later counting and prompting.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"track_previously_rated")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) return ;
if (true) break;

case 4:
this.state = 5;
;
_appopencount = (int) (1);
if (true) break;

case 5:
this.state = 10;
// On the first launch the count file is created holding 1 and the sub ends without prompting.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"track_opened_count"))) { 
this.state = 7;
}else {
this.state = 9;
}if (true) break;

case 7:
this.state = 10;
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"track_opened_count",BA.NumberToString(_appopencount));
if (true) return ;
if (true) break;

case 9:
this.state = 10;
_appopencount = (int)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"track_opened_count")));
 if (true) break;

case 10:
this.state = 11;
;
_appopencountisevennumber = parent._isevennumber(_appopencount);
anywheresoftware.b4a.keywords.Common.LogImpl("05505041","AppOpenCount::   "+BA.NumberToString(_appopencount),0);
// The stored count is advanced before any checks, so the next launch reads one more even when this
// launch returns early.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"track_opened_count",BA.NumberToString(_appopencount+1));
if (true) break;

case 11:
this.state = 14;
// Together with the next two checks, the prompt can appear only on odd counts from 17 to 99: for
// example, 3 to 15 end here when odd, and any even count above 3 ends at the next check.
if ((anywheresoftware.b4a.keywords.Common.Not(_appopencountisevennumber) && _appopencount>2 && _appopencount<=15)) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
if (true) return ;
if (true) break;

case 14:
this.state = 17;
if ((_appopencountisevennumber && _appopencount>3)) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 17;
if (true) return ;
if (true) break;

case 17:
this.state = 24;
if (_appopencount>3) { 
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"track_previously_rated")) && _appopencount<=100) { 
this.state = 19;
}}if (true) break;

case 19:
this.state = 20;
// Shows the dialog asynchronously; WaitFor then suspends the sub until the msgbox_result event
// delivers the button code in result[0].
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("If you like this app and think it is useful then please rate it to support us."),BA.ObjectToCharSequence("Like this App?"),"Rate Us","Cancel","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(anywheresoftware.b4a.keywords.Common.Null)),ba,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, null);
this.state = 25;
return;
case 25:
this.state = 20;
_result = (Integer) result[0];
;
if (true) break;

case 20:
this.state = 23;
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
// Writing the marker file stops future prompts; the page router is then told to open "/RateApp".
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"track_previously_rated",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True));
parent._b4xvue._emitdatatob4xvue(parent.getActivityBA(),_wv,"routerOpen","/RateApp");
 if (true) break;

case 23:
this.state = 24;
;
 if (true) break;

case 24:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender and reports every sub name as not found.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
public void  _msgbox_result(int _result) throws Exception{
}
}
