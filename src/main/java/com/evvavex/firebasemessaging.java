/*
 * Receives Firebase Cloud Messaging intents through a broadcast receiver and turns data messages
 * into local notifications. On the first broadcast in the process, onReceive builds the shared BA,
 * runs the main module's process-global setup by reflection and loads this class's event subs,
 * then raises receiver_receive. That handler initialises _fm once with the prefix fm and passes it
 * each intent, so the wrapper calls _fm_messagearrived for messages and _fm_tokenrefresh for new
 * tokens. The BA, wrapper, counter and first-time flag are statics shared across calls.
 */
package com.evvavex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.FirebaseNotificationsService;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ReceiverHelper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

import syvovio.cuppy.framework.cfconfigs;
import syvovio.cuppy.framework.cfdatageneratorutility;
import syvovio.cuppy.framework.cfdatatypeutility;
import syvovio.cuppy.framework.cffileutility;
import syvovio.cuppy.framework.cfstringutility;

public class firebasemessaging extends  BroadcastReceiver{

	static  firebasemessaging mostCurrent;
	public static FirebaseNotificationsService.FirebaseMessageWrapper _fm ;
	public static int _notificationcount;
	public static BA processBA ;
	 private  ReceiverHelper _receiver ;
	 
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
	public jssharedstaticdata _jssharedstaticdata = null;
	public starter _starter = null;
	public utils _utils = null;
	public b4xcollections _b4xcollections = null;
	public b4xpages _b4xpages = null;
	public httputils2service _httputils2service = null;
	public xuiviewsutils _xuiviewsutils = null;
	public Common __c = null;

	public static Class<?> getObject() {
		return firebasemessaging.class;
	}

	/**
	 * Set to false after the first receiver_receive event, so the wrapper is initialised only once
	 * per process.
	 */
	private static boolean firstTime = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Static handlers such as _fm_tokenrefresh reach module references through this instance,
		// so it is updated on every receive.
		mostCurrent = this;
        if (processBA == null) {
		    processBA = new BA(context, null, null, BA.SharedProcessBA.ModuleType.RECEIVER, "com.evvavex.firebasemessaging");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
		    }			
            try {
                // Runs the main module's initializeProcessGlobals before any event is raised; a
                // failure is rethrown unchecked and ends the receive.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
        }
        _receiver = new ReceiverHelper(this);
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.evvavex.firebasemessaging", processBA, _receiver, anywheresoftware.b4a.keywords.Common.Density);
        }
		processBA.setActivityPaused(false);
		BA.LogInfo("*** Receiver (firebasemessaging) Receive " + (firstTime ? "(first time)" : "") + " ***");
		IntentWrapper receivedIntent = new IntentWrapper();
		receivedIntent.setObject(intent);
		processBA.raiseEvent(null, "receiver_receive", firstTime, receivedIntent);
		// Cleared only after the event is raised, so the handler sees true exactly once.
		firstTime = false;
		
	}
	
	
	 public static String _fm_messagearrived(FirebaseNotificationsService.RemoteMessageWrapper data) throws Exception{
		    
		 
		 Common.LogImpl("08585217", BA.ObjectToString(data.GetData()), 0);
		// A message with an empty data map creates no notification. Missing title or body fall
		// back to empty strings and a missing action to no_action, so an action of open gives the
		// tag fm_open and no action gives fm_no_action.
		if (data.GetData().getSize()>0) 
		{
			String msg_title = BA.ObjectToString(data.GetData().GetDefault("title", ""));
			String msg_body = BA.ObjectToString(data.GetData().GetDefault("body", ""));
			String action_tag = "fm_" + BA.ObjectToString(data.GetData().GetDefault("action", "no_action"));
			CanvasWrapper.BitmapWrapper small_icon_bitmap = new CanvasWrapper.BitmapWrapper();
			small_icon_bitmap.Initialize(File.getDirAssets(), "small_icon.png");
			 nb6 nb = new  nb6();
			nb._initialize(processBA, "default", Common.Application.getLabelName(), "HIGH");
			nb._autocancel(true);
			nb._smallicon(small_icon_bitmap);
			CanvasWrapper.BitmapWrapper large_icon_bitmap = new CanvasWrapper.BitmapWrapper();
			large_icon_bitmap.Initialize(File.getDirAssets(), "ez_small.png");
			nb._largeicon(large_icon_bitmap);
			//setting title and content
			nb._bigtextstyle(msg_title, "", msg_body);
			//building notification and notify
			nb._build(msg_title,msg_body, action_tag, main.getObject()).Notify(_notificationcount);
			// Starts at 1 and rises with each message, so each notification gets its own id and
			// does not replace an earlier one.
			_notificationcount++;
		  }
		return "";
	}
	
	 public static String _fm_tokenrefresh(String token) throws Exception{
		Common.LogImpl("08519681", token, Colors.Yellow);
		mostCurrent._jssharedstaticdata._fcmtoken = token;
		//sync token with b4x handler
		File.WriteString(File.getDirInternal(), "fcm_token", token);
		((mainapppage) mostCurrent._b4xpages._getpage(processBA, "MainAppPage"))._syncb4xdatawithwebviewjs();
		return "";
	}
	
	 public static String _process_globals() throws Exception{
		_fm = new FirebaseNotificationsService.FirebaseMessageWrapper();
		_notificationcount = 1;
		return "";
	}
	
	 public static String _receiver_receive(boolean firsttime,IntentWrapper intent) throws Exception{
		if (firsttime) {
			// The event prefix fm routes the wrapper's callbacks to the _fm_ subs in this class.
			_fm.Initialize(processBA, "fm");
		}
		_fm.HandleIntent((android.content.Intent)(intent.getObject()));
		return "";
	}
	
	 public static String _subscribetotopics() throws Exception{
		_fm.SubscribeToTopic("general");
		return "";
	}

}
