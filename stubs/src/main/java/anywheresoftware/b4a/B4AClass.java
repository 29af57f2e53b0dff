// Stand-in for the B4A runtime's B4AClass: what every B4X class instance is.
package anywheresoftware.b4a;

public interface B4AClass {
	BA getBA();

	boolean IsInitialized();

	public abstract static class ImplB4AClass implements B4AClass {
		protected BA ba;

		public BA getBA() {
			return ba;
		}

		public boolean IsInitialized() {
			return ba != null;
		}

		public BA getActivityBA() {
			BA b = ba;
			while (b != null && b.processBA != null)
				b = b.processBA;
			return b;
		}
	}
}
