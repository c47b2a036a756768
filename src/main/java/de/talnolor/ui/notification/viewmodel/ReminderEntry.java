/*
 * Shows a reminder (AlertConfig) as a subscription row. The title comes from the connection's
 * departure and arrival names, and the detail line from its date, scheduled departure time and one
 * label for each active reminder option. Overrides switch off every message feature of the base
 * row. Clicks are forwarded to a NotificationActions listener when set. Two entries match when
 * they share a connection object or a connection id.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.notification.alert.AlertConfig;
import de.talnolor.utils.DescriptionLength;
import de.talnolor.utils.TalnolorTextFormat;

class ReminderEntry extends SubscriptionEntry {

    private NotificationActions actions;
    private AlertConfig reminder;

    ReminderEntry(Context context, AlertConfig reminder) {
        super(context);
        this.reminder = reminder;
        // Every reminder uses the same fixed icon.
        setImageResource(R.drawable.haf_ic_reminder);
        setMainText(buildTitle());
        setSubText(buildDetailText());
    }

    private String buildTitle() {
        Connection con = reminder.getConnection();
        // The connection and both of its locations must be non-null.
        return con.getDeparture().getLocation().getName()
                + "\n" +
                con.getArrival().getLocation().getName();
    }

    private String buildDetailText() {
        DateTime date = reminder.getConnection().getDate();
        String dateString = TalnolorTextFormat.formatDateStyled(context, date, true, DescriptionLength.NORMAL);

        // Example: with lead time 5, delay threshold 0, interval 10 and not expired, the result is
        // date, time, the board text and the leave text, joined by ", ".
        String detailText = dateString
                + ", " +
                TalnolorTextFormat.formatTimeValue(context,
                        reminder.getConnection().getDeparture().getScheduledDepartureTime(), false);
        Resources res = context.getResources();
        // Each option adds its label only when its value is positive. A value of zero or less adds
        // nothing.
        if (reminder.getLeadTimeMinutes() > 0) {
            detailText += ", " + res.getString(R.string.haf_push_reminder_board);
        }
        if (reminder.getDelayThreshold() > 0) {
            detailText += ", " + res.getString(R.string.haf_push_reminder_change);
        }
        if (reminder.getIntervalMinutes() > 0) {
            detailText += ", " + res.getString(R.string.haf_push_reminder_leave);
        }
        if (reminder.isExpired()) {
            detailText += ", " + res.getString(R.string.haf_push_reminder_check_out);
        }
        return detailText;
    }

    @Override
    public int getMessageCount() {
        // These overrides keep the message count, the unread count, the message section and the
        // icon description empty, whatever the inherited fields hold.
        return 0;
    }

    @Override
    public int getUnreadMessageCount() {
        return 0;
    }

    @Override
    public boolean isShowMessages() {
        return false;
    }

    @Override
    public String getMessageIconDescription() {
        return null;
    }

    @Override
    public boolean isEditAvailable() {
        // Passes true as the default for the REMINDERS_EDIT_ALLOWED key.
        return AppConfig.getInstance().getBoolean("REMINDERS_EDIT_ALLOWED", true);
    }

    @Override
    public void onDetailsClick(View view) {
        if (actions != null) {
            actions.onOpen(reminder);
        }
    }

    @Override
    public void onEditClick(View view) {
        if (actions != null) {
            // The edit button is routed to onRemove, and the delete button to onMarkRead.
            actions.onRemove(reminder);
        }
    }

    @Override
    public void onMessagesClick(View view) {
    }

    @Override
    public void onDeleteClick(View view) {
        if (actions != null) {
            actions.onMarkRead(reminder);
        }
    }

    void setListener(NotificationActions listener) {
        actions = listener;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ReminderEntry entry = (ReminderEntry) o;
        // The same connection object counts as equal right away. Otherwise the connection ids are
        // compared, so this side's id must be non-null.
        if (reminder.getConnection() == entry.reminder.getConnection()) {
            return true;
        }
        return reminder.getConnection().getId().equals(entry.reminder.getConnection().getId());
    }

    public void setReminder(AlertConfig reminder) {
        this.reminder = reminder;
        // Only the detail line is rebuilt. The title keeps the old connection's names.
        setSubText(buildDetailText());
    }

    public AlertConfig getReminder() {
        return reminder;
    }
}
