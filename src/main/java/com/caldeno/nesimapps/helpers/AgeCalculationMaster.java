/*
 * Measures the span between a current date and a birth date given as day, month and year numbers,
 * with months 1 to 12. The constructor orders the two dates with CompareMaxDateModel. It then
 * derives the elapsed years, months and days, a countdown to the next birthday and the total
 * elapsed days, and scales the total to weeks, hours, minutes and seconds. Results live in static
 * fields, so every instance reports what the most recent construction computed.
 */
package com.caldeno.nesimapps.helpers;

public class AgeCalculationMaster {

    /**
     * Elapsed years, months and days between the earlier and the later date.
     */
    private static int AgeYears;
    private static int AgeMonths;
    private static int AgeDays;
    private static int NextMonths;
    private static int NextDays;

    /**
     * ExtraMonths counts all elapsed months, while weeks, hours, minutes and seconds all derive
     * from the total day count.
     */
    private static long ExtraYears;
    private static long ExtraMonths;
    private static long ExtraWeeks;
    private static long ExtraDays;
    private static long ExtraHours;
    private static long ExtraMinutes;
    private static long ExtraSeconds;

    private static int NextBDTotalDays;

    /**
     * True when the birth date is after the current date. Every construction resets it, so read it
     * straight after one.
     */
    public static Boolean isFutureDate;

    public AgeCalculationMaster(int CY, int CM, int CD, int BY, int BM, int BD){

        isFutureDate = false;

        int ty = CY, ya = BY;
        int tm = CM, ma = BM;
        int td = CD, da = BD;

        CompareMaxDateModel compareMaxDateModel = new CompareMaxDateModel(CD, CM, CY, BD, BM, BY);
        // Swaps the pair so t* hold the later date and *a the earlier one, which keeps the
        // differences below non-negative.
        if (compareMaxDateModel.isSecondDateMax()) {

            isFutureDate = true;

            ty = BY;
            ya = CY;

            tm = BM;
            ma = CM;

            td = BD;
            da = CD;

        }

        int ageMonth = tm;
        int extraDays;
        // Borrows a month's days. For 5 Mar minus 20 Jan in a non-leap year: ageMonth becomes 2
        // and extraDays is 28 + 5 - 20 = 13. When tm is 1, ageMonth becomes 0 and returnDay gives
        // the 31 days of the December before.
        if (td < da) {
            ageMonth--;
            extraDays = returnDay(ageMonth, ty) + td - da;
        }
        else {
            extraDays = td - da;
        }

        int ageYear = ty;
        int extraMonths;
        // Borrows a year when the month, after any day borrow, is before the earlier month. For a
        // later date of 10 Feb 2021 and an earlier one of 20 Nov 2019, ageMonth is 1 and extraDays
        // is 31 + 10 - 20 = 21. Then ageYear is 2020 and extraMonths is 1 + 12 - 11 = 2, giving 1
        // year 2 months 21 days.
        if (ageMonth < ma) {
            ageYear--;
            extraMonths = ageMonth + 12 - ma;
        }
        else {
            extraMonths = ageMonth - ma;
        }

        int extraYears = ageYear - ya;

        AgeYears = extraYears;
        AgeMonths = extraMonths;
        AgeDays = extraDays;

        int NextBDays;
        // The countdown uses the original, unswapped arguments. BM is decremented only here, to
        // borrow days from the month before the birth month, in the year of the next birthday.
        if (BD < CD){
            BM--;
            NextBDays = BD + returnDay(BM, BM < CM ? CY + 1 : CY) - CD;
        }
        else {
            NextBDays = BD - CD;
        }

        int NextBMonth;
        // For a current date of 20 Mar and a birth date of 10 Jun, BD < CD, so BM becomes 5 and
        // NextBDays is 10 + 31 - 20 = 21. Since 5 is not below 3, NextBMonth is 2. The same day
        // and month give 0 and 0.
        if (BM < CM) {
            NextBMonth = BM + 12 - CM;
        }
        else {
            NextBMonth = BM - CM;
        }

        NextMonths = NextBMonth;
        NextDays = NextBDays;

        // Receives the later date plus the earlier date's month and day. For a past birth date
        // these are today and the birthday.
        NextBDTotalDays = findNextBDTotalDays(ty, tm, td, ma, da);

        long extraTotalDays = 0;
        // Across years it adds the full years strictly between, then the days of the later year up
        // to td, then the rest of the earlier year after da. From 20 Dec 2019 to 5 Jan 2020 this
        // gives 5 + (31 - 20) = 16.
        if (ty != ya){
            for(int i = ya+1; i<= ty-1; i++){
                if((i%4 == 0 && i%100 != 0) || (i%400 == 0))
                    extraTotalDays = extraTotalDays + 366;
                else
                    extraTotalDays = extraTotalDays + 365;
            }

            for(int i = 1; i<= tm - 1; i++)
                extraTotalDays = extraTotalDays + returnDay(i, ty);

            extraTotalDays = extraTotalDays + td;

            for(int i = ma+1; i<= 12; i++)
                extraTotalDays = extraTotalDays + returnDay(i, ya);

            extraTotalDays = extraTotalDays + (returnDay(ma, ya) - da);

        }
        else {
            // Within the same year it adds the days of months ma to tm - 1, then td - da. From 20
            // Jan to 5 Mar 2021 this gives 31 + 28 - 15 = 44.
            if (tm != ma) {
                for (int i = ma; i < tm; i++)
                    extraTotalDays = extraTotalDays + returnDay(i, ty);
                extraTotalDays = extraTotalDays + (td - da);
            }
            else {
                if (td != da)
                    extraTotalDays = extraTotalDays + (td - da);
            }
        }

        ExtraYears = extraYears;
        // ExtraWeeks drops the remainder, so 44 days give 6 weeks.
        ExtraMonths = (long) extraYears * 12 + extraMonths;
        ExtraWeeks = extraTotalDays / 7;
        ExtraDays = extraTotalDays;
        ExtraHours = ExtraDays * 24;
        ExtraMinutes = ExtraHours * 60;
        ExtraSeconds = ExtraMinutes * 60;

    }

    /**
     * Days in month m of year y. Month 0 is the December before, with 31 days. Any other m that is
     * neither February nor in the 31-day list, including 13, yields 30.
     */
    private static int returnDay(int m,int y)
    {
        int d;
        switch(m)
        {
            case 0:
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12: d = 31;break;
            case 2:
                if((y%4 == 0 && y%100 != 0) || (y%400 == 0))
                    d = 29;
                else
                    d = 28;
                break;
            default: d = 30;break;
        }

        return d;
    }

    public int getAgeYears() {
        return AgeYears;
    }

    public int getAgeMonths() {
        return AgeMonths;
    }

    public int getAgeDays() {
        return AgeDays;
    }

    public int getNextMonths() {
        return NextMonths;
    }

    public int getNextDays() {
        return NextDays;
    }

    public long getExtraYears() {
        return ExtraYears;
    }

    public long getExtraMonths() {
        return ExtraMonths;
    }

    public long getExtraWeeks() {
        return ExtraWeeks;
    }

    public long getExtraDays() {
        return ExtraDays;
    }

    public long getExtraHours() {
        return ExtraHours;
    }

    public long getExtraMinutes() {
        return ExtraMinutes;
    }

    public long getExtraSeconds() {
        return ExtraSeconds;
    }

    public int getNextBDTotalDays() {
        return NextBDTotalDays;
    }

    /**
     * Counts the days from CM/CD in year CY to the next BM/BD, returning 0 when they match. If
     * that day and month have already passed this year, the count wraps into CY + 1. From 20 Nov
     * 2023 to 10 Feb it is 10 + 10 + 31 + 31 = 82.
     */
    private static int findNextBDTotalDays(int CY, int CM, int CD, int BM, int BD){

        int extraDays = 0;

        if (CM == BM){
            if (CD == BD){
                extraDays = 0;
            }
            else if (CD < BD){
                extraDays = extraDays + (BD - CD);
            }
            else if (CD > BD){

                extraDays = extraDays + (returnDay(CM, CY) - CD) + BD;

                for(int i = CM + 1; i<= 12; i++)
                    extraDays = extraDays + returnDay(i, CY);

                for(int i = 1; i< BM; i++)
                    extraDays = extraDays + returnDay(i, CY + 1);
            }
        }
        else if (CM < BM){

            extraDays = extraDays + (returnDay(CM, CY) - CD) + BD;

            if ((BM - CM) > 1) {
                for (int i = CM + 1; i < BM; i++)
                    extraDays = extraDays + returnDay(i, CY);
            }
        }
        else if (CM > BM){

            extraDays = extraDays + (returnDay(CM, CY) - CD) + BD;

            for(int i = CM + 1; i<= 12; i++)
                extraDays = extraDays + returnDay(i, CY);

            for(int i = 1; i< BM; i++)
                extraDays = extraDays + returnDay(i, CY + 1);
        }

        return extraDays;
    }

}
