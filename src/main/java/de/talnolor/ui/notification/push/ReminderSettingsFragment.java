/*
 * Edits the times of one connection reminder, held as an AlertConfig, and then returns to the
 * parent fragment. An existing config is edited as given, while a connection and request produce a
 * new config filled with default minutes from resource arrays. Four time buttons open list dialogs
 * whose listeners write minutes back through the setters and call updateSummaries, which redraws
 * the summaries, enables Save and shows or hides Delete. Each setter writes one AlertConfig value
 * plus a flag that is true exactly when the minutes are above zero, and each getter reads the same
 * value back.
 */
package de.talnolor.ui.notification.push;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Connection;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.notification.alert.AlertConfig;
import de.talnolor.notification.alert.AlertType;
import de.talnolor.notification.alert2.ConnectionAlertManager;
import de.talnolor.ui.view.ComplexButton;

public class ReminderSettingsFragment extends BaseDialogFragment {
    /**
     * The buttons stay null until onCreateView runs, or if the layout lacks them, which is why
     * every use checks for null.
     */
    private ComplexButton boardButton;
    private ComplexButton changeButton;
    private ComplexButton checkOutButton;
    private ComplexButton leaveButton;
    /**
     * True only for a reminder built from a connection; it hides the Delete button.
     */
    private boolean isNew;
    private AlertConfig notification;
    private BaseDialogFragment parentFragment;
    private Button saveButton;
    private Button deleteButton;

    /**
     * Installs ReminderPresenterListener, which adds the back command, and sets the screen title;
     * both constructors call this last, after notification is set.
     */
    public void getRequest() {
        setItemListener(new ReminderPresenterListener(this));
        setTitle(this.talnolorContext.getActivity().getString(R.string.haf_pushdialog_title_reminders));
    }

    public ReminderSettingsFragment(AppContextProvider talnolorContext, BaseDialogFragment parentHandler, AlertConfig notification) {
        super(talnolorContext);
        this.parentFragment = parentHandler;
        this.notification = notification;
        this.isNew = false;
        getRequest();
    }

    /**
     * initReminder runs before isNew is set and reads resources through getContext, so the context
     * must be usable during construction.
     */
    public ReminderSettingsFragment(AppContextProvider talnolorContext, BaseDialogFragment parentHandler, Connection connection, JourneyRequest request) {
        super(talnolorContext);
        this.parentFragment = parentHandler;
        initReminder(connection, request);
        this.isNew = true;
        getRequest();
    }

    private void initReminder(Connection connection, JourneyRequest request) {
        this.notification = new AlertConfig(connection, request, AlertType.CONNECTION_REMINDER);
        // The four defaults go through the setters, so each flag matches its minutes from the
        // start.
        int board = getMinutesForIndex(R.array.haf_push_reminder_time_board_minutes, R.integer.haf_push_reminder_time_board_minutes_default_index);
        int change = getMinutesForIndex(R.array.haf_push_reminder_time_change_minutes, R.integer.haf_push_reminder_time_change_minutes_default_index);
        int leave = getMinutesForIndex(R.array.haf_push_reminder_time_leave_minutes, R.integer.haf_push_reminder_time_leave_minutes_default_index);
        int delay = getMinutesForIndex(R.array.haf_push_reminder_time_check_out_minutes, R.integer.haf_push_reminder_time_check_out_minutes_default_index);
        setBoardMinutes(board);
        setChangeMinutes(change);
        setLeaveMinutes(leave);
        setCheckOutMinutes(delay);
        // Fixed start values for a new reminder: vibrate is on and every other option listed here
        // is off.
        this.notification.setDepartureAlert(false);
        this.notification.setArrivalAlert(false);
        this.notification.setVibrate(true);
        this.notification.setSound(false);
        this.notification.setRepeating(false);
        this.notification.setPersistent(false);
        this.notification.setSilent(false);
        this.notification.setShowDelay(false);
    }

    /**
     * Stores the board minutes as the lead time and turns the LED flag on exactly when they are
     * above zero: 10 gives LED on with a lead time of 10, and 0 gives LED off.
     */
    void setBoardMinutes(int minutes) {
        this.notification.setLed(minutes > 0);
        this.notification.setLeadTimeMinutes(minutes);
    }

    private int getBoardMinutes() {
        return this.notification.getLeadTimeMinutes();
    }

    private int getChangeMinutes() {
        return this.notification.getDelayThreshold();
    }

    /**
     * Change minutes are kept in the delay threshold, and the monitor flag is on only for values
     * above zero.
     */
    void setChangeMinutes(int minutes) {
        this.notification.setMonitorEnabled(minutes > 0);
        this.notification.setDelayThreshold(minutes);
    }

    /**
     * Leave minutes are kept in the interval minutes, and they switch the only-on-change flag the
     * same way.
     */
    final void setLeaveMinutes(int minutes) {
        this.notification.setOnlyOnChange(minutes > 0);
        this.notification.setIntervalMinutes(minutes);
    }

    private int getLeaveMinutes() {
        return this.notification.getIntervalMinutes();
    }

    /**
     * Reads the default index from an integer resource and returns that entry of the int array, so
     * index 1 of {0, 5, 10} gives 5; an index past the array's end throws
     * ArrayIndexOutOfBoundsException.
     */
    private int getMinutesForIndex(int idArray, int idIndex) {
        return getContext().getResources().getIntArray(idArray)[getContext().getResources().getInteger(idIndex)];
    }

    @Override
    public boolean allowsBack() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_screen_reminder_settings, container, false);
        this.boardButton = (ComplexButton) view.findViewById(R.id.button_reminder_board);
        this.changeButton = (ComplexButton) view.findViewById(R.id.button_reminder_change);
        this.leaveButton = (ComplexButton) view.findViewById(R.id.button_reminder_leave);
        this.saveButton = (Button) view.findViewById(R.id.button_reminder_save);
        this.deleteButton = (Button) view.findViewById(R.id.button_reminder_delete);
        this.checkOutButton = (ComplexButton) view.findViewById(R.id.button_reminder_check_out);
        // Listeners are bound and summaries drawn only after all six fields are looked up, because
        // both steps read those fields.
        bindClickListeners();
        updateSummaries();
        return view;
    }

    private void bindClickListeners() {
        ComplexButton board = this.boardButton;
        if (board != null) {
            board.setOnClickListener(new ReminderBoardClickListener(this));
        }
        ComplexButton change = this.changeButton;
        if (change != null) {
            change.setOnClickListener(new ReminderChangeClickListener(this));
        }
        ComplexButton leave = this.leaveButton;
        if (leave != null) {
            leave.setOnClickListener(new ReminderLeaveClickListener(this));
        }
        Button save = this.saveButton;
        if (save != null) {
            save.setOnClickListener(new ReminderSaveClickListener(this));
        }
        Button delete = this.deleteButton;
        if (delete != null) {
            delete.setOnClickListener(new ReminderDeleteClickListener(this));
        }
        ComplexButton checkOut = this.checkOutButton;
        if (checkOut != null) {
            checkOut.setOnClickListener(new ReminderCheckOutClickListener(this));
        }
    }

    /**
     * Runs on view creation and again after each dialog choice.
     */
    final void updateSummaries() {
        ComplexButton board = this.boardButton;
        if (board != null) {
            board.setSummaryText(formatMinutes(getBoardMinutes()));
        }
        ComplexButton change = this.changeButton;
        if (change != null) {
            change.setSummaryText(formatMinutes(getChangeMinutes()));
        }
        ComplexButton leave = this.leaveButton;
        if (leave != null) {
            leave.setSummaryText(formatMinutes(getLeaveMinutes()));
        }
        Button save = this.saveButton;
        if (save != null) {
            // Save is enabled when at least one present time button has minutes above zero; with
            // every time at 0, or those buttons missing, it stays disabled.
            save.setEnabled((this.boardButton != null && getBoardMinutes() > 0) || ((this.changeButton != null && getChangeMinutes() > 0) || ((this.leaveButton != null && getLeaveMinutes() > 0) || (this.checkOutButton != null && getCheckOutMinutes() > 0))));
        }
        Button delete = this.deleteButton;
        if (delete != null) {
            // Delete is hidden while the reminder is new.
            delete.setVisibility(this.isNew ? View.GONE : View.VISIBLE);
        }
        ComplexButton checkOut = this.checkOutButton;
        if (checkOut != null) {
            checkOut.setSummaryText(formatMinutes(getCheckOutMinutes()));
        }
    }

    private String formatMinutes(int minutes) {
        // A value of 0 shows the disabled text; any other value, such as 15, shows the
        // minutes-before text with that number.
        return minutes == 0 ? getString(R.string.haf_push_reminder_disabled) : getString(R.string.haf_push_reminder_x_min_before, Integer.valueOf(minutes));
    }

    final void saveReminder() {
        // Hands control back to the parent fragment through the controller, passing this fragment
        // and the fixed code 9.
        this.talnolorContext.getController().startForResult(this.parentFragment, this, 9);
    }

    final void deleteReminder() {
        // Schedules the alert only when at least one of the four times is above zero; with all of
        // them at 0, nothing is scheduled.
        if (getBoardMinutes() > 0 || getChangeMinutes() > 0 || getLeaveMinutes() > 0 || getCheckOutMinutes() > 0) {
            ConnectionAlertManager.getInstance(getContext()).scheduleAlert(this.notification, true, true);
        }
    }

    final void clearReminder() {
        ConnectionAlertManager.getInstance(getContext()).removeAlert(this.notification);
    }

    /**
     * The listener receives the picked index, so it must read minutes from the same array resource
     * as idTimesArray for the label and the value to match.
     */
    final void showTimeDialog(int idTimesArray, int idTitle, DialogInterface.OnClickListener listener) {
        String[] labels = getTimeLabels(idTimesArray);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(idTitle).setItems(labels, listener).show();
    }

    private String[] getTimeLabels(int idTimesArray) {
        int[] times = getContext().getResources().getIntArray(idTimesArray);
        String[] labels = new String[times.length];
        for (int i = 0; i < times.length; i++) {
            // A time of 0 gets the disabled label and any other time the minutes-before label, so
            // {0, 15} yields the disabled text followed by the 15-minute text.
            if (times[i] == 0) {
                labels[i] = getContext().getResources().getString(R.string.haf_push_reminder_disabled);
            } else {
                labels[i] = getContext().getResources().getString(R.string.haf_push_reminder_x_min_before, Integer.valueOf(times[i]));
            }
        }
        return labels;
    }

    /**
     * Check-out minutes are kept as the retry count, and the expired flag is true only for values
     * above zero.
     */
    final void setCheckOutMinutes(int minutes) {
        this.notification.setExpired(minutes > 0);
        this.notification.setRetryCount(minutes);
    }

    private int getCheckOutMinutes() {
        return this.notification.getRetryCount();
    }
}
