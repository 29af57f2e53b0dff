// Stand-in for the B4A runtime's ProgressBar.
package anywheresoftware.b4a.objects;

public class ProgressBarWrapper extends ViewWrapper<android.widget.ProgressBar> {
	public void setProgress(int value) {
		getObject().setProgress(value);
	}
}
