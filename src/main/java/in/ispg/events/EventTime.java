package in.ispg.events;

/**
 * EventBus message posted by TimePickerFragment: the formatted date and time text and the picked
 * hour (0-23) and minute.
 */
public class EventTime {

    private String timestring;
    private int hourOfDay;
    private int minute;

    public EventTime() {
    }

    public EventTime(String timestring, int hourOfDay, int minute) {
        this.timestring = timestring;
        this.hourOfDay = hourOfDay;
        this.minute = minute;
    }

    public String getTimestring() {
        return timestring;
    }

    public int getHourOfDay() {
        return hourOfDay;
    }

    public int getMinute() {
        return minute;
    }
}
