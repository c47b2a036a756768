package de.talnolor.ui.screens;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TimePicker;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.DateTime;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.BaseFragment;
import de.talnolor.main.SubscriptionListener;

import java.util.Calendar;

/**
 * A dialog for the time and departure/arrival selection.
 */
public class TimePickerDialogFragment extends BaseFragment implements DialogInterface.OnCancelListener, View.OnClickListener {

    /**
     * The fragment owning this dialog and receiving its result.
     */
    BaseDialogFragment parentFragment;

    /**
     * The callback to which the chosen options are forwarded.
     */
    SubscriptionListener callback;

    /**
     * The selected time.
     */
    DateTime time;

    /**
     * Whether the selected mode is "departure"; otherwise, "arrival".
     */
    boolean departure;

    /**
     * The selection for the time picker contents.
     */
    TimePicker timePicker;

    /**
     * The view serving as the dialog's title view.
     */
    ViewGroup titleView;

    /**
     * The view serving as the dialog's contents.
     */
    ViewGroup dialogView;

    /**
     * The departure button.
     */
    RadioButton departureButton;

    /**
     * The arrival button.
     */
    RadioButton arrivalButton;

    /**
     * Creates a new {@code TimePickerDialogFragment} object.
     *
     * @param context  the context in which the dialog is created.
     * @param parent   the fragment owning the spawned dialog, which receives user feedback.
     * @param callback the callback where to pass the selected options to.
     * @param dt       the currently selected time.
     * @param isDep    whether the selected mode is "departure"; {@code false} if "arrival".
     */
    public TimePickerDialogFragment(AppContextProvider context, BaseDialogFragment parent, SubscriptionListener callback, DateTime dt,
            boolean isDep) {
        super(context);
        parentFragment = parent;
        this.callback = callback;
        // time and departure must be set before setupToolbar, which reads both.
        time = dt;
        departure = isDep;
        // Both views are built once in the constructor and reused by getDialog.
        dialogView = setupToolbar();
        titleView = getRequest();
    }

    /**
     * Creates the dialog title view.
     *
     * @return the created view.
     */
    private ViewGroup getRequest() {
        // Title view holding the three quick time buttons, each replacing the selected time.
        ViewGroup contentView = (ViewGroup) talnolorContext.getMainActivity().getLayoutInflater().inflate(
                R.layout.haf_timepicker_dialog_title, null);

        Button now = (Button) contentView.findViewById(R.id.button_datetime_forward_1);
        now.setOnClickListener(new NowClickListener(this));

        Button addFifteen = (Button) contentView.findViewById(R.id.button_datetime_forward_2);
        addFifteen.setOnClickListener(new ForwardTimeClickListener(this));

        Button addHour = (Button) contentView.findViewById(R.id.button_datetime_forward_3);
        addHour.setOnClickListener(new AddHourClickListener(this));
        return contentView;
    }

    /**
     * Creates the dialog contents view.
     *
     * @return the created view.
     */
    private ViewGroup setupToolbar() {
        ViewGroup contentView = (ViewGroup) talnolorContext.getMainActivity().getLayoutInflater().inflate(R.layout.haf_timepicker_dialog,
                null);

        timePicker = (TimePicker) contentView.findViewById(R.id.picker_time);
        // 24-hour display follows the app configuration.
        timePicker.setIs24HourView(AppConfig.getInstance().use24HourTime());
        updateTime();

        departureButton = (RadioButton) contentView.findViewById(R.id.radio_departure);
        departureButton.setChecked(departure);

        arrivalButton = (RadioButton) contentView.findViewById(R.id.radio_arrival);
        arrivalButton.setChecked(!departure);

        departureButton.setOnClickListener(this);
        arrivalButton.setOnClickListener(this);
        return contentView;
    }

    /**
     * Updates the time picker to display the selected time.
     */
    final void updateTime() {
        // field 12: minute, field 11: hour of day
        timePicker.setCurrentMinute(time.getField(Calendar.MINUTE));
        timePicker.setCurrentHour(time.getField(Calendar.HOUR_OF_DAY));
    }

    @Override
    public Dialog getDialog() {
        // The positive button applies the choice; cancel and dismiss both lead back to
        // parentFragment.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(dialogView)
                .setPositiveButton(android.R.string.ok, new TimeConfirmClickListener(this))
                .setNegativeButton(android.R.string.cancel, new NavigateClickListener(this))
                .setCustomTitle(titleView)
                .create();

        // Cancel via back or an outside touch also returns to the owning screen, through onCancel.
        dialog.setOnCancelListener(this);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // shows the owning screen again
        talnolorContext.getMainActivity().showScreen(parentFragment, parentFragment, 9);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Returns to the owning screen just as onDismiss does.
        talnolorContext.getMainActivity().showScreen(parentFragment, parentFragment, 9);
    }

    @Override
    public void onClick(View btn) {
        if (btn == departureButton || btn == arrivalButton) {
            // Either radio click re-reads the departure button; arrival is its negation.
            departure = departureButton.isChecked();
        }
    }
}
