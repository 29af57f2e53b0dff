package syvovio.cuppy.framework;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class cfdatatypeutility {
	private static cfdatatypeutility mostCurrent = new cfdatatypeutility();

	public Common __c = null;

	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}

// A scalar is a single value: a string, a number, a boolean or a character
public static boolean  _isscalar(anywheresoftware.b4a.BA _ba,Object _value) throws Exception{
return _value instanceof String || _value instanceof Number || _value instanceof Boolean || _value instanceof Character;
}
}
