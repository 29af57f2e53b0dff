// Stand-in for the B4X BiometricManager class, on Android's BiometricManager and BiometricPrompt: Show(title) raises <event>_Complete(success, error) on the owner.
package com.evvavex;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class biometricmanager extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.evvavex.biometricmanager");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
public anywheresoftware.b4a.keywords.Common __c = null;
public Object _mcallback = null;
public String _meventname = "";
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
public String  _canauthenticate() throws Exception{
android.hardware.biometrics.BiometricManager _bm = ba.context.getSystemService(android.hardware.biometrics.BiometricManager.class);
int _result = _bm.canAuthenticate(android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_STRONG);
switch (_result) {
case android.hardware.biometrics.BiometricManager.BIOMETRIC_SUCCESS:
return "SUCCESS";
case android.hardware.biometrics.BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
return "BIOMETRIC_ERROR_NO_HARDWARE";
case android.hardware.biometrics.BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
return "BIOMETRIC_ERROR_HW_UNAVAILABLE";
case android.hardware.biometrics.BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
return "BIOMETRIC_ERROR_NONE_ENROLLED";
default:
return "BIOMETRIC_ERROR " + _result;
}
}
public String  _show(String _title) throws Exception{
final BA _target = ((B4AClass) _mcallback).getBA();
final String _event = _meventname + "_complete";
java.util.concurrent.Executor _main = ba.context.getMainExecutor();
android.hardware.biometrics.BiometricPrompt _prompt = new android.hardware.biometrics.BiometricPrompt.Builder(ba.context)
.setTitle(_title)
.setNegativeButton("Cancel", _main, new android.content.DialogInterface.OnClickListener() {
public void onClick(android.content.DialogInterface d, int which) {
_target.raiseEvent(biometricmanager.this, _event, false, "Cancel");
}
}).build();
_prompt.authenticate(new android.os.CancellationSignal(), _main, new android.hardware.biometrics.BiometricPrompt.AuthenticationCallback() {
@Override
public void onAuthenticationSucceeded(android.hardware.biometrics.BiometricPrompt.AuthenticationResult r) {
_target.raiseEvent(biometricmanager.this, _event, true, "");
}
@Override
public void onAuthenticationError(int code, CharSequence message) {
_target.raiseEvent(biometricmanager.this, _event, false, String.valueOf(message));
}
});
return "";
}
}
