/*
 * Backs a popup view that asks the user for the camera permission. _initialize sets up the runtime
 * context, stores the callback and event name, and reads whether the permission is already
 * granted. _designercreateview wraps the designer's base view, keeps its old tag, points the tag
 * at this object, yields once and then loads the "AllowCameraPopup" layout into it.
 * _checkpermissionandshowifneeded shows that view while the permission is missing. The Button1
 * click hides it, requests the permission and waits for the result. The result is stored in
 * _camerapermissionallowed, which the show check reads.
 */
package com.evvavex;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class allowcamerapopup extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is shared by every instance; the first instance fills it through loadHtSubs
     * and later instances pass the filled map to their BA.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	/**
	 * The BA is built only while ba is null, but the globals are reset on every call, so callers
	 * must set fields after this runs.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.evvavex.allowcamerapopup");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode _class_globals is called by reflection; otherwise it is raised as the
        // "class_globals" event.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", allowcamerapopup.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _meventname = "";
public Object _mcallback = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _mbase = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public Object _tag = null;
public anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
/**
 * Set from a silent check in _initialize and from the user's answer after Button1; only the show
 * check reads it.
 */
public boolean _camerapermissionallowed = false;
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
 * The doubles are cast to int, so fractions are dropped, e.g. a width of 120.7 becomes 120.
 */
public String  _base_resize(double _width,double _height) throws Exception{
_mbase.setWidth((int) (_width));
_mbase.setHeight((int) (_height));
return "";
}
/**
 * The resumable sub runs until its WaitFor and returns; the rest runs when the permission result
 * event resumes it.
 */
public void  _button1_click() throws Exception{
ResumableSub_Button1_Click rsub = new ResumableSub_Button1_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_Button1_Click extends BA.ResumableSub {
public ResumableSub_Button1_Click(com.evvavex.allowcamerapopup parent) {
this.parent = parent;
}
com.evvavex.allowcamerapopup parent;
String _permission = "";
boolean _result = false;

@Override
public void resume(final anywheresoftware.b4a.BA ba, final Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
// Hide the popup and ask for the camera permission
this.state = -1;
parent._mbase.setVisible(false);
// The answer is not returned here; it comes back later as the b4xpage_permissionresult event that
// the next line waits on.
parent._rp.CheckAndRequest(ba, "android.permission.CAMERA");
anywheresoftware.b4a.keywords.Common.WaitFor("b4xpage_permissionresult", ba, this, null);
// State 1 is set after WaitFor, so the next resume skips the request and reads the result.
this.state = 1;
return;
case 1:
// Resumed with the permission result
this.state = -1;
// The event arguments arrive in order: the permission name, then whether it was granted.
_permission = (String) result[0];
_result = (Boolean) result[1];
anywheresoftware.b4a.keywords.Common.LogImpl("047054853",_permission+": "+BA.ObjectToString(_result),0);
// The popup stays hidden even when the permission is denied; only a later show check makes it
// visible again.
parent._camerapermissionallowed = _result;
break;

            }
        }
    }
}
/**
 * Only ever shows the base view and never hides it.
 */
public String  _checkpermissionandshowifneeded() throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_camerapermissionallowed)) { 
_mbase.setVisible(true);
 };
return "";
}
public String  _class_globals() throws Exception{
_meventname = "";
_mcallback = new Object();
// Until _designercreateview runs, _mbase is an empty wrapper with no view behind it.
_mbase = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_tag = new Object();
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_camerapermissionallowed = false;
return "";
}
public void  _designercreateview(Object _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
ResumableSub_DesignerCreateView rsub = new ResumableSub_DesignerCreateView(this,_base,_lbl,_props);
rsub.resume(ba, null);
}
public static class ResumableSub_DesignerCreateView extends BA.ResumableSub {
public ResumableSub_DesignerCreateView(com.evvavex.allowcamerapopup parent,Object _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) {
this.parent = parent;
this._base = _base;
this._lbl = _lbl;
this._props = _props;
}
com.evvavex.allowcamerapopup parent;
Object _base;
anywheresoftware.b4a.objects.LabelWrapper _lbl;
anywheresoftware.b4a.objects.collections.Map _props;

@Override
public void resume(final anywheresoftware.b4a.BA ba, final Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
parent._mbase = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _base);
// Keep the designer tag and point the base view's tag at this popup
parent._tag = parent._mbase.getTag();
parent._mbase.setTag(parent);
// Sleep 0 yields to the message queue; the sub then resumes at case 1 to load the layout.
anywheresoftware.b4a.keywords.Common.Sleep(ba, this, 0);
this.state = 1;
return;
case 1:
this.state = -1;
parent._mbase.LoadLayout("AllowCameraPopup",ba);
break;

            }
        }
    }
}
/**
 * Returns the empty wrapper if _designercreateview has not run yet.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper  _getbase() throws Exception{
return _mbase;
}
/**
 * innerInitialize must come first because it resets the globals; assigning the fields earlier
 * would lose them.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
_meventname = _eventname;
_mcallback = _callback;
// Check only reads the current grant and does not prompt the user.
_camerapermissionallowed = _rp.Check("android.permission.CAMERA");
return "";
}
public String  _panel1_click() throws Exception{
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Only the sender is recorded; SubNotFound means no sub is resolved by name here.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
public void  _b4xpage_permissionresult(String _permission,boolean _result) throws Exception{
}
}
