package com.selmetra.merchantclient.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSON;
import com.selmetra.merchantclient.common.data.CalendarResult;
import com.selmetra.merchantclient.common.ui.Calendar.CalendarView;
import com.selmetra.merchantclient.common.ui.Calendar.data.Day;
import com.selmetra.merchantclient.common.utils.CalendarUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarWidgetsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void calendarMarksTheServersSlotsOnTheirDayAndKeepsSelections() {
		Calendar month = CalendarUtil.nextMonth(Calendar.getInstance());
		String date = CalendarUtil.getStringFromCalendar(month).substring(0, 8) + "10";
		CalendarResult result = JSON.parseObject("{\"calendayInfos\":[{\"calendar\":\"" + date
				+ "\",\"calendarInfos\":[{\"timeFrame\":{\"value\":\"AM\"},\"status\":{\"value\":\"LOCKD\"}},"
				+ "{\"timeFrame\":{\"value\":\"NIGHT\"},\"status\":{\"value\":\"RESERVE\"}}]}]}",
				CalendarResult.class);
		result.calendayInfos.get(0).doWithPiece();
		List<Day> days = new ArrayList<Day>();
		for (int i = 0; i < 42; i++) {
			days.add(new Day());
		}
		CalendarView view = new CalendarView(activity);
		view.setDays(days);
		view.setData(result.calendayInfos);
		view.rebuildCalendar(month, true);

		assertEquals(1, view.getSelectedCell().getThisCellDate().get(Calendar.DAY_OF_MONTH));
		int marked = 0;
		for (Day day : days) {
			if (day.hasData()) {
				marked++;
				assertEquals(date, CalendarUtil.getStringFromCalendar(day.getCalendar()));
				assertTrue(day.isMorningLocked() && day.isNightReserved());
				assertFalse(day.isAfternoonLocked() || day.isAfternoonReserved());
			}
		}
		assertEquals(1, marked);

		days.get(20).setMorningSelected(true);
		view.getCalendarCells().get(20).doItemClick();
		view.rebuildCalendar(month);
		assertTrue(days.get(20).isMorningSelected());
		assertEquals(view.getCalendarCells().get(20), view.getSelectedCell());
	}

	@Test
	public void clickingARadioButtonChecksItAloneAndTellsTheGroup() {
		AttributeSet attrs = Robolectric.buildAttributeSet().build();
		CustomRadioGroup group = new CustomRadioGroup(activity, attrs);
		CustomRadioButton one = new CustomRadioButton(activity, attrs);
		CustomRadioButton two = new CustomRadioButton(activity, attrs);
		one.setId(1);
		two.setId(2);
		group.addView(one);
		group.addView(two);
		final int[] told = { 0 };
		group.setOnCheckedChangeListener(new CustomRadioGroup.IOnCheckChangedListener() {
			@Override
			public void onCheckedChanged(CustomRadioGroup g, int checkedId) {
				told[0] = checkedId;
			}
		});
		one.setChecked(true);
		assertEquals(1, told[0]);
		two.performClick();
		assertEquals(2, told[0]);
		assertTrue(two.isChecked());
		assertFalse(one.isChecked());
	}
}
