/*
 * LinearLayout that keeps at most one CustomRadioButton child checked. A button calls
 * onButtonChecked when it is checked, and the group then unchecks its other direct children and
 * reports the button's id.
 */
package com.selmetra.merchantclient.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A row of CustomRadioButtons of which one at a time is checked. */
public class CustomRadioGroup extends LinearLayout {

	public interface IOnCheckChangedListener {
		void onCheckedChanged(CustomRadioGroup group, int checkedId);
	}

	private IOnCheckChangedListener mListener;

	public CustomRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(IOnCheckChangedListener listener) {
		mListener = listener;
	}

	/** Unchecks the other buttons and tells the listener. */
	void onButtonChecked(CustomRadioButton button) {
		// Only direct children are scanned, so buttons nested in inner layouts are left alone.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != button && getChildAt(i) instanceof CustomRadioButton) {
				((CustomRadioButton) getChildAt(i)).setChecked(false);
			}
		}
		if (mListener != null) {
			// A button without an id reports View.NO_ID.
			mListener.onCheckedChanged(this, button.getId());
		}
	}
}
