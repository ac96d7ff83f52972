/* Stand-in for the vendored PhotoView: an ImageView that a pinch zooms and a double tap resets. */
package com.selmetra.merchantclient.others.uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	private final Matrix zoom = new Matrix();
	private ScaleType resetType = ScaleType.FIT_CENTER;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector tapDetector;

	public PhotoView(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						if (getScaleType() != ScaleType.MATRIX) {
							resetType = getScaleType();
							zoom.set(getImageMatrix());
							setScaleType(ScaleType.MATRIX);
						}
						// There are no scale limits or panning here; PhotoView clamps zoom between
						// its min and max and pans on drag.
						zoom.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
								detector.getFocusX(), detector.getFocusY());
						setImageMatrix(zoom);
						return true;
					}
				});
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Double tap only resets here; PhotoView's double tap zooms in first.
				setScaleType(resetType);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		tapDetector.onTouchEvent(event);
		if (getScaleType() == ScaleType.MATRIX && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(event.getPointerCount() > 1);
		}
		return true;
	}
}
