/*
 * Applies only the shared scaling step to this layout: the rate is set to 0.3, every view in b4vs
 * is rescaled, and no position is changed afterwards.
 */
package com.evvavex.designerscripts;

public class LS_searchtemplate {

	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View parent, anywheresoftware.b4a.keywords.LayoutValues lv,java.util.Map keyValues,java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> b4vs,
		int width, int height, float scale) throws Exception{
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(b4vs);

	}

}
