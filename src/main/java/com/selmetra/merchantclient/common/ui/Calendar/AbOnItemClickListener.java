package com.selmetra.merchantclient.common.ui.Calendar;

/**
* AbOnItemClickListener is an interface for Calendar.
*/ 
public abstract interface AbOnItemClickListener {

    /**
     * CalendarCell calls this with the position it was constructed with, on a tap or on
     * center/enter.
     */
    public abstract void onClick(int position);

}
