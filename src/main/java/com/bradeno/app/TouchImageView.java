/*
 * Image view that supports pinch zoom. It starts as FIT_CENTER; on the first pinch it copies the
 * fitted matrix and switches to MATRIX scaling. Each scale step then multiplies that matrix about
 * the pinch focus, keeping the total zoom between 1 and maxZoom.
 */
package com.bradeno.app;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的图片: 初始适应屏幕居中, 缩放范围为适应大小到其maxZoom倍
 */
public class TouchImageView extends ImageView {
	private static final float MIN_ZOOM = 1f;
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private float maxZoom = 3f;
	private float zoom = MIN_ZOOM;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				// 从适应屏幕的矩阵开始接管缩放
				if (getScaleType() != ScaleType.MATRIX) {
					matrix.set(getImageMatrix());
					setScaleType(ScaleType.MATRIX);
				}
				return true;
			}

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Example: at zoom 2 with scale factor 2 and maxZoom 3, target clamps to 3 and the
				// matrix is scaled by 1.5.
				float target = Math.max(MIN_ZOOM, Math.min(maxZoom, zoom * detector.getScaleFactor()));
				// The matrix already holds the old zoom, so it is scaled only by the ratio from
				// old to new.
				matrix.postScale(target / zoom, target / zoom, detector.getFocusX(), detector.getFocusY());
				zoom = target;
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 双指按下时不让ViewPager拦截手势翻页
		if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		scaleDetector.onTouchEvent(event);
		// Returning true keeps the whole gesture coming to this view.
		return true;
	}
}
