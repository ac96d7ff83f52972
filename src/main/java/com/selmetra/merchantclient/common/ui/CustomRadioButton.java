/*
 * TextView that acts as a checkable tab. Attributes of the myRadioButton styleable set its text,
 * colour, size and top icon. The checked flag feeds the drawable state so that selectors react,
 * and checking the button asks a parent CustomRadioGroup to uncheck the others.
 */
package com.selmetra.merchantclient.common.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.TextView;

import com.selmetra.merchantclient.R;

/**
 * A tab button of a CustomRadioGroup: an icon (attribute res) above its text. Its drawables and
 * text colour follow the checked state; a click checks it.
 */
public class CustomRadioButton extends TextView implements Checkable {

	private static final int[] CHECKED_STATE = { android.R.attr.state_checked };

	private boolean mChecked;

	public CustomRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.myRadioButton);
		setText(a.getString(R.styleable.myRadioButton_text));
		ColorStateList color = a.getColorStateList(R.styleable.myRadioButton_textColor);
		if (color != null) {
			setTextColor(color);
		}
		if (a.hasValue(R.styleable.myRadioButton_textSize)) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX,
					a.getDimension(R.styleable.myRadioButton_textSize, getTextSize()));
		}
		Drawable icon = a.getDrawable(R.styleable.myRadioButton_res);
		if (icon != null) {
			// The icon's size comes from drawableWidth and drawableHeight, falling back to its
			// intrinsic size; setCompoundDrawables needs these bounds set beforehand.
			icon.setBounds(0, 0,
					a.getDimensionPixelSize(R.styleable.myRadioButton_drawableWidth,
							icon.getIntrinsicWidth()),
					a.getDimensionPixelSize(R.styleable.myRadioButton_drawableHeight,
							icon.getIntrinsicHeight()));
			setCompoundDrawables(null, icon, null, null);
		}
		// The checked value from XML is set without telling the group, so its listener is not
		// called for the starting state.
		mChecked = a.getBoolean(R.styleable.myRadioButton_checked, false);
		a.recycle();
	}

	@Override
	public boolean performClick() {
		// Checking before super.performClick lets an OnClickListener already see the button as
		// checked.
		setChecked(true);
		return super.performClick();
	}

	@Override
	public void setChecked(boolean checked) {
		// The early return stops the group's unchecking from recursing, and it makes a tap on the
		// already checked button do nothing.
		if (mChecked == checked) {
			return;
		}
		mChecked = checked;
		refreshDrawableState();
		if (checked && getParent() instanceof CustomRadioGroup) {
			((CustomRadioGroup) getParent()).onButtonChecked(this);
		}
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved so mergeDrawableStates has room for state_checked.
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		return mChecked ? mergeDrawableStates(state, CHECKED_STATE) : state;
	}
}
