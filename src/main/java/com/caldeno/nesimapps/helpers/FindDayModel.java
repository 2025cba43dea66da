package com.caldeno.nesimapps.helpers;

import android.content.Context;

import com.caldeno.nesimapps.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class FindDayModel {

    private String day;

    public FindDayModel(Context context, int inputDay, int inputMonth, int inputYear) {

        // GregorianCalendar months are zero-based, hence the - 1. The calendar is lenient by
        // default, so an out-of-range day rolls into the following month.
        GregorianCalendar calendar = new GregorianCalendar(inputYear, inputMonth - 1, inputDay);
        int sel_day = calendar.get(Calendar.DAY_OF_WEEK);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Each value maps to a string resource,
        // so the name follows the app's locale.
        switch (sel_day) {
            case 1: setDay(context.getString(R.string.week_sunday));
                break;
            case 2: setDay(context.getString(R.string.week_monday));
                break;
            case 3: setDay(context.getString(R.string.week_tuesday));
                break;
            case 4: setDay(context.getString(R.string.week_wednesday));
                break;
            case 5: setDay(context.getString(R.string.week_thursday));
                break;
            case 6: setDay(context.getString(R.string.week_friday));
                break;
            case 7: setDay(context.getString(R.string.week_saturday));
                break;
        }

    }

    private void setDay(String day) {
        this.day = day;
    }
    public String getDay() {
        return day;
    }

}
