/*
 * Serializable pair of a raw value and its display name.
 */
package com.selmetra.merchantclient.common.data;

import java.io.Serializable;

public class SimpleData implements Serializable{
	public String value;
	
	public String displayName;
	
}
