/*
 * Drives a full-screen app update page: when the page is created it shows the app name, starts a
 * looping ripple animation and downloads an APK from the "apk_url" entry of the update info map
 * into the internal cache. While the download runs, a polling loop copies the tracker's byte
 * counts into a progress bar and, optionally, a text label. After a successful download the update
 * info is saved as JSON, storage and install permissions are checked, and an install intent is
 * sent before the page closes itself. Each asynchronous step is a resumable sub: a small state
 * machine that returns at every Sleep or WaitFor and is resumed later with the awaited result in
 * its args.
 */
package com.evvavex;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

import syvovio.cuppy.framework.cfconfigs;
import syvovio.cuppy.framework.cfdatageneratorutility;
import syvovio.cuppy.framework.cfdatatypeutility;
import syvovio.cuppy.framework.cffileutility;
import syvovio.cuppy.framework.cfstringutility;

public class appupdatepage extends B4AClass.ImplB4AClass implements BA.SubDelegator {

    /**
     * Sub-name-to-method table shared by every instance; it is filled from the first instance's
     * class and reused by later ones.
     */
    private static HashMap<String, Method> htSubs;

    public Common __c = null;
    public B4XViewWrapper _root = null;
    public B4XViewWrapper.XUI _xui = null;
    public asrippleview _asrippleview1 = null;
    public Phone _phone = null;
    public rangedownloader _downloader = null;
    public ProgressBarWrapper _progressbar1 = null;
    public LabelWrapper _label1 = null;
    /**
     * Must be initialized and filled by the caller before the page is created, because page
     * creation checks IsInitialized and the download reads "apk_url" from it.
     */
    public Map _updateinfo = null;
    /**
     * Starts false in class globals; while false the tracking loop updates only the progress bar
     * and leaves the status label untouched.
     */
    public boolean _showtextprogress = false;
    public LabelWrapper _label2 = null;
    public cfstringutility _cfstringutility = null;
    public cfconfigs _cfconfigs = null;
    public cffileutility _cffileutility = null;
    public cfdatatypeutility _cfdatatypeutility = null;
    public cfdatageneratorutility _cfdatageneratorutility = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public b4xvue _b4xvue = null;
    public b4xbridgeddata _b4xbridgeddata = null;
    public configurationmanager _configurationmanager = null;
    public firebasemessaging _firebasemessaging = null;
    public jssharedstaticdata _jssharedstaticdata = null;
    public starter _starter = null;
    public utils _utils = null;
    public b4xcollections _b4xcollections = null;
    public b4xpages _b4xpages = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * The BA context is built only once per instance, and the reflected sub table is loaded only
     * when the static cache is still empty. The class globals then run either by direct reflection
     * in shell mode or through the event system, so every wrapper field is freshly created before
     * any page event can use it.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.evvavex.appupdatepage");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", appupdatepage.class).invoke(this, new Object[]{null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Always completes with false; under the B4XPages convention a false close-request result
     * keeps the page open, so the user cannot close it while the update is in progress.
     */
    public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {

        public ResumableSub_B4XPage_CloseRequest(appupdatepage parent) {
            this.parent = parent;
        }

        appupdatepage parent;

        @Override
        public void resume(BA ba, Object[] args) throws Exception {
            OUTER:
            while (true) {
                switch (state) {
                    case -1:
                        break OUTER;
                    case 0:
                        state = -1;
                        Common.ReturnFromResumableSub(this, false);
                        return;
                }
            }
            Common.ReturnFromResumableSub(this, null);
        }
    }

    /**
     * Runs the state machine at once; it finishes without waiting, so the returned wrapper is
     * already complete.
     */
    public Common.ResumableSubWrapper _b4xpage_closerequest() throws Exception {
        ResumableSub_B4XPage_CloseRequest resumable = new ResumableSub_B4XPage_CloseRequest(this);
        resumable.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), resumable);
    }

    /**
     * Without an initialized update info map, the page logs an error, yields once with Sleep(0)
     * and then closes the main page's update page instead of loading its layout. Otherwise it
     * loads the "AppUpdate" layout, sets the title label to the app's label name, and starts the
     * animation and the download, which run side by side.
     */
    public static class ResumableSub_B4XPage_Created extends BA.ResumableSub {

        public ResumableSub_B4XPage_Created(appupdatepage parent, B4XViewWrapper root1) {
            this.parent = parent;
            this.root1 = root1;
        }

        appupdatepage parent;

        B4XViewWrapper root1;

        @Override
        public void resume(BA ba, Object[] args) throws Exception {
            OUTER:
            while (true) {
                switch (state) {
                    case -1:
                        break OUTER;
                    case 0:
                        state = 1;
                        parent._root = root1;
                        continue;
                    case 1:
                        state = 4;
                        if (Common.Not(parent._updateinfo.IsInitialized())) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        Common.LogImpl("03473413", "AppUpdatePage is missing the required \"UpdateInfo\" map object", Colors.Red);
                        // A zero-length sleep gives control back so that page creation finishes
                        // before the close request is issued.
                        Common.Sleep(ba, this, 0);
                        state = 5;
                        return;
                    case 4:
                        state = -1;
                        parent._root.LoadLayout("AppUpdate", ba);
                        parent._label1.setText(BA.ObjectToCharSequence(B4AApplication.getLabelName()));
                        parent._startloadinganimation();
                        parent._startdownload();
                        continue;
                    case 5:
                        state = 4;
                        // Resuming here closes the page and returns, so the layout, animation and
                        // download are never started for a page without update info.
                        b4xpages._closepage(ba, b4xpages._mainpage(ba)._appupdate);
                        return;
                }
            }
        }
    }

    public void _b4xpage_created(B4XViewWrapper root1) throws Exception {
        new ResumableSub_B4XPage_Created(this, root1).resume(ba, null);
    }

    /**
     * Empty body; the installation check waits for an event of this name after opening the system
     * settings screen.
     */
    public void _b4xpage_foreground() throws Exception {
    }

    /**
     * Empty body; "complete" is the event name the download flow waits on for its resumable
     * results.
     */
    public void _complete(boolean success) throws Exception {
    }

    /**
     * Empty body; the installation check waits for a message box result event of this name.
     */
    public void _msgbox_result(int result) throws Exception {
    }

    /**
     * Asks the Android PackageManager through reflection whether this app may request package
     * installs. The shown callers reach it only on SDK 26 or higher, where that per-app permission
     * exists.
     */
    public boolean _canrequestpackageinstalls() throws Exception {
        JavaObject context = new JavaObject();
        context.InitializeContext(ba);
        JavaObject packageManager = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                context.RunMethod("getPackageManager", (Object[]) Common.Null));
        return BA.ObjectToBoolean(packageManager.RunMethod("canRequestPackageInstalls", (Object[]) Common.Null));
    }

    /**
     * The checks run in a fixed order and the first failure decides the result: writable external
     * storage, then the per-app install permission on SDK 26 and above, then the legacy
     * unknown-sources setting. Only the permission failure can still end in true, once the user
     * has granted it in settings.
     */
    public static class ResumableSub_CheckInstallationRequirements extends BA.ResumableSub {

        public ResumableSub_CheckInstallationRequirements(appupdatepage parent) {
            this.parent = parent;
        }

        appupdatepage parent;

        int result = 0;

        IntentWrapper in = null;

        @Override
        public void resume(BA ba, Object[] args) throws Exception {
            OUTER:
            while (true) {
                switch (state) {
                    case -1:
                        break OUTER;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 10;
                        if (!File.getExternalWritable()) {
                            state = 3;
                            continue;
                        }
                        // The && short-circuits, so the PackageManager query is never made on
                        // devices below SDK 26.
                        if (Phone.getSdkVersion() >= 26 && !parent._canrequestpackageinstalls()) {
                            state = 5;
                            continue;
                        }
                        if (!parent._checknonmarketappsenabled()) {
                            state = 7;
                            continue;
                        }
                        state = 9;
                        continue;
                    case 3:
                        state = 10;
                        Common.MsgboxAsync(BA.ObjectToCharSequence(
                                "Storage card not available. Make sure that your device is not connected in USB storage mode."),
                                BA.ObjectToCharSequence(""),
                                ba);
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 5:
                        state = 10;
                        Common.MsgboxAsync(BA.ObjectToCharSequence(
                                "Please allow us to install our application updates."),
                                BA.ObjectToCharSequence(""),
                                ba);
                        // Waits for the user to dismiss the dialog before opening settings, so the
                        // explanation is seen first.
                        Common.WaitFor(
                                "msgbox_result", ba, this, null);
                        state = 11;
                        return;
                    case 7:
                        state = 10;
                        Common.MsgboxAsync(BA.ObjectToCharSequence(
                                "Please enable installation of non-market applications.\nUnder Settings - Security - Unknown sources\nOr Settings - Applications - Unknown sources"),
                                BA.ObjectToCharSequence(""),
                                ba);
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 9:
                        state = 10;
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    case 10:
                        state = -1;
                        continue;
                    case 11:
                        state = 10;
                        // The message box result is stored but does not change the flow; settings
                        // open whatever button was pressed.
                        this.result = (Integer) args[0];
                        this.in = new IntentWrapper();
                        // Opens this package's own "install unknown apps" settings screen through
                        // a package: URI built from the app's package name.
                        in.Initialize("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                                "package:" + B4AApplication.getPackageName());
                        Common.StartActivity(ba, in.getObject());
                        // The page comes back to the foreground when the user leaves the settings
                        // screen, which is the signal to check the permission again.
                        Common.WaitFor(
                                "b4xpage_foreground", ba, this, null);
                        state = 12;
                        return;
                    case 12:
                        state = 10;
                        // Completes with the permission as it stands after the visit, so a user
                        // who did not enable it gets false.
                        Common.ReturnFromResumableSub(this, parent._canrequestpackageinstalls());
                        return;
                }
            }
            Common.ReturnFromResumableSub(this, null);
        }
    }

    public Common.ResumableSubWrapper _checkinstallationrequirements() throws Exception {
        ResumableSub_CheckInstallationRequirements resumable = new ResumableSub_CheckInstallationRequirements(this);
        resumable.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), resumable);
    }

    /**
     * On SDK 26 and above this returns true because the per-app install permission replaces the
     * global setting. SDK 17 to 20 read "install_non_market_apps" from Settings.Global through
     * reflection. Every other level reads it through Phone.GetSettings. In each case only the
     * string "1" counts as enabled.
     */
    public boolean _checknonmarketappsenabled() throws Exception {
        if (Phone.getSdkVersion() >= 26)
            return true;
        if (Phone.getSdkVersion() >= 17 && Phone.getSdkVersion() < 21) {
            JavaObject context = new JavaObject();
            context.InitializeContext(ba);
            JavaObject cr = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                    context.RunMethod("getContentResolver", (Object[]) Common.Null));
            JavaObject res = new JavaObject();
            res.InitializeStatic("android.provider.Settings.Global");
            return res.RunMethod("getString", new Object[]{cr.getObject(), "install_non_market_apps"}).equals("1");
        }
        return Phone.GetSettings("install_non_market_apps").equals("1");
    }

    /**
     * Copies the downloaded APK into the file provider's shared folder, builds an install intent
     * that fits the SDK level, starts it, waits 1.2 seconds and closes this page.
     */
    public static class ResumableSub_SendInstallIntent extends BA.ResumableSub {

        public ResumableSub_SendInstallIntent(appupdatepage parent) {
            this.parent = parent;
        }

        appupdatepage parent;

        String apkname = "";

        IntentWrapper i = null;

        @Override
        public void resume(BA ba, Object[] args) throws Exception {
            OUTER:
            while (true) {
                switch (state) {
                    case -1:
                        break OUTER;
                    case 0:
                        state = 1;
                        // Must match the file name the download writes into the internal cache, or
                        // the copy finds no file.
                        apkname = "new_app.apk";
                        File.Copy(File.getDirInternalCache(), apkname, b4xpages._mainpage(ba)._fileproviderclass._sharedfolder, apkname);
                        i = new IntentWrapper();
                        continue;
                    case 1:
                        state = 6;
                        if (Phone.getSdkVersion() >= 24) {
                            state = 3;
                            continue;
                        }
                        else {
                            state = 5;
                            continue;
                        }
                    case 3:
                        state = 6;
                        i.Initialize("android.intent.action.INSTALL_PACKAGE", BA.ObjectToString(b4xpages._mainpage(ba)._fileproviderclass._getfileuri(apkname)));
                        // 1 = FLAG_GRANT_READ_URI_PERMISSION
                        i.setFlags(Bit.Or(i.getFlags(), 1));
                        continue;
                    case 5:
                        state = 6;
                        i.Initialize("android.intent.action.VIEW", "file://" + File.Combine(b4xpages._mainpage(ba)._fileproviderclass._sharedfolder, apkname));
                        i.SetType("application/vnd.android.package-archive");
                        continue;
                    case 6:
                        state = -1;
                        Common.StartActivity(ba, i.getObject());
                        // The pause lets the installer activity come up before the page is closed
                        // underneath it.
                        Common.Sleep(ba, this, 1200);
                        state = 7;
                        return;
                    case 7:
                        state = -1;
                        // The page is looked up by its registered id "AppUpdatePage" rather than
                        // through the main page field used when creation fails.
                        b4xpages._closepage(ba, b4xpages._getpage(ba, "AppUpdatePage"));
                        continue;
                }
            }
        }
    }

    public void _sendinstallintent() throws Exception {
        new ResumableSub_SendInstallIntent(this).resume(ba, null);
    }

    /**
     * The tracking loop is started before the download, so the progress bar moves from the first
     * bytes. The flow waits for the download to complete; only on success does it save the update
     * info, wait for the installation checks, and send the install intent when they pass. A failed
     * download only logs the result and ends.
     */
    public static class ResumableSub_StartDownload extends BA.ResumableSub {

        public ResumableSub_StartDownload(appupdatepage parent) {
            this.parent = parent;
        }

        appupdatepage parent;

        rangedownloader._rangedownloadtracker tracker = null;

        boolean success = false;

        boolean result = false;

        @Override
        public void resume(BA ba, Object[] args) throws Exception {
            OUTER:
            while (true) {
                switch (state) {
                    case -1:
                        break OUTER;
                    case 0:
                        state = 1;
                        B4XViewWrapper.XUI.SetDataFolder("Download large file");
                        parent._downloader._initialize(ba);
                        // The same tracker object goes to both the polling loop and the download;
                        // it is the only state the two share.
                        tracker = parent._downloader._createtracker();
                        parent._track(tracker);
                        Common.WaitFor(
                                "complete", ba, this, parent._downloader._download(File.getDirInternalCache(), "new_app.apk", BA.ObjectToString(parent._updateinfo.Get("apk_url")), tracker));
                        state = 9;
                        return;
                    case 1:
                        state = 8;
                        if (success) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        // The whole update info map is written as JSON text to
                        // "last_app_update_info" in the internal cache before installation is
                        // attempted.
                        File.WriteString(File.getDirInternalCache(), "last_app_update_info", ((JSONParser.JSONConverter) AbsObjectWrapper.ConvertToWrapper(new JSONParser.JSONConverter(), parent._updateinfo.getObject())).ToString());
                        Common.WaitFor(
                                "complete", ba, this, parent._checkinstallationrequirements());
                        state = 10;
                        return;
                    case 4:
                        state = 7;
                        if (result) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        parent._sendinstallintent();
                        continue;
                    case 7:
                        state = 8;
                        continue;
                    case 8:
                        state = -1;
                        continue;
                    case 9:
                        state = 1;
                        // The download's completion result arrives as the first resume argument.
                        this.success = (Boolean) args[0];
                        Common.LogImpl("03670022", "Complete, success = " + BA.ObjectToString(success), 0);
                        continue;
                    case 10:
                        state = 4;
                        // True only when storage and both install permission checks passed.
                        this.result = (Boolean) args[0];
                        continue;
                }
            }
        }
    }

    public void _startdownload() throws Exception {
        new ResumableSub_StartDownload(this).resume(ba, null);
    }

    /**
     * Starts the ripple view if it is not already running, then cycles its colour every second
     * through RGB (45,136,121), (141,68,173) and (57,86,154) for as long as the view reports it is
     * running. The running state is checked only once per full cycle, so a stop is noticed within
     * about three seconds.
     */
    public static class ResumableSub_StartLoadingAnimation extends BA.ResumableSub {

        public ResumableSub_StartLoadingAnimation(appupdatepage parent) {
            this.parent = parent;
        }

        appupdatepage parent;

        @Override
        public void resume(BA ba, Object[] args) throws Exception {
            OUTER:
            while (true) {
                switch (state) {
                    case -1:
                        break OUTER;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 6;
                        if (!parent._asrippleview1._getisrunning()) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 6;
                        parent._asrippleview1._start();
                        continue;
                    case 6:
                        state = 7;
                        continue;
                    case 7:
                        state = 10;
                        // When the view stops, the loop ends and the sub finishes.
                        if (parent._asrippleview1._getisrunning()) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 7;
                        Common.Sleep(ba, this, 1000);
                        state = 11;
                        return;
                    case 10:
                        state = -1;
                        continue;
                    case 11:
                        state = 7;
                        // apply is called after each colour change so that the new colour takes
                        // effect.
                        parent._asrippleview1._setripplecolor(B4XViewWrapper.XUI.Color_RGB(45, 136, 121));
                        parent._asrippleview1._apply();
                        Common.Sleep(ba, this, 1000);
                        state = 12;
                        return;
                    case 12:
                        state = 7;
                        parent._asrippleview1._setripplecolor(B4XViewWrapper.XUI.Color_RGB(141, 68, 173));
                        parent._asrippleview1._apply();
                        Common.Sleep(ba, this, 1000);
                        state = 13;
                        return;
                    case 13:
                        state = 7;
                        parent._asrippleview1._setripplecolor(B4XViewWrapper.XUI.Color_RGB(57, 86, 154));
                        parent._asrippleview1._apply();
                        continue;
                }
            }
        }
    }

    public void _startloadinganimation() throws Exception {
        new ResumableSub_StartLoadingAnimation(this).resume(ba, null);
    }

    /**
     * Polls the tracker every 100 ms until its Completed flag is set and updates the progress bar
     * after each pause. The text label is updated only when text progress is switched on. After
     * Completed turns true no further update is made, so the bar keeps the value from the previous
     * poll.
     */
    public static class ResumableSub_Track extends BA.ResumableSub {

        public ResumableSub_Track(appupdatepage parent,
                                  rangedownloader._rangedownloadtracker tracker) {
            this.parent = parent;
            this.tracker = tracker;
        }

        appupdatepage parent;

        rangedownloader._rangedownloadtracker tracker;

        @Override
        public void resume(BA ba, Object[] args) throws Exception {
            OUTER:
            while (true) {
                switch (state) {
                    case -1:
                        break OUTER;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 14;
                        // Completed is checked before sleeping, so a tracker that is already
                        // complete produces no update at all.
                        if (!tracker.Completed) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        Common.Sleep(ba, this, 100);
                        state = 15;
                        return;
                    case 4:
                        state = 13;
                        if (parent._showtextprogress) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        continue;
                    case 7:
                        // Equal lengths mean every byte has arrived, so the label switches to the
                        // installation prompt instead of sizes.
                        if (tracker.CurrentLength == tracker.TotalLength) {
                            state = 9;
                            continue;
                        }
                        else {
                            state = 11;
                            continue;
                        }
                    case 9:
                        state = 12;
                        parent._label2.setText(BA.ObjectToCharSequence("Please allow installation..."));
                        continue;
                    case 11:
                        state = 12;
                        // Bytes are divided by 1024 twice to get MB and formatted with at least
                        // one integer digit and at most two fraction digits; for example 1572864
                        // of 3145728 bytes reads "Downloading... 1.5MB / 3MB".
                        parent._label2.setText(BA.ObjectToCharSequence("Downloading... " + Common.SmartStringFormatter("1.2", (double) tracker.CurrentLength / 1024.0 / 1024.0) + "MB / " + Common.SmartStringFormatter("1.2", (double) tracker.TotalLength / 1024.0 / 1024.0) + "MB"));
                        continue;
                    case 12:
                        state = 13;
                        continue;
                    case 13:
                        state = 1;
                        // The percentage is truncated by the int cast: 1572864 of 3145728 bytes
                        // gives 0.5 * 100 = 50, and 1 of 3 bytes gives 33.33 which becomes 33.
                        // With a TotalLength of 0 the double division gives NaN, which casts to 0,
                        // or infinity, which casts to Integer.MAX_VALUE.
                        parent._progressbar1.setProgress((int) ((double) tracker.CurrentLength / (double) tracker.TotalLength * 100.0));
                        continue;
                    case 14:
                        state = -1;
                        continue;
                    case 15:
                        state = 4;
                        continue;
                }
            }
        }
    }

    public void _track(rangedownloader._rangedownloadtracker tracker) throws Exception {
        new ResumableSub_Track(this, tracker).resume(ba, null);
    }

    /**
     * Creates a new, uninitialized wrapper for every view, helper and map field; the update info
     * map is left uninitialized here, which the page creation check depends on.
     */
    public String _class_globals() throws Exception {
        _root = new B4XViewWrapper();
        _xui = new B4XViewWrapper.XUI();
        _asrippleview1 = new asrippleview();
        _phone = new Phone();
        _downloader = new rangedownloader();
        _progressbar1 = new ProgressBarWrapper();
        _label1 = new LabelWrapper();
        _updateinfo = new Map();
        _showtextprogress = false;
        _label2 = new LabelWrapper();
        return "";
    }

    /**
     * Returns this instance so the call can be chained; initialization work happens only on the
     * first call for an instance.
     */
    public Object _initialize(BA _ba) throws Exception {
        innerInitialize(_ba);
        return this;
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

}
