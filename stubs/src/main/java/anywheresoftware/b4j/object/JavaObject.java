// Stand-in for the B4X JavaObject library: reflection on objects and classes. Methods are matched by
// name, argument count and assignability (boxed and null arguments included).
package anywheresoftware.b4j.object;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class JavaObject extends AbsObjectWrapper<Object> {
	public JavaObject InitializeStatic(String className) throws Exception {
		setObject(Class.forName(className));
		return this;
	}

	public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
		args = args == null ? new Object[0] : args;
		for (Constructor<?> c : Class.forName(className).getConstructors()) {
			if (matches(c.getParameterTypes(), args)) {
				setObject(c.newInstance(args));
				return this;
			}
		}
		throw new NoSuchMethodException(className + " constructor");
	}

	public JavaObject InitializeContext(BA ba) {
		setObject(ba.context);
		return this;
	}

	public Object RunMethod(String name, Object[] args) throws Exception {
		args = args == null ? new Object[0] : args;
		Object o = getObject();
		Method m = o instanceof Class ? find((Class<?>) o, name, args, true) : null;
		if (m == null)
			m = find(o.getClass(), name, args, false);
		if (m == null)
			throw new NoSuchMethodException(name);
		try {
			return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : o, args);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}

	public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
		return AbsObjectWrapper.ConvertToWrapper(new JavaObject(), RunMethod(name, args));
	}

	public Object GetField(String name) throws Exception {
		// Reads only the fields of the wrapped object's own class, so after InitializeStatic it
		// searches java.lang.Class and a static field such as android.os.Build's MODEL is not
		// found, whereas the B4X JavaObject reads the static fields of the class it was
		// initialized with.
		return getObject().getClass().getField(name).get(getObject());
	}

	// Looks in the class and its public supertypes, so that a method reached through a
	// non-public class is called through the public type that declares it.
	private static Method find(Class<?> cls, String name, Object[] args, boolean statics) {
		ArrayDeque<Class<?>> types = new ArrayDeque<Class<?>>();
		types.add(cls);
		while (!types.isEmpty()) {
			Class<?> c = types.poll();
			if (Modifier.isPublic(c.getModifiers())) {
				for (Method m : c.getMethods())
					if (m.getName().equals(name) && (!statics || Modifier.isStatic(m.getModifiers()))
							&& matches(m.getParameterTypes(), args))
						return m;
			}
			if (c.getSuperclass() != null)
				types.add(c.getSuperclass());
			for (Class<?> i : c.getInterfaces())
				types.add(i);
		}
		return null;
	}

	private static boolean matches(Class<?>[] params, Object[] args) {
		if (params.length != args.length)
			return false;
		for (int i = 0; i < params.length; i++) {
			Class<?> p = params[i];
			if (args[i] == null) {
				if (p.isPrimitive())
					return false;
			} else if (p.isPrimitive()) {
				if (!box(p).isInstance(args[i]))
					return false;
			} else if (!p.isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}

	private static Class<?> box(Class<?> p) {
		if (p == int.class) return Integer.class;
		if (p == boolean.class) return Boolean.class;
		if (p == long.class) return Long.class;
		if (p == float.class) return Float.class;
		if (p == double.class) return Double.class;
		if (p == byte.class) return Byte.class;
		if (p == short.class) return Short.class;
		return Character.class;
	}
}
