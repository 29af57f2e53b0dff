// Stand-in for the B4X RangeDownloader class: downloads a URL to a file off the main thread, keeping its tracker current.
package com.evvavex;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class rangedownloader extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.evvavex.rangedownloader");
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
public static class _rangedownloadtracker{
public boolean IsInitialized;
public volatile long CurrentLength;
public volatile long TotalLength;
public volatile boolean Completed;
public void Initialize() {
IsInitialized = true;
CurrentLength = 0;
TotalLength = 0;
Completed = false;
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}}
public String  _class_globals() throws Exception{
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
public _rangedownloadtracker  _createtracker() throws Exception{
_rangedownloadtracker _t = new _rangedownloadtracker();
_t.Initialize();
return _t;
}
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _download(String _dir,String _filename,String _url,_rangedownloadtracker _tracker) throws Exception{
ResumableSub_Download rsub = new ResumableSub_Download(this,_dir,_filename,_url,_tracker);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_Download extends BA.ResumableSub {
public ResumableSub_Download(rangedownloader parent,String _dir,String _filename,String _url,_rangedownloadtracker _tracker) {
this.parent = parent;
this._dir = _dir;
this._filename = _filename;
this._url = _url;
this._tracker = _tracker;
}
rangedownloader parent;
String _dir;
String _filename;
String _url;
_rangedownloadtracker _tracker;
boolean _success = false;

@Override
public void resume(final BA ba, Object[] result) throws Exception{
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
httputils2service._executor.execute(new Runnable() {
public void run() {
boolean ok = false;
try {
// One plain request with no Range header and no resume, where the B4X RangeDownloader fetches byte
// ranges over several connections in parallel and can resume a partial download.
java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(_url).openConnection();
ok = c.getResponseCode() == 200;
if (ok) {
_tracker.TotalLength = c.getContentLengthLong();
java.io.InputStream in = c.getInputStream();
java.io.OutputStream out = new java.io.FileOutputStream(new java.io.File(_dir, _filename));
byte[] buffer = new byte[8192];
for (int n; (n = in.read(buffer)) > 0;) {
out.write(buffer, 0, n);
_tracker.CurrentLength += n;
}
out.close();
in.close();
}
} catch (Exception e) {
ok = false;
}
ba.raiseEventFromUI(_tracker, "download_complete", ok);
}
});
anywheresoftware.b4a.keywords.Common.WaitFor("download_complete", ba, this, _tracker);
return;
case 1:
this.state = -1;
_success = (Boolean) result[0];
_tracker.Completed = true;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_success);
return;
            }
        }
    }
}
}
