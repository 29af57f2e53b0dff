/*
 * Static string and random-value helpers; all the randomness comes from Common.Rnd, whose upper
 * bound is exclusive.
 */
package syvovio.cuppy.framework;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;

public class cfstringutility {
	private static cfstringutility mostCurrent = new cfstringutility();

	public Common __c = null;

	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}

public static String  _generaterandomstring(anywheresoftware.b4a.BA _ba,int _length) throws Exception{
String _chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
for (int _i = 1; _i <= _length; _i++) {
// Rnd(0, 62) gives 0 to 61, a valid index into the 62 characters; a length of 0 or less returns an
// empty string.
int _r = anywheresoftware.b4a.keywords.Common.Rnd((int) (0),_chars.length());
_sb.Append(_chars.substring(_r,_r + 1));
}
return _sb.ToString();
}
public static String  _str_rot13(anywheresoftware.b4a.BA _ba,String _text) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
for (int _i = 0; _i < _text.length(); _i++) {
char _c = _text.charAt(_i);
if (_c >= 'a' && _c <= 'z') {
// Example: 'x' is 23, and (23 + 13) % 26 = 10 gives 'k'; other characters pass unchanged, and
// applying it twice restores the text.
_c = (char) ('a' + (_c - 'a' + 13) % 26);
}else if (_c >= 'A' && _c <= 'Z') {
_c = (char) ('A' + (_c - 'A' + 13) % 26);
}
_sb.Append(String.valueOf(_c));
}
return _sb.ToString();
}
public static Object  _randlistvalue(anywheresoftware.b4a.BA _ba,List _list) throws Exception{
return _list.Get(anywheresoftware.b4a.keywords.Common.Rnd((int) (0),_list.getSize()));
}
public static long  _generatepincode(anywheresoftware.b4a.BA _ba,int _digits) throws Exception{
// The first digit is 1 to 9, so the PIN keeps its full digit count; with digits 3 the value could
// grow 7, 73, 735. Beyond 18 digits the long can overflow.
long _pin = anywheresoftware.b4a.keywords.Common.Rnd((int) (1),(int) (10));
for (int _i = 2; _i <= _digits; _i++) {
_pin = _pin * 10 + anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (10));
}
return _pin;
}
public static boolean  _isnull(anywheresoftware.b4a.BA _ba,Object _value) throws Exception{
return _value == null;
}
public static boolean  _isempty(anywheresoftware.b4a.BA _ba,String _text) throws Exception{
// A null text throws NullPointerException.
return _text.length() == 0;
}
}
