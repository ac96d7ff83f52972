/*
 * Plain Serializable holder for one selectable option with an optional group heading.
 */
package com.selmetra.merchantclient.common.data;

import java.io.Serializable;

public class SingleChoice implements Serializable{
	public String choiceName;
	
	public boolean showGroup;
	
	public String groupName;
	
	public String value;
}
