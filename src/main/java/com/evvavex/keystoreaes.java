/*
 * Keeps an AES key in the Android Keystore under one alias and uses it to encrypt and decrypt
 * strings with AES/GCM, calling the Java crypto classes through JavaObject reflection. _initialize
 * stores the alias and creates the key if the alias is not there yet. _encrypt and _decrypt each
 * fetch the key again through _getsecretkey. Encrypted output is the 12-byte IV followed by the
 * ciphertext with its GCM tag, and _decrypt splits the input at that same offset. _deletekeystore
 * removes the entry for the alias, and can create a new key for it afterwards.
 */
package com.evvavex;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

import syvovio.cuppy.framework.cfconfigs;
import syvovio.cuppy.framework.cfdatageneratorutility;
import syvovio.cuppy.framework.cfdatatypeutility;
import syvovio.cuppy.framework.cffileutility;
import syvovio.cuppy.framework.cfstringutility;

public class keystoreaes extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Static map from sub names to methods, shared by every instance and filled the first time any
	 * instance runs innerInitialize.
	 */
	private static HashMap<String, Method> htSubs;
		
	public Common __c;
	
	/**
	 * Every keystore call uses this alias; it is empty until _initialize sets it.
	 */
	public String _currentkeystorealias = "";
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
/**
 * Creates the BA once per instance, then runs class_globals, which resets the alias to empty. So
 * the alias must be assigned only after this call returns.
 */
private void innerInitialize(BA _ba) throws Exception{
if (ba == null) {
ba = new BA(_ba, this, htSubs, "com.evvavex.keystoreaes");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
if (BA.isShellModeRuntimeCheck(ba)) {
this.getClass().getMethod("_class_globals", keystoreaes.class).invoke(this, new Object[] {null});
} else {
ba.raiseEvent2(null, true, "class_globals", false);
}
}
public String  _class_globals() throws Exception{
_currentkeystorealias = "";
return "";
}
/**
 * Block mode GCM and padding NoPadding must match the "AES/GCM/NoPadding" transformation used by
 * _encrypt and _decrypt, or cipher init fails. No user authentication is required, so the key
 * works without an unlock prompt.
 */
public JavaObject  _createkeygenparameterspec(String _alias) throws Exception{
JavaObject _b = new JavaObject();
// Purpose 3 = encrypt | decrypt
_b.InitializeNewInstance("android.security.keystore.KeyGenParameterSpec$Builder",new Object[]{(Object)(_alias),(Object)(3)});
_b.RunMethod("setBlockModes",new Object[]{(Object)(new String[]{"GCM"})});
_b.RunMethod("setEncryptionPaddings",new Object[]{(Object)(new String[]{"NoPadding"})});
_b.RunMethod("setUserAuthenticationRequired",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.False)});
return (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _b.RunMethod("build",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
}
/**
 * Expects exactly the layout that _encrypt produces. For example, "hi" encrypts to 30 bytes: bytes
 * 0 to 11 are the IV and bytes 12 to 29 hold 2 ciphertext bytes plus a 16-byte tag. doFinal throws
 * if the data was changed or a different key is used.
 */
public String  _decrypt(byte[] _encdata) throws Exception{
byte[] _iv = null;
byte[] _ciph = null;
JavaObject _cipher = new JavaObject();
JavaObject _gs = new JavaObject();
JavaObject _key = new JavaObject();
byte[] _sourcearr = null;
b4xbytesbuilder _data = null;
String _s = "";
_data = new b4xbytesbuilder();
_data._initialize(ba);
_data._append(_encdata);
// The first 12 bytes hold the GCM IV, the rest is the ciphertext
_iv = _data._subarray2((int) (0),(int) (12));
_ciph = _data._subarray2((int) (12),(int) (_encdata.length));
_cipher = _cipher.InitializeStatic("javax.crypto.Cipher");
_cipher = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _cipher.RunMethod("getInstance",new Object[]{(Object)("AES/GCM/NoPadding")}));
// The 128-bit tag length matches the 16-byte tag that GCM appends during encryption.
_gs.InitializeNewInstance("javax.crypto.spec.GCMParameterSpec",new Object[]{(Object)(128),(Object)(_iv)});
_key = _getsecretkey();
// 2 = Cipher.DECRYPT_MODE
_cipher.RunMethod("init",new Object[]{(Object)(2),(Object)(_key.getObject()),(Object)(_gs.getObject())});
_sourcearr = (byte[])(_cipher.RunMethod("doFinal",new Object[]{(Object)(_ciph)}));
// Decodes as UTF-8, mirroring getBytes("UTF8") in _encrypt.
_s = anywheresoftware.b4a.keywords.Common.BytesToString(_sourcearr,(int) (0),_sourcearr.length,"UTF8");
return _s;
}
/**
 * Once the entry is deleted, data encrypted earlier can no longer be decrypted, even when a key is
 * regenerated, because the new key is a different key under the same alias.
 */
public String  _deletekeystore(boolean _regeneratekeyafterdeletion) throws Exception{
JavaObject _ks = new JavaObject();
_ks = _ks.InitializeStatic("java.security.KeyStore");
_ks = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _ks.RunMethod("getInstance",new Object[]{(Object)("AndroidKeyStore")}));
_ks.RunMethod("load",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.Null)});
_ks.RunMethod("deleteEntry",new Object[]{(Object)(_currentkeystorealias)});
if (_regeneratekeyafterdeletion) { 
_generateaeskeyifneeded();
 }
return "";
}
/**
 * init is given no IV, so the keystore generates a fresh random IV for each call and getIV reads
 * it back. The IV must be stored with the ciphertext because _decrypt needs it.
 */
public byte[]  _encrypt(String _data) throws Exception{
JavaObject _cipher = new JavaObject();
byte[] _iv = null;
byte[] _encdata = null;
JavaObject _key = new JavaObject();
b4xbytesbuilder _sb = null;
_cipher = _cipher.InitializeStatic("javax.crypto.Cipher");
_cipher = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _cipher.RunMethod("getInstance",new Object[]{(Object)("AES/GCM/NoPadding")}));
_key = _getsecretkey();
// 1 = Cipher.ENCRYPT_MODE
_cipher.RunMethod("init",new Object[]{(Object)(1),(Object)(_key.getObject())});
_iv = (byte[])(_cipher.RunMethod("getIV",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_encdata = (byte[])(_cipher.RunMethod("doFinal",new Object[]{(Object)(_data.getBytes("UTF8"))}));
// Output layout: IV followed by ciphertext
_sb = new b4xbytesbuilder();
_sb._initialize(ba);
_sb._append(_iv);
_sb._append(_encdata);
return _sb._toarray();
}
/**
 * Loads the keystore on every call and generates a key only when the alias is missing, so repeated
 * calls keep the existing key and the data it encrypted.
 */
public String  _generateaeskeyifneeded() throws Exception{
JavaObject _ks = new JavaObject();
JavaObject _ps = new JavaObject();
JavaObject _kg = new JavaObject();
_ks = _ks.InitializeStatic("java.security.KeyStore");
_ks = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _ks.RunMethod("getInstance",new Object[]{(Object)("AndroidKeyStore")}));
_ks.RunMethod("load",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.Null)});
// containsAlias returns a Boolean, and the comparison with False selects the case where no entry
// exists.
if (_ks.RunMethod("containsAlias",new Object[]{(Object)(_currentkeystorealias)}).equals((Object)(anywheresoftware.b4a.keywords.Common.False))) { 
_ps = _createkeygenparameterspec(_currentkeystorealias);
_kg = _kg.InitializeStatic("javax.crypto.KeyGenerator");
_kg = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _kg.RunMethod("getInstance",new Object[]{(Object)("AES"),(Object)("AndroidKeyStore")}));
_kg.RunMethod("init",new Object[]{(Object)(_ps.getObject())});
_kg.RunMethod("generateKey",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
 };
return "";
}
/**
 * Lists every alias in this app's AndroidKeyStore, not only the current one. The list is empty
 * when there are no entries.
 */
public anywheresoftware.b4a.objects.collections.List  _getallkeystorealiases() throws Exception{
anywheresoftware.b4a.objects.collections.List _aliases = null;
JavaObject _ks = new JavaObject();
JavaObject _values = new JavaObject();
_aliases = new anywheresoftware.b4a.objects.collections.List();
_aliases.Initialize();
_ks = _ks.InitializeStatic("java.security.KeyStore");
_ks = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _ks.RunMethod("getInstance",new Object[]{(Object)("AndroidKeyStore")}));
_ks.RunMethod("load",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.Null)});
_values = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _ks.RunMethod("aliases",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
while (BA.ObjectToBoolean(_values.RunMethod("hasMoreElements",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))) {
_aliases.Add(_values.RunMethod("nextElement",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
 }
return _aliases;
}
public JavaObject  _getsecretkey() throws Exception{
JavaObject _ks = new JavaObject();
_ks = _ks.InitializeStatic("java.security.KeyStore");
_ks = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _ks.RunMethod("getInstance",new Object[]{(Object)("AndroidKeyStore")}));
_ks.RunMethod("load",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.Null)});
// Looks the key up by the current alias with a null password. If the alias is absent, the wrapper
// holds null and the later cipher init fails.
return (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _ks.RunMethod("getKey",new Object[]{(Object)(_currentkeystorealias),(Object)(anywheresoftware.b4a.keywords.Common.Null)}));
}
/**
 * The order matters: innerInitialize clears the alias, the alias is then assigned, and only then
 * is the key created under it.
 */
public String  _initialize(BA _ba,String _keystorealias) throws Exception{
innerInitialize(_ba);
_currentkeystorealias = _keystorealias;
_generateaeskeyifneeded();
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
