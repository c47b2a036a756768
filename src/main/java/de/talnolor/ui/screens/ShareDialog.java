package de.talnolor.ui.screens;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.Connection;
import de.talnolor.export.ExportJob;
import de.talnolor.ui.dialog.DialogStyler;
import de.talnolor.utils.AppUtils;

/**
 * A dialog for sharing a connection.
 */
public class ShareDialog {

    /**
     * The context in which the dialog is generated.
     */
    Context context;

    /**
     * The connection to be shared.
     */
    Connection connection;

    /**
     * Whether the connection should be shared as arrival.
     */
    boolean asArrival = false;

    /**
     * The dialog displaying all text entry fields and buttons. Kept as a member variable to be able to dismiss it from
     * the event handlers.
     */
    private AlertDialog dialog;

    /**
     * The view containing the dialog inputs. Kept to allow showing and hiding controls based on event handling.
     */
    private ViewGroup dialogView;

    /**
     * The currently executing export job.
     */
    ExportJob exportTask;

    /**
     * Creates a new {@code ShareDialog} object.
     *
     * @param context    the creating context, used to show dialogs.
     * @param connection the connection to share.
     */
    public ShareDialog(Context context, Connection connection) {
        this.context = context;
        this.connection = connection;
        // The dialog is fully built here, so dismissDialog and show can be called right after
        // construction.
        buildDialog();
    }

    /**
     * Creates the view containing the dialog inputs.
     *
     * @return the created view.
     */
    @SuppressLint("InflateParams")
    private View buildView() {
        AppConfig config = AppConfig.getInstance();

        // dialogView must be assigned before updateNameVisibility, which reads it.
        dialogView = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.haf_share_dialog, null);

        final EditText nameInput = (EditText) dialogView.findViewById(R.id.input_name);
        // asArrival is false on construction, so the name input starts hidden.
        updateNameVisibility(asArrival);

        Button calButton = (Button) dialogView.findViewById(R.id.button_calendar);
        // Each button is shown when its config key is missing; a hidden button gets no click
        // listener.
        if (!config.getBoolean("EXPORT_DIALOG_CALENDAR", true)) {
            calButton.setVisibility(View.GONE);

        } else {
            calButton.setOnClickListener(new ShareCalendarClickListener(this));
        }

        Button mailButton = (Button) dialogView.findViewById(R.id.button_email);
        if (!config.getBoolean(("EXPORT_DIALOG_EMAIL"), true)) {
            mailButton.setVisibility(View.GONE);

        } else {
            mailButton.setOnClickListener(new ShareEmailClickListener(this, nameInput));
        }

        Button smsButton = (Button) dialogView.findViewById(R.id.button_sms);
        if (!config.getBoolean("EXPORT_DIALOG_SMS", true)) {
            smsButton.setVisibility(View.GONE);

        } else {
            smsButton.setOnClickListener(new ShareSmsClickListener(this));
        }

        CheckBox asArrivalCheckBox = (CheckBox) dialogView.findViewById(R.id.check_as_arrival);
        // Without arrival export the checkbox is hidden and asArrival stays false, so the name
        // input stays hidden and all buttons stay enabled.
        if (!config.enablesExportArrival()) {
            asArrivalCheckBox.setVisibility(View.GONE);

        } else {
            asArrivalCheckBox.setChecked(asArrival);
            // Checking arrival disables calendar and SMS, leaving email as the only export that
            // uses asArrival and the name.
            asArrivalCheckBox.setOnCheckedChangeListener(new ArrivalCheckListener(this,
                    calButton, smsButton));
        }

        return dialogView;
    }

    /**
     * Changes the visiblity of the container holding the name input.
     *
     * @param asArrival if {@code true} and export as arrival is enabled, the container is visible, otherwise it's hidden
     */
    final void updateNameVisibility(boolean asArrival) {
        View containerInputName = dialogView
                .findViewById(R.id.container_input_name);
        // Falls back to the input itself for layouts that have no container_input_name.
        if (containerInputName == null) {
            containerInputName = dialogView.findViewById(R.id.input_name);
        }
        // Visible only when arrival export is enabled and asArrival is true.
        containerInputName.setVisibility(AppConfig.getInstance()
                .enablesExportArrival() && asArrival ? View.VISIBLE : View.GONE);
    }

    /**
     * Creates the popup dialog. This will call {@link #buildView()} to populate the actual dialog contents.
     */
    private void buildDialog() {
        // buildView runs inside the builder chain, so dialogView exists before the dialog is
        // created.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.haf_share_connection)
                .setView(buildView())
                .setNegativeButton(android.R.string.cancel, new ShareCancelListener(this));
        // testEnabled selects the styled dialog variant.
        if (AppUtils.testEnabled) {
            dialog = DialogStyler.createStyled(builder, R.string.haf_share_connection);
        } else {
            dialog = builder.create();
        }
    }

    /**
     * Closes the dialog. This method exists because the dialog variable is private.
     */
    final void dismissDialog() {
        // Also used by the share button listeners after they start their export.
        dialog.dismiss();
    }

    /**
     * Displays the share dialog.
     */
    public void show() {
        dialog.show();
    }

}
