/*
 * Plain holder pairing an activity id with its name.
 */
package com.selmetra.merchantclient.common.data;

public class ActivityType {
	public int activityId;
	
	public String name;
}
