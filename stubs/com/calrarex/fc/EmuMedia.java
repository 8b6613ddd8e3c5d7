// Stand-in for the FC plug-in's native video output (JNI): it keeps the source and surface
// regions that the view hands over; nothing is drawn.
package com.calrarex.fc;

import android.graphics.Rect;

public class EmuMedia {
	private static final Rect srcRegion = new Rect();
	private static final Rect surfaceRegion = new Rect();

	public static void setSrcRegion(int x, int y, int w, int h) {
		srcRegion.set(x, y, x + w, y + h);
	}

	public static void setSurfaceRegion(Rect region) {
		surfaceRegion.set(region);
	}

	public static Rect getSurfaceRegion() {
		return new Rect(surfaceRegion);
	}
}
