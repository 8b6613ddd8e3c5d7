/*
 * Draws the bitmap named fight_bg onto a SurfaceView, once when the surface is created and again
 * on each run click, and can switch the screen to landscape with the rotate button. afterView
 * registers this activity as the holder callback. The other surface callbacks, onStart and
 * onConfigurationChanged only log, which traces the lifecycle order around rotation.
 */
package com.lorrenia.android.app.common.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;

import com.lorrenia.android.app.common.utils.BitMapUtils;
import com.lorrenia.android.app.mgsim.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.layout_rotation_activity_layout)
public class LayoutRotationActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * Tag taken from the runtime class name.
     */
    String TAG = getClass().getSimpleName();

    @ViewById
    Button run;
    @ViewById
    Button rotate;
    @ViewById
    SurfaceView surfaceView;


    SurfaceHolder surfaceHolder;


    Surface surface;
    Paint paint;

    @AfterViews
    void afterView() {
        Log.d(TAG, "method afterView() called.");

        surfaceHolder = surfaceView.getHolder();
        // surfaceCreated can only reach this activity once this registration is in place.
        surfaceHolder.addCallback(this);

        paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(3);


    }

    @Click
    void rotate() {
        // This triggers onConfigurationChanged only if the manifest lets the activity handle
        // orientation changes itself; otherwise the activity is recreated and afterView runs
        // again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    }

    @Click
    void runClicked() {
        // lockCanvas yields a canvas only while the surface exists, and it must be paired with
        // unlockCanvasAndPost to show the frame and release the lock.
        Canvas canvas = surfaceHolder.lockCanvas();
        canvas.drawColor(Color.WHITE);

        Paint p = new Paint();
        p.setColor(Color.BLACK);
        p.setStrokeWidth(2);

        Bitmap bitmap = BitMapUtils.getFromRes(this, "fight_bg");
        // An identity Matrix draws the bitmap unscaled at the top-left corner.
        canvas.drawBitmap(bitmap, new Matrix(), p);
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "method onStart() called.");
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "method surfaceCreated() called.");

        // Same drawing as runClicked, so the image appears as soon as the surface is ready,
        // without a click.
        Canvas canvas = surfaceHolder.lockCanvas();
        canvas.drawColor(Color.WHITE);

        Paint p = new Paint();
        p.setColor(Color.BLACK);
        p.setStrokeWidth(2);

        Bitmap bitmap = BitMapUtils.getFromRes(this, "fight_bg");
        canvas.drawBitmap(bitmap, new Matrix(), p);
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int width, int height) {
        // Receives the surface's new width and height, which are not used.
        Log.d(TAG, "method surfaceChanged() called.");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "method surfaceDestroyed() called.");
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Logs the numeric orientation constant from the new configuration.
        Log.d(TAG, "method onConfigurationChanged() called." + newConfig.orientation);

    }
}
