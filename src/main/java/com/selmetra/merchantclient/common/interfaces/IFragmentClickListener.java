/*
 * Callback that receives a FragmentAction together with an arbitrary payload object.
 */
package com.selmetra.merchantclient.common.interfaces;

import com.selmetra.merchantclient.common.application.FragmentAction;

public interface IFragmentClickListener {
	public void onFragmentClick(FragmentAction action ,Object obj);
}
