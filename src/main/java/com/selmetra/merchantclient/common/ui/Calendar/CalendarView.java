/*
 * Builds a fixed 6-by-7 grid of CalendarCells under a weekday header. Each rebuildCalendar writes
 * a month's dates into the cells, marks today and the selection, links each Day to its cell and
 * copies the server's flags into it. setDays and setData must be called before rebuildCalendar for
 * their values to show. A tap selects a cell and then forwards its index to the listener set by
 * setOnItemClickListener.
 */
package com.selmetra.merchantclient.common.ui.Calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmetra.merchantclient.common.data.CalendarResult;
import com.selmetra.merchantclient.common.ui.Calendar.data.Day;
import com.selmetra.merchantclient.common.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A month grid: a weekday header over 6 rows of 7 CalendarCells, starting on the Sunday on or
 * before the 1st. Day i of setDays belongs to cell i and takes the server's lock and reserve flags
 * of its date from setData.
 */
public class CalendarView extends LinearLayout {

	private static final String[] WEEKDAYS = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int CELLS = 42;

	private final LinearLayout mHeader;
	private final List<CalendarCell> mCells = new ArrayList<CalendarCell>();
	private List<Day> mDays = new ArrayList<Day>();
	private List<CalendarResult.CalendarDay> mData;
	private AbOnItemClickListener mListener;
	/**
	 * Index of the selected cell, 0 to 41; it carries over from one rebuild to the next unless
	 * resetSelection is set.
	 */
	private int mSelected;

	public CalendarView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// Each column is a seventh of the screen width, header rows are half that tall and cells
		// four fifths, so on a 1080-pixel-wide screen a cell is 154 by 123 pixels.
		int width = getResources().getDisplayMetrics().widthPixels / 7;
		mHeader = new LinearLayout(context);
		for (String weekday : WEEKDAYS) {
			TextView text = new TextView(context);
			text.setText(weekday);
			text.setGravity(Gravity.CENTER);
			text.setTextColor(Color.DKGRAY);
			mHeader.addView(text, new LinearLayout.LayoutParams(width, width / 2));
		}
		addView(mHeader);
		AbOnItemClickListener select = new AbOnItemClickListener() {
			@Override
			public void onClick(int position) {
				setSelected(position);
				if (mListener != null) {
					mListener.onClick(position);
				}
			}
		};
		for (int row = 0; row < 6; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < 7; col++) {
				CalendarCell cell = new CalendarCell(context, mCells.size(), width, width * 4 / 5);
				cell.setOnItemClickListener(select);
				mCells.add(cell);
				line.addView(cell);
			}
			addView(line);
		}
	}

	public void setHeaderBackgroundResource(int resId) {
		mHeader.setBackgroundResource(resId);
	}

	public void setOnItemClickListener(AbOnItemClickListener listener) {
		mListener = listener;
	}

	/** The 42 days of the grid, day i in cell i. */
	public void setDays(List<Day> days) {
		mDays = days;
	}

	/** The server's days, whose flags are copied into the matching Day; may be null. */
	public void setData(List<CalendarResult.CalendarDay> data) {
		mData = data;
	}

	public List<CalendarCell> getCalendarCells() {
		return mCells;
	}

	public CalendarCell getSelectedCell() {
		return mCells.get(mSelected);
	}

	public void rebuildCalendar(Calendar month) {
		rebuildCalendar(month, false);
	}

	/**
	 * Fills the cells with the month's dates and days. With resetSelection, today is selected when
	 * it is in this month, else the 1st.
	 */
	public void rebuildCalendar(Calendar month, boolean resetSelection) {
		Calendar date = (Calendar) month.clone();
		date.set(Calendar.DAY_OF_MONTH, 1);
		// Number of days to step back to the Sunday that starts the grid: for a month whose 1st is
		// a Wednesday this is 4 - 1 = 3, so cell 3 holds the 1st and, with today the 15th, the
		// selection becomes 3 + 14 = 17.
		int first = date.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		date.add(Calendar.DATE, -first);
		Calendar today = Calendar.getInstance();
		if (resetSelection) {
			boolean thisMonth = today.get(Calendar.YEAR) == month.get(Calendar.YEAR)
					&& today.get(Calendar.MONTH) == month.get(Calendar.MONTH);
			mSelected = first + (thisMonth ? today.get(Calendar.DAY_OF_MONTH) - 1 : 0);
		}
		for (int i = 0; i < CELLS; i++) {
			CalendarCell cell = mCells.get(i);
			// Comparing year and day of year also marks today when it falls in a cell from the
			// previous or next month.
			boolean isToday = date.get(Calendar.YEAR) == today.get(Calendar.YEAR)
					&& date.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
			cell.setThisCellDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
					date.get(Calendar.DAY_OF_MONTH), isToday, i == mSelected, false,
					month.get(Calendar.MONTH));
			cell.setBeforeToday(!CalendarUtil.isOrAfterToday(date));
			// Cells beyond the end of setDays keep the Day from an earlier rebuild.
			if (i < mDays.size()) {
				Day day = mDays.get(i);
				day.setCalendarCell(cell);
				copyFlags(day, date);
				cell.setDay(day);
			}
			cell.invalidate();
			date.add(Calendar.DATE, 1);
		}
	}

	private void setSelected(int position) {
		// The old cell is unselected before the index moves, so one cell at a time shows as
		// selected.
		mCells.get(mSelected).setSelected(false);
		mSelected = position;
		mCells.get(position).setSelected(true);
	}

	private void copyFlags(Day day, Calendar date) {
		if (mData == null) {
			return;
		}
		// Linear search: the first server day on the same date wins, and a Day with no match keeps
		// the flags it already had.
		for (CalendarResult.CalendarDay data : mData) {
			if (CalendarUtil.isSameDay(date, data.calendar)) {
				day.setMorningLocked(data.isMorningLocked);
				day.setMorningReserved(data.isMorningReserved);
				day.setAfternoonLocked(data.isAfternoonLocked);
				day.setAfternoonReserved(data.isAfternoonReserved);
				day.setNightLocked(data.isNightLocked);
				day.setNightReserved(data.isNightReserved);
				return;
			}
		}
	}
}
