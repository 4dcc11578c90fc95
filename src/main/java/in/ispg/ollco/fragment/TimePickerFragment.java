/*
 * Shows a time picker and, the first time a time is set, joins that time with a date taken from
 * the fragment's arguments. It formats the result and posts it with the hour and minute as an
 * EventTime on the default EventBus.
 */
package in.ispg.ollco.fragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

import de.greenrobot.event.EventBus;

import in.ispg.events.EventDate;
import in.ispg.events.EventTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimePickerFragment extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener {
        EventDate eventDate;
        /**
         * Set once the event is posted, so later onTimeSet calls on this instance post nothing.
         */
        boolean called=false;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, 0, 0,
                false);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Bundle bundle = this.getArguments();
        // Fallback date, used only when the fragment was given no arguments bundle.
        EventDate eventDate = new EventDate(2015,10,10,"2015-10-10");
        if(bundle!=null)
        eventDate = (EventDate) bundle.getSerializable(CreateEventFragment.EVENT_DATE);
        // Post the chosen time only once
        if(!called) {
            Calendar calendar2 = Calendar.getInstance();
            calendar2.set(eventDate.getYear(), eventDate.getMonthOfYear(), eventDate.getDayOfMonth(), hourOfDay, minute);
            // Pattern gives year, short month name, day, then a 12-hour time with AM/PM; for
            // example hour 14 and minute 5 give "02:05 PM" after the date.
            SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MMM-dd hh:mm a");

            String currentData = "";
            currentData = sdf.format(calendar2.getTime());
            called = true;
            EventTime eventtime = new EventTime(currentData, hourOfDay, minute);
            EventBus.getDefault().post(eventtime);

        }

    }
}
