/*
 * Holds the app's process-wide settings as static fields: the version name and code read from the
 * installed package, the domain-navigation switch and whitelist, the web view loading colour and
 * the service URLs. _process_globals must run first because it creates the whitelist list and sets
 * every value. _initialize then fills the whitelist and would hit a null list if called earlier.
 * Other modules read these statics directly.
 */
package com.evvavex;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;

import b4a.example.dateutils;

import syvovio.cuppy.framework.cfconfigs;
import syvovio.cuppy.framework.cfdatageneratorutility;
import syvovio.cuppy.framework.cfdatatypeutility;
import syvovio.cuppy.framework.cffileutility;
import syvovio.cuppy.framework.cfstringutility;

public class configurationmanager {
	
	private static configurationmanager mostCurrent = new configurationmanager();
	public static B4XViewWrapper.XUI _xui = null;
	 public static String _currentappversion = "";
     public static int _currentappversioncode = 0;
     public static boolean _allowalldomainnavigation = false;
     /**
      * Host names allowed when _allowalldomainnavigation is false; the list is created in
      * _process_globals and filled in _initialize.
      */
     public static anywheresoftware.b4a.objects.collections.List _whitelisteddomainnames = null ;
     public static Object _onloadingwebviewcolor = null;
     public static String _updatecheckerserverurl = "";
     public static String _appapiurl = "";
     public static String _errorloggerapiurl = "";
	
	public cfstringutility _cfstringutility = null;
    public cfconfigs _cfconfigs = null;
    public cffileutility _cffileutility = null;
    public cfdatatypeutility _cfdatatypeutility = null;
    public cfdatageneratorutility _cfdatageneratorutility = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public b4xvue _b4xvue = null;
    public b4xbridgeddata _b4xbridgeddata = null;
    public firebasemessaging _firebasemessaging = null;
    public jssharedstaticdata _jssharedstaticdata = null;
    public starter _starter = null;
    public utils _utils = null;
    public b4xcollections _b4xcollections = null;
    public b4xpages _b4xpages = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;
    public Common __c = null;
    
	/**
	 * Callers cannot get an instance of this module; its state is reached only through the static
	 * fields.
	 */
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
	
    public static String  _initialize(BA ba) throws Exception{
        _whitelisteddomainnames.Initialize();
        _whitelisteddomainnames.Add("test.appvendor.example");
        return "";
    }
    
    
    public static String  _process_globals() throws Exception{
        _xui = new B4XViewWrapper.XUI();
        _currentappversion = anywheresoftware.b4a.keywords.Common.Application.getVersionName();
        _currentappversioncode = anywheresoftware.b4a.keywords.Common.Application.getVersionCode();
        _allowalldomainnavigation = false;
        _whitelisteddomainnames = new anywheresoftware.b4a.objects.collections.List();
        // Packs the red, green and blue components 65, 105 and 225 into one opaque int colour,
        // stored as Object.
        _onloadingwebviewcolor = B4XViewWrapper.XUI.Color_RGB((int) (65), (int) (105), (int) (225));
        _updatecheckerserverurl = "https://appvendor.example/update.json";
        _appapiurl = "https://XXXXXXXXX";
        // Built by plain concatenation with no separator, so _appapiurl is used exactly as it
        // stands and must already end where the file name can follow; changing it also moves the
        // error logger URL.
        _errorloggerapiurl = _appapiurl + "client_errors.php";
        return "";
    }

}
