/*
 * Plain JUnit checks of JsonUtil, RequestUtil and CalendarUtil with no Android host: the two-level
 * reply envelope, the form fields built from selected day slots, and month and day arithmetic.
 */
package com.selmetra.merchantclient.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.litesuits.http.data.NameValuePair;
import com.selmetra.merchantclient.common.ui.groundlistview.Time;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/** The rules that every gateway call rests on: reading the envelope and building slot fields. */
public class GatewayRulesTest {

	/**
	 * The content field holds a second reply as an escaped JSON string; each level's executed flag
	 * comes from the arguments, and only the inner reply carries x.
	 */
	private static String envelope(boolean outer, boolean inner) {
		return "{\"executed\":" + outer + ",\"message\":\"outer\",\"content\":"
				+ "\"{\\\"executed\\\":" + inner + ",\\\"message\\\":\\\"inner\\\",\\\"x\\\":1}\"}";
	}

	@Test
	public void envelopeIsSuccessfulOnlyWhenBothLevelsExecuted() {
		assertTrue(JsonUtil.getSuccessful(envelope(true, true)));
		assertFalse(JsonUtil.getSuccessful(envelope(true, false)));
		assertFalse(JsonUtil.getSuccessful(envelope(false, true)));
		// Text that is not JSON counts as a failure rather than throwing.
		assertFalse(JsonUtil.getSuccessful("not json"));
	}

	@Test
	public void messageComesFromTheInnerReplyWhenTheCallExecuted() {
		assertEquals("inner", JsonUtil.getMessage(envelope(true, false)));
		// When the outer call did not execute, the outer message is used; a reply that is not JSON
		// yields an empty message.
		assertEquals("outer", JsonUtil.getMessage(envelope(false, false)));
		assertEquals("", JsonUtil.getMessage("<html>"));
		assertTrue(JsonUtil.getContent(envelope(true, true)).contains("\"x\":1"));
	}

	@Test
	public void requestTimesSendOnlyTheSelectedSlotsOfEachDay() {
		Time first = new Time();
		first.calendar = new GregorianCalendar(2026, Calendar.MARCH, 7);
		first.isMorningSelected = true;
		first.isNightSelected = true;
		Time second = new Time();
		second.calendar = new GregorianCalendar(2026, Calendar.DECEMBER, 31);
		second.isAfternoonSelected = true;
		List<Time> times = new ArrayList<Time>();
		times.add(first);
		times.add(second);

		StringBuilder sent = new StringBuilder();
		for (NameValuePair pair : RequestUtil.getRequestTimes(times)) {
			sent.append(pair.getName()).append('=').append(pair.getValue()).append(';');
		}
		// Each day gets its index, a yyyy-MM-dd date and one T field per selected slot, with night
		// sent as evening and afternoon as nooning; unselected slots send nothing, so day 0 sends
		// three fields and day 1 two.
		assertEquals("calendars[0].calendar=2026-03-07;calendars[0].morning=T;"
				+ "calendars[0].evening=T;calendars[1].calendar=2026-12-31;"
				+ "calendars[1].nooning=T;", sent.toString());
	}

	@Test
	public void monthsRollOverTheYearAndDaysCompareByDate() {
		// nextMonth moves to the first of the following month across the year end, and lastMonth
		// returns to the first of the month before.
		Calendar january = CalendarUtil.nextMonth(new GregorianCalendar(2026, Calendar.DECEMBER, 15));
		assertEquals("2027-01-01", CalendarUtil.getStringFromCalendar(january));
		Calendar december = CalendarUtil.lastMonth(january);
		assertEquals("2026-12-01", CalendarUtil.getStringFromCalendar(december));

		assertTrue(CalendarUtil.isSameDay(new GregorianCalendar(2026, Calendar.MAY, 4), "2026-05-04"));
		assertFalse(CalendarUtil.isSameDay(new GregorianCalendar(2025, Calendar.MAY, 4), "2026-05-04"));
		assertFalse(CalendarUtil.isSameDay(new GregorianCalendar(2026, Calendar.MAY, 4), "bad"));

		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		// Only the day counts: yesterday fails and the present moment passes.
		assertFalse(CalendarUtil.isOrAfterToday(yesterday));
		assertTrue(CalendarUtil.isOrAfterToday(Calendar.getInstance()));
		assertEquals("2026-03-07", CalendarUtil.fomatString("2026-3-7 10:00"));
	}
}
