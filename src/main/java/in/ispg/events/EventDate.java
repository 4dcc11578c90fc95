package in.ispg.events;

import java.io.Serializable;

/**
 * EventBus message posted by DatePickerFragment. monthOfYear is zero-based, as DatePickerDialog and
 * Calendar.set use it; date is the formatted text shown to the user. Serializable because
 * CreateEventFragment passes it to TimePickerFragment in a Bundle.
 */
public class EventDate implements Serializable {

    private int year;
    private int monthOfYear;
    private int dayOfMonth;
    private String date;

    public EventDate() {
    }

    public EventDate(int year, int monthOfYear, int dayOfMonth, String date) {
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
        this.date = date;
    }

    public int getYear() {
        return year;
    }

    public int getMonthOfYear() {
        return monthOfYear;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public String getDate() {
        return date;
    }
}
