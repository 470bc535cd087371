package com.main.drinsta.data.network.contoller;

import java.util.List;

/**
 * The calendar call's answer: today's date and the free slots.
 */
public class ResponseCalender {

    private String todaydate;
    /**
     * Gson fills this by field name; it is null when the answer has no such list.
     */
    private List<CalenderDataHelper> mcalenderHelperArrayList;

    public String getTodaydate() {
        return todaydate;
    }

    public List<CalenderDataHelper> getMcalenderHelperArrayList() {
        return mcalenderHelperArrayList;
    }

}
