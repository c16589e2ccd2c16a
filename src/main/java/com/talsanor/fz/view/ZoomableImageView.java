/*
 * An ImageView that draws its drawable through one Matrix, and pinch, drag and double-tap gestures
 * all edit that matrix in place. fitCenter resets the matrix so the whole image sits centred in
 * the view, and it records that scale as minScale each time the drawable or the view size changes.
 * Pinch zoom is then held between minScale and four times minScale. Each gesture posts a scale or
 * a translation and then calls applyMatrix, which re-clamps the position and pushes the matrix to
 * the view. onTouchEvent feeds both detectors and asks the parent not to intercept touches while
 * the image is zoomed in.
 */
package com.talsanor.fz.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的图片：初始按比例居中完整显示，最大放大 4 倍，双击在原始大小和 2 倍间切换。
 */
public class ZoomableImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private final Matrix matrix = new Matrix();
	private final RectF bounds = new RectF();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	/**
	 * Floor for every zoom step. fitCenter sets it to the fit-to-view scale.
	 */
	private float minScale = 1f;

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = currentScale();
				// The factor is clamped so the resulting scale stays within minScale and 4 times
				// minScale. For example, with minScale 0.5, a current scale of 1.8 and a detector
				// factor of 1.5, the upper bound is 4*0.5/1.8 ≈ 1.11, so the scale ends at 2.0.
				float factor = Math.max(minScale / scale, Math.min(MAX_SCALE * minScale / scale, detector.getScaleFactor()));
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				matrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Beyond minScale (the 1% margin absorbs float error), this returns exactly to
				// minScale; otherwise it doubles around the tap point.
				float factor = currentScale() > minScale * 1.01f ? minScale / currentScale() : 2f;
				matrix.postScale(factor, factor, e.getX(), e.getY());
				applyMatrix();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitCenter();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitCenter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		// Drag is fed only while no pinch is running, so one event never both scales and pans the
		// matrix.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// When zoomed past the fit scale, the parent is kept from intercepting, so drags pan the
		// image; at the fit scale the parent may take them.
		getParent().requestDisallowInterceptTouchEvent(currentScale() > minScale * 1.01f);
		return true;
	}

	private void fitCenter() {
		Drawable d = getDrawable();
		// Does nothing until the view has a size and the drawable has a positive intrinsic size;
		// onSizeChanged calls this again once layout gives dimensions.
		if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		bounds.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.setRectToRect(bounds, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		minScale = currentScale();
		setImageMatrix(matrix);
	}

	private float currentScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		// Reading only the X scale is enough because every scale posted here is uniform and
		// nothing rotates the matrix.
		return values[Matrix.MSCALE_X];
	}

	/**
	 * 限制平移：图片比视图小时居中，比视图大时不露出边缘
	 */
	private void applyMatrix() {
		// This needs a drawable; gestures only reach here after onTouchEvent has checked that
		// getDrawable is non-null.
		Drawable d = getDrawable();
		bounds.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(bounds);
		// If the scaled image is narrower than the view, it is centred; otherwise whichever edge
		// has moved inside the view is pulled back. For example, with a view width of 1000 and the
		// image mapped to 50..1550: min(0,-50) = -50 and max(0,1000-1550) = 0, so dx = -50 puts
		// the left edge at 0.
		float dx = bounds.width() <= getWidth() ? (getWidth() - bounds.width()) / 2 - bounds.left
				: Math.min(0, -bounds.left) + Math.max(0, getWidth() - bounds.right);
		float dy = bounds.height() <= getHeight() ? (getHeight() - bounds.height()) / 2 - bounds.top
				: Math.min(0, -bounds.top) + Math.max(0, getHeight() - bounds.bottom);
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}
}
