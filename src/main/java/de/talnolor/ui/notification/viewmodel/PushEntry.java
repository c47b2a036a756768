/*
 * Represents one push subscription row, built from a ConnectionInfo and its id. The constructor
 * picks the icon and texts by request type. updateState derives the message counts and the message
 * icon from label counts. setAbo swaps in new data and refreshes the counts, the icon and the date
 * text. Each click is forwarded with the id and info to a SubscriptionActions listener when one is
 * set. Two entries are equal when their ids match.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.Context;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.utils.PushTimeFormatter;

class PushEntry extends SubscriptionEntry {

    private SubscriptionActions actions;
    private ConnectionInfo abo;
    private String aboId;

    PushEntry(Context context, String id, ConnectionInfo info) {
        super(context);
        abo = info;
        aboId = id;
        setImageResource(resolveIcon(abo));
        // Type 4 uses the trip key as its title, and type 1 uses origin and destination. Both hide
        // details. Every other type uses origin and destination and keeps details shown by
        // default.
        if(abo.getRequestType() == 4) {
            setMainText(abo.getTripKey());
            setSubText(buildDateText());
            setShowDetails(false);
        } else if(abo.getRequestType() == 1) {
            setMainText(buildSubText());
            setSubText(buildDateText());
            setShowDetails(false);
        } else {
            setMainText(buildSubText());
            setSubText(buildDateText());
        }
        updateState();
    }

    private int resolveIcon(ConnectionInfo abo) {
        // Only request type 3 gets the interval icon.
        switch (abo.getRequestType()) {
            case 3:
                return R.drawable.haf_ic_push_interval;
            default:
                return R.drawable.haf_ic_connection;
        }
    }

    private String buildSubText() {
        // Two lines: the origin name, then the destination name.
        return abo.getOriginName() + "\n" + abo.getDestinationName();
    }

    /**
     * Builds the subtitle text for an entry.
     *
     * @return The complete subtitle String
     */
    private String buildDateText() {
        return PushTimeFormatter.format(context, abo);
    }

    private void updateState() {
        setMessageCount(abo.getLabelCount());
        // The unread count is the used label count.
        setUnreadMessageCount(abo.getUsedLabelCount());
        setMessageIconResource(resolveMessageIcon(abo));

    }

    private int resolveMessageIcon(ConnectionInfo abo) {
        // updateState passes the field itself, so the parameter and this.abo are the same object
        // here. Example: 2 used labels give the unread icon. 0 used with 3 labels gives the read
        // icon. 0 and 0 give 0, which means no icon resource.
        if (this.abo.getUsedLabelCount() > 0) {
            return R.drawable.haf_ic_unread_messages;
        } else if (abo.getLabelCount() > 0) {
            return R.drawable.haf_ic_read_messages;
        }
        return 0;
    }

    public void setAbo(ConnectionInfo abo) {
        // This refreshes the counts, the icon and the date text only. The title and image set by
        // the constructor stay as they were.
        this.abo = abo;
        updateState();
        setSubText(buildDateText());
    }

    @Override
    public String getMessageIconDescription() {
        // Reads the counts that updateState stored. Unread messages take precedence over read
        // ones.
        if (unreadMessageCount > 0) {
            return context.getString(R.string.haf_descr_push_new_messages_available);
        } else if (messageCount > 0) {
            return context.getString(R.string.haf_descr_push_messages_available);
        } else
            return null;
    }

    @Override
    public boolean isEditAvailable() {
        // Editing is blocked only for request type 2 when the config restricts push editing. All
        // other types stay editable.
        return abo.getRequestType() != 2 || !AppConfig.getInstance().isPushEditRestricted();
    }

    @Override
    public void onDetailsClick(View view) {
        if (actions != null) {
            actions.onOpen(aboId, abo);
        }
    }

    @Override
    public void onEditClick(View view) {
        if (actions != null) {
            actions.onToggle(aboId, abo);
        }
    }

    @Override
    public void onMessagesClick(View view) {
        if (actions != null) {
            // The messages button is routed to onRename, and the edit button to onToggle.
            actions.onRename(aboId, abo);
        }
    }

    @Override
    public void onDeleteClick(View view) {
        if (actions != null) {
            actions.onDelete(aboId, abo);
        }
    }

    void setListener(SubscriptionActions listener) {
        actions = listener;
    }

    public String getAboId() {
        return aboId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        PushEntry entry = (PushEntry) o;
        // Only the id is compared, so an entry rebuilt with newer info equals the old one. aboId
        // must be non-null.
        return aboId.equals(entry.aboId);
    }
}
