/*
 * ImageView that clips its normal drawing to the largest circle centred in the view and then
 * strokes a border along that circle's inner edge, using a width and colour read from XML
 * attributes once in the constructor.
 */
package com.selmetra.merchantclient.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selmetra.merchantclient.R;

/** An ImageView cropped to a circle, with a border of border_width in border_color. */
public class CircleImageView extends ImageView {

	private final Path mClip = new Path();
	private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mBorderWidth;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorder.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE));
		a.recycle();
		mBorder.setStyle(Paint.Style.STROKE);
		mBorder.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// In a 100 by 80 view the circle is centred at (50, 40) with radius 40. A 4-pixel border
		// is drawn at radius 38, so its stroke, which straddles the path, spans 36 to 40 and stays
		// inside the clip.
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
		mClip.reset();
		mClip.addCircle(cx, cy, r, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restore();
		if (mBorderWidth > 0) {
			canvas.drawCircle(cx, cy, r - mBorderWidth / 2f, mBorder);
		}
	}
}
