// Stand-in for the B4A runtime's LayoutBuilder: loads a layout (res/layout, each view named by its
// android:tag), binds the views to the owner's fields, makes its custom views, wires the events and
// runs the layout's designer script.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

public class LayoutBuilder {
	private static double scaleRate;
	private static int width, height;

	public static class ViewWrapperAndAnchor {
		public final ViewWrapper<?> vw;

		public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
			this.vw = vw;
		}
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/** AutoScaleAll: scales each view by how far the panel is from the 320 x 480 dip reference. */
	public static void scaleAll(Map<String, ViewWrapperAndAnchor> views) {
		double scale = 1 + scaleRate * ((width + height) / (800 * Common.Density) - 1);
		for (ViewWrapperAndAnchor v : views.values()) {
			ViewWrapper<?> w = v.vw;
			w.setLeft((int) (w.getLeft() * scale));
			w.setTop((int) (w.getTop() * scale));
			if (w.getObject().getLayoutParams().width >= 0)
				w.setWidth((int) (w.getWidth() * scale));
			if (w.getObject().getLayoutParams().height >= 0)
				w.setHeight((int) (w.getHeight() * scale));
			if (w.getObject() instanceof TextView) {
				TextView t = (TextView) w.getObject();
				t.setTextSize(0, (float) (t.getTextSize() * scale));
			}
		}
	}

	/**
	 * Inflates an Android XML layout resource with the lower-cased name, whereas B4A loads the
	 * designer's .bal file from the assets folder.
	 */
	public static void loadLayout(String name, BA ba, ViewGroup parent) throws Exception {
		Context ctx = parent.getContext();
		String file = name.toLowerCase(BA.cul);
		int id = ctx.getResources().getIdentifier(file, "layout", ctx.getPackageName());
		ViewGroup loaded = (ViewGroup) LayoutInflater.from(ctx).inflate(id, null);
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
		while (loaded.getChildCount() > 0) {
			View v = loaded.getChildAt(0);
			loaded.removeViewAt(0);
			parent.addView(v);
			bind(v, ba, views);
		}
		ViewWrapper<View> p = new ViewWrapper<View>();
		p.setObject(parent);
		width = p.getWidth();
		height = p.getHeight();
		Class<?> script = Class.forName(ctx.getPackageName() + ".designerscripts.LS_" + file);
		script.getMethod("LS_general", BA.class, View.class, LayoutValues.class, Map.class, Map.class, int.class,
				int.class, float.class).invoke(null, ba, parent, new LayoutValues(), new LinkedHashMap<Object, Object>(),
				views, width, height, Common.Density);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void bind(View v, BA ba, Map<String, ViewWrapperAndAnchor> views) throws Exception {
		if (v.getTag() instanceof String) {
			String name = ((String) v.getTag()).toLowerCase(BA.cul);
			Field f = null;
			try {
				f = ba.target.getClass().getField("_" + name);
			} catch (NoSuchFieldException e) {
				// a view that no field holds still gets its events
			}
			ViewWrapper w = f != null && ViewWrapper.class.isAssignableFrom(f.getType())
					? (ViewWrapper) f.getType().getDeclaredConstructor().newInstance() : new ViewWrapper();
			w.setObject(v);
			if (f != null && B4AClass.class.isAssignableFrom(f.getType())) {
				Object custom = f.get(ba.target);
				if (custom == null)
					f.set(ba.target, custom = f.getType().getDeclaredConstructor().newInstance());
				find(custom, "_initialize").invoke(custom, ba, ba.target, name);
				LabelWrapper lbl = new LabelWrapper();
				lbl.setObject(new TextView(v.getContext()));
				anywheresoftware.b4a.objects.collections.Map props = new anywheresoftware.b4a.objects.collections.Map();
				props.Initialize();
				// Passes a blank label and an empty property map, while B4A hands
				// DesignerCreateView the label and the properties set in the designer.
				find(custom, "_designercreateview").invoke(custom, v, lbl, props);
				views.put(name, new ViewWrapperAndAnchor(w));
				return;
			}
			{
				w.innerInitialize(ba, name);
				if (f != null)
					f.set(ba.target, w);
			}
			views.put(name, new ViewWrapperAndAnchor(w));
		}
		if (v instanceof ViewGroup && !(v instanceof android.webkit.WebView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				bind(((ViewGroup) v).getChildAt(i), ba, views);
	}

	private static Method find(Object o, String name) {
		for (Method m : o.getClass().getMethods())
			if (m.getName().equals(name))
				return m;
		throw new RuntimeException(name + " not found in " + o.getClass().getName());
	}
}
