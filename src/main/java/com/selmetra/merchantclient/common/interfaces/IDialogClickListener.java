/*
 * Callback a dialog invokes with its result object when confirmed.
 */
package com.selmetra.merchantclient.common.interfaces;

public interface IDialogClickListener {
	public void onDialogClick(Object obj);
}
