/*
 * Custom view that draws an on/off switch from two rounded rectangles: a full-size track and an
 * inset knob. Its look comes from slideSwitch attributes read once. State changes go through
 * setState, which redraws and notifies the listener, and a click calls setState with the opposite
 * value.
 */
package com.selmetra.merchantclient.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selmetra.merchantclient.R;

/**
 * An on/off switch: a track in the theme colour when open (grey when closed) with a knob at its
 * right or left end, round (shape 0) or square (shape 1). A tap toggles it.
 */
public class SlideSwitch extends View implements View.OnClickListener {

	public interface SlideListener {
		void open(SlideSwitch slideSwitch);

		void close(SlideSwitch slideSwitch);
	}

	private static final int SHAPE_RECT = 1;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private final int mThemeColor;
	private final int mButtonColor;
	private final int mShape;
	private boolean mOpen;
	private SlideListener mListener;

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.slideSwitch);
		mThemeColor = a.getColor(R.styleable.slideSwitch_themeColor, Color.rgb(0x3C, 0x9B, 0xE8));
		mButtonColor = a.getColor(R.styleable.slideSwitch_buttonColor, Color.WHITE);
		mOpen = a.getBoolean(R.styleable.slideSwitch_isOpen, false);
		// Any shape value other than 1 draws the round style.
		mShape = a.getInt(R.styleable.slideSwitch_shape, 0);
		a.recycle();
		setOnClickListener(this);
	}

	public void setSlideListener(SlideListener listener) {
		mListener = listener;
	}

	/** Sets the state and tells the listener, opened or closed. */
	public void setState(boolean open) {
		// The listener is told even when the new state equals the old one.
		mOpen = open;
		invalidate();
		if (mListener != null) {
			if (open) {
				mListener.open(this);
			} else {
				mListener.close(this);
			}
		}
	}

	public boolean isOpen() {
		return mOpen;
	}

	@Override
	public void onClick(View v) {
		setState(!mOpen);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Round corners use half the height; square ones use a fixed 4 pixels.
		float w = getWidth(), h = getHeight(), radius = mShape == SHAPE_RECT ? 4 : h / 2;
		mPaint.setColor(mOpen ? mThemeColor : Color.LTGRAY);
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);
		// The knob is a square of side h - 2h/10, inset by h/10. In a 100 by 40 view it spans x 4
		// to 36 when closed and x 64 to 96 when open, 4 pixels from the edges either way.
		float inset = h / 10, left = mOpen ? w - h + inset : inset;
		mPaint.setColor(mButtonColor);
		mRect.set(left, inset, left + h - 2 * inset, h - inset);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);
	}
}
