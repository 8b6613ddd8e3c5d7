/*
 * Draws an on-screen gamepad over the game view and forwards its settings and touch events.
 * Initialise builds a VisibleTouchMap for drawing and a TouchController that turns touches into
 * key events and calls back onAnalogChanged and onAutoHold; both stay null until then, so most
 * other methods need Initialise to have run. Appearance setters check their range, store the
 * value, push it into the touch map and schedule a redraw, and onDraw paints the map only while it
 * is enabled.
 */
package com.calrarex.newinput;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;

import com.calrarex.fc.AppConfig;
import com.calrarex.input.GameKeyListener;

public class GameOverlay extends View implements IGamepad, TouchController.OnStateChangedListener {
	private VisibleTouchMap mTouchMap;
	private TouchController mController;
	private Vibrator mVibrator;
	/**
	 * Number of analog events between stick redraws in pretty-analog mode; 0 disables analog
	 * redraws, and Initialise sets 3.
	 */
	private int mHatRefreshPeriod;
	private int mHatRefreshCount;
	private float mScalingFactor; // the scaling of the controls on the screen
									// or in the touchmap (figure)
	private float mButtonScale; // scaling of the buttons
	private float mStickScale; // scaling of the stick
	private int mAlpha; // alpha of whole pad. 0...255
	private int mStyle; // current style id. 0...3
	private boolean bNeedRefresh = false;
	private int hitCount=0;
	
	public GameOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHatRefreshPeriod = 0;
		mHatRefreshCount = 0;
		mScalingFactor = 1.0f ;
		mStickScale=1.0f;
		mButtonScale=1.0f;
		mAlpha=255;
		this.mStyle=0;
		requestFocus();
	}

	/**
	 * Returns true only when it redrew the stick from the given fractions. With period 3, events
	 * counted 1, 2, 3 redraw on the third, and a centred stick resets the count to 0, a multiple
	 * of 3, so outside ANALOG mode the return to centre is drawn at once. In ANALOG mode the stick
	 * is updated from TouchMap.analog_state but false is returned.
	 */
	@Override
	public boolean onAnalogChanged(float xFraction, float yFraction) {		
		if (mHatRefreshPeriod > 0) {
			if (mTouchMap != null && mTouchMap.mEnabled) {
				mHatRefreshCount++;
				if (xFraction == 0.0f && yFraction == 0.0f) {
					mHatRefreshCount = 0;
				}

				if(TouchMap.ANALOG_TYPE.equals("ANALOG"))mTouchMap.updateAnalog(TouchMap.analog_state);
				else{
				
				// Without pretty analog every event redraws the stick.
				if (!mController.prettyAnalog) {
					mTouchMap.updateAnalog(xFraction, yFraction);
					return true;
					
				}

				if ((mHatRefreshCount % mHatRefreshPeriod) == 0) {
					mTouchMap.updateAnalog(xFraction, yFraction);
					
					return true;
				}
				}
			}
		}
		
		
		return false;
	}
	public void setGameKeyListener(GameKeyListener gkl){
		mController.setGameKeyListener(gkl);
		 
	}

	@Override
	public void onAutoHold(boolean vis, int key) {
		if (mTouchMap != null) {
			// The auto-hold state is stored in GameConfig's turbo flags first; the view redraws
			// only if the map reports a visible change.
			GameConfig.setVirtualButtonAutoFire(key, vis);
			if (mTouchMap.updateAutoHold(vis, key)) {
				postInvalidate();
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (mTouchMap != null) {
			mTouchMap.resize(w, h, Utility.getDisplayMetrics(this),
					mScalingFactor);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mTouchMap != null && canvas != null && mTouchMap.mEnabled) {
			// Order sets stacking: auto-hold markers paint over the stick, which paints over the
			// buttons.
			mTouchMap.drawButtons(canvas);
			mTouchMap.drawAnalog(canvas);
			mTouchMap.drawAutoHold(canvas);
		}
	}
	/**
	 * True invalidates now; false only records a pending refresh in bNeedRefresh.
	 */
	@Override
	public void needRefresh(boolean refresh){
		if(refresh) invalidate();
		else bNeedRefresh=true;
	}

	@Override
	public void Initialise(Display display, View v, int fireButtonCount) {
		mVibrator = (Vibrator)v.getContext().getSystemService(Context.VIBRATOR_SERVICE);
		// Indexed by AppConfig.getVpadStyle, which must return 0 to 3 or this lookup throws.
		String[] styles={"skin_1","skin_default","skin_1","skin_default"};
		mTouchMap = new VisibleTouchMap(v.getContext(),styles[AppConfig.getVpadStyle(v.getContext())],255, fireButtonCount);
		mController = new TouchController(mTouchMap, v, this, mVibrator, 0,
				true, null);
		mHatRefreshPeriod = 3;
		mScalingFactor = 1.0f ;
		bNeedRefresh=false;
	}

	@Override
	public float getButtonsScale() {
		return mButtonScale;
	}

	@Override
	public int getPadAlpha() {
		return mAlpha;
	}

	@Override
	public float getStickScale() {
		return mStickScale;
	}

	@Override
	public void setFireButtonVisible(int ID, boolean vis) {
		// Only IDs 0 to 17 are accepted; others are ignored without a redraw.
		if(ID<0||ID>=18)return;
			mTouchMap.setButtonVisible(ID, vis);
			postInvalidate();
	}

	@Override
	public void updateVisible() {
		postInvalidate();
	}
	
	@Override
	public void save(boolean isDefault){
		mTouchMap.save(isDefault);		
	}
	
	/**
	 * Restores scale 1.0 and alpha 255 through the setters so the touch map receives them, then
	 * has the map lay itself out again.
	 */
	@Override
	public void reset(int global){
		mButtonScale=1.0f;
		mAlpha=255;
		setAlpha(mAlpha);
		setButtonsScale(mButtonScale);
		setStickScale(mButtonScale);
		mTouchMap.reLayout();
		postInvalidate();
	}
	
	@Override
	public void setActive(boolean active){
		mTouchMap.setEnable(active);
	}
	
	@Override
	public void setAlpha(int alpha) {		
		// Accepts 11 to 255; 10 or less keeps the previous alpha.
		if(alpha>10&&alpha<=255)
		{
			mAlpha=alpha;
			mTouchMap.setButtonAlpha(mAlpha);
			postInvalidate();	
		}
	}
	@Override
	public void setButtonsScale(float scale) {
		// Scales from 0.2 up to but not including 2.2 are applied; others leave the current scale.
		if(scale>=0.2f&&scale<2.2f)
		{
			mButtonScale=scale;		
			mTouchMap.setButtonScale(1,mButtonScale);
			postInvalidate();
		}
	}
	@Override
	public void setButtonScale(int idx,float scale){
		mTouchMap.setOneButtonScale(idx, scale);
		postInvalidate();
	}
	
	@Override
	public void setEditMode(boolean bEdit){
			mController.setEditMode(bEdit);		
	}
	
	@Override
	public void setStickScale(float scale){
		if(scale>=0.2f&&scale<2.2f)
		{
			mStickScale=scale;
			mTouchMap.setStickScale(mStickScale);
			postInvalidate();
		}
	}
	
	@Override
	public void setStyle(int idx){
		if(idx>=0&&idx<4)
		{
			mStyle=idx;
			postInvalidate();
		}
	}

	/**
	 * Unlike View.postInvalidate, this calls invalidate directly, so it must run on the UI thread,
	 * and it does nothing while the map is disabled.
	 */
	@Override
	public void postInvalidate(int controlKeys) {
		if(mTouchMap.mEnabled)
		invalidate();
		
	}

	@Override
	public void enableAutoFire(boolean bEnable) {
		mController.enableAutoFire(bEnable);
		
	}
	

	@Override
	public boolean getFireButtonVisible(int ID) {
		boolean vis=false;
		// Out-of-range IDs report false instead of reaching the map.
		if(ID<0||ID>=18)return vis;
		 vis=mTouchMap.getButtonVisible(ID);
		 return vis;	
	}

	@Override
	public float getButtonsScale(int id) {
		float scale=mTouchMap.getOneButtonscale(id);
		return scale;	
	}

	@Override
	public boolean getVisible(int id) {
		boolean vis=mTouchMap.getButtonVisible(id);
		return vis;	
	}

	@Override
	public void setAnalogVisible(boolean vis) {
		mTouchMap.setStickVisible(vis);
		postInvalidate();		
	}


}
