/*
 * Declares the on-screen gamepad contract: one-time setup with Initialise, appearance controls for
 * alpha, scales, style and button or stick visibility, edit and autofire switches, and saving or
 * resetting the layout, as GameOverlay implements them.
 */
package com.calrarex.newinput;

import android.view.Display;
import android.view.View;

public interface IGamepad {
	public void enableAutoFire(boolean bEnable);

	public float getButtonsScale();	

	public float getButtonsScale(int i);	

	public boolean getFireButtonVisible(int ID);

	public int getPadAlpha();	

	public float getStickScale();

	public boolean getVisible(int id);
	/**
	 * GameOverlay builds its touch objects here, so call this before the setters.
	 */
	public void Initialise(Display d, View vSurf, int fireButtonCount);	

	public void postInvalidate(int contronlKeys);

	public void reset(int global);

	public void save(boolean isDefault);

	public void setActive(boolean active);
	
	public void setAlpha(int alpha);	
	
	public void setAnalogVisible(boolean vis);	

	public void setButtonScale(int idx, float scale);

	public void setButtonsScale(float scale);

	public void setEditMode(boolean bEdit);

	public void setFireButtonVisible(int ID, boolean vis);	

	public void setStickScale(float scale);

	public void setStyle(int idx);

	public void updateVisible();
}
