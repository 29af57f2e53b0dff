/*
 * Runs the app's first page. The page shows a splash layout, starts the logging and file-provider
 * helpers, and loads a saved FCM token if one exists. It then queues the topic subscription,
 * registers the main and update pages, and after a two-second pause switches to the main page.
 * _initialize must run first: it builds the BA context and runs _class_globals, which creates the
 * objects that _b4xpage_created later uses.
 */
package com.evvavex;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * This sub lookup table is shared by every instance. It is filled from the first instance's
     * class and reused after that.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // A repeated call keeps the existing BA. The class_globals step below is outside this
        // guard, so it runs again on every call.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.evvavex.b4xmainpage");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Both branches run the class_globals sub, which replaces _root, _xui and the four page
        // and helper objects with new instances.
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", com.evvavex.b4xmainpage.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
    public com.evvavex.loggingapiclient _loggingapi = null;
    public com.evvavex.fileprovider _fileproviderclass = null;
    public com.evvavex.mainapppage _mainapp = null;
    public com.evvavex.appupdatepage _appupdate = null;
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
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// The sender is recorded, but every sub name returns SubNotFound, so nothing is dispatched by name
// here.
return BA.SubDelegator.SubNotFound;
}
/**
 * The resumable sub starts at state 0. It gives up control at the Sleep and continues from state 5
 * when resumed.
 */
public void _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
ResumableSub_B4XPage_Created rsub = new ResumableSub_B4XPage_Created(this,_root1);
rsub.resume(ba, null);
}
/**
 * Each case sets the next state and then breaks, and the loop re-enters the switch. State -1 ends
 * the loop.
 */
public static class ResumableSub_B4XPage_Created extends BA.ResumableSub {
public ResumableSub_B4XPage_Created(com.evvavex.b4xmainpage parent,anywheresoftware.b4a.objects.B4XViewWrapper _root1) {
this.parent = parent;
this._root1 = _root1;
}
com.evvavex.b4xmainpage parent;
anywheresoftware.b4a.objects.B4XViewWrapper _root1;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._root = _root1;
parent._root.LoadLayout("SplashScreen",ba);
parent._loggingapi._initialize(ba);
parent._fileproviderclass._initialize(ba);
if (true) break;

case 1:
// read the stored FCM token only if the file exists
this.state = 4;
// If the file is missing, the state stays 4, so the read is skipped and _fcmtoken keeps its
// previous value.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"fcm_token")) { 
this.state = 3;
;}
if (true) break;

case 3:
this.state = 4;
parent._jssharedstaticdata._fcmtoken = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"fcm_token");
if (true) break;

case 4:
this.state = -1;
// A delayed call, so SubscribeToTopics runs after this sub gives up control, not inline.
parent.__c.CallSubDelayed(ba,(Object)(parent._firebasemessaging.getObject()),"SubscribeToTopics");
parent._mainapp._initialize(ba);
parent._appupdate._initialize(ba);
// Both pages are initialized first, then registered under these names. "MainAppPage" must match
// the name shown after the pause.
parent._b4xpages._addpage(ba,"MainAppPage",parent._mainapp);
parent._b4xpages._addpage(ba,"AppUpdatePage",parent._appupdate);
// Sleeps for 2000 ms with this object as the continuation. Returning gives up control, and the
// later resume enters state 5.
parent.__c.Sleep(ba,this,(int) (2000));
this.state = 5;
return;
case 5:
this.state = -1;
// Shows the main page and removes the pages shown before it, which include this splash page.
parent._b4xpages._showpageandremovepreviouspages(ba,"MainAppPage");
 if (true) break;

            }
        }
    }
}
/**
 * Only these six fields are created here. The other module fields are not assigned in this method.
 */
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_loggingapi = new com.evvavex.loggingapiclient();
_fileproviderclass = new com.evvavex.fileprovider();
_mainapp = new com.evvavex.mainapppage();
_appupdate = new com.evvavex.appupdatepage();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
}
