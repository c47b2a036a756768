/*
 * Shows a date picker with a departure/arrival choice for one DateTime and returns to the parent
 * screen when the dialog closes. The content view is built once in the constructor from stop and
 * isDeparture. getDialog wraps it in an AlertDialog whose OK and cancel buttons go to separate
 * listener classes. The radio buttons keep isDeparture current through onClick, and both onDismiss
 * and onCancel call notifyParentScreen.
 */
package de.talnolor.ui.screens;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioButton;

import java.util.Calendar;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.DateTime;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.BaseFragment;
import de.talnolor.main.SubscriptionListener;
import de.talnolor.utils.AppUtils;

public class DatePickerDialogFragment extends BaseFragment implements View.OnClickListener {

    DatePicker datePicker;
    RadioButton arrivalButton;
    RadioButton departureButton;
    DateTime stop;
    BaseDialogFragment parentScreen;
    boolean isDeparture;
    ViewGroup dialogView;
    SubscriptionListener mainFrame;

    public DatePickerDialogFragment(AppContextProvider contextProvider, BaseDialogFragment parentScreen, SubscriptionListener mainFrame, DateTime stop,
                             boolean isDeparture) {
        super(contextProvider);
        this.parentScreen = parentScreen;
        this.mainFrame = mainFrame;
        this.stop = stop;
        this.isDeparture = isDeparture;
        // Built in the constructor, so stop must be non-null here, and every getDialog call reuses
        // this same view.
        dialogView = createContentView();
    }

    private ViewGroup createContentView() {
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.haf_datepicker_dialog, null);
        datePicker = (DatePicker) contentView.findViewById(R.id.picker_date);
        // On API level 11 and above the calendar view replaces the spinners.
        if (AppUtils.getSdkVersion() >= 11) {
            datePicker.setCalendarViewShown(true);
            datePicker.setSpinnersShown(false);
        }
        // Calendar months count from zero, which matches what DatePicker.updateDate expects.
        datePicker.updateDate(stop.getField(Calendar.YEAR), stop.getField(Calendar.MONTH), stop.getField(Calendar.DAY_OF_MONTH));

        departureButton = (RadioButton) contentView.findViewById(R.id.radio_departure);
        departureButton.setChecked(isDeparture);
        arrivalButton = (RadioButton) contentView.findViewById(R.id.radio_arrival);
        arrivalButton.setChecked(!isDeparture);
        // Both buttons share this class as listener, and onClick reads only the departure button,
        // so a click on arrival sets isDeparture to false.
        departureButton.setOnClickListener(this);
        arrivalButton.setOnClickListener(this);

        return contentView;
    }

    @Override
    public Dialog getDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(dialogView)
                .setPositiveButton(android.R.string.ok, new DatePickerClickListener(this))
                .setNegativeButton(android.R.string.cancel, new DismissClickListener(this))
                .create();
        // Cancelling by the back key or an outside touch reaches onCancel through this listener.
        dialog.setOnCancelListener(this);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        notifyParentScreen();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        notifyParentScreen();
    }

    @Override
    public void onClick(View v) {
        if (v == departureButton || v == arrivalButton) {
            isDeparture = departureButton.isChecked();
        }
    }

    final void notifyParentScreen() {
        // A parent that is a BaseFragment or is shown as a dialog is reopened as a dialog; any
        // other parent is shown as a screen.
        if (parentScreen instanceof BaseFragment || parentScreen.getShowsDialog()) {
            talnolorContext.getTalnolorApp().showDialog(parentScreen);
        } else {
            talnolorContext.getTalnolorApp().showScreen(parentScreen, parentScreen, 9);
        }
    }
}
