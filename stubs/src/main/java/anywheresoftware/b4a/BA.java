// Stand-in for the B4A runtime's BA (anywheresoftware.b4a): the event hub of a module or class.
// Events call the target's subs by name, WaitFor/Sleep resume resumable subs, posts run on the main looper.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class BA {
	static {
		standin.AndroidKeyStoreProvider.installIfMissing();
	}
	public static Application applicationContext;
	public static final Locale cul = Locale.US;
	public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();

	public final BA processBA;
	public final Object target;
	public final String className;
	public Context context;
	public HashMap<String, Method> htSubs;
	private Exception lastException;

	public BA(BA parentBA, Object target, HashMap<String, Method> htSubs, String className) {
		this.processBA = parentBA;
		this.target = target;
		this.htSubs = htSubs;
		this.className = className;
		this.context = parentBA != null ? parentBA.context : applicationContext;
	}

	public BA(Context context, Object layout, BA processBA, SharedProcessBA.ModuleType type, String className) {
		this(processBA, null, null, className);
		applicationContext = (Application) context.getApplicationContext();
		anywheresoftware.b4a.keywords.Common.Density = context.getResources().getDisplayMetrics().density;
		this.context = context;
	}

	public static class SharedProcessBA {
		public enum ModuleType { ACTIVITY, RECEIVER }
	}

	public interface SubDelegator {
		Object SubNotFound = new Object();
		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	public abstract static class ResumableSub {
		public int state;
		public int catchState;
		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	public interface IOnActivityResult {
		void ResultArrived(int resultCode, Intent intent);
	}

	private static class Waiter {
		BA ba; String event; ResumableSub rsub; Object filter;
	}
	private static final ArrayList<Waiter> waiters = new ArrayList<Waiter>();
	private static final HashMap<Integer, IOnActivityResult> resultCallbacks = new HashMap<Integer, IOnActivityResult>();
	private static final HashMap<Integer, Object[]> permissionRequests = new HashMap<Integer, Object[]>();
	private static int requestCode = 1;

	public void loadHtSubs(Class<?> cls) {
		htSubs = new HashMap<String, Method>();
		for (Method m : cls.getMethods()) {
			if (m.getName().startsWith("_"))
				htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
		}
	}

	/**
	 * Always false in this stub, so class_globals always runs through raiseEvent2; the B4A runtime
	 * returns true when the code runs in its debugger's shell mode.
	 */
	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	/**
	 * Does nothing here, so allowDuringPause has no effect; the B4A runtime records the pause and
	 * holds back events raised while the activity is paused.
	 */
	public void setActivityPaused(boolean paused) {
	}

	public Activity getActivity() {
		return context instanceof Activity ? (Activity) context : null;
	}

	public void setLastException(Exception e) {
		lastException = e;
	}

	public Exception getLastException() {
		return lastException;
	}

	public boolean subExists(String sub) {
		return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/**
	 * Ignores allowDuringPause and throwErrorIfMissingSub: a missing sub just yields null here,
	 * where B4A can raise an error for it.
	 */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		event = event.toLowerCase(cul);
		Waiter w = takeWaiter(this, event, sender);
		if (w != null) {
			resumeAndLog(w.rsub, this, params);
			return null;
		}
		try {
			return callSubNow(event, sender, params);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
		post(new Runnable() {
			public void run() {
				raiseEvent(sender, event, params);
			}
		});
	}

	private Object callSubNow(String sub, Object sender, Object[] params) throws Exception {
		senderHolder.set(sender);
		if (params == null)
			params = new Object[0];
		if (target instanceof SubDelegator) {
			Object r = ((SubDelegator) target).callSub(sub, sender, params);
			if (r != SubDelegator.SubNotFound)
				return r;
		}
		Method m = htSubs == null ? null : htSubs.get(sub.toLowerCase(cul));
		if (m == null)
			return null;
		try {
			return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, params);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Exception)
				throw (Exception) e.getCause();
			throw e;
		}
	}

	public static void waitFor(String event, BA ba, ResumableSub rsub, Object filter) {
		Waiter w = new Waiter();
		w.ba = ba;
		w.event = event.toLowerCase(cul);
		w.rsub = rsub;
		w.filter = filter;
		synchronized (waiters) {
			waiters.add(w);
		}
	}

	private static Waiter takeWaiter(BA ba, String event, Object sender) {
		synchronized (waiters) {
			for (Iterator<Waiter> it = waiters.iterator(); it.hasNext();) {
				Waiter w = it.next();
				Object f = w.filter instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) w.filter).getObject() : w.filter;
				if ((ba == null || w.ba == ba) && w.event.equals(event) && (f == null || f == sender)) {
					it.remove();
					return w;
				}
			}
		}
		return null;
	}

	/** Completes a resumable sub: whoever waits for it gets complete(value). */
	public static void returnFromResumableSub(final ResumableSub rsub, final Object value) {
		post(new Runnable() {
			public void run() {
				Waiter w = takeWaiter(null, "complete", rsub);
				if (w != null)
					resumeAndLog(w.rsub, w.ba, new Object[] {value});
			}
		});
	}

	public static void resumeAndLog(ResumableSub rsub, BA ba, Object[] args) {
		try {
			rsub.resume(ba, args);
		} catch (Exception e) {
			Log.e("B4A", "Error in resumable sub " + rsub.getClass().getName(), e);
		}
	}

	public static void post(Runnable r) {
		postDelayed(r, 0);
	}

	public static void postDelayed(final Runnable r, long ms) {
		new Handler(Looper.getMainLooper()).postDelayed(r, ms);
	}

	public void startActivityForResult(IOnActivityResult callback, Intent intent) {
		int code = requestCode++;
		resultCallbacks.put(code, callback);
		getActivity().startActivityForResult(intent, code);
	}

	/** Called by the activity with its results. */
	public static void onActivityResult(int code, int resultCode, Intent data) {
		IOnActivityResult cb = resultCallbacks.remove(code);
		if (cb != null)
			cb.ResultArrived(resultCode, data);
	}

	/** Asks for a permission; the activity's answer comes back to the asking BA. */
	public void requestPermission(String permission) {
		int code = requestCode++;
		permissionRequests.put(code, new Object[] {this, permission});
		getActivity().requestPermissions(new String[] {permission}, code);
	}

	public static void onRequestPermissionsResult(int code, String[] permissions, int[] results) {
		Object[] req = permissionRequests.remove(code);
		if (req != null)
			((BA) req[0]).raiseEvent(null, "b4xpage_permissionresult", req[1],
					results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED);
	}

	public static void Log(String message) {
		Log.i("B4A", message);
	}

	public static void LogInfo(String message) {
		Log.i("B4A", message);
	}

	public static boolean fastSubCompare(String s1, String s2) {
		return s1.equalsIgnoreCase(s2);
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		return Double.parseDouble(String.valueOf(o));
	}

	public static boolean ObjectToBoolean(Object o) {
		if (o instanceof Boolean)
			return (Boolean) o;
		return Boolean.parseBoolean(String.valueOf(o));
	}

	public static String NumberToString(double d) {
		if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15)
			return Long.toString((long) d);
		return Double.toString(d);
	}

	public static String NumberToString(long l) {
		return Long.toString(l);
	}

	public static String TypeToString(Object o, boolean isClass) {
		StringBuilder sb = new StringBuilder("[");
		for (Field f : o.getClass().getFields()) {
			if (Modifier.isStatic(f.getModifiers()))
				continue;
			if (sb.length() > 1)
				sb.append(", ");
			try {
				sb.append(f.getName()).append("=").append(f.get(o));
			} catch (IllegalAccessException e) {
				sb.append(f.getName()).append("=?");
			}
		}
		return sb.append("]").toString();
	}
}
