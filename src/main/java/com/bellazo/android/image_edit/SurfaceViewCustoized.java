package com.bellazo.android.image_edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Draws finger strokes into a scaled copy of the given bitmap and shows that copy centred in the
 * view.
 */
public class SurfaceViewCustoized extends SurfaceView implements
		SurfaceHolder.Callback {

	Context context;
	SurfaceHolder sHolder;
	boolean IS_PAINTING_STARTED=false;
	Canvas globalCanvas=null;
	Paint paint;
	private Path path = new Path();

	Bitmap bMap;
	Bitmap originalBitmap;

	/**
	 * Only the (Context) and (Context, Bitmap) constructors set paint and the holder callback that
	 * surfaceCreated and onTouchEvent rely on; only the latter sets bMap.
	 */
	public SurfaceViewCustoized(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

	}

	public SurfaceViewCustoized(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public SurfaceViewCustoized(Context context) {
		super(context);
		this.context = context;
		sHolder = this.getHolder();
		sHolder.addCallback(this);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(6f);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);

	}

	public SurfaceViewCustoized(Context context, Bitmap bMap) {
		super(context);

		this.context = context;
		sHolder = this.getHolder();
		sHolder.addCallback(this);
		this.bMap = bMap;
		// originalBitmap keeps the bitmap as passed in, while bMap is replaced by the scaled copy in
		// surfaceCreated.
		this.originalBitmap = bMap;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(6f);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);

	}

	public void setpaintColor(int color) {
		// Every move redraws the whole path. Starting a new Path here keeps earlier strokes in
		// their old colour instead of repainting them.
		if(IS_PAINTING_STARTED){
			path=new Path();
		}
		paint.setColor(color);

	}

	public void setpaintThickness(float width) {
		if(IS_PAINTING_STARTED){
			path=new Path();
		}
		paint.setStrokeWidth(width);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		// The (Context) constructor gives no bitmap: strokes then go on a blank one the size of the
		// view.
		if (bMap == null) {
			bMap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		}
		// A portrait image fills the view height, and any other image fills the width. For
		// example, 600x800 in a 1080x1200 view gives sca 0.75, so the image becomes 900x1200.
		if (bMap.getHeight() > bMap.getWidth()) {
			float sca = (float) bMap.getWidth() / bMap.getHeight();
			bMap = Bitmap.createScaledBitmap(bMap, (int) (sca * getHeight()),
					getHeight(), true);
		} else {
			float sca = (float) bMap.getHeight() / bMap.getWidth();
			bMap = Bitmap.createScaledBitmap(bMap, getWidth(),
					(int) (sca * getWidth()), true);
		}
		// The drawing canvas is recreated on every surfaceCreated so it targets the current bMap.
		globalCanvas=new Canvas(bMap);
		Canvas canvas = sHolder.lockCanvas();
		// The offsets centre the bitmap, e.g. (1080/2) - (900/2) = 90 px from the left.
		canvas.drawBitmap(bMap, (getWidth() / 2F) - (bMap.getWidth() / 2),
				(getHeight() / 2F) - (bMap.getHeight() / 2), null);
		
		sHolder.unlockCanvasAndPost(canvas);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
        // Any touch event sets this, even one that is ignored below.
        IS_PAINTING_STARTED=true;
        
        float eventX = e.getX() - ((getWidth() / 2F) - (bMap.getWidth() / 2));
        float eventY = e.getY() - ((getHeight() / 2F) - (bMap.getHeight() / 2));

        // what kind of touch did occur
        switch (e.getAction()) {

           // finger pressed on screen
           case MotionEvent.ACTION_DOWN:
              // store the position as starting point for the way to draw
              path.moveTo(eventX, eventY);

              // Pressing only sets the start point; nothing is drawn yet.
              return true;

           // finger moved on screen
           case MotionEvent.ACTION_MOVE:

              // extend the path, then fall through to redraw
              path.lineTo(eventX, eventY);

           // finger released from touchscreen
           case MotionEvent.ACTION_UP:

              // Here we draw path on canvas that holds the image to paint on
              // that canvas will act as a surrogate for the view
        	  Canvas canvas = sHolder.lockCanvas();
    		// The bitmap is posted before the path is drawn into it, so the screen shows strokes
    		// up to the previous event.
    		canvas.drawBitmap(bMap, (getWidth() / 2F) - (bMap.getWidth() / 2),
    				(getHeight() / 2F) - (bMap.getHeight() / 2), null);
    		sHolder.unlockCanvasAndPost(canvas);
              globalCanvas.drawPath(path, paint);
              break;

           default:
              return false;
        }

        return true;
     }

	/**
	 * This returns the scaled bitmap with strokes, not the source bitmap.
	 */
	public Bitmap getBitMap()
	{
		return bMap;
	}

}
