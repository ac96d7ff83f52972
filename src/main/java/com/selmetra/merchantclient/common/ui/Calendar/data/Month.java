/*
 * Holds one month's Calendar together with the raw day data and the Day objects built for it. The
 * Calendar is marked @Ignore for the litesuits ORM, so setCalendar mirrors it into longTime as
 * epoch milliseconds, and getTime rebuilds the Calendar from that number.
 */
package com.selmetra.merchantclient.common.ui.Calendar.data;

import com.litesuits.orm.db.annotation.Ignore;
import com.selmetra.merchantclient.common.data.CalendarResult;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class Month implements Serializable {

    /**
     * 当前月的日期
     */
    @Ignore
    private Calendar calendar;

    /**
     * Epoch milliseconds of calendar, updated only through setCalendar; it stays 0 if no calendar
     * is ever set.
     */
    private long longTime;

    /**
     * 当前月所有的日子的数据
     */
    private List<CalendarResult.CalendarDay> dayDatas;

    private List<Day> days;

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
        setTime();
    }

    public List<CalendarResult.CalendarDay> getDayDatas() {
        return dayDatas;
    }

    public void setDayDatas(List<CalendarResult.CalendarDay> dayDatas) {
        this.dayDatas = dayDatas;
    }

    public void setDays(List<Day> days) {
        this.days = days;
    }

    public List<Day> getDays() {
        return days;
    }

    private void setTime(){
        if (calendar != null){
            longTime = calendar.getTimeInMillis();
        }
    }

    /**
     * Returns nothing: it replaces calendar with a new instance set to longTime, in the default
     * time zone, so a Month holding only longTime gets its Calendar back.
     */
    public void getTime(){
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(longTime);
    }
}
