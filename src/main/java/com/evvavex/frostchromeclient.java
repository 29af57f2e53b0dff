/*
 * Connects an Android WebView to the app by installing a custom WebChromeClient, an optional
 * JavaScript bridge, and thin wrappers over WebView methods. Call _initialize first. Then call
 * _addwebchromeclient, which stores the WebView and builds MyChromeClient, before any wrapper that
 * goes through _currentwebviewjo or _client. File picks requested by the page raise
 * showfile_chooser on this object's BA. A resumable sub then shows a content chooser, copies the
 * chosen file into the provider's shared folder, and hands its URI back through SendResult. Script
 * evaluation works the same way: evaluateJsCode raises js_result, which resumes the waiting
 * resumable sub with the script's value.
 */
package com.evvavex;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class frostchromeclient extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance shares it: the map from sub names to methods is filled by
     * reflection for the first instance, and later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Builds the BA only once per instance. It then runs _class_globals, either reflectively when
     * the shell-mode check is true or as an event, so that every field below gets its starting
     * value.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.evvavex.frostchromeclient");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", frostchromeclient.class).invoke(this, new Object[] {null});
		}
        else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Initialized with the event prefix "CC" inside the file chooser sub, so its result arrives as the
 * cc_result event that the sub waits for.
 */
public anywheresoftware.b4a.phone.Phone.ContentChooser _cc = null;
public com.evvavex.fileprovider _provider = null;
public anywheresoftware.b4a.objects.WebViewWrapper _currentwebview = null;
/**
 * Wraps the same native WebView as _currentwebview so that WebView methods can be invoked by name
 * through RunMethod.
 */
public anywheresoftware.b4j.object.JavaObject _currentwebviewjo = null;
/**
 * Holds the MyChromeClient instance, through which evaluateJsCode is called.
 */
public anywheresoftware.b4j.object.JavaObject _client = null;
/**
 * Passed to JsBridge as the event target, and read by onPermissionRequest after a cast to
 * mainapppage, so it must be that type whenever a page asks for permissions.
 */
public Object _mcallback = null;
public String _meventname = "";
public anywheresoftware.b4a.phone.Phone _p = null;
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
public com.evvavex.utils _utils = null;
public com.evvavex.b4xcollections _b4xcollections = null;
public com.evvavex.b4xpages _b4xpages = null;
public com.evvavex.httputils2service _httputils2service = null;
public com.evvavex.xuiviewsutils _xuiviewsutils = null;
/**
 * Registers a JsBridge under the given name, so page script can call name.CallSub(...) to raise
 * events on _mcallback. The class name is built from the application package, so it resolves to
 * the nested JsBridge only when that package is com.evvavex. This method needs _initialize and
 * _addwebchromeclient to have run first.
 */
public String  _addjavascriptinterface(String _name) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeNewInstance(anywheresoftware.b4a.keywords.Common.Application.getPackageName()+".frostchromeclient$JsBridge",new Object[]{(Object)(_mcallback)});
_currentwebviewjo.RunMethod("addJavascriptInterface",new Object[]{(Object)(_jo.getObject()),(Object)(_name)});
return "";
}
public String  _addwebchromeclient(anywheresoftware.b4a.objects.WebViewWrapper _wb,String _eventname) throws Exception{
// Initialized here so that its shared folder exists before the page can open a file chooser.
_provider._initialize(ba);
_meventname = _eventname;
_currentwebview = _wb;
_currentwebviewjo = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _wb.getObject());
// Builds MyChromeClient by reflection with this object as target, so its showfile_chooser and
// js_result events are raised on this object's BA.
_client.InitializeNewInstance(anywheresoftware.b4a.keywords.Common.Application.getPackageName()+".frostchromeclient$MyChromeClient",new Object[]{(Object)("FrostChromeClient"),(Object)(this),(Object)(_wb.getObject())});
_currentwebviewjo.RunMethod("setWebChromeClient",new Object[]{(Object)(_client.getObject())});
return "";
}
/**
 * Gives every field a fresh object. It is run once per instance from innerInitialize, before
 * _initialize stores the callback.
 */
public String  _class_globals() throws Exception{
_cc = new anywheresoftware.b4a.phone.Phone.ContentChooser();
_provider = new com.evvavex.fileprovider();
_currentwebview = new anywheresoftware.b4a.objects.WebViewWrapper();
_currentwebviewjo = new anywheresoftware.b4j.object.JavaObject();
_client = new anywheresoftware.b4j.object.JavaObject();
_mcallback = new Object();
_meventname = "";
_p = new anywheresoftware.b4a.phone.Phone();
return "";
}
public void  _cc_result(boolean _success,String _dir,String _filename) throws Exception{
}
/**
 * Like the other wrappers that use _currentwebviewjo, this one reaches the real WebView only after
 * _addwebchromeclient has replaced the empty JavaObject created in _class_globals.
 */
public String  _clearcache(boolean _includediskfiles) throws Exception{
_currentwebviewjo.RunMethod("clearCache",new Object[]{(Object)(_includediskfiles)});
return "";
}
public String  _clearformdata() throws Exception{
// Casting Null to Object[] passes no arguments, which matches the no-argument WebView method.
_currentwebviewjo.RunMethod("clearFormData",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
return "";
}
public String  _clearhistory() throws Exception{
_currentwebviewjo.RunMethod("clearHistory",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
return "";
}
/**
 * Fire-and-forget: the script's value is still raised as js_result, but nothing here waits for it.
 */
public String  _executejavascript(String _jscode) throws Exception{
_client.RunMethod("evaluateJsCode",new Object[]{(Object)(_jscode),this});
return "";
}
/**
 * Calling resume with null runs state 0 at once. The caller receives a wrapper that it can Wait
 * For in order to get the script's string value.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _executejavascriptandgetresult(String _jscode) throws Exception{
com.evvavex.frostchromeclient.ResumableSub_executeJavascriptAndGetResult rsub = new com.evvavex.frostchromeclient.ResumableSub_executeJavascriptAndGetResult(this,_jscode);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public String  _flingscroll(int _vx,int _vy) throws Exception{
_currentwebviewjo.RunMethod("flingScroll",new Object[]{(Object)(_vx),(Object)(_vy)});
return "";
}
public String  _frostchromeclient_progresschanged(int _progress) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("04259841",BA.NumberToString(_progress),0);
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback) throws Exception{
innerInitialize(_ba);
_mcallback = _callback;
return "";
}
/**
 * WebView.pageDown scrolls by half a page, or to the end when _bottom is true, and returns whether
 * the page actually moved. pageUp mirrors this.
 */
public boolean  _pagedown(boolean _bottom) throws Exception{
return BA.ObjectToBoolean(_currentwebviewjo.RunMethod("pageDown",new Object[]{(Object)(_bottom)}));
}
public boolean  _pageup(boolean _top) throws Exception{
return BA.ObjectToBoolean(_currentwebviewjo.RunMethod("pageUp",new Object[]{(Object)(_top)}));
}
// Looked up by name through JavaObject.RunMethod to hand the chosen file back to the WebView.
public void SendResult(Uri _uri, ValueCallback<Uri[]> _cb) {
// The WebView expects its callback to be answered once per chooser request. A null value tells it
// the pick was cancelled, which lets the page open the chooser again.
if (_uri!= null) { 
_cb.onReceiveValue(new Uri[]{_uri});
 }else {
_cb.onReceiveValue(null);
 }
}
public void  _showfile_chooser(Object _filecallback,Object _params) throws Exception{
new com.evvavex.frostchromeclient.ResumableSub_ShowFile_Chooser(this,_filecallback,_params).resume(ba, null);
}
/**
 * State flow: 0 shows the chooser and suspends, 7 reads the result, 1 branches on success, 3
 * copies the file and sends its URI, 5 sends null, and 6 ends.
 */
public static class ResumableSub_ShowFile_Chooser extends BA.ResumableSub {
public ResumableSub_ShowFile_Chooser(com.evvavex.frostchromeclient parent,Object _filecallback,Object _params) {
this.parent = parent;
this._filecallback = _filecallback;
this._params = _params;
}
com.evvavex.frostchromeclient parent;
Object _filecallback;
Object _params;
boolean _success = false;
String _dir = "";
String _filename = "";
anywheresoftware.b4j.object.JavaObject _jo = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._cc.Initialize("CC");
parent._cc.Show(ba,"*/*","Choose File");
// The state is set to 7 after WaitFor registers, and the return suspends the sub. When cc_result
// fires, resume gets the result array [success, dir, filename].
anywheresoftware.b4a.keywords.Common.WaitFor("cc_result", ba, this, null);
this.state = 7;
return;
case 7:
// Resumed with the content chooser result
this.state = 1;
_success = (boolean) result[0];
_dir = (String) result[1];
_filename = (String) result[2];
;
_jo = new anywheresoftware.b4j.object.JavaObject();
// Wraps the parent so that SendResult can be invoked by name with the URI and the untyped
// callback.
_jo = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), parent);
if (true) break;

case 1:
this.state = 6;
if (_success) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
anywheresoftware.b4a.keywords.Common.LogImpl("04325382",_filename,0);
// Every pick is copied to the same name, "TempFile", so each new pick overwrites the previous file
// in the shared folder.
anywheresoftware.b4a.keywords.Common.File.Copy(_dir,_filename,parent._provider._sharedfolder,"TempFile");
_jo.RunMethod("SendResult",new Object[]{(Object)(parent._provider._getfileuri("TempFile")),_filecallback});
if (true) break;

case 5:
this.state = 6;
// Reached when the chooser reports no success, so the WebView receives a cancellation.
_jo.RunMethod("SendResult",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.Null),_filecallback});
 if (true) break;

case 6:
this.state = -1;
;
if (true) break;
}
}
}
}
/**
 * WebView.zoomIn and zoomOut return false when the zoom level cannot change further in that
 * direction.
 */
public boolean  _zoomin() throws Exception{
return BA.ObjectToBoolean(_currentwebviewjo.RunMethod("zoomIn",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
}
public boolean  _zoomout() throws Exception{
return BA.ObjectToBoolean(_currentwebviewjo.RunMethod("zoomOut",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender and returns SubNotFound, which leaves dispatch of the sub to BA itself.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
public void  _js_result(String _js_result) throws Exception{
}
/**
 * The value is the JSON form of the script's result produced by evaluateJavascript. For example,
 * "1+1" gives "2", a script ending in 'a' gives "\"a\"", and an undefined result gives "null".
 */
public static class ResumableSub_executeJavascriptAndGetResult extends BA.ResumableSub {
public ResumableSub_executeJavascriptAndGetResult(com.evvavex.frostchromeclient parent,String _jscode) {
this.parent = parent;
this._jscode = _jscode;
}
com.evvavex.frostchromeclient parent;
String _jscode;
String _value = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
// Evaluation is started before WaitFor registers. The callback is posted asynchronously, so
// js_result is raised only after this method returns.
parent._client.RunMethod("evaluateJsCode",new Object[]{(Object)(_jscode),parent});
anywheresoftware.b4a.keywords.Common.WaitFor("js_result", ba, this, null);
this.state = 1;
return;
case 1:
// Resumed with the value of the evaluated script
this.state = -1;
_value = (String) result[0];
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_value);
return;
}
}
}
}
/**
 * Exposes CallSub to page script with up to three string arguments. The sub name is lowercased to
 * match the lowercase event names, so CallSub("Save","x") raises save with "x". The event is
 * raised from the UI side because JavascriptInterface calls arrive on a WebView background thread.
 */
public static class JsBridge {

    B4AClass callBack;

    public JsBridge(B4AClass callBack) {
        this.callBack = callBack;
    }

    @android.webkit.JavascriptInterface
    public void CallSub(String sub) {
                    callBack.getBA().raiseEventFromUI(this, sub.toLowerCase());
    }
    @android.webkit.JavascriptInterface
    public void CallSub(String sub, String quoted1) {
                           callBack.getBA().raiseEventFromUI(this, sub.toLowerCase(), quoted1);
    }
    @android.webkit.JavascriptInterface
    public void CallSub(String sub, String quoted1, String quoted2) {
                           callBack.getBA().raiseEventFromUI(this, sub.toLowerCase(), quoted1, quoted2);
    }
    @android.webkit.JavascriptInterface
    public void CallSub(String sub, String quoted1, String quoted2, String quoted3) {
                           callBack.getBA().raiseEventFromUI(this, sub.toLowerCase(), quoted1, quoted2, quoted3);
    }
    
}
public static class MyChromeClient extends WebChromeClient{
	String eventName;
	B4AClass target;
	WebView currentWebView;
	public MyChromeClient(String eventName, B4AClass target, WebView currentWebView) {
		// Lowercased with BA's culture so that the name matches lowercase event names.
		this.eventName = eventName.toLowerCase(BA.cul);
		BA.Log("setting event name " + this.eventName);
		this.target = target;
		this.currentWebView = currentWebView;
	}
        
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // Only the app's own web host gets the camera (its QR scans); other origins and resources are refused
            Uri host = Uri.parse(((mainapppage) ((frostchromeclient) target)._mcallback)._mainhosturl);
            // Scheme and authority must both match, so the same host over a different scheme, or
            // with a different port, is denied. When video capture is requested together with
            // other resources, only video capture is granted.
            if (host.getScheme().equals(request.getOrigin().getScheme()) && host.getAuthority().equals(request.getOrigin().getAuthority())
                    && java.util.Arrays.asList(request.getResources()).contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
                request.grant(new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE});
            else
                request.deny();
        }
        
        @Override
        public void onProgressChanged(WebView view, int newProgress) {            
            // These callbacks only log, then fall back to the default WebChromeClient behaviour.
            BA.Log("onProgressChanged: newProgress = " + newProgress);            
            super.onProgressChanged(view, newProgress);
        }
        
        @Override
        public void onReceivedTitle(WebView view, String title) {            
            BA.Log("onReceivedTitle: title = " + title);            
            super.onReceivedTitle(view, title);
        }
        
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {            
            BA.Log("onReceivedIcon: favicon received.");            
            super.onReceivedIcon(view, icon);
        }
        
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            BA.Log("onJsAlert: url = " + url + ", message = " + message);            
            return super.onJsAlert(view, url, message, result);           
        }
	
	/**
	 * Returning true tells the WebView that the app will answer filePathCallback itself;
	 * SendResult does so later.
	 */
	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
			WebChromeClient.FileChooserParams fileChooserParams) {
            BA.Log("onShowFileChooser: file chooser triggered.");
            target.getBA().raiseEventFromUI(this, "showfile_chooser", filePathCallback, fileChooserParams);	
            return true;
	}
        
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks the message as handled after it has been logged here.
            BA.Log(consoleMessage.message() + " in line " + consoleMessage.lineNumber() + " from " + consoleMessage.sourceId());
            return true;
        }
	
        /**
         * WebView methods must be called on the UI thread. The result is delivered by raising
         * js_result on the target's BA.
         */
        public void evaluateJsCode(String code, Object obj) {
            currentWebView.evaluateJavascript(code, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    target.getBA().raiseEventFromUI(this, "js_result", value);
                }
            });
        }
	
}
}
