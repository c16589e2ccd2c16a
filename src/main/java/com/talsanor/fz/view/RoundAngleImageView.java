/*
 * Clips the image to a rectangle with 5 dp rounded corners and, when a positive border width is
 * set, strokes a rounded border of the same radius over it.
 */
package com.talsanor.fz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片（头像、贴图图标），可加描边。
 */
public class RoundAngleImageView extends ImageView {

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();
	private final float radius;
	private float borderWidth;

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 5 * context.getResources().getDisplayMetrics().density;
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	public void setBorderWidth(float width) {
		borderWidth = width;
		invalidate();
	}

	/**
	 * 描边宽度取自 dimen 资源
	 */
	public void setBorderWidth(int dimenId) {
		setBorderWidth(getResources().getDimension(dimenId));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// Saving and restoring the canvas limits the clip to the image, so the border drawn next
		// is not clipped.
		int saveCount = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
		if (borderWidth > 0) {
			// A stroke is centered on its path, so insetting by half the width keeps the whole
			// border inside the view: a 4 px border is drawn on a rect inset by 2 px.
			rect.inset(borderWidth / 2, borderWidth / 2);
			borderPaint.setStrokeWidth(borderWidth);
			canvas.drawRoundRect(rect, radius, radius, borderPaint);
		}
	}
}
