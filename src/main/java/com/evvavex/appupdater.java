/*
 * Checks a server for a newer app version and reports each outcome to a caller through subs named
 * from an event prefix. _initialize stores the callback and prefix and must run before _check.
 * _check runs ResumableSub_Check, which first reports once whether the update recorded in
 * last_app_update_info was installed. It then downloads JSON from the URL in
 * _configurationmanager, compares version codes and releases the job once the reply has been
 * handled.
 */
package com.evvavex;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class appupdater extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	/**
	 * Creates this instance's BA only once. The class's sub table is loaded by reflection on first
	 * use and then shared by every later instance through the static htSubs; class_globals then
	 * resets the fields.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.evvavex.appupdater");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", appupdater.class).invoke(this, new Object[] {null});
		} else {
			ba.raiseEvent2(null, true, "class_globals", false);
		}
	}

	public Common __c = null;
	public Object _mcallback = null;
	public String _meventname = "";
	public configurationmanager _configurationmanager = null;
public String  _class_globals() throws Exception{
_mcallback = new Object();
_meventname = "";
return "";
}
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
_mcallback = _callback;
_meventname = _eventname;
return "";
}
/**
 * Runs the state machine from state 0 on the calling thread until its WaitFor, then returns; the
 * rest runs when the job's jobdone event resumes it.
 */
public void  _check() throws Exception{
ResumableSub_Check rsub = new ResumableSub_Check(this);
rsub.resume(ba, null);
}
// Reports the update that the last download installed, then asks the vendor server for a newer version
public static class ResumableSub_Check extends BA.ResumableSub {
public ResumableSub_Check(com.evvavex.appupdater parent) {
this.parent = parent;
}
com.evvavex.appupdater parent;
Map _lastinfo = null;
List _fails = null;
httpjob _j = null;
JSONParser _parser = null;
Map _updateinfo = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 2;
if (Common.File.Exists(Common.File.getDirInternalCache(),"last_app_update_info")) { 
this.state = 1;
}
break;

case 1:
this.state = 2;
_parser = new JSONParser();
_parser.Initialize(Common.File.ReadString(Common.File.getDirInternalCache(),"last_app_update_info"));
_lastinfo = _parser.NextObject();
_fails = new List();
_fails.Initialize();
// Worked case: the file records version_code 42 but the app is at 41, so one message goes into the
// list; at 42 or above the list stays empty, which the callback reads as success.
if (Common.Application.getVersionCode()<BA.ObjectToNumber(_lastinfo.Get((Object)("version_code")))) { 
_fails.Add((Object)("The update to version code "+BA.ObjectToString(_lastinfo.Get((Object)("version_code")))+" was not installed: the app is at version code "+BA.NumberToString(Common.Application.getVersionCode())+"."));
}
Common.File.Delete(Common.File.getDirInternalCache(),"last_app_update_info");
Common.CallSubNew2(ba,parent._mcallback,parent._meventname+"_LastUpdateSuccessful",(Object)(_fails));
break;

case 2:
this.state = 3;
_j = new httpjob();
_j._initialize(ba,"",parent);
_j._download(parent._configurationmanager._updatecheckerserverurl);
// The sender filter _j means only this job's jobdone resumes the sub, with the job as result[0].
Common.WaitFor("jobdone", ba, this, (Object)(_j));
return;

case 3:
this.state = 7;
_j = (httpjob) result[0];
if (_j._success) { 
this.state = 4;
}else {
this.state = 6;
}
break;

case 4:
this.state = 7;
// While catchState is 5, an exception from parsing the reply lands in case 5 through the catch
// below; it returns to 0 once the comparison is done.
this.catchState = 5;
_parser = new JSONParser();
_parser.Initialize(_j._getstring());
_updateinfo = _parser.NextObject();
// Example: server 43 against current 42 raises _UpdateAvailable with the parsed map; an equal or
// lower value raises _NoUpdateAvailable.
if (BA.ObjectToNumber(_updateinfo.Get((Object)("version_code")))>parent._configurationmanager._currentappversioncode) { 
Common.CallSubNew2(ba,parent._mcallback,parent._meventname+"_UpdateAvailable",(Object)(_updateinfo));
}else {
Common.CallSubNew(ba,parent._mcallback,parent._meventname+"_NoUpdateAvailable");
}
this.catchState = 0;
break;

case 5:
this.state = 7;
this.catchState = 0;
Common.CallSubNew2(ba,parent._mcallback,parent._meventname+"_UpdateCheckFailed",(Object)(BA.ObjectToString(Common.LastException(ba))));
break;

case 6:
this.state = 7;
Common.CallSubNew2(ba,parent._mcallback,parent._meventname+"_UpdateCheckFailed",(Object)(_j._errormessage));
break;

case 7:
this.state = -1;
_j._release();
break;
}
        }
        catch (Exception e) {
            // catchState 0 means no handled region is active, so the exception leaves resume;
            // otherwise the loop continues in the handler state with the exception stored for
            // LastException.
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
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
