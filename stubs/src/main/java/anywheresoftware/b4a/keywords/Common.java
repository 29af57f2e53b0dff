// Stand-in for the B4A runtime's keywords (anywheresoftware.b4a.keywords.Common): the built-in subs
// that generated code calls: logging, Sleep / WaitFor, CallSubDelayed, message boxes, activities.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Random;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final String CRLF = "\n";
	public static float Density = 1f;
	public static final Colors Colors = null;
	public static final DialogResponse DialogResponse = null;
	public static final File File = null;
	public static final B4AApplication Application = null;
	private static final Random random = new Random();

	public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
	}

	public static boolean Not(boolean b) {
		return !b;
	}

	public static void LogImpl(String id, String message, int color) {
		Log.i(color == 0 ? "B4A" : String.format("B4A#%08X", color), message);
	}

	public static int Rnd(int min, int max) {
		return min + random.nextInt(max - min);
	}

	public static String BytesToString(byte[] data, int start, int length, String charset) throws Exception {
		return new String(data, start, length, charset.equals("UTF8") ? "UTF-8" : charset);
	}

	public static String SmartStringFormatter(String format, Object value) {
		if (format.length() == 0)
			return BA.ObjectToString(value);
		String[] parts = format.split("\\.");
		DecimalFormat df = new DecimalFormat();
		df.setMinimumIntegerDigits(Integer.parseInt(parts[0]));
		df.setMaximumFractionDigits(parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
		return df.format(BA.ObjectToNumber(value));
	}

	public static Map createMap(Object[] keysAndValues) {
		Map m = new Map();
		m.Initialize();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2)
			m.Put(keysAndValues[i], keysAndValues[i + 1]);
		return m;
	}

	public static List ArrayToList(Object[] items) {
		List l = new List();
		l.Initialize();
		l.getObject().addAll(Arrays.asList(items));
		return l;
	}

	public static B4AException LastException(BA ba) {
		return AbsObjectWrapper.ConvertToWrapper(new B4AException(), ba.getLastException());
	}

	public static void Sleep(final BA ba, final BA.ResumableSub rsub, int milliseconds) {
		BA.postDelayed(new Runnable() {
			public void run() {
				BA.resumeAndLog(rsub, ba, null);
			}
		}, Math.max(0, milliseconds));
	}

	public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object senderFilter) {
		BA.waitFor(event, ba, rsub, senderFilter);
	}

	public static void ReturnFromResumableSub(BA.ResumableSub rsub, Object value) {
		BA.returnFromResumableSub(rsub, value);
	}

	private static Object callTarget(BA ba, Object component, String sub, Object[] args) throws Exception {
		if (component instanceof B4AClass)
			return ((B4AClass) component).getBA().raiseEvent(null, sub, args);
		if (component instanceof Class) {
			for (Method m : ((Class<?>) component).getMethods())
				if (m.getName().equalsIgnoreCase("_" + sub) && m.getParameterTypes().length == args.length)
					return m.invoke(null, args);
			return null;
		}
		return ba.raiseEvent(null, sub, args);
	}

	/**
	 * Only posts the call to the main looper; B4A's CallSubDelayed also starts the target activity
	 * or service when it is not running, which this stub never does.
	 */
	private static void callDelayed(final BA ba, final Object component, final String sub, final Object[] args) {
		BA.post(new Runnable() {
			public void run() {
				try {
					callTarget(ba, component, sub, args);
				} catch (Exception e) {
					Log.e("B4A", "Error in CallSubDelayed " + sub, e);
				}
			}
		});
	}

	public static void CallSubDelayed(BA ba, Object component, String sub) {
		callDelayed(ba, component, sub, new Object[0]);
	}

	public static void CallSubDelayed2(BA ba, Object component, String sub, Object arg) {
		callDelayed(ba, component, sub, new Object[] {arg});
	}

	public static void CallSubDelayed3(BA ba, Object component, String sub, Object arg1, Object arg2) {
		callDelayed(ba, component, sub, new Object[] {arg1, arg2});
	}

	public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
		return callTarget(ba, component, sub, new Object[0]);
	}

	public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) throws Exception {
		return callTarget(ba, component, sub, new Object[] {arg});
	}

	/**
	 * True only for a B4AClass that has the sub; B4A also answers for activities and services,
	 * which always give false here.
	 */
	public static boolean SubExists(BA ba, Object component, String sub) {
		return component instanceof B4AClass && ((B4AClass) component).getBA() != null
				&& ((B4AClass) component).getBA().subExists(sub);
	}

	public static void StartActivity(BA ba, Object activity) {
		Context ctx = ba.context;
		Intent in = activity instanceof Intent ? (Intent) activity : new Intent(ctx, (Class<?>) activity);
		if (!(ctx instanceof Activity))
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(in);
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static Object MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
		return Msgbox2Async(message, title, "OK", "", "", null, ba, true);
	}

	/** Shows a dialog; the button pressed raises msgbox_result(DialogResponse) on ba, the dialog as sender. */
	public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
			String negative, CanvasWrapper.BitmapWrapper icon, final BA ba, boolean cancelable) {
		final AlertDialog[] dialog = new AlertDialog[1];
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				ba.raiseEvent(dialog[0], "msgbox_result", which);
			}
		};
		AlertDialog.Builder b = new AlertDialog.Builder(ba.getActivity()).setTitle(title).setMessage(message)
				.setCancelable(cancelable);
		if (positive.length() > 0)
			b.setPositiveButton(positive, listener);
		if (cancel.length() > 0)
			b.setNeutralButton(cancel, listener);
		if (negative.length() > 0)
			b.setNegativeButton(negative, listener);
		if (icon != null && icon.IsInitialized())
			b.setIcon(new BitmapDrawable(ba.context.getResources(), icon.getObject()));
		b.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface d) {
				ba.raiseEvent(dialog[0], "msgbox_result", DialogResponse.CANCEL);
			}
		});
		dialog[0] = b.show();
		return dialog[0];
	}
}
