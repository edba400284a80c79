/*
 * Shows a date picker that opens on either today or a given month/day/year string, and reports the
 * chosen date to the listener passed in. The constructors only fill year, month and day.
 * onCreateDialog then hands these, with the listener, to DatePickerDialog, so the month held here
 * is always zero-based.
 */
package com.syronor.utility;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

/**
 * 
 * @see Class used to show Date picker dialog.
 *
 */
@SuppressLint("ValidFragment")
public class DatePickerFragment extends DialogFragment  {

	private int year;
	private int month;
	private int day;
	

	OnDateSetListener dateSetListener;

	/** Used by the system when it recreates the dialog; the listener is not restored. */
	public DatePickerFragment() {
		this(null);
	}

	public DatePickerFragment(OnDateSetListener dateSetListener) {
		this.year = 0;
		this.month = 0;
		this.day = 0;
		this.dateSetListener = dateSetListener;
		
		// Use the current date as the default date in the picker
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		// Calendar.MONTH is already zero-based, which is what DatePickerDialog expects.
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
	}
	
	
	public DatePickerFragment(OnDateSetListener dateSetListener,String date) {
		this.year = 0;
		this.month = 0;
		this.day = 0;
		this.dateSetListener = dateSetListener;
		// The text is split on "/" and read as month, day, year, the layout formatDate writes, so
		// "1/9/y" opens on January 9. Missing parts leave their fields at 0, and a non-numeric or
		// empty part throws NumberFormatException.
		String []strdate=date.split("/");
		int[]parsedDate=new int[3];
		int index=0;
		for(String part:strdate)
		{
			parsedDate[index]=Integer.parseInt(part);
			index++;
		}
		
		this.month = parsedDate[0]-1;
		this.day = parsedDate[1];
		this.year =parsedDate[2];
		
	}

	



	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Create a new instance of DatePickerDialog and return it
		return new DatePickerDialog(getActivity(), dateSetListener, year,
				month, day);

	}

	
	


}
