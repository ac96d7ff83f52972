/*
 * Caches child view lookups per row in a SparseArray keyed by view id.
 */
package com.selmetra.merchantclient.common.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

	/** The row's child view with that id, looked up once and cached in the row's plain tag. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View row, int id) {
		// The row's tag must be unset or hold this SparseArray; any other tag makes the cast
		// throw.
		SparseArray<View> views = (SparseArray<View>) row.getTag();
		if (views == null) {
			views = new SparseArray<View>();
			row.setTag(views);
		}
		View child = views.get(id);
		if (child == null) {
			child = row.findViewById(id);
			views.put(id, child);
		}
		return (T) child;
	}
}
