/*
 * Combined date and time picker shown as an alert dialog: a time picker, departure and arrival
 * radio buttons, optional quick-offset buttons and a paged date strip with earlier and later
 * buttons. The whole view is inflated and filled in the constructor, and getDialog wraps it in an
 * OK/Cancel dialog whose listeners are separate classes. The selected date is kept in dateTime;
 * setDate replaces it and moves the time picker and date pager to match. Dismissing or cancelling
 * returns to the parent screen.
 */
package de.talnolor.ui.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TimePicker;

import java.util.Calendar;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.DateTime;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.BaseFragment;
import de.talnolor.main.SubscriptionListener;

public class DateTimePickerDialog extends BaseFragment {

    RadioButton departureRadio;
    private RadioButton arrivalRadio;
    TimePicker timePicker;

    ViewPager datePager;
    DatePagerAdapter pagerAdapter;

    View earlierButton;
    View laterButton;

    /**
     * Currently selected date and time; set by the constructor and setDate, read when the time
     * picker and date pager are positioned.
     */
    DateTime dateTime;

    /**
     * Initial search mode: true checks the departure radio, false the arrival radio.
     */
    boolean departure;

    SubscriptionListener listener;

    BaseDialogFragment parentScreen;
    private final OptionCheckListener optionListener;
    private ViewGroup contentView;
    private AlertDialog dialog;
    private DateViewClickListener clickListener;

    public DateTimePickerDialog(@NonNull AppContextProvider contextProvider, @NonNull BaseDialogFragment parentScreen, @NonNull SubscriptionListener listener, @NonNull DateTime initialDate, boolean departure) {
        super(contextProvider);

        this.parentScreen = parentScreen;
        this.listener = listener;

        dateTime = initialDate;
        this.departure = departure;

        // Both listeners must exist before getRequest runs, because it attaches optionListener to
        // the radio buttons and hands clickListener to the pager adapter.
        clickListener = new DateViewClickListener(this);
        optionListener = new OptionCheckListener(this);
        contentView = getRequest();
    }

    /**
     * Needs the radio buttons created in the constructor; hiding both modes would leave no choice,
     * so that case throws IllegalArgumentException before any visibility changes.
     */
    public void setSearchModes(boolean allowDeparture, boolean allowArrival) {
        if (!allowDeparture && !allowArrival) {
            throw new IllegalArgumentException("At least departure or arrival must be enabled");
        }

        departureRadio.setVisibility(allowDeparture ? View.VISIBLE : View.GONE);
        arrivalRadio.setVisibility(allowArrival ? View.VISIBLE : View.GONE);
    }

    /**
     * Inflates the picker layout without a parent, wires every control and ends by showing the
     * initial dateTime; the returned view becomes the dialog content.
     */
    private ViewGroup getRequest() {
        ViewGroup pickerView = (ViewGroup) talnolorContext.getTalnolorApp().getLayoutInflater().inflate(R.layout.haf_combined_datetimepicker_dialog, null);

        timePicker = (TimePicker) pickerView.findViewById(R.id.picker_time);
        // 12- or 24-hour display follows the app configuration.
        timePicker.setIs24HourView(AppConfig.getInstance().use24HourTime());
        departureRadio = (RadioButton) pickerView.findViewById(R.id.radio_departure);
        departureRadio.setChecked(departure);
        arrivalRadio = (RadioButton) pickerView.findViewById(R.id.radio_arrival);
        arrivalRadio.setChecked(!departure);

        departureRadio.setOnClickListener(optionListener);
        arrivalRadio.setOnClickListener(optionListener);

        // Up to three optional quick-offset buttons; button n (1 to 3) takes its label and its
        // offset from entry n-1 of the names and values arrays, so each array needs an entry for
        // every button present in the layout.
        Button forwardButton = (Button) pickerView.findViewById(R.id.button_datetime_forward_1);
        if (forwardButton != null) {
            forwardButton.setText(talnolorContext.getContext().getResources().getStringArray(R.array.haf_names_datetime_forward)[0]);
            forwardButton.setOnClickListener(new OffsetClickListener(this, talnolorContext.getContext().getResources().getIntArray(R.array.haf_values_datetime_forward)[0]));
        }

        forwardButton = (Button) pickerView.findViewById(R.id.button_datetime_forward_2);
        if (forwardButton != null) {
            forwardButton.setText(talnolorContext.getContext().getResources().getStringArray(R.array.haf_names_datetime_forward)[1]);
            forwardButton.setOnClickListener(new OffsetClickListener(this, talnolorContext.getContext().getResources().getIntArray(R.array.haf_values_datetime_forward)[1]));
        }

        forwardButton = (Button) pickerView.findViewById(R.id.button_datetime_forward_3);
        if (forwardButton != null) {
            forwardButton.setText(talnolorContext.getContext().getResources().getStringArray(R.array.haf_names_datetime_forward)[2]);
            forwardButton.setOnClickListener(new OffsetClickListener(this, talnolorContext.getContext().getResources().getIntArray(R.array.haf_values_datetime_forward)[2]));
        }

        datePager = (ViewPager) pickerView.findViewById(R.id.pager_date);
        datePager.addOnPageChangeListener(new DatePageChangeListener(this));

        // The adapter starts from the initial date and must exist before setupToolbar below reads
        // positions from it.
        pagerAdapter = new DatePagerAdapter(getContext(), dateTime, clickListener);
        datePager.setAdapter(pagerAdapter);

        earlierButton = pickerView.findViewById(R.id.button_earlier);
        earlierButton.setOnClickListener(new PagePreviousListener(this));

        laterButton = pickerView.findViewById(R.id.button_later);
        laterButton.setOnClickListener(new PageNextListener(this));

        // Runs last because it needs timePicker, datePager and pagerAdapter to be set.
        setupToolbar();

        return pickerView;
    }

    /**
     * Copies minute and hour from dateTime into the time picker, then moves the date pager to the
     * same day.
     */
    private void setupToolbar() {
        timePicker.setCurrentMinute(dateTime.getField(Calendar.MINUTE));
        timePicker.setCurrentHour(dateTime.getField(Calendar.HOUR_OF_DAY));

        scrollToDate();
    }

    /**
     * Compares whole days through getDaysSince1980, so a change of time alone does not move the
     * pager. If the position found is outside 0 to getCount()-1, the adapter's start date is reset
     * to the wanted day and the position is looked up again; the jump is made without animation.
     */
    private void scrollToDate() {
        DateTime currentDate = pagerAdapter.dateAtPosition(datePager.getCurrentItem());
        if (currentDate.getDaysSince1980() == dateTime.getDaysSince1980()) {
            return; // grid is already scrolled to the right position
        }


        int position = pagerAdapter.positionOfDate(dateTime);
        // Check if the date is already in the displayed range
        if (position < 0 || position >= pagerAdapter.getCount()) {
            // If not, scroll the grid to the desired date
            pagerAdapter.setStartDate(dateTime);
            position = pagerAdapter.positionOfDate(dateTime);
        }
        datePager.setCurrentItem(position, false);
    }

    void setDate(@NonNull DateTime date) {
        dateTime = date;
        setupToolbar();
    }

    @Override
    public Dialog getDialog() {
        // The dialog is built once and cached; later calls return the same instance around the
        // same content view.
        if (dialog != null) {
            return dialog;
        }

        dialog = new AlertDialog.Builder(getContext())
                .setView(contentView)
                .setPositiveButton(android.R.string.ok, new DateConfirmListener(this))
                .setNegativeButton(android.R.string.cancel, new DateCancelListener(this))
                .create();
        // The fragment itself receives cancel events, so onCancel below runs when the dialog is
        // cancelled.
        dialog.setOnCancelListener(this);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Hands control back to the parent screen once the dialog closes.
        talnolorContext.getTalnolorApp().showScreen(parentScreen, parentScreen, 9);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        talnolorContext.getTalnolorApp().showScreen(parentScreen, parentScreen, 9);
    }
}
