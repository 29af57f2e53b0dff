// Stand-in for the B4A runtime's AbsObjectWrapper: a B4A type that wraps a platform object.
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> {
	private T object;

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}

	public boolean IsInitialized() {
		return object != null;
	}

	@SuppressWarnings("unchecked")
	public static <W extends AbsObjectWrapper<?>> W ConvertToWrapper(W wrapper, Object o) {
		((AbsObjectWrapper<Object>) wrapper).setObject(o);
		return wrapper;
	}

	@Override
	public String toString() {
		if (object == null)
			return "(" + getClass().getSimpleName() + ") Not initialized";
		return "(" + object.getClass().getSimpleName() + ") " + object;
	}
}
