/*
 * Decides whether the second of two dates is strictly later, comparing year, then month, then day.
 * Equal dates, or a later first date, leave the flag false. The result is fixed at construction.
 */
package com.caldeno.nesimapps.helpers;

class CompareMaxDateModel {

    private boolean isSecondDateMax;

    CompareMaxDateModel(int Day1, int Month1, int Year1, int Day2, int Month2, int Year2) {

        if (Year1 < Year2) {
            setSecondDateMax(true);
        }
        else if ((Year1 == Year2) && (Month1 < Month2)) {
            setSecondDateMax(true);
        }
        else if ((Year1 == Year2) && (Month1 == Month2) && (Day1 < Day2)) {
            setSecondDateMax(true);
        }
        else {
            setSecondDateMax(false);
        }

    }

    boolean isSecondDateMax() {
        return isSecondDateMax;
    }

    private void setSecondDateMax(boolean secondDateMax) {
        isSecondDateMax = secondDateMax;
    }

}
