// Stand-in for the B4X NB6 class (notification builder): a notification channel and Notification.Builder.
package com.evvavex;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class nb6 extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.evvavex.nb6");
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
public android.app.Notification.Builder _nbuilder = null;
public String  _class_globals() throws Exception{
return "";
}
public String  _initialize(BA _ba,String _channelid,String _channelname,String _importancelevel) throws Exception{
innerInitialize(_ba);
int _importance = java.util.Arrays.asList("MIN","LOW","DEFAULT","HIGH").indexOf(_importancelevel) + 1;
android.app.NotificationManager _nm = (android.app.NotificationManager) BA.applicationContext.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
// Always creates a channel, so this stub needs Android 8 or later, while the B4X NB6 class also
// builds notifications without channels on older devices.
_nm.createNotificationChannel(new android.app.NotificationChannel(_channelid,_channelname,_importance));
_nbuilder = new android.app.Notification.Builder(BA.applicationContext,_channelid);
return "";
}
public String  _autocancel(boolean _value) throws Exception{
_nbuilder.setAutoCancel(_value);
return "";
}
public String  _smallicon(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _icon) throws Exception{
_nbuilder.setSmallIcon(android.graphics.drawable.Icon.createWithBitmap(_icon.getObject()));
return "";
}
public String  _largeicon(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _icon) throws Exception{
_nbuilder.setLargeIcon(_icon.getObject());
return "";
}
public String  _bigtextstyle(String _title,String _summary,String _text) throws Exception{
android.app.Notification.BigTextStyle _style = new android.app.Notification.BigTextStyle().setBigContentTitle(_title).bigText(_text);
if (_summary.length() > 0) {
_style.setSummaryText(_summary);
}
_nbuilder.setStyle(_style);
return "";
}
public anywheresoftware.b4a.objects.NotificationWrapper  _build(String _title,String _content,String _tag,Object _activity) throws Exception{
android.content.Intent _in = new android.content.Intent(BA.applicationContext,(Class<?>) _activity);
_in.putExtra("Notification_Tag",_tag);
_in.addFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
_nbuilder.setContentTitle(_title).setContentText(_content);
_nbuilder.setContentIntent(android.app.PendingIntent.getActivity(BA.applicationContext,_tag.hashCode(),_in,android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE));
return (anywheresoftware.b4a.objects.NotificationWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.NotificationWrapper(), _nbuilder.build());
}
}
