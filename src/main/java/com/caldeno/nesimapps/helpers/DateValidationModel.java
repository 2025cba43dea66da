/*
 * Parses day, month and year text and checks the day against that month's length, applying the
 * Gregorian leap rule for February. The result goes into a static field, so getValid returns the
 * verdict of the most recent construction.
 */
package com.caldeno.nesimapps.helpers;

public class DateValidationModel {

    private static Boolean isValid;

    public DateValidationModel(String Day, String Month, String Year) {

        // Non-numeric text makes Integer.parseInt throw NumberFormatException, which leaves the
        // earlier verdict in place.
        int day = Integer.parseInt(Day);
        int month = Integer.parseInt(Month);
        int year = Integer.parseInt(Year);

        if (month == 1 && day <= 31) {
            setValid(true);
        }
        else if (month == 2) {
            // A year is leap when divisible by 4 but not by 100, or when divisible by 400. So 29
            // Feb 2000 passes and 29 Feb 1900 fails.
            if((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                if (day <= 29){
                    setValid(true);
                }
                else {
                    setValid(false);
                }
            }
            else if (day <= 28){
                setValid(true);
            }
            else {
                setValid(false);
            }
        }
        else if (month == 3 && day <= 31) {
            setValid(true);
        }
        else if (month == 4 && day <= 30) {
            setValid(true);
        }
        else if (month == 5 && day <= 31) {
            setValid(true);
        }
        else if (month == 6 && day <= 30) {
            setValid(true);
        }
        else if (month == 7 && day <= 31) {
            setValid(true);
        }
        else if (month == 8 && day <= 31) {
            setValid(true);
        }
        else if (month == 9 && day <= 30) {
            setValid(true);
        }
        else if (month == 10 && day <= 31) {
            setValid(true);
        }
        else if (month == 11 && day <= 30) {
            setValid(true);
        }
        else if (month == 12 && day <= 31) {
            setValid(true);
        }
        else {
            setValid(false);
        }

    }

    public Boolean getValid() {
        return isValid;
    }

    private void setValid(Boolean valid) {
        isValid = valid;
    }
}
