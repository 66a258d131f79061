package com.evretor.dini.myrestaurant.model;

/**
 * A selectable delivery date, split as it is shown: day of month, short month name and year.
 */
public class DateItem {

    private String day, month, year;

    /**
     * Holds the parts as display text; nothing here checks that they form a real day.
     */
    public DateItem(String day, String month, String year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public String getDay() {
        return day;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }
}
