/*
 * Shows a bitmap fitted and centred in a SurfaceView and lets callers rotate or mirror it in
 * place. surfaceCreated does the first fit and draw. rotateMe and flipMe each transform bMap,
 * refit it to the view and redraw, so they need the surface to exist and the view to have its
 * size. Touches are ignored.
 */
package com.bellazo.android.image_edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

@SuppressLint("NewApi")
public class TestRotateAndFlip extends SurfaceView implements SurfaceHolder.Callback {
	Context context;
	Paint paint;
	SurfaceHolder sHolder;
	Bitmap backGround=null;
	Bitmap bMap=null;
	public static final String FLIP_VERTICAL="Vertical";
	public static final String FLIP_HORIZONTL="Horizontal";

	public TestRotateAndFlip(Context context) {
		super(context);
		this.context = context;
		paint = new Paint();
		sHolder = this.getHolder();
		sHolder.addCallback(this);

	}

	public TestRotateAndFlip(Context context, Bitmap bMap) {
		super(context);
		this.context = context;
		// backGround keeps the bitmap as passed in, while bMap is replaced by each transformed,
		// refitted copy.
		backGround = bMap;
		this.bMap = bMap;
		paint = new Paint();
		sHolder = this.getHolder();
		sHolder.addCallback(this);
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return false;

	}
	
	@Override
		public void surfaceCreated(SurfaceHolder holder) {
		// Aspect ratios are compared by cross-multiplying in long. A 1000x2000 bitmap in a
		// 1080x1920 view gives 2,160,000 > 1,920,000, so it is fitted to the height as 960x1920
		// and centred 60 px from the left.
		if((long)bMap.getHeight()*getWidth()>(long)bMap.getWidth()*getHeight()){
			float sca=(float)bMap.getWidth()/bMap.getHeight();
			bMap = Bitmap.createScaledBitmap(bMap, (int)(sca*getHeight()), getHeight(), true);
		}else{
			float sca=(float)bMap.getHeight()/bMap.getWidth();
			bMap = Bitmap.createScaledBitmap(bMap, getWidth(), (int)(sca*getWidth()), true);
		}
		Canvas canvas = sHolder.lockCanvas();
		canvas.drawBitmap(bMap, (getWidth()/2F)-(bMap.getWidth()/2), (getHeight()/2F)-(bMap.getHeight()/2),null);
		sHolder.unlockCanvasAndPost(canvas);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public void rotateMe(int deg){
		Matrix matrix = new Matrix();
		matrix.postRotate(deg);
		// Each call rotates the already refitted bitmap, so repeated calls resample it again; a 90
		// degree turn swaps width and height before refitting.
		bMap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(),  matrix, true);
		// Unlike surfaceCreated, this compares only the bitmap's own sides, not the view's shape.
		if(bMap.getHeight()>bMap.getWidth()){
			float sca=(float)bMap.getWidth()/bMap.getHeight();
			bMap = Bitmap.createScaledBitmap(bMap, (int)(sca*getHeight()), getHeight(), true);
		}else{
			float sca=(float)bMap.getHeight()/bMap.getWidth();
			bMap = Bitmap.createScaledBitmap(bMap, getWidth(), (int)(sca*getWidth()), true);
		}
		Canvas canvas = sHolder.lockCanvas();
		// The surface is cleared first because the new image may cover less area than the previous
		// one.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		canvas.drawBitmap(bMap, (getWidth()/2F)-(bMap.getWidth()/2), (getHeight()/2F)-(bMap.getHeight()/2),null);
		sHolder.unlockCanvasAndPost(canvas);
	}

	public void flipMe(String Action){

		Matrix matrix = new Matrix();

		// Only an exact, case-sensitive match of FLIP_HORIZONTL mirrors left to right; any other
		// string flips top to bottom, and a null Action throws.
		if(Action.equals(FLIP_HORIZONTL)){
			matrix.preScale(-1.0f, 1.0f);
		}else{
			matrix.preScale(1.0f, -1.0f);
		}
		
		bMap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(),  matrix, true);
		if(bMap.getHeight()>bMap.getWidth()){
			float sca=(float)bMap.getWidth()/bMap.getHeight();
			bMap = Bitmap.createScaledBitmap(bMap, (int)(sca*getHeight()), getHeight(), true);
		}else{
			float sca=(float)bMap.getHeight()/bMap.getWidth();
			bMap = Bitmap.createScaledBitmap(bMap, getWidth(), (int)(sca*getWidth()), true);
		}
		Canvas canvas = sHolder.lockCanvas();
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		canvas.drawBitmap(bMap, (getWidth()/2F)-(bMap.getWidth()/2), (getHeight()/2F)-(bMap.getHeight()/2),null);
		sHolder.unlockCanvasAndPost(canvas);
	}

}
