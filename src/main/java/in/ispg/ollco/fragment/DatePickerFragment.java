/*
 * Shows a date picker dialog and posts the chosen date once on the default EventBus as an
 * EventDate carrying the raw fields and a formatted string.
 */
package in.ispg.ollco.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import de.greenrobot.event.EventBus;

import in.ispg.events.EventDate;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener
{
	boolean called=false;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{

		// Opens at a fixed starting date; the month argument is zero-based, as in Calendar.
		return new DatePickerDialog(getActivity(), this, 2015, 10, 10);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{



		// only the first date set is posted
		if (!called)
		{
			Calendar c = Calendar.getInstance();
			c.set(year, monthOfYear, dayOfMonth);
			// For example, 2015, month 10 and day 10 format as "2015-Nov-10" in an English locale.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMM-dd");
			String currentData = sdf.format(c.getTime());
			// Set before posting, so any later onDateSet call on this instance posts nothing.
			called = true;
			EventDate eventDate=new EventDate(year,monthOfYear,dayOfMonth,currentData);
			EventBus.getDefault().post(eventDate);
		}
	}
}
