/*
 * Wraps a platform DatePickerDialog in a support DialogFragment. The Builder fills one picker
 * object with a listener, an initial date and an optional max date. show hands that object to a
 * new PickerFragment, which builds the dialog from it and reports back through its listener. The
 * picker reference lives only in the fragment's field, so a fragment rebuilt by the system closes
 * itself.
 */
package com.bm.meiya.datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker dialog shown from a FragmentManager. OK reports the picked day (time of day taken
 * from the initial date) to the listener; cancelling reports onDateTimeCancel.
 */
public class SlideDateTimePicker {

	private final FragmentManager fm;
	private SlideDateTimeListener listener;
	/**
	 * initialDate defaults to the moment the picker is constructed; maxDate stays null unless set,
	 * which means no upper limit.
	 */
	private Date initialDate = new Date(), maxDate;

	private SlideDateTimePicker(FragmentManager fm) {
		this.fm = fm;
	}

	public void show() {
		PickerFragment fragment = new PickerFragment();
		fragment.picker = this;
		fragment.show(fm, "SlideDateTimePicker");
	}

	public static class Builder {
		private final SlideDateTimePicker picker;

		public Builder(FragmentManager fm) {
			picker = new SlideDateTimePicker(fm);
		}

		public Builder setListener(SlideDateTimeListener listener) {
			picker.listener = listener;
			return this;
		}

		public Builder setInitialDate(Date date) {
			picker.initialDate = date;
			return this;
		}

		public Builder setMaxDate(Date date) {
			picker.maxDate = date;
			return this;
		}

		/**
		 * Returns the same object the setters filled, so setter calls made after build still
		 * change it.
		 */
		public SlideDateTimePicker build() {
			return picker;
		}
	}

	public static class PickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		SlideDateTimePicker picker;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Recreated by the system without its picker: nothing to report to, so close.
			if (picker == null) {
				setShowsDialog(false);
				// Turning dialog mode off first keeps onCreateDialog, which dereferences picker,
				// from being used.
				dismissAllowingStateLoss();
			}
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Calendar c = Calendar.getInstance();
			c.setTime(picker.initialDate);
			DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR),
					c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			if (picker.maxDate != null) {
				// The limit is in milliseconds, and days after it cannot be picked.
				dialog.getDatePicker().setMaxDate(picker.maxDate.getTime());
			}
			return dialog;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
			Calendar c = Calendar.getInstance();
			// Starting from initialDate keeps its time of day: with an initial time of 14:30 and a
			// different picked day, the listener gets 14:30 on that day. The month is 0-based, as
			// in Calendar.
			c.setTime(picker.initialDate);
			c.set(year, month, dayOfMonth);
			if (picker.listener != null) {
				picker.listener.onDateTimeSet(c.getTime());
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
			if (picker != null && picker.listener != null) {
				picker.listener.onDateTimeCancel();
			}
		}
	}
}
