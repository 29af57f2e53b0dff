// Stand-in for the B4X B4XBytesBuilder class: a growing array of bytes.
package com.evvavex;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * This stub has only Append, SubArray2 and ToArray. The real class also has Insert, Remove and
 * Clear.
 */
public class b4xbytesbuilder extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.evvavex.b4xbytesbuilder");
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
public byte[] _mbuffer = null;
public int _mlength = 0;
public String  _class_globals() throws Exception{
_mbuffer = new byte[(int) (100)];
_mlength = 0;
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
public b4xbytesbuilder  _append(byte[] _bytes) throws Exception{
if (_mlength + _bytes.length > _mbuffer.length) {
_mbuffer = java.util.Arrays.copyOf(_mbuffer, Math.max(_mbuffer.length * 2, _mlength + _bytes.length));
}
System.arraycopy(_bytes, 0, _mbuffer, _mlength, _bytes.length);
_mlength = _mlength + _bytes.length;
return this;
}
public byte[]  _subarray2(int _startindex,int _endindex) throws Exception{
return java.util.Arrays.copyOfRange(_mbuffer, _startindex, _endindex);
}
public byte[]  _toarray() throws Exception{
return _subarray2((int) (0),_mlength);
}
}
