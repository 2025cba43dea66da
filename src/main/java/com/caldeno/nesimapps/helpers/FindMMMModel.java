/*
 * Turns a month number string such as "03" into its abbreviated name in the default locale, by
 * parsing with pattern MM and formatting with MMM.
 */
package com.caldeno.nesimapps.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FindMMMModel {

    private String MMM;

    public FindMMMModel(String MM) {

        Date date = null;
        try {
            date = new SimpleDateFormat("MM").parse(MM);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        setMMM(new SimpleDateFormat("MMM").format(date));

    }

    public String getMMM() {
        return MMM;
    }

    private void setMMM(String MMM) {
        this.MMM = MMM;
    }

}
