/*
 * Captures today's day, month and year once, at construction, from the default-time-zone Calendar.
 * A kept instance does not advance past midnight.
 */
package com.caldeno.nesimapps.helpers;

import java.util.Calendar;

public class CurrentDateModel {

    private int cdd, cmm, cyyyy;

    public CurrentDateModel() {

        Calendar calendar = Calendar.getInstance();

        setCdd(calendar.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is zero-based, so January's 0 becomes 1 to match the other models.
        setCmm(calendar.get(Calendar.MONTH) + 1);
        setCyyyy(calendar.get(Calendar.YEAR));
    }

    private void setCdd(int cdd) {
        this.cdd = cdd;
    }

    public int getCdd() {
        return cdd;
    }

    private void setCmm(int cmm) {
        this.cmm = cmm;
    }

    public int getCmm() {
        return cmm;
    }

    private void setCyyyy(int cyyyy) {
        this.cyyyy = cyyyy;
    }

    public int getCyyyy() {
        return cyyyy;
    }

}
