/*
 * Carries an event's details as public String fields, including start and end dates and the hour,
 * minute and section parts of each time.
 */
package in.ispg.models;

public class PutEvent {
    public String Amount;
    public String AttendeeCount;
    public String AttendeeType;
    public String CategoryId;
    public String CityID;
    public String Description;
    public String EndDate;
    public String EndTimeHrs;
    public String EndTimeMin;
    public String EndTimeSection;
    public String EventName;
    public String EventType;
    public String Location;
    public String Privacy;
    public String StartDate;
    public String StartTimeHrs;
    public String StartTimeMin;
    public String StartTimeSection;
    public String Venue;
    /**
     * The only field with an initial value: the text "false", not null.
     */
    public String EventReccrenceID = "false";
}
