/*
 * Holds the booking state of one calendar day, split into morning, afternoon and night, with
 * locked, reserved and selected flags for each period. It also keeps a list of the names of the
 * people who reserved, and the day's date. The date comes from a Calendar set directly or, when
 * none is set, from the attached CalendarCell. isSelected and hasData sum up the flags: selection
 * is counted apart from the locked and reserved state.
 */
package com.selmetra.merchantclient.common.ui.Calendar.data;

import com.selmetra.merchantclient.common.ui.Calendar.CalendarCell;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Day implements Serializable {
    /**
     * 是否被锁定
     */
    private boolean isMorningLocked;
    /**
     * 是否被预定
     */
    private boolean isMorningReserved;
    /**
     * 是否被选中
     */
    private boolean isMorningSelected;
    /**
     * 是否被锁定
     */
    private boolean isAfternoonLocked;
    /**
     * 是否被预定
     */
    private boolean isAfternoonReserved;
    /**
     * 是否被选中
     */
    private boolean isAfternoonSelected;
    /**
     * 是否被锁定
     */
    private boolean isNightLocked;
    /**
     * 是否被预定
     */
    private boolean isNightReserved;
    /**
     * 是否被选中
     */
    private boolean isNightSelected;
    /**
     * 预定人员名单
     */
    private List<String> reservePerson = new ArrayList<String>();

    /**
     * Date set directly on the day; while it is null, getCalendar asks calendarCell for the date
     * instead.
     */
    private Calendar calendar;
    private CalendarCell calendarCell;

    @Override
    public String toString() {
        // Only the nine period flags are printed; reservePerson, calendar and calendarCell are
        // left out.
        return "Day [isMorningLocked=" + isMorningLocked + ", isMorningReserved=" + isMorningReserved
                + ", isMorningSelected=" + isMorningSelected + ", isAfternoonLocked=" + isAfternoonLocked
                + ", isAfternoonReserved=" + isAfternoonReserved + ", isAfternoonSelected=" + isAfternoonSelected
                + ", isNightLocked=" + isNightLocked + ", isNightReserved=" + isNightReserved + ", isNightSelected="
                + isNightSelected + "]";
    }

    public boolean isMorningLocked() {
        return isMorningLocked;
    }

    public void setMorningLocked(boolean isMorningLocked) {
        this.isMorningLocked = isMorningLocked;
    }

    public boolean isMorningReserved() {
        return isMorningReserved;
    }

    public void setMorningReserved(boolean isMorningReserved) {
        this.isMorningReserved = isMorningReserved;
    }

    public boolean isMorningSelected() {
        return isMorningSelected;
    }

    public void setMorningSelected(boolean isMorningSelected) {
        this.isMorningSelected = isMorningSelected;
    }

    public boolean isAfternoonLocked() {
        return isAfternoonLocked;
    }

    public void setAfternoonLocked(boolean isAfternoonLocked) {
        this.isAfternoonLocked = isAfternoonLocked;
    }

    public boolean isAfternoonReserved() {
        return isAfternoonReserved;
    }

    public void setAfternoonReserved(boolean isAfternoonReserved) {
        this.isAfternoonReserved = isAfternoonReserved;
    }

    public boolean isAfternoonSelected() {
        return isAfternoonSelected;
    }

    public void setAfternoonSelected(boolean isAfternoonSelected) {
        this.isAfternoonSelected = isAfternoonSelected;
    }

    public boolean isNightLocked() {
        return isNightLocked;
    }

    public void setNightLocked(boolean isNightLocked) {
        this.isNightLocked = isNightLocked;
    }

    public boolean isNightReserved() {
        return isNightReserved;
    }

    public void setNightReserved(boolean isNightReserved) {
        this.isNightReserved = isNightReserved;
    }

    public boolean isNightSelected() {
        return isNightSelected;
    }

    public void setNightSelected(boolean isNightSelected) {
        this.isNightSelected = isNightSelected;
    }

    public List<String> getReservePerson() {
        return reservePerson;
    }

    /**
     * The given list reference is stored as is and replaces the default empty list, so passing
     * null leaves getReservePerson returning null.
     */
    public void setReservePerson(List<String> reservePerson) {
        this.reservePerson = reservePerson;
    }

    public Calendar getCalendar() {
        // An explicitly set calendar wins over the cell's date; if both calendar and calendarCell
        // are null, this call throws NullPointerException, so one of them must be set first.
        return calendar == null ? calendarCell.getThisCellDate() : calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }
    
    public CalendarCell getCalendarCell() {
        return calendarCell;
    }

    public void setCalendarCell(CalendarCell calendarCell) {
        this.calendarCell = calendarCell;
    }

    /**
     * True when any period is selected; for example, only isNightSelected set gives true.
     */
    public boolean isSelected() {
        return isMorningSelected || isAfternoonSelected || isNightSelected;
    }

    /**
     * Selection flags don't count here; a day whose only true flag is isMorningSelected returns
     * false, while one with just isNightLocked returns true.
     */
    public boolean hasData() {
        return isMorningLocked || isMorningReserved ||
                isAfternoonLocked || isAfternoonReserved
                || isNightLocked || isNightReserved;
    }
}
