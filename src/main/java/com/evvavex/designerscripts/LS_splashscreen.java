/*
 * Scales all views at rate 0.3, then centers imageview1 both horizontally and vertically in the
 * parent.
 */
package com.evvavex.designerscripts;

public class LS_splashscreen {

	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View parent, anywheresoftware.b4a.keywords.LayoutValues lv,java.util.Map keyValues,java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> b4vs,
		int width, int height, float scale) throws Exception{
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(b4vs);
// Sizes are read after scaleAll, so centering uses the scaled sizes; getWidth()/2 is integer
// division, so a view 201 px wide counts as 100.
b4vs.get("imageview1").vw.setLeft((int)((width)*0.5d-b4vs.get("imageview1").vw.getWidth()/2));
b4vs.get("imageview1").vw.setTop((int)((height)*0.5d-b4vs.get("imageview1").vw.getHeight()/2));

	}

}
