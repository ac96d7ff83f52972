/*
 * Holds a list of per-date calendar entries. Each entry has morning, afternoon and night slots
 * plus a status, and each of these carries a raw value and a display label.
 */
package com.selmetra.merchantclient.main.schedule.data;

import java.util.List;

public class CalendarDetailResult {
    public List<CalendarInfo> calendarInfos;

    public class CalendarInfo{
        public boolean isShow=true;// false：收起 true展开


        public String calendar;
        public String nameBD;
        public SimpleData am;
        public SimpleData pm;
        public SimpleData night;

        public String eventType;
        public String linkPhone;
        public SimpleData status;

        public class SimpleData{
            public String value;
            public String displayName;
        }
    }
}
