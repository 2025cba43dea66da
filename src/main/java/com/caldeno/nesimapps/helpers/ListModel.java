/*
 * Plain record of one saved date: id, name, day, month, year, category and two precomputed day
 * counts that only the comparators read. getName is public, the two day-count getters are private
 * and the other getters are package-private, while every setter is public.
 */
package com.caldeno.nesimapps.helpers;

import android.os.Build;

import java.util.Comparator;

public class ListModel {

    private int Lid;
    private String Name;
    private int DD;
    private int MM;
    private int YYYY;
    private String Category;
    /**
     * These counts are set by callers and not derived here; they only drive the two numeric
     * comparators.
     */
    private long TotalAgeDays;
    private int TotalNextBDDays;

    /**
     * String.compareTo orders by UTF-16 code units, so it is case-sensitive: "Zoe" sorts before
     * "adam". A null name throws.
     */
    public static final Comparator<ListModel> BY_NAME_ALPHABETICAL = new Comparator<ListModel>() {
        @Override
        public int compare(ListModel o1, ListModel o2) {
            return o1.getName().compareTo(o2.getName());
        }
    };

    /**
     * Compares o2 to o1, so the largest TotalAgeDays comes first. Both branches give the same
     * order; the second serves platforms below KITKAT.
     */
    public static final Comparator<ListModel> BY_AGE_DESCENDING = new Comparator<ListModel>() {
        @Override
        public int compare(ListModel o1, ListModel o2) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return Long.compare(o2.getTotalAgeDays(), o1.getTotalAgeDays());
            }
            else {
                return Long.valueOf(o2.getTotalAgeDays()).compareTo(o1.getTotalAgeDays());
            }
        }
    };

    /**
     * Puts the fewest days to the next birthday first, so 3 sorts before 82.
     */
    public static final Comparator<ListModel> BY_NextBD_ASCENDING = new Comparator<ListModel>() {
        @Override
        public int compare(ListModel o1, ListModel o2) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return Integer.compare(o1.getTotalNextBDDays(), o2.getTotalNextBDDays());
            }
            else {
                return Integer.valueOf(o1.getTotalNextBDDays()).compareTo(o2.getTotalNextBDDays());
            }
        }
    };

    int getLid() {
        return Lid;
    }
    public void setLid(int lid) {
        Lid = lid;
    }

    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }

    int getDD() {
        return DD;
    }
    public void setDD(int DD) {
        this.DD = DD;
    }

    int getMM() {
        return MM;
    }
    public void setMM(int MM) {
        this.MM = MM;
    }

    int getYYYY() {
        return YYYY;
    }
    public void setYYYY(int YYYY) {
        this.YYYY = YYYY;
    }

    String getCategory() {
        return Category;
    }
    public void setCategory(String category) {
        Category = category;
    }

    private long getTotalAgeDays() {
        return TotalAgeDays;
    }
    public void setTotalAgeDays(long totalAgeDays) {
        TotalAgeDays = totalAgeDays;
    }

    private int getTotalNextBDDays() {
        return TotalNextBDDays;
    }
    public void setTotalNextBDDays(int totalNextBDDays) {
        TotalNextBDDays = totalNextBDDays;
    }
}
