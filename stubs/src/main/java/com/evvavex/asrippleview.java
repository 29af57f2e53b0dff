// Stand-in for the AS_RippleView custom view (a UI library): a circle in the ripple colour, shown while it runs.
package com.evvavex;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class asrippleview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.evvavex.asrippleview");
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
public anywheresoftware.b4a.objects.B4XViewWrapper _mbase = null;
public android.graphics.drawable.GradientDrawable _circle = null;
public android.view.View _ripple = null;
public int _ripplecolor = 0;
public boolean _isrunning = false;
public String  _class_globals() throws Exception{
_mbase = new anywheresoftware.b4a.objects.B4XViewWrapper();
_ripplecolor = anywheresoftware.b4a.objects.B4XViewWrapper.XUI.Color_RGB((int) (65),(int) (105),(int) (225));
_isrunning = false;
return "";
}
/**
 * Unlike the library's custom view, which keeps the callback and event name to raise its events,
 * this stub ignores both, so it raises none of the view's events.
 */
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
return "";
}
public String  _designercreateview(Object _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
_mbase = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _base);
_circle = new android.graphics.drawable.GradientDrawable();
_circle.setShape(android.graphics.drawable.GradientDrawable.OVAL);
_ripple = new android.view.View(((android.view.View) _base).getContext());
_ripple.setBackground(_circle);
_ripple.setVisibility(android.view.View.GONE);
((android.view.ViewGroup) _base).addView(_ripple, new android.widget.AbsoluteLayout.LayoutParams(_mbase.getWidth(),_mbase.getHeight(),0,0));
_apply();
return "";
}
public String  _setripplecolor(int _color) throws Exception{
_ripplecolor = _color;
return "";
}
public String  _apply() throws Exception{
_circle.setColor(_ripplecolor);
return "";
}
/**
 * Here Start only shows the oval, fixed at the base view's full size, and Stop hides it again,
 * with no animation, whereas the library draws an animated ripple.
 */
public String  _start() throws Exception{
_isrunning = true;
_ripple.setVisibility(android.view.View.VISIBLE);
return "";
}
public String  _stop() throws Exception{
_isrunning = false;
_ripple.setVisibility(android.view.View.GONE);
return "";
}
public boolean  _getisrunning() throws Exception{
return _isrunning;
}
}
