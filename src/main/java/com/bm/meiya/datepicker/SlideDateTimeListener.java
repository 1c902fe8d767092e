package com.bm.meiya.datepicker;

import java.util.Date;

/**
 * A basic listener that will receive the date from the SlideDateTimePicker when set or cancelled.
 */
public abstract class SlideDateTimeListener {
    /**
     * Called when the date time picking is cancelled.
     */
    public void onDateTimeCancel() {}

    /**
     * Called with the date time set in the picker.
     *
     * @param date A date set to the date time picked by the user
     */
    public abstract void onDateTimeSet(Date date);
}
