/*
 * When the user swipes the date pager, keeps the time picker's hour and minute on the newly shown
 * day, pushes that date to the dialog and enables or disables the earlier/later buttons.
 */
package de.talnolor.ui.screens;

import android.support.v4.view.ViewPager;

import de.talnolor.data.DateTime;

import java.util.Calendar;

class DatePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final DateTimePickerDialog owner;

    DatePageChangeListener(DateTimePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        DateTime selectedDate = owner.pagerAdapter.dateAtPosition(position);
        selectedDate.setField(Calendar.HOUR_OF_DAY, owner.timePicker.getCurrentHour());
        selectedDate.setField(Calendar.MINUTE, owner.timePicker.getCurrentMinute());
        owner.setDate(selectedDate);

        // With 1461 pages, position 0 disables the earlier button and position 1460 disables the
        // later one.
        owner.earlierButton.setEnabled(position > 0);
        owner.laterButton.setEnabled(position < owner.pagerAdapter.getCount() - 1);
    }
}
