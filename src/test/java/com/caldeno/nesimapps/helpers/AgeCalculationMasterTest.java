package com.caldeno.nesimapps.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AgeCalculationMasterTest {

    /** today first, then the other date, each as year, month, day. */
    private static AgeCalculationMaster calc(int cy, int cm, int cd, int by, int bm, int bd) {
        return new AgeCalculationMaster(cy, cm, cd, by, bm, bd);
    }

    private static void assertAge(AgeCalculationMaster m, int years, int months, int days) {
        assertEquals(years, m.getAgeYears());
        assertEquals(months, m.getAgeMonths());
        assertEquals(days, m.getAgeDays());
    }

    private static void assertNext(AgeCalculationMaster m, int months, int days, int totalDays) {
        assertEquals(months, m.getNextMonths());
        assertEquals(days, m.getNextDays());
        assertEquals(totalDays, m.getNextBDTotalDays());
    }

    @Test
    public void borrowsDaysAndMonths() {
        // 5 Mar 2023 minus 20 Jan 2000: February's 28 days are borrowed, and a year for the months.
        AgeCalculationMaster m = calc(2023, 3, 5, 2000, 5, 20);
        assertAge(m, 22, 9, 13);
        assertEquals(22 * 12 + 9, m.getExtraMonths());
        // In January the borrowed month is the December before, with 31 days.
        assertAge(calc(2027, 1, 5, 2000, 12, 20), 26, 0, 16);
        assertAge(calc(2024, 3, 1, 2000, 2, 29), 24, 0, 1);
    }

    @Test
    public void countdownWrapsTheYearEnd() {
        assertNext(calc(2026, 12, 20, 2000, 1, 10), 0, 21, 21);
        assertNext(calc(2026, 11, 20, 2000, 2, 10), 2, 21, 82);
        assertNext(calc(2026, 5, 10, 2000, 5, 9), 11, 29, 364);
        assertNext(calc(2026, 3, 10, 2000, 3, 12), 0, 2, 2);
        // The February borrowed is the one before the next birthday, not the birth year's.
        assertNext(calc(2026, 3, 10, 2000, 3, 9), 11, 27, 364);
        assertNext(calc(2024, 2, 29, 2001, 3, 1), 0, 1, 1);
    }

    @Test
    public void sameDayIsZeroEverywhere() {
        AgeCalculationMaster m = calc(2026, 12, 17, 2026, 12, 17);
        assertAge(m, 0, 0, 0);
        assertNext(m, 0, 0, 0);
        assertEquals(0, m.getExtraDays());
        assertFalse(AgeCalculationMaster.isFutureDate);
    }

    @Test
    public void laterDateIsSwappedAndFlagged() {
        AgeCalculationMaster m = calc(2020, 1, 1, 2025, 3, 15);
        assertTrue(AgeCalculationMaster.isFutureDate);
        assertAge(m, 5, 2, 14);
        assertEquals(1900, m.getExtraDays());
    }

    @Test
    public void totalsCountLeapYearsByTheGregorianRule() {
        // 1900 is not a leap year, 2000 is.
        AgeCalculationMaster m = calc(1901, 3, 1, 1899, 3, 1);
        assertEquals(730, m.getExtraDays());
        assertEquals(104, m.getExtraWeeks());
        assertEquals(730 * 24, m.getExtraHours());
        assertEquals(730 * 24 * 60, m.getExtraMinutes());
        assertEquals(730L * 24 * 60 * 60, m.getExtraSeconds());
        assertEquals(731, calc(2001, 3, 1, 1999, 3, 1).getExtraDays());
        // Within one year, the months between are summed.
        assertEquals(44, calc(2023, 3, 5, 2023, 1, 20).getExtraDays());
        assertEquals(45, calc(2024, 3, 5, 2024, 1, 20).getExtraDays());
    }
}
