// Stand-in for the B4XPages library (the B4XPages module and its manager), as B4A compiles it into the app:
// the pages of the main activity, each created with a root panel the size of the screen on its first show.
package com.evvavex;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

@SuppressWarnings("deprecation")
public class b4xpages {
	private static b4xpages mostCurrent = new b4xpages();
	public anywheresoftware.b4a.keywords.Common __c = null;
	public static ViewGroup _host = null;
	public static java.util.LinkedHashMap<String, Object> _pages = null;
	public static java.util.HashMap<String, B4XViewWrapper> _roots = null;
	public static java.util.ArrayList<String> _stack = null;

	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}

	/** The main activity's part: a new set of pages in the activity's panel, b4xmainpage shown first. */
	public static String _initialize(BA _ba, ViewGroup _activitypanel, b4xmainpage _mainpage) throws Exception {
		_host = _activitypanel;
		_pages = new java.util.LinkedHashMap<String, Object>();
		_roots = new java.util.HashMap<String, B4XViewWrapper>();
		_stack = new java.util.ArrayList<String>();
		_addpage(_ba, "MainPage", _mainpage);
		_showpage(_ba, "MainPage");
		return "";
	}

	public static String _addpage(BA _ba, String _id, Object _page) throws Exception {
		_pages.put(_id.toLowerCase(BA.cul), _page);
		return "";
	}

	public static Object _getpage(BA _ba, String _id) throws Exception {
		return _pages == null ? null : _pages.get(_id.toLowerCase(BA.cul));
	}

	public static b4xmainpage _mainpage(BA _ba) throws Exception {
		return (b4xmainpage) _getpage(_ba, "MainPage");
	}

	public static String _showpage(BA _ba, String _id) throws Exception {
		String _key = _id.toLowerCase(BA.cul);
		Object _page = _pages.get(_key);
		_stack.remove(_key);
		_stack.add(_key);
		B4XViewWrapper _root = _roots.get(_key);
		boolean _created = _root != null;
		if (!_created) {
			DisplayMetrics _dm = _host.getResources().getDisplayMetrics();
			AbsoluteLayout _panel = new AbsoluteLayout(_host.getContext());
			_panel.setLayoutParams(new AbsoluteLayout.LayoutParams(_dm.widthPixels, _dm.heightPixels, 0, 0));
			_root = new B4XViewWrapper();
			_root.setObject(_panel);
			_roots.put(_key, _root);
		}
		_host.removeAllViews();
		_host.addView(_root.getObject());
		// Only B4XPage_Created is raised on a first show in this stub; the B4XPages library also
		// raises B4XPage_Appear on each page it shows and B4XPage_Disappear on the page it hides,
		// and those events never fire here.
		if (!_created)
			((B4AClass) _page).getBA().raiseEvent(null, "b4xpage_created", _root);
		return "";
	}

	public static String _showpageandremovepreviouspages(BA _ba, String _id) throws Exception {
		_showpage(_ba, _id);
		_stack.retainAll(java.util.Collections.singleton(_id.toLowerCase(BA.cul)));
		return "";
	}

	public static String _closepage(BA _ba, Object _page) throws Exception {
		for (java.util.Map.Entry<String, Object> _e : _pages.entrySet())
			if (_e.getValue() == _page)
				_stack.remove(_e.getKey());
		if (_stack.isEmpty())
			((Activity) _host.getContext()).finish();
		else
			_showpage(_ba, _stack.get(_stack.size() - 1));
		return "";
	}

	private static Object _toppage() {
		return _pages.get(_stack.get(_stack.size() - 1));
	}

	/** The activity resumed: the top page is in the foreground. */
	public static String _activity_resume(BA _ba) throws Exception {
		if (_stack != null && !_stack.isEmpty())
			((B4AClass) _toppage()).getBA().raiseEvent(null, "b4xpage_foreground");
		return "";
	}

	/** Back asks the top page (B4XPage_CloseRequest); True closes it, or the activity on the last page. */
	public static boolean _activity_keypress(BA _ba, int _keycode) throws Exception {
		if (_keycode != android.view.KeyEvent.KEYCODE_BACK)
			return false;
		new ResumableSub_Activity_KeyPress(_toppage()).resume(_ba, null);
		return true;
	}

	public static class ResumableSub_Activity_KeyPress extends BA.ResumableSub {
		public ResumableSub_Activity_KeyPress(Object _page) {
			this._page = _page;
		}

		Object _page;
		Object _rs;
		boolean _result;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					return;
				case 0:
					this.state = 2;
					_result = true;
					_rs = ((B4AClass) _page).getBA().raiseEvent(null, "b4xpage_closerequest");
					if (_rs != null) {
						anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, _rs);
						this.state = 1;
						return;
					}
					break;
				case 1:
					this.state = 2;
					_result = Boolean.TRUE.equals(result[0]);
					break;
				case 2:
					this.state = -1;
					if (_result)
						_closepage(ba, _page);
					break;
				}
			}
		}
	}
}
