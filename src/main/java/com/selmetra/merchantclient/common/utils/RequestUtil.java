/*
 * Builds lists of name-value pairs for requests. A static helper turns Time rows into indexed
 * calendar fields, and instances collect pairs through chainable insert methods for getDatas to
 * return.
 */
package com.selmetra.merchantclient.common.utils;

import com.litesuits.http.data.NameValuePair;
import com.selmetra.merchantclient.common.ui.groundlistview.Time;

import java.util.LinkedList;
import java.util.List;

public class RequestUtil {

	private LinkedList<NameValuePair> datas;

	public RequestUtil() {
		datas = new LinkedList<NameValuePair>();
	}

	/**
	 * For row i it always adds calendars[i].calendar as yyyy-MM-dd, then morning, nooning and
	 * evening set to T for each flag that is set; cleared flags send nothing. Row 0 with only
	 * night set gives calendars[0].calendar and calendars[0].evening=T.
	 */
	public static LinkedList<NameValuePair> getRequestTimes(List<Time> times) {
		LinkedList<NameValuePair> list = new LinkedList<NameValuePair>();
		for (int i = 0; i < times.size(); i++) {
			Time t = times.get(i);
			list.add(new NameValuePair(getHead(i, "calendars") + "calendar",
					CalendarUtil.getRequestStringFromCalendar(t.calendar)));
			if (t.isMorningSelected) {
				list.add(new NameValuePair(getHead(i, "calendars") + "morning",
						"T"));
			}
			if (t.isAfternoonSelected) {
				list.add(new NameValuePair(getHead(i, "calendars") + "nooning",
						"T"));
			}
			if (t.isNightSelected) {
				list.add(new NameValuePair(getHead(i, "calendars") + "evening",
						"T"));
			}
		}
		return list;
	}

	public static String getHead(int i, String head) {
		return head + "[" + i + "].";
	}

	public RequestUtil insertData(String name, String value) {
		datas.add(new NameValuePair(name, value));
		return this;
	}

	public RequestUtil insertDatas(LinkedList<NameValuePair> datas) {
		this.datas.addAll(datas);
		return this;
	}

	/**
	 * Returns the live list, so any changes the caller makes show up here.
	 */
	public LinkedList<NameValuePair> getDatas() {
		return datas;
	}
}
