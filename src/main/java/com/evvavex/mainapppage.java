/*
 * Hosts a web app in a WebView and bridges it to native Android features such as biometric login,
 * runtime permissions, app updates and a loading overlay. On creation the page loads its layout,
 * sets up its helpers, configures the WebView, adds a JavaScript interface named "B4X", starts an
 * update check, loads the main host URL and queues a notification-permission request. After each
 * page load, JavaScript chosen by URL is injected, and it calls back into the b4xjs_* subs through
 * B4X.CallSub. Login details sent by the web form wait in _userdetailsjsonfromwebview until
 * fingerprint registration encrypts them into the internal file "user_login_details", and
 * biometric login decrypts them and submits the form. The multi-step flows are resumable subs:
 * state machines that return at each WaitFor or Sleep and resume later with the event's results.
 */
package com.evvavex;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import de.donmanfred.CCTwrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

import syvovio.cuppy.framework.cfconfigs;
import syvovio.cuppy.framework.cfdatageneratorutility;
import syvovio.cuppy.framework.cfdatatypeutility;
import syvovio.cuppy.framework.cffileutility;
import syvovio.cuppy.framework.cfstringutility;

import uk.co.martinpearman.b4a.httpcookiemanager.B4ACookieManager;
import uk.co.martinpearman.b4a.webviewextras.WebViewExtras;
import uk.co.martinpearman.b4a.webviewsettings.WebViewSettings;

/**
 * A B4XPage class whose subs are reached by name; callSub handles only B4XPAGE_CREATED directly,
 * and the other subs are looked up in the shared htSubs method table.
 */
public class mainapppage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Static, so every instance shares it; it is filled by loadHtSubs only on the first
	 * initialize, when it is still null.
	 */
	private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public B4XViewWrapper _root = null;
    public B4XViewWrapper.XUI _xui = null;
    public b4xvuebridgedsubs _b4xvuesubs = null;
    /**
     * Set in _class_globals. Page-finished checks compare against it both with and without a
     * trailing slash.
     */
    public String _mainhosturl = "";
    /**
     * Stays empty until the first page finishes loading, so a non-empty value is used as proof
     * that a page exists before JavaScript is injected.
     */
    public String _lastloadedurl = "";
    /**
     * Makes the notification request run at most once per instance, even when
     * CheckAndRequestNotificationPermission is queued again.
     */
    public boolean _hasaskfornotificationpermission = false;
    public boolean _usersessiontimedout = false;
    public RuntimePermissions _rp = null;
    public StringUtils _stringutils1 = null;
    public WebViewWrapper _webview1 = null;
    public WebViewExtras _webviewextras1 = null;
    public WebViewSettings _webviewsetting1 = null;
    public Phone.PhoneIntents _phoneintent = null;
    public ButtonWrapper _button1 = null;
    /**
     * Set from the injected scan-button script through Set_LockGoBackKeyPress. While it is true,
     * the back key runs the page's unlock function instead of navigating.
     */
    public boolean _lockgobackkeypress = false;
    /**
     * JSON with username and password from the most recent normal login submit. Each submit
     * overwrites it, and registration clears it after encrypting it.
     */
    public String _userdetailsjsonfromwebview = "";
    public appupdater _appupdater1 = null;
    public frostchromeclient _frostchromeclient1 = null;
    public biometricmanager _biometric = null;
    public B4ACookieManager _cookiemanager1 = null;
    /**
     * Initialized with the alias "user_account" in _b4xpage_created, and deleted again by
     * _b4xjs_clearuserlogindata.
     */
    public keystoreaes _userdetailskeystoreaes = null;
    public PanelWrapper _loadingpanel = null;
    public asrippleview _asrippleview1 = null;
    public PanelWrapper _retrywebpagepanel = null;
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
     * Creates the BA only on the first call, then resets every field through class_globals, so
     * calling it again replaces all helper instances.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.evvavex.mainapppage");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode _class_globals is called through reflection; otherwise it is raised as the
        // class_globals event. Both paths run the same field setup.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.evvavex.mainapppage.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

    // Escapes a value so it can be placed inside a single-quoted JavaScript string literal
    private static String escapeJsString(String value) {
        // Backslashes are escaped first, so the backslashes added for quotes and newlines are not
        // doubled. Example: O'Ne\il becomes O\'Ne\\il, which stays one string between single
        // quotes.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * The body is empty. The resumable subs below wait for this event by name and take its success
     * flag and message as result[0] and result[1].
     */
    public void _authenticate_complete(boolean _success,String _errormessage) throws Exception{
}
/**
 * Raised by appupdater after an update. An empty list shows the success text; otherwise each entry
 * goes on its own line under the same title.
 */
public String  _appupdater1_lastupdatesuccessful(List _fails) throws Exception{
StringBuilderWrapper _msg = null;
if (_fails.getSize()==0) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Your app was successfully updated to the latest version."),BA.ObjectToCharSequence("Update Successful"),ba);
 }else {
_msg = new StringBuilderWrapper();
_msg.Initialize();
// The size is read once, so the loop covers exactly the entries present when the message is built.
final int limit = _fails.getSize();
for (int _i = 0; _i < limit; _i++) {
_msg.Append(BA.ObjectToString(_fails.Get(_i))).Append(Common.CRLF);
 }
// trim removes the CRLF after the last entry. With two failures "a" and "b", the box shows "a", a
// line break and "b".
Common.MsgboxAsync(BA.ObjectToCharSequence(_msg.ToString().trim()),BA.ObjectToCharSequence("Update Successful"),ba);
 };
return "";
}
public String  _appupdater1_noupdateavailable() throws Exception{
Common.LogImpl("01179649","AppUpdater1_NoUpdateAvailable",Common.Colors.Yellow);
return "";
}
/**
 * Returns to the caller at the first WaitFor, and the dialog answer is handled later when the sub
 * resumes.
 */
public void  _appupdater1_updateavailable(final Map _updateinfo) throws Exception{
ResumableSub_AppUpdater1_UpdateAvailable rsub = new ResumableSub_AppUpdater1_UpdateAvailable(this,_updateinfo);
rsub.resume(ba, null);
}
/**
 * Locals such as _result are fields, so they survive between resumes. The state field picks the
 * step that runs next.
 */
public static class ResumableSub_AppUpdater1_UpdateAvailable extends BA.ResumableSub {
public ResumableSub_AppUpdater1_UpdateAvailable(com.evvavex.mainapppage parent,Map _updateinfo) {
this.parent = parent;
this._updateinfo = _updateinfo;
}
com.evvavex.mainapppage parent;
Map _updateinfo;
CanvasWrapper.BitmapWrapper _icon = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Resumable sub state machine: ask the user and open the update page on a positive answer
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.LogImpl("01245185","AppUpdater1_UpdateAvailable",Common.Colors.Green);
Common.LogImpl("01245186",BA.ObjectToString(_updateinfo),Common.Colors.Cyan);
_icon = new CanvasWrapper.BitmapWrapper();
// The update dialog's icon is loaded from the assets file big_logo.png.
_icon.Initialize(Common.File.getDirAssets(),"big_logo.png");
Common.Msgbox2Async(BA.ObjectToCharSequence("There is a new app update available, do you want to update now ?"),BA.ObjectToCharSequence("App Update"),"Yes","","No",_icon,ba,false);
// Suspends until msgbox_result is raised. On resume, state 5 reads the dialog response from
// result[0].
Common.WaitFor("msgbox_result", ba, this, null);
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Integer) result[0];
break;

case 1:
this.state = 4;
// Only a Yes answer (POSITIVE) leads to state 3. No or a dismissed dialog goes straight to state 4
// and ends.
if (_result==Common.DialogResponse.POSITIVE) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
// Both fields are set on the main page's appupdate before showpage, so they are already in place
// when AppUpdatePage is shown.
parent._b4xpages._mainpage(ba)._appupdate._showtextprogress = true;
parent._b4xpages._mainpage(ba)._appupdate._updateinfo = _updateinfo;
parent._b4xpages._showpage(ba,"AppUpdatePage");
break;

case 4:
this.state = -1;
break;

default:
break;
}
}
}
}
public String  _appupdater1_updatecheckfailed(String _errormessage) throws Exception{
Common.LogImpl("01376257","AppUpdater1_UpdateCheckFailed",Common.Colors.Red);
Common.LogImpl("01376258",_errormessage,Common.Colors.Red);
return "";
}
/**
 * Removes the keystore key and both files. Without biometric_auth_enabled, the sign-in page no
 * longer switches to biometric mode (see the check in _webview1_pagefinished).
 */
public String  _b4xjs_clearuserlogindata() throws Exception{
_userdetailskeystoreaes._deletekeystore(Common.True);
Common.File.Delete(Common.File.getDirInternal(),"user_login_details");
Common.File.Delete(Common.File.getDirInternal(),"biometric_auth_enabled");
return "";
}
public void  _b4xjs_loginuserwithbiometric() throws Exception{
ResumableSub_b4xjs_LoginUserWithBiometric rsub = new ResumableSub_b4xjs_LoginUserWithBiometric(this);
rsub.resume(ba, null);
}
/**
 * Flow: biometric prompt, then read and decrypt the stored details, fill the sign-in form and
 * click submit. Any failure while reading is caught and reported.
 */
public static class ResumableSub_b4xjs_LoginUserWithBiometric extends BA.ResumableSub {
public ResumableSub_b4xjs_LoginUserWithBiometric(com.evvavex.mainapppage parent) {
this.parent = parent;
}
com.evvavex.mainapppage parent;
boolean _success = false;
String _errormessage = "";
String _encrypteduserlogindetailbase64 = "";
byte[] _encrypteduserlogindetailjson = null;
String _userlogindetailjson = "";
JSONParser _userlogindetailjsonparser = null;
Map _userlogindetail = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Resumable sub state machine: authenticate, then fill in the stored login details and submit
    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Shows the system prompt. The outcome comes back through authenticate_complete as a success flag
// and an error text.
parent._biometric._show("Please authenticate");
Common.WaitFor("authenticate_complete", ba, this, null);
this.state = 14;
return;
case 14:
this.state = 1;
_success = (Boolean) result[0];
_errormessage = (String) result[1];
Common.LogImpl("01900549",("Success: "+Common.SmartStringFormatter("",(Object)(_success))+" - ErrorMessage: "+Common.SmartStringFormatter("",(Object)(_errormessage))),0);
break;

case 1:
this.state = 4;
// On failure, state 3 shows the error text and the sub returns without reading the stored details.
if (Common.Not(_success)) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
Common.MsgboxAsync(BA.ObjectToCharSequence(_errormessage),BA.ObjectToCharSequence("Fingerprint Error"),ba);
return;

case 4:
this.state = 13;
if (_success) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 12;
// Setting catchState to 11 before state 9 runs means an exception thrown there is routed by the
// catch block below to state 11.
this.catchState = 11;
this.state = 9;
break;

case 9:
this.state = 12;
this.catchState = 11;
// Decoding chain: Base64 file, then bytes, then JSON text decrypted with the keystore key, then a
// map. A missing file, bad Base64 or failed decryption throws and ends in state 11.
_encrypteduserlogindetailbase64 = Common.File.ReadString(Common.File.getDirInternal(),"user_login_details");
_encrypteduserlogindetailjson = parent._stringutils1.DecodeBase64(_encrypteduserlogindetailbase64);
_userlogindetailjson = parent._userdetailskeystoreaes._decrypt(_encrypteduserlogindetailjson);
_userlogindetailjsonparser = new JSONParser();
_userlogindetailjsonparser.Initialize(_userlogindetailjson);
_userlogindetail = new Map();
_userlogindetail = _userlogindetailjsonparser.NextObject();
Common.LogImpl("01900570","Decrypted user login details",0);
// The overlay is shown before submitting; _webview1_pagefinished hides it when the resulting page
// loads.
parent._showloadingmodal();
// Missing keys fill in as empty strings through GetDefault. Removing data-need-fingerprint makes
// the injected click listener take its normal-login branch for this click, so it also sends the
// details JSON back through b4xjs_onUserLoginDetailsSubmitted.
parent._frostchromeclient1._executejavascript("\n"+"\t\t\t\t// Set login details\n"+"\t\t\t\t\tdocument.getElementById('id').value = '"+escapeJsString(Common.SmartStringFormatter("",_userlogindetail.GetDefault((Object)("username"),(Object)(""))))+"';\n"+"\t\t\t\t\tdocument.getElementById('password').value = '"+escapeJsString(Common.SmartStringFormatter("",_userlogindetail.GetDefault((Object)("password"),(Object)(""))))+"';\n"+"\t\t\t\t\t\n"+"\t\t\t\t// Set that we used finger print auth\n"+"\t\t\t\t\tdocument.getElementById('used_passkey_login').value = 'yes';\n"+"\t\t\t\t\t\n"+"\t\t\t\t// Click login button\n"+"\t\t\t\t\tdocument.querySelector('#kt_sign_in_submit').removeAttribute('data-need-fingerprint');\n"+"\t\t\t\t\tdocument.querySelector('#kt_sign_in_submit').click();\n"+"\t\t");
break;

case 11:
this.state = 12;
this.catchState = 0;
// The exception is logged and the user only sees a generic message.
Common.LogImpl("01900587",BA.ObjectToString(Common.LastException(ba)),0);
Common.MsgboxAsync(BA.ObjectToCharSequence("Your saved login details could not be read."),BA.ObjectToCharSequence("Fingerprint Error"),ba);
break;

case 12:
this.state = 13;
this.catchState = 0;
break;

case 13:
this.state = -1;
break;

default:
break;
}
        } 
        catch (Exception e) {
            // A catchState of 0 means no handler is active, so the exception propagates. Otherwise
            // the loop jumps to the handler state, with the exception stored for LastException.
            if (this.catchState == 0)
                throw e;
            else {
                this.state = this.catchState;
                ba.setLastException(e);
            }
        }
    }
}
}
/**
 * Only stores the raw string; it is parsed by no code here and is encrypted only when fingerprint
 * registration succeeds.
 */
public String  _b4xjs_onuserlogindetailssubmitted(String _userloginiddetailsjson) throws Exception{
_userdetailsjsonfromwebview = _userloginiddetailsjson;
return "";
}
public void  _b4xjs_registerfingerprintauth() throws Exception{
ResumableSub_b4xjs_RegisterFingerprintAuth rsub = new ResumableSub_b4xjs_RegisterFingerprintAuth(this);
rsub.resume(ba, null);
}
/**
 * Flow: biometric prompt, then write the marker file and store the pending login details
 * encrypted, then reload the main host.
 */
public static class ResumableSub_b4xjs_RegisterFingerprintAuth extends BA.ResumableSub {
public ResumableSub_b4xjs_RegisterFingerprintAuth(com.evvavex.mainapppage parent) {
this.parent = parent;
}
com.evvavex.mainapppage parent;
boolean _success = false;
String _errormessage = "";
byte[] _encrypted = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Resumable sub state machine: authenticate, then store the encrypted login details
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._biometric._show("Please authenticate");
Common.WaitFor("authenticate_complete", ba, this, null);
this.state = 8;
return;
case 8:
this.state = 1;
_success = (Boolean) result[0];
_errormessage = (String) result[1];
Common.LogImpl("02228229",("Success: "+Common.SmartStringFormatter("",(Object)(_success))+" - ErrorMessage: "+Common.SmartStringFormatter("",(Object)(_errormessage))),0);
break;

case 1:
this.state = 4;
if (Common.Not(_success)) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
Common.MsgboxAsync(BA.ObjectToCharSequence(_errormessage),BA.ObjectToCharSequence("Fingerprint Error"),ba);
return;

case 4:
this.state = 7;
if (_success) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
// The marker is written even when no new details are pending. Its presence is what switches the
// sign-in page into biometric mode.
Common.File.WriteString(Common.File.getDirInternal(),"biometric_auth_enabled","true");
// Without details submitted since the last registration, the stored ones stay
if (parent._userdetailsjsonfromwebview.equals("") == false) {
// Keystore encryption produces bytes, which are stored Base64-encoded. The same encoding is
// decoded again during biometric login.
_encrypted = parent._userdetailskeystoreaes._encrypt(parent._userdetailsjsonfromwebview);
parent._userdetailsjsonfromwebview = "";
Common.LogImpl("02228243",("Encrypted (Base64): "+parent._stringutils1.EncodeBase64(_encrypted)),0);
Common.File.WriteString(Common.File.getDirInternal(),"user_login_details",parent._stringutils1.EncodeBase64(_encrypted));
 };
// location.replace swaps the current history entry, so back does not return to the registration
// page.
parent._frostchromeclient1._executejavascript("location.replace('https://webapp-host.example/')");
Common.MsgboxAsync(BA.ObjectToCharSequence("You have successfully enabled fingerprint login."),BA.ObjectToCharSequence("Fingerprint Added"),ba);
break;

case 7:
this.state = -1;
break;

default:
break;
}
}
}
}
/**
 * Runs when the injected scan-button listener blocks the first click. A granted permission
 * re-clicks the button with the block lifted.
 */
public void  _b4xjs_showaskforcamerapermission() throws Exception{
ResumableSub_b4xjs_ShowAskForCameraPermission rsub = new ResumableSub_b4xjs_ShowAskForCameraPermission(this);
rsub.resume(ba, null);
}
public static class ResumableSub_b4xjs_ShowAskForCameraPermission extends BA.ResumableSub {
public ResumableSub_b4xjs_ShowAskForCameraPermission(com.evvavex.mainapppage parent) {
this.parent = parent;
}
com.evvavex.mainapppage parent;
String _permission = "";
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Resumable sub state machine: request the camera permission, then let the scan button through
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The result arrives through b4xpage_permissionresult as the permission name and a granted flag.
parent._rp.CheckAndRequest(ba,"android.permission.CAMERA");
Common.WaitFor("b4xpage_permissionresult", ba, this, null);
this.state = 5;
return;
case 5:
this.state = 1;
_permission = (String) result[0];
_result = (Boolean) result[1];
Common.LogImpl("01835011",_permission+": "+BA.ObjectToString(_result),0);
break;

case 1:
this.state = 4;
// If denied, state 3 shows an explanation and returns, leaving allowOtherScanBtnJsEvents false, so
// later clicks keep being intercepted.
if (Common.Not(_result)) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
Common.MsgboxAsync(BA.ObjectToCharSequence("We need you to allow us use your camera so you can scan QR Codes"),BA.ObjectToCharSequence("Allow Camera Access"),ba);
return;

case 4:
this.state = -1;
// The state is set to -1 before the script runs, so the loop exits next pass. Setting the flag
// first lets the injected listener pass this click through to the page's own handlers.
parent._frostchromeclient1._executejavascript("\n"+"\t\t\t allowOtherScanBtnJsEvents = true;\n"+"\t\t\t document.querySelector('#scan-btn').click();\n"+"\t\t");
break;

default:
break;
}
}
}
}
/**
 * B4XPages waits for the returned wrapper: True lets the page close and False keeps it open. Every
 * branch returns False except an exit confirmed with Yes.
 */
public Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(com.evvavex.mainapppage parent) {
this.parent = parent;
}
com.evvavex.mainapppage parent;
Object _sf = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Resumable sub state machine: navigate back in the web view or ask before closing the app
    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
Common.LogImpl("01507332","B4XPage_CloseRequest",0);
break;

case 1:
this.state = 4;
// All four conditions must hold. A non-empty _lastloadedurl means a page has loaded, so the
// injected unlock function can exist.
if (parent._lockgobackkeypress && parent._webview1.IsInitialized() && parent._frostchromeclient1.IsInitialized() && parent._lastloadedurl.equals("") == false) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
// The typeof guard avoids an error on pages without the scanner script. The page stays open
// whatever the function does.
parent._frostchromeclient1._executejavascript("if (typeof unlockAppGoBackKeyPress === 'function') { unlockAppGoBackKeyPress() }");
Common.ReturnFromResumableSub(this,Common.False);
return;

case 4:
this.state = 7;
// With the retry panel up and history available, it goes back, waits one second for the previous
// page, then hides the panel.
if (parent._retrywebpagepanel.getVisible() && parent._canwebviewgoback()) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
parent._webview1.Back();
Common.Sleep(ba,this,1000);
this.state = 13;
return;
case 13:
this.state = 7;
parent._hideretrywebpagemodal();
Common.ReturnFromResumableSub(this,Common.False);
return;

case 7:
this.state = 12;
// Otherwise back simply walks the WebView history. Only when there is none is the exit dialog
// shown.
if (parent._canwebviewgoback()) { 
this.state = 9;
}else {
this.state = 11;
}
break;

case 9:
this.state = 12;
parent._webview1.Back();
Common.ReturnFromResumableSub(this,Common.False);
return;

case 11:
this.state = 12;
// _sf is passed to WaitFor so that only this dialog's msgbox_result resumes the sub.
_sf = B4XViewWrapper.XUI.Msgbox2Async(ba,BA.ObjectToCharSequence("Do you want exit the app?"),BA.ObjectToCharSequence("Exit app ?"),"Yes","","No",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),(Bitmap) Common.Null));
Common.WaitFor("msgbox_result", ba, this, _sf);
this.state = 14;
return;
case 14:
this.state = 12;
_result = (Integer) result[0];
// Yes returns True and the app may close. No or a dismissed dialog returns False.
Common.ReturnFromResumableSub(this,_result==Common.DialogResponse.POSITIVE);
return;

case 12:
this.state = -1;
break;

default:
break;
}
}
}
}
/**
 * The order matters: helpers and settings are prepared before LoadUrl, and the chrome client and
 * "B4X" interface are added first, so scripts injected on the first page can already call back.
 */
public String  _b4xpage_created(B4XViewWrapper _root1) throws Exception{
_root = _root1;
_root.LoadLayout("MainAppLayout",ba);
// The overlay stays until _webview1_pagefinished calls _hideloadingmodal.
_showloadingmodal();
_appupdater1._initialize(ba,this,"AppUpdater1");
configurationmanager._initialize(ba);
_b4xvuesubs._initialize(ba);
_biometric._initialize(ba,this,"Authenticate");
_frostchromeclient1._initialize(ba,this);
// Cookies are cleared on every page creation, so a web session from an earlier run is not reused.
_removewebviewcookies();
_userdetailskeystoreaes._initialize(ba,"user_account");
_button1.setVisible(Common.False);
JavaObject _hwa = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _webview1.getObject());
// Layer type 2 is hardware acceleration
_hwa.RunMethod("setLayerType",new Object[]{(Object)(2),(Object)(Common.Null)});
WebViewSettings.setLightTouchEnabled(_webview1.getObject(),Common.True);
WebViewSettings.setAllowFileAccess(_webview1.getObject(),Common.False);
_webviewsetting1.setMediaPlaybackRequiresUserGesture(_webview1.getObject(),Common.False);
WebViewSettings.setDatabaseEnabled(_webview1.getObject(),Common.True);
WebViewSettings.setDOMStorageEnabled(_webview1.getObject(),Common.True);
WebViewSettings.setGeolocationEnabled(_webview1.getObject(),Common.True);
WebViewSettings.setJavaScriptCanOpenWindowsAutomatically(_webview1.getObject(),Common.True);
WebViewSettings.setSaveFormData(_webview1.getObject(),Common.False);
WebViewSettings.setSavePassword(_webview1.getObject(),Common.False);
WebViewSettings.setSupportZoom(_webview1.getObject(),Common.False);
WebViewSettings.setUseWideViewPort(_webview1.getObject(),Common.False);
WebViewSettings.setDatabasePath(_webview1.getObject(),"");
b4xvue._initialize(ba);
_frostchromeclient1._addwebchromeclient(_webview1,"FrostChromeClient");
_frostchromeclient1._addjavascriptinterface("B4X");
_appupdater1._check();
_webview1.LoadUrl(_mainhosturl);
// Queued rather than called, so the permission request runs after this sub and the first layout
// have finished.
Common.CallSubDelayed(ba,this,"CheckAndRequestNotificationPermission");
return "";
}
public String  _b4xpage_foreground() throws Exception{
Common.LogImpl("052559873","B4XPage_Foreground",Common.Colors.Yellow);
return "";
}
/**
 * The body is empty; permission results are consumed by the resumable subs that WaitFor this
 * event.
 */
public void  _b4xpage_permissionresult(String _permission,boolean _result) throws Exception{
}
public String  _button1_click() throws Exception{
return "";
}
/**
 * Dispatches a sub name coming from JavaScript. Subs in _b4xvuesubs get a WebView prototype as
 * their first argument, and other names are called on this page. An empty _arg means the argument
 * is left out. Both paths queue the call and return Boolean.TRUE.
 */
public Object  _callb4xuisub_async(String _sub,String _arg) throws Exception{
if (Common.SubExists(ba,_b4xvuesubs,_sub)) { 
if (_arg.length() == 0) { 
Common.CallSubDelayed2(ba,_b4xvuesubs,_sub,(Object)(_b4xvuesubs._createwebviewprototype(_webview1,_webviewextras1)));}
else {
Common.CallSubDelayed3(ba,_b4xvuesubs,_sub,(Object)(_b4xvuesubs._createwebviewprototype(_webview1,_webviewextras1)),(Object)(_arg));};
return Boolean.TRUE;
 }
if (_arg.length() == 0) { 
Common.CallSubDelayed(ba,this,_sub);}
else {
Common.CallSubDelayed2(ba,this,_sub,(Object)(_arg));};
return Boolean.TRUE;
}
public boolean  _canwebviewgoback() throws Exception{
// canGoBack is called through reflection on the native WebView object that the wrapper holds.
JavaObject _jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _webview1.getObject());
return BA.ObjectToBoolean(_jo.RunMethod("canGoBack",(Object[])(Common.Null)));
}
public boolean  _canwebviewgoforward() throws Exception{
JavaObject _jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _webview1.getObject());
return BA.ObjectToBoolean(_jo.RunMethod("canGoForward",(Object[])(Common.Null)));
}
/**
 * Returns True when no request is needed, False on a repeated call, or the user's answer.
 */
public Common.ResumableSubWrapper  _checkandrequestnotificationpermission() throws Exception{
ResumableSub_CheckAndRequestNotificationPermission rsub = new ResumableSub_CheckAndRequestNotificationPermission(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_CheckAndRequestNotificationPermission extends BA.ResumableSub {
public ResumableSub_CheckAndRequestNotificationPermission(com.evvavex.mainapppage parent) {
this.parent = parent;
}
com.evvavex.mainapppage parent;
Phone _p = null;
JavaObject _ctxt = null;
int _targetsdkversion = 0;
JavaObject _notificationsmanager = null;
boolean _notificationsenabled = false;
String _permission = "";
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Resumable sub state machine: request POST_NOTIFICATIONS once, only where it is needed
    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 6;
// A second call returns False at once without checking anything.
if (parent._hasaskfornotificationpermission) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 6;
Common.ReturnFromResumableSub(this,Common.False);
return;

case 5:
this.state = 6;
// The flag is set before any version check, so the sub is marked as run even on devices that never
// see a prompt.
parent._hasaskfornotificationpermission = Common.True;
break;

case 6:
this.state = 7;
_p = new Phone();
break;

case 7:
this.state = 12;
// Below API 33 there is no runtime notification permission to request, so True is returned.
if (_p.getSdkVersion()<33) { 
this.state = 9;
}
break;

case 9:
this.state = 12;
Common.ReturnFromResumableSub(this,Common.True);
return;

case 12:
this.state = 13;
_ctxt = new JavaObject();
_ctxt.InitializeContext(ba);
// The app's target SDK must also be 33 or higher before the runtime request applies.
_targetsdkversion = (int) (BA.ObjectToNumber(_ctxt.RunMethodJO("getApplicationInfo",(Object[])(Common.Null)).GetField("targetSdkVersion")));
break;

case 13:
this.state = 18;
if (_targetsdkversion<33) { 
this.state = 15;
}
break;

case 15:
this.state = 18;
Common.ReturnFromResumableSub(this,Common.True);
return;

case 18:
this.state = 19;
_notificationsmanager = new JavaObject();
_notificationsmanager = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _ctxt.RunMethod("getSystemService",new Object[]{(Object)("notification")}));
// getSystemService("notification") gives the NotificationManager. If notifications are already
// enabled, no prompt is shown.
_notificationsenabled = BA.ObjectToBoolean(_notificationsmanager.RunMethod("areNotificationsEnabled",(Object[])(Common.Null)));
break;

case 19:
this.state = 24;
if (_notificationsenabled) { 
this.state = 21;
}
break;

case 21:
this.state = 24;
Common.ReturnFromResumableSub(this,Common.True);
return;

case 24:
this.state = -1;
// A new RuntimePermissions replaces _rp before the request; the answer comes back through
// b4xpage_permissionresult.
parent._rp = new RuntimePermissions();
parent._rp.CheckAndRequest(ba,"android.permission.POST_NOTIFICATIONS");
Common.WaitFor("b4xpage_permissionresult", ba, this, null);
this.state = 25;
return;
case 25:
this.state = -1;
_permission = (String) result[0];
_result = (Boolean) result[1];
Common.LogImpl("01441811",_permission+": "+BA.ObjectToString(_result),0);
Common.ReturnFromResumableSub(this,_result);
return;

default:
break;
}
}
}
}
/**
 * Resets every field to a new instance. _mainhosturl gets its value here, and the rest of the page
 * builds its URL comparisons from it.
 */
public String  _class_globals() throws Exception{
_root = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_b4xvuesubs = new b4xvuebridgedsubs();
_mainhosturl = "https://webapp-host.example";
_lastloadedurl = "";
_hasaskfornotificationpermission = false;
_usersessiontimedout = false;
_rp = new RuntimePermissions();
_stringutils1 = new StringUtils();
_webview1 = new WebViewWrapper();
_webviewextras1 = new WebViewExtras();
_webviewsetting1 = new WebViewSettings();
_phoneintent = new Phone.PhoneIntents();
_button1 = new ButtonWrapper();
_lockgobackkeypress = false;
_userdetailsjsonfromwebview = "";
_appupdater1 = new appupdater();
_frostchromeclient1 = new frostchromeclient();
_biometric = new biometricmanager();
_cookiemanager1 = new B4ACookieManager();
_userdetailskeystoreaes = new keystoreaes();
_loadingpanel = new PanelWrapper();
_asrippleview1 = new asrippleview();
_retrywebpagepanel = new PanelWrapper();
return "";
}
/**
 * Logs the single argument with a fixed prefix.
 */
public String  _data_log2(String _param1) throws Exception{
Common.LogImpl("02031617","param1 from JS2: "+_param1,0);
return "";
}
public String  _data_log3(String _param1,String _param2) throws Exception{
Common.LogImpl("02097153","params from JS 3: "+_param1+" - "+_param2,0);
return "";
}
public String  _data_log4(String _p1,String _p2,String _p3) throws Exception{
Common.LogImpl("02162689","params from JS 4: "+_p1+" - "+_p2+" - "+_p3,0);
return "";
}
/**
 * Stopping the ripple also ends ShowLoadingModal's color loop, which only continues while
 * _getisrunning is true. Re-enabling the WebView undoes the disable done when the overlay appears.
 */
public String  _hideloadingmodal() throws Exception{
_loadingpanel.setVisible(Common.False);
_webview1.setEnabled(Common.True);
_asrippleview1._stop();
return "";
}
public String  _hideretrywebpagemodal() throws Exception{
_retrywebpagepanel.setVisible(Common.False);
return "";
}
public Object  _initialize(BA ba) throws Exception{
        innerInitialize(ba);
        return this;
    }
public String  _loadingpanel_click() throws Exception{
return "";
}
public void  _msgbox_result(int _result) throws Exception{
}
public String  _onusertimeout() throws Exception{
return "";
}
/**
 * A static call that clears cookies for the whole app, not only those of _webview1.
 */
public String  _removewebviewcookies() throws Exception{
B4ACookieManager.RemoveAllCookies();
return "";
}
public String  _retrywebpagepanel_click() throws Exception{
return "";
}
/**
 * Only "yes", in any letter case, locks. Example: "YES" sets true; "no", "" or any other text sets
 * false.
 */
public String  _set_lockgobackkeypress(String _lock) throws Exception{
_lockgobackkeypress = _lock.toLowerCase().equals("yes");
return "";
}
public String  _show_alert() throws Exception{
Common.MsgboxAsync(BA.ObjectToCharSequence("Hello world"),BA.ObjectToCharSequence("This is the title"),ba);
return "";
}
/**
 * Starts the overlay coroutine. It returns at its first Sleep, leaving the color loop to run on
 * later resumes.
 */
public void  _showloadingmodal() throws Exception{
ResumableSub_ShowLoadingModal rsub = new ResumableSub_ShowLoadingModal(this);
rsub.resume(ba, null);
}
public static class ResumableSub_ShowLoadingModal extends BA.ResumableSub {
public ResumableSub_ShowLoadingModal(com.evvavex.mainapppage parent) {
this.parent = parent;
}
com.evvavex.mainapppage parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Resumable sub state machine: show the loading panel and cycle the ripple colors while it runs
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 6;
// If the overlay is already visible, the sub returns at once, so a second color loop is never
// started.
if (parent._loadingpanel.getVisible()) { 
this.state = 3;
}
break;

case 3:
this.state = 6;
return;

case 6:
this.state = 7;
parent._loadingpanel.setVisible(Common.True);
// Touches on the page are blocked while the overlay is visible; _hideloadingmodal re-enables them.
parent._webview1.setEnabled(Common.False);
break;

case 7:
this.state = 12;
if (!parent._asrippleview1._getisrunning()) { 
this.state = 9;
}
break;

case 9:
this.state = 12;
parent._asrippleview1._start();
break;

case 12:
this.state = 13;
break;

case 13:
this.state = 16;
// The running flag is checked only between full cycles. Each cycle sleeps three times and applies
// three colors, about three seconds. A stop during a cycle still lets that cycle's remaining
// sleeps and color changes run before the sub ends.
if (parent._asrippleview1._getisrunning()) { 
this.state = 15;
}
break;

case 15:
this.state = 13;
Common.Sleep(ba,this,1000);
this.state = 17;
return;
case 17:
this.state = 13;
parent._asrippleview1._setripplecolor(parent._xui.Color_RGB(45,136,121));
parent._asrippleview1._apply();
Common.Sleep(ba,this,1000);
this.state = 18;
return;
case 18:
this.state = 13;
parent._asrippleview1._setripplecolor(parent._xui.Color_RGB(141,68,173));
parent._asrippleview1._apply();
Common.Sleep(ba,this,1000);
this.state = 19;
return;
case 19:
this.state = 13;
parent._asrippleview1._setripplecolor(parent._xui.Color_RGB(57,86,154));
parent._asrippleview1._apply();
break;

case 16:
this.state = -1;
break;

default:
break;
}
}
}
}
/**
 * The panel is brought to the front and sized to cover the whole root view.
 */
public String  _showretrywebpagemodal() throws Exception{
_retrywebpagepanel.BringToFront();
_retrywebpagepanel.setVisible(Common.True);
_retrywebpagepanel.SetLayout(0,0,_root.getWidth(),_root.getHeight());
return "";
}
/**
 * Pushes the exported shared data into the page's onB4xDataUpdated function if the page defines
 * it. Nothing happens until a page has loaded.
 */
public String  _syncb4xdatawithwebviewjs() throws Exception{
if (_webview1.IsInitialized() && _frostchromeclient1.IsInitialized() && _lastloadedurl.equals("") == false) { 
// The JSON text is inserted as-is as the function argument, so it becomes a JavaScript object
// literal, not a string.
_frostchromeclient1._executejavascript("if (typeof onB4xDataUpdated === 'function') { onB4xDataUpdated("+Common.SmartStringFormatter("",(Object)(jssharedstaticdata._b4xexporteddatatojson(ba)))+") }");
 };
return "";
}
/**
 * Returning False lets the WebView load the URL itself; returning True means the app handled it.
 * The lowercase copy is used only for prefix tests, and the original URL is what gets opened.
 * Example: a tel: link goes to an intent, while an https link rejected by _isexternalurlallowed
 * opens in a custom tab.
 */
public boolean  _webview1_overrideurl(String _url) throws Exception{
String _urll = "";
_urll = _url.toLowerCase();
if (_urll.startsWith("file://") || b4xvue._isexternalurlallowed(ba,_url)) { 
// Queued, so the overlay appears after this callback returns, and stays until the page finishes.
Common.CallSubDelayed(ba,this,"ShowLoadingModal");
return Common.False;
 }else {
try {
// Non-web schemes go to an intent, web links open in a custom tab
if (!_urll.startsWith("http://") && !_urll.startsWith("https://") && !_urll.startsWith("ftp://")) { 
Common.StartActivity(ba,Phone.PhoneIntents.OpenBrowser(_url));
 }else {
new CCTwrapper().Initialize(ba,"cb",_url);
 };
 } 
       catch (Exception e22) {
			ba.setLastException(e22);
// A failure to open the URL is logged with the last loaded URL and the requested URL, and True is
// still returned.
b4xpages._mainpage(ba)._loggingapi._logapperror("MainApp","WebView1_OverrideUrl - OpenBrowser()",Common.LastException(ba).getObject(),Common.createMap(new Object[] {(Object)("LastLoadedUrl"),(Object)(_lastloadedurl),(Object)("OpenedUrl"),(Object)(_url)}).getObject());
 };
return Common.True;
 }
}
/**
 * Runs after every page load. It hides the overlay, syncs data, clears history on entry pages, and
 * injects JavaScript chosen by the loaded URL.
 */
public String  _webview1_pagefinished(String _url) throws Exception{
String _canauthenticate = "";
boolean _hasfingerprintsupport = false;
_hideloadingmodal();
// _lastloadedurl is updated further down, so on the very first page it is still empty and this
// sync does nothing.
_syncb4xdatawithwebviewjs();
_canauthenticate = _biometric._canauthenticate();
if (_url.equals(_mainhosturl) || _url.equals(_mainhosturl+"/")) { 
// History is cleared on the root, sign-in, sign-up and pass pages, so back cannot return to pages
// visited before them.
_frostchromeclient1._clearhistory();
 };
if (_url.equals(_mainhosturl+"/account/signin") || _url.equals(_mainhosturl+"/account/signin/")) { 
_frostchromeclient1._clearhistory();
 };
if (_url.equals(_mainhosturl+"/account/signup") || _url.equals(_mainhosturl+"/account/signup/")) { 
_frostchromeclient1._clearhistory();
 };
if (_url.equals(_mainhosturl+"/account/pass") || _url.equals(_mainhosturl+"/account/pass/")) { 
_frostchromeclient1._clearhistory();
 };
if (_url.equals(_mainhosturl+"/account/pass") || _url.equals(_mainhosturl+"/account/pass/")) { 
_frostchromeclient1._clearhistory();
 };
if (_lastloadedurl.equals("") == false && Common.Not(_url.endsWith("/"))) { 
 };
// Everything below runs with _lastloadedurl already updated, so the back handler and data sync see
// this page as loaded.
_lastloadedurl = _url;
// Reaching the logout page removes the stored biometric login, the same as the about page's logout
// button.
if (_url.equals(_mainhosturl+"/account/logout") || _url.equals(_mainhosturl+"/account/logout/")) { 
_b4xjs_clearuserlogindata();
 };
if (_url.equals(_mainhosturl+"/sub/app/about") || _url.equals(_mainhosturl+"/sub/app/about/")) { 
// The listener uses the capture phase, so stored data is cleared before the page's own logout
// handler runs.
_frostchromeclient1._executejavascript("\n"+"\t\tdocument.getElementById('logout').addEventListener('click', function(event) {\n"+"\t\t\tB4X.CallSub('b4xjs_ClearUserLoginData')\n"+"\t\t\t\t}, true); // True enables capture phase\n"+"\t\t");
 };
if (_url.equals(_mainhosturl+"/account/signin") || _url.equals(_mainhosturl+"/account/signin/")) { 
_hasfingerprintsupport = Common.File.Exists(Common.File.getDirInternal(),"biometric_auth_enabled");
// Only the exact value "SUCCESS" from the biometric helper marks the form as supporting passkey
// login.
if (_canauthenticate.equals("SUCCESS")) { 
_frostchromeclient1._executejavascript("\n"+"\t\t\t\tdocument.getElementById('has_passkey_login_support').value = 'yes';\n"+"\t\t\t");
 };
// With the marker file present, the manual fields are hidden and the submit button is tagged with
// data-need-fingerprint, which routes its click to biometric login.
if (_hasfingerprintsupport) { 
_frostchromeclient1._executejavascript("\n"+"\t\t\t\t// Hide elements\n"+"\t\t\t\t    document.getElementById('id').style.display = 'none';\n"+"\t\t\t\t    document.getElementById('password').style.display = 'none';\n"+"\t\t\t\t    document.getElementById('btn_passkey_login').style.display = 'none';\n"+"\t\t\t\t    document.querySelector('.menu.flex-center').style.display = 'none';\n"+"\t\t\t\t\t\n"+"\t\t\t\t// Set button text\n"+"\t\t\t\t\tdocument.querySelector('#kt_sign_in_submit > .indicator-label').innerText = 'Log in with biometric';\n"+"\t\t\t\t\tdocument.querySelector('#kt_sign_in_submit').setAttribute('data-need-fingerprint', 'yes');\n"+"\t\t\t\t");
 };
// The capture listener checks the tag on each click. With the tag it calls
// b4xjs_LoginUserWithBiometric; without it, it sends the typed username and password as JSON,
// which registration later encrypts.
_frostchromeclient1._executejavascript("\n"+"\t\tdocument.querySelector('#kt_sign_in_submit').addEventListener('click', function(event) {\n"+"\t\t\n"+"\tvar needFingerPrintToProceed = document.querySelector('#kt_sign_in_submit').getAttribute('data-need-fingerprint')\n"+"\n"+"\t// Biometric login button clicked\n"+"\t\tif(needFingerPrintToProceed){\n"+"\t\t\treturn B4X.CallSub('b4xjs_LoginUserWithBiometric')\n"+"\t\t}\n"+"\n"+"\t// Normal login button clicked\n"+"\t\tif(!needFingerPrintToProceed){\n"+"\t\t\tB4X.CallSub('b4xjs_onUserLoginDetailsSubmitted', JSON.stringify({\n"+"\t\t\tusername: document.getElementById('id').value,\n"+"\t\t\tpassword: document.getElementById('password').value\n"+"\t\t\t}))\n"+"\t\t}\n"+"\t\t\n"+"\t}, true); // True enables capture phase\n"+"\t\t\n"+"\t\t");
 };
if (_url.equals(_mainhosturl+"/account/pass") || _url.equals(_mainhosturl+"/account/pass/")) { 
_hasfingerprintsupport = Common.File.Exists(Common.File.getDirInternal(),"biometric_auth_enabled");
// The registerPassKey button starts b4xjs_RegisterFingerprintAuth. Its details come from the last
// normal login submit.
_frostchromeclient1._executejavascript("\n"+"\t\tdocument.querySelector('#registerPassKey').addEventListener('click', function(event) {\n"+"\t\t\tB4X.CallSub('b4xjs_RegisterFingerprintAuth')\n"+"\t\t}, true); // True enables capture phase\n"+"\t\t");
 };
// Prefix match, so subpaths of these pages also get the scanner script. The script locks the back
// key, blocks the first scan click until the camera permission flow sets
// allowOtherScanBtnJsEvents, and defines unlockAppGoBackKeyPress, which the close-request handler
// calls.
if (_url.startsWith(_mainhosturl+"/sub/money/withdraw") || _url.startsWith(_mainhosturl+"/sub/addr/book/add/")) { 
_frostchromeclient1._executejavascript("\n"+"\t\tvar allowOtherScanBtnJsEvents = false;\n"+"\n"+"\t\tdocument.querySelector('#scan-btn').addEventListener('click', function(event) {\n"+"\t\t\tB4X.CallSub('Set_LockGoBackKeyPress', 'yes');\n"+"\t\t\n"+"\t\tif (!allowOtherScanBtnJsEvents) {\n"+"    \t\tconsole.log(\"Blocked other listeners. Waiting to allow...\");\n"+"\n"+"    \t\t// Prevent any other click event listeners from firing\n"+"    \t\tevent.stopImmediatePropagation();\n"+"   \t\t\tevent.preventDefault();\n"+"\n"+"    \t\t// Optionally block default action (like submitting a form)\n"+"\t\n"+"\t\t\tB4X.CallSub('b4xjs_ShowAskForCameraPermission');\n"+"\t\t} else {\n"+"    \t\tconsole.log(\"Allowing other click events now.\");\n"+"    \t\t// Do not block, let it pass through\n"+"   \t\t\tbutton.removeEventListener(\"click\", interceptClick, true); // remove interceptor\n"+"\t\t}\n"+"\t\t}, true); // True enables capture phase\n"+"\t\t\n"+"\t\t\n"+"\t\t// Function to be called on back key pressed so we can remove the go back lock\n"+"\t\tfunction unlockAppGoBackKeyPress(){\n"+"\t\t\n"+"\t\t// Is locked by allow camera popup, don't allow unlocking yet\n"+"\t\t\n"+"\t\tif(!allowOtherScanBtnJsEvents){\n"+"\t\treturn false;\n"+"\t\t}\n"+"\t\t\n"+"\t\t\n"+"\t\t\t// Remove the lock\n"+"\t\t\tB4X.CallSub('Set_LockGoBackKeyPress', 'no')\n"+"\t\t\t\t\n"+"\t\t//if (html5QrCode.getState() === Html5QrcodeScannerState.SCANNING) {\n"+"\t\t\t//console.log('Ruunxxxxx');\n"+"\t\t\thtml5QrCode.stop().then((ignore) => {\n"+"\t\t\t    document.getElementById(\"reader\").classList.add(\"d-none\");\n"+"    \t\t\tdocument.getElementById(\"container\").classList.remove(\"d-none\");\n"+"    \n"+"  \t\t\t\t// QR Code scanning is stopped.\n"+"\t\t\t}).catch((err) => {\n"+"  \t\t\t\t// Stop failed, handle it.\n"+"\t\t\t});\n"+"\t\t\t//}\n"+"\n"+"\t\t\t\t\n"+"\t\t}\n"+"\t\t\n"+"\t\t");
 };
return "";
}

/**
 * Returns SubNotFound for every name except B4XPAGE_CREATED, leaving those calls to the BA's
 * method table. The sender is stored first so the called sub can read it.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
return _b4xpage_created((B4XViewWrapper) args[0]);
}
return BA.SubDelegator.SubNotFound;
}
}
