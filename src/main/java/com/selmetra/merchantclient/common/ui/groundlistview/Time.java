/*
 * Serializable row for one date: its display text, its Calendar, and separate flags for morning,
 * afternoon and night.
 */
package com.selmetra.merchantclient.common.ui.groundlistview;

import java.io.Serializable;
import java.util.Calendar;

public class Time implements Serializable{
    public String time;
    public Calendar calendar;
    
    public boolean isMorningSelected;
    public boolean isAfternoonSelected;
    public boolean isNightSelected;
    
}
