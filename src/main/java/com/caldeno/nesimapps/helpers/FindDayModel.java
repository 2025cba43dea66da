/*
 * Turns a day, month and year into the localized weekday name from string resources, read back
 * with getDay.
 */
package com.caldeno.nesimapps.helpers;

import android.content.Context;

import com.caldeno.nesimapps.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class FindDayModel {

    private String day;

    public FindDayModel(Context context, int inputDay, int inputMonth, int inputYear) {

        // GregorianCalendar months are zero-based, hence inputMonth - 1. The calendar is lenient
        // by default, so 31 April rolls over to 1 May.
        GregorianCalendar calendar = new GregorianCalendar(inputYear, inputMonth - 1, inputDay);
        int sel_day = calendar.get(Calendar.DAY_OF_WEEK);

        // DAY_OF_WEEK yields SUNDAY through SATURDAY and each has a case, so day is set for any
        // date.
        switch (sel_day) {
            case Calendar.SUNDAY: setDay(context.getString(R.string.week_sunday));
                break;
            case Calendar.MONDAY: setDay(context.getString(R.string.week_monday));
                break;
            case Calendar.TUESDAY: setDay(context.getString(R.string.week_tuesday));
                break;
            case Calendar.WEDNESDAY: setDay(context.getString(R.string.week_wednesday));
                break;
            case Calendar.THURSDAY: setDay(context.getString(R.string.week_thursday));
                break;
            case Calendar.FRIDAY: setDay(context.getString(R.string.week_friday));
                break;
            case Calendar.SATURDAY: setDay(context.getString(R.string.week_saturday));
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
