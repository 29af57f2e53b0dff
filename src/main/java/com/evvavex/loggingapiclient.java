/*
 * Sends application error reports as JSON in HTTP POST requests to
 * configurationmanager._errorloggerapiurl, using one httpjob per instance. _initialize must run
 * first: it creates the BA, and then class_globals creates the job, which is set up with this
 * object as its target. Finished requests come back through callSub as JOBDONE and are passed to
 * _jobdone, which releases the job. Each report also carries the device data from
 * jssharedstaticdata.
 */
package com.evvavex;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

import syvovio.cuppy.framework.cfconfigs;
import syvovio.cuppy.framework.cfdatageneratorutility;
import syvovio.cuppy.framework.cfdatatypeutility;
import syvovio.cuppy.framework.cffileutility;
import syvovio.cuppy.framework.cfstringutility;

public class loggingapiclient extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	private static HashMap<String, Method> htSubs;
		
	public Common __c;
	
	/**
	 * The one job that carries every report sent by this instance.
	 */
	public httpjob _httpreq;
	public cfstringutility _cfstringutility;
	public cfconfigs _cfconfigs;
	public cffileutility _cffileutility;
	public cfdatatypeutility _cfdatatypeutility;
	public cfdatageneratorutility _cfdatageneratorutility;
	public dateutils _dateutils;
	public main _main;
	public b4xvue _b4xvue;
	public b4xbridgeddata _b4xbridgeddata;
	public configurationmanager _configurationmanager;
	public firebasemessaging _firebasemessaging;
	public jssharedstaticdata _jssharedstaticdata;
	public starter _starter;
	public utils _utils;
	public b4xcollections _b4xcollections;
	public b4xpages _b4xpages;
	public httputils2service _httputils2service;
	public xuiviewsutils _xuiviewsutils;
private void innerInitialize(BA _ba) throws Exception{
if (ba == null) {
ba = new BA(_ba, this, htSubs, "com.evvavex.loggingapiclient");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
if (BA.isShellModeRuntimeCheck(ba)) {
this.getClass().getMethod("_class_globals", loggingapiclient.class).invoke(this, new Object[] {null});
} else {
ba.raiseEvent2(null, true, "class_globals", false);
}
}
public String  _class_globals() throws Exception{
_httpreq = new httpjob();
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
// The job must be initialized after innerInitialize, because class_globals creates the httpjob
// inside that call.
_httpreq._initialize(ba,"ErrorHttpJob",this);
return "";
}
/**
 * Releases the job's resources once each request completes.
 */
public String  _jobdone(httpjob _job) throws Exception{
_job._release();
return "";
}
/**
 * Builds the body {"e": {"error": {componentName, functionName, error, additionalInfo}, "others":
 * {errorLocation, phoneData}}} and posts it. The call returns without waiting for the response.
 */
public String  _logapperror(String _componentname,String _functionname,Object _error,Object _additionalinfo) throws Exception{
Map _e = null;
Map _o = null;
Map _oo = null;
JSONParser.JSONGenerator _jg = null;
_e = new Map();
_e.Initialize();
_e.Put((Object)("componentName"),(Object)(_componentname));
_e.Put((Object)("functionName"),(Object)(_functionname));
_e.Put((Object)("error"),_error);
_e.Put((Object)("additionalInfo"),_additionalinfo);
_o = new Map();
_o.Initialize();
_o.Put((Object)("error"),(Object)(_e.getObject()));
// errorLocation is always "b4x". phoneData is the jssharedstaticdata export, which needs that
// module's process globals to be set up already.
_oo = anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("errorLocation"),(Object)("b4x"),(Object)("phoneData"),(Object)(jssharedstaticdata._b4xexporteddata(getActivityBA()).getObject())});
_o.Put((Object)("others"),(Object)(_oo.getObject()));
_jg = new JSONParser.JSONGenerator();
_jg.Initialize(anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("e"),(Object)(_o.getObject())}));
// The current time is appended as a query parameter
_httpreq._poststring(configurationmanager._errorloggerapiurl +"?t="+BA.NumberToString(DateTime.getNow()),_jg.ToString());
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Routes the JOBDONE completion event to _jobdone, passing the finished job from the first
// argument.
if (BA.fastSubCompare(sub,"JOBDONE")) return _jobdone((httpjob) args[(int) (0)]);
return BA.SubDelegator.SubNotFound;
}
}
