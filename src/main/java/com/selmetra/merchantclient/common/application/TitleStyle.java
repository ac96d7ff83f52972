/*
 * Picks which side texts initTitle shows in the title bar.
 */
package com.selmetra.merchantclient.common.application;

public enum TitleStyle {
	NEITHER,LEFT,RIGHT,BOTH
}
