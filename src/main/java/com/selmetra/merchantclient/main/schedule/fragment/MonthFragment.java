/*
 * Shows one month of a schedule calendar in a fragment and reports day selections to the host
 * activity through IMove2Day. setMonth supplies the month's days, per-day data and Calendar.
 * Before onCreateView these values are only stored, and they are applied when the CalendarView is
 * built; afterwards the view is refreshed at once. The host receives the tapped cell on each
 * click, and the selected cell after each setMonth on a built view. The fragment whose id is 0
 * also sends its initial selection when its view is created.
 */
package com.selmetra.merchantclient.main.schedule.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.data.CalendarResult;
import com.selmetra.merchantclient.common.ui.Calendar.AbOnItemClickListener;
import com.selmetra.merchantclient.common.ui.Calendar.CalendarCell;
import com.selmetra.merchantclient.common.ui.Calendar.CalendarView;
import com.selmetra.merchantclient.common.ui.Calendar.data.Day;
import com.selmetra.merchantclient.common.ui.Calendar.data.Month;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthFragment extends Fragment {

    private Context context;

    private View fragView;
    private CalendarView mCalendarView = null;
    /**
     * These start as empty lists, so onCreateView can hand them to the CalendarView even if
     * setMonth has not run.
     */
    private List<CalendarResult.CalendarDay> data = new ArrayList<CalendarResult.CalendarDay>();
    private List<Day> days = new ArrayList<>();
    private Calendar calendar;
    private int id;

    private IMove2Day movement;

    public interface IMove2Day {
        public void move(CalendarCell calendarCell);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // The host activity must implement IMove2Day, or this cast throws ClassCastException.
        movement = (IMove2Day) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout root must be a LinearLayout, because it is cast to one below to append the
        // calendar and the divider.
        fragView = inflater.inflate(R.layout.schedule_calendar_fragment, null);
        mCalendarView = new CalendarView(context);

        ((LinearLayout)fragView).addView(mCalendarView);

        mCalendarView.setDays(days);
        mCalendarView.setData(data);

        mCalendarView.setBackgroundResource(R.color.transparent);
        mCalendarView.setHeaderBackgroundResource(R.color.schedule_calendar_bg_head);
        mCalendarView.setOnItemClickListener(new AbOnItemClickListener() {
            @Override
            public void onClick(int index) {
                movement.move(mCalendarView.getCalendarCells().get(index));
            }
        });
        mCalendarView.rebuildCalendar(calendar, true);
        // Only the fragment with id 0 reports its selected cell at creation, so the host gets one
        // initial selection rather than one per page.
        if (id == 0)
            movement.move(mCalendarView.getSelectedCell());

        View line = inflater.inflate(R.layout.line, null);
        ((LinearLayout)fragView).addView(line);

        return fragView;
    }

    /**
     * Rebuilds with the single-argument overload and does nothing before the view exists.
     */
    public void onDataChanged(){
        if(mCalendarView != null){
            mCalendarView.rebuildCalendar(calendar);
        }
    }
    public void setId(int i) {
        id = i;
    }

    /**
     * Replaces the stored month. When the view already exists, it also rebuilds the calendar and
     * notifies the host.
     */
    public void setMonth(Month month) {
        days = month.getDays();
        data = month.getDayDatas();
        calendar = month.getCalendar();
        if (mCalendarView != null) {
            mCalendarView.setDays(days);
            mCalendarView.setData(data);
            mCalendarView.rebuildCalendar(calendar,true);

            // movement is null until onAttach runs.
            if(movement != null){
                movement.move(mCalendarView.getSelectedCell());
            }
        }
    }


    /**
     * This needs onCreateView to have run first, because mCalendarView is null until then.
     */
    public CalendarCell getSelectedCell(){
        return mCalendarView.getSelectedCell();
    }

}
