/*
 * An activity that hosts B4XPages. onCreate makes the activity BA, runs the process globals once,
 * creates an AbsoluteLayout as the root and hands it to b4xpages with a new b4xmainpage. Resume
 * and key events go to b4xpages, and activity and permission results go to BA's static
 * dispatchers.
 */
package com.evvavex;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.BA;

@SuppressWarnings("deprecation")
public class main extends android.app.Activity {
	public static boolean processGlobalsRun = false;
	public BA activityBA;
	public AbsoluteLayout _activity;
	public b4xmainpage _mainpage = null;

	public static Class<?> getObject() {
		return main.class;
	}

	public static void initializeProcessGlobals() {
		// The static flag keeps this to once per process; it is set before the calls, so a module
		// that fails is not retried on a later onCreate.
		if (main.processGlobalsRun == false) {
			main.processGlobalsRun = true;
			try {
				b4xvue._process_globals();
				configurationmanager._process_globals();
				firebasemessaging._process_globals();
				jssharedstaticdata._process_globals();
				utils._process_globals();
				syvovio.cuppy.framework.cfdatageneratorutility._process_globals();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The BA constructor also stores the application context and the screen density, and it
		// does so before the process globals run.
		activityBA = new BA(this, null, null, BA.SharedProcessBA.ModuleType.ACTIVITY, "com.evvavex.main");
		initializeProcessGlobals();
		_activity = new AbsoluteLayout(this);
		setContentView(_activity);
		try {
			_activity_create(true);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public String _activity_create(boolean _firsttime) throws Exception {
		_mainpage = new b4xmainpage();
		_mainpage._initialize(activityBA);
		b4xpages._initialize(activityBA, _activity, _mainpage);
		return "";
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			b4xpages._activity_resume(activityBA);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// True means b4xpages consumed the key; otherwise the platform's default handling
			// runs.
			if (b4xpages._activity_keypress(activityBA, keyCode))
				return true;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		BA.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		BA.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
