/*
 * Holds one gamepad graphic: a normal bitmap plus optional bitmaps for up to eight more states,
 * each wrapped in a BitmapDrawable, with its scaled position on screen. Positioning methods keep
 * top-left (x, y), centre (cx, cy) and drawRect consistent and copy drawRect into the bounds of
 * every existing drawable, so a drawable gets bounds only once setPos or a fitCenter runs. draw
 * paints the drawable for the current state, falling back to the normal one.
 */
package com.calrarex.newinput;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.calrarex.fc.AppConfig;
import com.calrarex.fc.EmuActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
final public class Image {
	/**
	 * Overwritten by each file-loading constructor with display density / 320, e.g. 480 dpi gives
	 * 1.5.
	 */
	public static float SCALE_DENSITY=1.0f;
	public static final int STATE_NORMAL = 0;
	public static final int STATE_1 = 1;
	public static final int STATE_2 = 2;
	public static final int STATE_3 = 3;
	public static final int STATE_4 = 4;
	public static final int STATE_5 = 5;
	public static final int STATE_6 = 6;
	public static final int STATE_7 = 7;
	public static final int STATE_8 = 8;
	public static final int STATE_NUMBER = 9;
	/**
	 * Indexed by state; the constructors fill only STATE_NORMAL.
	 */
	public final Bitmap image[] = new Bitmap[STATE_NUMBER];
	public final BitmapDrawable drawable[] = new BitmapDrawable[STATE_NUMBER];
	public final int width;
	public final int height;
	/**
	 * Half the unscaled size, truncated: a 75-pixel width gives 37.
	 */
	public final int hWidth;
	public final int hHeight;
	public int mAlpha=255;
	public float scale = 1.0f;

	/**
	 * Top-left corner in view pixels; cx and cy hold the centre of the scaled image.
	 */
	public int x = 0;
	public int y = 0;
	public int x_ini = 0;
	public int y_ini = 0;

	public float cx = 0;
	public float cy = 0;
	public Rect drawRect = null;
	public int state = STATE_NORMAL;
	public int btnIndex=-1;
	public boolean visible=false;
	public int index=-1;
	
	public Image(Resources resource, String fileName, boolean fromAssets) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decoding from a 320 dpi baseline to the screen density scales the bitmap, so width and
		// height are already density-adjusted.
		opts.inTargetDensity = resource.getDisplayMetrics().densityDpi;
		opts.inDensity = 320;
		SCALE_DENSITY = opts.inTargetDensity / 320.0f;
		if (fromAssets) {
			AssetManager am = resource.getAssets();
			try {				
				InputStream is = am.open(fileName);
				image[STATE_NORMAL] = BitmapFactory.decodeStream(is,null,opts);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			image[STATE_NORMAL] = BitmapFactory.decodeFile(fileName,opts);
		}
		drawable[STATE_NORMAL] = new BitmapDrawable(resource,
				image[STATE_NORMAL]);
		
		
		// A failed decode leaves a zero-size image whose drawable wraps no bitmap; the file name
		// is logged.
		if (image[STATE_NORMAL] == null) {
			width=0;
			height=0;
			AppConfig.logD("img:" + fileName);
		} else {
			width = image[STATE_NORMAL].getWidth();
			height = image[STATE_NORMAL].getHeight();
		}

		hWidth = (int) (width / 2.0f);
		hHeight = (int) (height / 2.0f);

		drawRect = new Rect();
		state = STATE_NORMAL;
	}
	
	/**
	 * Shares the source's Bitmap object but wraps it in a new drawable, copying size and scale;
	 * position, alpha, visibility and extra states start fresh. A null source gives a zero-size
	 * image with no drawable.
	 */
	public Image(Resources resource, Image img2)
	{
		if(img2==null){
			image[STATE_NORMAL] =null;
			drawable[STATE_NORMAL]= null;
			width=0;
			height=0;
			hWidth = 0;
			hHeight = 0;
		}else{
		image[STATE_NORMAL] = img2.image[STATE_NORMAL];
		drawable[STATE_NORMAL] = new BitmapDrawable(resource,
				image[STATE_NORMAL]);
		width = img2.width;
		height = img2.height;
		
		hWidth = img2.hWidth;
		hHeight = img2.hHeight;
		scale = img2.scale;
		}
		drawRect = new Rect();
		state = STATE_NORMAL;
	}

	/**
	 * Reads until end of stream and closes both streams before returning the bytes.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	public void setStateImage(int state, Resources resource, String fileName,
			boolean fromAssets) {
		// States 9 and above are ignored; a negative state throws ArrayIndexOutOfBoundsException.
		if (state >= STATE_NUMBER)return;
		if (fromAssets) {
			AssetManager am = resource.getAssets();
			InputStream is = null;
			try {
				is = am.open(fileName);
				// Decoded without the density options the constructor uses.
				image[state] = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				AppConfig.logD("img:" + fileName);
				e.printStackTrace();
			}
		} else {
			image[state] = BitmapFactory.decodeFile(fileName);
		}
		// The new drawable has no bounds until the next setPos or fitCenter.
		drawable[state] = new BitmapDrawable(resource, image[state]);
	}
	/**
	 * Keeps the top-left corner: with x = 100, hWidth 40 and s = 1.5, setPos puts cx at 160 and
	 * fitCenter returns x to 160 - 60 = 100.
	 */
	public void setScale(float s) {
		this.scale = s;
		setPos(x, y);
		fitCenter((int) cx, (int) cy);
	}

	public void setPos(int xNew, int yNew) {
		this.x = xNew;
		this.y = yNew;
		this.cx = this.x + this.hWidth * this.scale;
		this.cy = this.y + this.hHeight * this.scale;
		if (this.drawRect != null) {
			this.drawRect.set(this.x, this.y, (int) (this.width * this.scale)
					+ this.x, (int) (this.height * this.scale) + this.y);
		}
		for (int i = 0; i < STATE_NUMBER; i++) {
			if (drawable[i] != null)
				drawable[i].setBounds(drawRect);
		}

	}

	public void setState(int s) {
		this.state = s;
		Log.i("-----------",""+s);
	}

	/**
	 * Places the image by its centre, clamped so it never leaves the left or top edge; e.g. hWidth
	 * 40 at scale 1 moves a centre of 10 to 40.
	 */
	public void fitCenter(int xnew, int ynew) {
		this.cx = xnew;
		this.cy = ynew; // center为坐标
		if (this.cx < this.hWidth*this.scale)
			this.cx = this.hWidth*this.scale;
		if (this.cy < this.hHeight*this.scale)
			this.cy = this.hHeight*this.scale;
		this.x = (int) (this.cx - this.hWidth *this.scale);
		this.y = (int) (this.cy - this.hHeight*this.scale);
		if (this.drawRect != null) {
			this.drawRect.set(this.x, this.y, this.x
					+ (int) (this.width *this.scale), this.y+(int) (this.height *this.scale));

			for (int i = 0; i < STATE_NUMBER; i++) {
				if (drawable[i] != null)
					drawable[i].setBounds(drawRect);
			}
		}
	}

	public void fitCenter(int xnew, int ynew, int w,int h) {
		this.cx = xnew;
		this.cy = ynew; // center为坐标
		if (this.cx < this.hWidth*this.scale)
			this.cx = this.hWidth*this.scale;
		if (this.cy < this.hHeight*this.scale)
			this.cy = this.hHeight*this.scale;
		// Right and bottom clamps run last, so an image larger than w or h overflows the top-left
		// edge; e.g. w = 800 and hWidth 40 move cx 790 to 760.
		if ((this.cx+ this.hWidth*this.scale) > w)
			this.cx = w - this.hWidth*this.scale;
		if ((this.cy+ this.hHeight*this.scale) > h)
			this.cy = h- this.hHeight*this.scale;
		this.x = (int) (this.cx - this.hWidth *this.scale);
		this.y = (int) (this.cy - this.hHeight*this.scale);
		if (this.drawRect != null) {
			this.drawRect.set(this.x, this.y, this.x
					+ (int) (this.width *this.scale), this.y+(int) (this.height *this.scale));

			for (int i = 0; i < STATE_NUMBER; i++) {
				if (drawable[i] != null)
					drawable[i].setBounds(drawRect);
			}
		}
	}
	/**
	 * Same clamping inside the rectangle at (x, y) of size w by h; these parameters shadow the
	 * fields, hence this.x and this.y.
	 */
	public void fitCenter(int xnew, int ynew, int x,int y,int w,int h) {
		this.cx = xnew;
		this.cy = ynew; // center为坐标
		if (this.cx < (x+this.hWidth*this.scale))
			this.cx = (x+this.hWidth*this.scale);
		if (this.cy < (y+this.hHeight*this.scale))
			this.cy = (y+this.hHeight*this.scale);
		if ((this.cx+ this.hWidth*this.scale) > (x+w))
			this.cx = x+w - this.hWidth*this.scale;
		if ((this.cy+ this.hHeight*this.scale) > (y+h))
			this.cy = y+h- this.hHeight*this.scale;
		this.x = (int) (this.cx - this.hWidth *this.scale);
		this.y = (int) (this.cy - this.hHeight*this.scale);
		AppConfig.logD(this.x+"--x--y---"+this.y);
		if (this.drawRect != null) {
			this.drawRect.set(this.x, this.y, this.x
					+ (int) (this.width *this.scale), this.y+(int) (this.height *this.scale));

			for (int i = 0; i < STATE_NUMBER; i++) {
				if (drawable[i] != null)
					drawable[i].setBounds(drawRect);
			}
		}
	}

	public void draw(Canvas g) {
		if(!visible)return;
		// While AppConfig.isHideGamepad is set, only images with btnIndex 4 or 5 are drawn.
		if(AppConfig.isHideGamepad &&(btnIndex!=4&&btnIndex!=5))return;
		if ((drawable[state] != null)) {
			drawable[state].draw(g);
		} else {
			if (drawable[STATE_NORMAL] != null)
				drawable[STATE_NORMAL].draw(g);
		}
	}

	public void setAlpha(int a) {
		// The alpha applied to every drawable comes from EmuActivity.gamePadAlaph.
		mAlpha = EmuActivity.gamePadAlaph;
		for (int i = 0; i < STATE_NUMBER; i++) {
			if (drawable[i] != null)
				drawable[i].setAlpha(mAlpha);
		}
	}
	
	public int getAlpha(){
		return mAlpha;
	}
}
