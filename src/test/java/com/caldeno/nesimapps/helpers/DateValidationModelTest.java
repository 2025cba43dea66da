/*
 * Checks DateValidationModel's rule on day, month and year strings, read back through getValid.
 * Months 4 and 11 stop at 30 and months 1 and 12 reach 31, while month 13 is rejected. February
 * reaches 29 only in Gregorian leap years: 2024 and 2000 pass, 1900 and 2100 do not.
 */
package com.caldeno.nesimapps.helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateValidationModelTest {

    private static boolean valid(String dd, String mm, String yyyy) {
        // A new model is built for each check, so no result carries over from one date to the
        // next.
        return new DateValidationModel(dd, mm, yyyy).getValid();
    }

    @Test
    public void checksEachMonthsLength() {
        assertTrue(valid("31", "01", "2023"));
        assertTrue(valid("30", "04", "2023"));
        assertFalse(valid("31", "04", "2023"));
        assertFalse(valid("31", "11", "2023"));
        assertTrue(valid("31", "12", "2023"));
        assertFalse(valid("01", "13", "2023"));
    }

    @Test
    public void februaryFollowsTheGregorianLeapYears() {
        assertTrue(valid("28", "02", "2023"));
        assertFalse(valid("29", "02", "2023"));
        assertTrue(valid("29", "02", "2024"));
        assertFalse(valid("30", "02", "2024"));
        assertFalse(valid("29", "02", "1900"));
        assertFalse(valid("29", "02", "2100"));
        assertTrue(valid("29", "02", "2000"));
    }
}
