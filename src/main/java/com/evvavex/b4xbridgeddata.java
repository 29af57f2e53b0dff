/*
 * Code module whose only helper writes a text to the log in a given colour; getObject always
 * throws, as code modules have no object.
 */
package com.evvavex;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class b4xbridgeddata {
	private static b4xbridgeddata mostCurrent = new b4xbridgeddata();
	public Common __c = null;

	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}

public static String  _log_color(BA _ba,String _text,int _color) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("02293761",_text,_color);
return "";
}
}
