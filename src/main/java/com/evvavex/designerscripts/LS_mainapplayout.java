/*
 * Scales all views, then lays them out. asrippleview1 is centered, and label1 is centered with its
 * middle at 40% of the height. label2, label3 and the retry button are stacked below, each placed
 * from the position of the view set just before it, so these lines must keep their order.
 */
package com.evvavex.designerscripts;

public class LS_mainapplayout {

	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View parent, anywheresoftware.b4a.keywords.LayoutValues lv,java.util.Map keyValues,java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> b4vs,
		int width, int height, float scale) throws Exception{
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(b4vs);
b4vs.get("asrippleview1").vw.setLeft((int)((width)*0.5d-b4vs.get("asrippleview1").vw.getWidth()/2));
b4vs.get("asrippleview1").vw.setTop((int)((height)*0.5d-b4vs.get("asrippleview1").vw.getHeight()/2));
b4vs.get("label1").vw.setTop((int)((height)*0.4d-b4vs.get("label1").vw.getHeight()/2));
b4vs.get("label1").vw.setLeft((int)((width)*0.5d-b4vs.get("label1").vw.getWidth()/2));
// Puts label2's center 50*scale below label1's center, which needs label1's top from the line
// above; with scale 2 the gap is 100 px.
b4vs.get("label2").vw.setTop((int)((b4vs.get("label1").vw.getTop()+b4vs.get("label1").vw.getHeight()/2)+50d*scale-b4vs.get("label2").vw.getHeight()/2));
b4vs.get("label3").vw.setTop((int)((b4vs.get("label2").vw.getTop()+b4vs.get("label2").vw.getHeight()/2)+35d*scale-b4vs.get("label3").vw.getHeight()/2));
b4vs.get("retrywebpagebutton").vw.setLeft((int)((width)*0.5d-b4vs.get("retrywebpagebutton").vw.getWidth()/2));
// Puts the button's center 50*scale below a point one and a half label3 heights under label3's
// top.
b4vs.get("retrywebpagebutton").vw.setTop((int)((b4vs.get("label3").vw.getTop()+b4vs.get("label3").vw.getHeight()/2+b4vs.get("label3").vw.getHeight())+50d*scale-b4vs.get("retrywebpagebutton").vw.getHeight()/2));

	}

}
