/*
 * Wraps one page of Schedule items and a flag marking the last page.
 */
package com.selmetra.merchantclient.main.schedule.data;

import java.util.List;

public class ScheduleResult {
    public boolean lastPage;
    public Page page;


    public class Page{
        public List<Schedule> content;
    }
}
