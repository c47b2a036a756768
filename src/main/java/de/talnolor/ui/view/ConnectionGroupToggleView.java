/*
 * Displays one connection group as a grid cell with an icon, the shortest duration and the fewest
 * changes of that group. setGroup stores the group, registers a listener on the search request and
 * refreshes with no result list; updateViews can later be called with a ConnectionList. When the
 * feature config uses server groups, the minima come from the group's own entries and any list
 * passed in is ignored; otherwise they come from the list. Without a group or data, placeholders
 * are shown.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.data.ConnectionEntry;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.Ticket;
import de.talnolor.data.request2.CancelableRequest;
import de.talnolor.utils.TalnolorTextFormat;

import java.util.ArrayList;

public class ConnectionGroupToggleView extends GridLayout {

    private ImageView iconView;
    private TextView durationView;
    private TextView changesView;

    private Context context;

    private Ticket group;

    public ConnectionGroupToggleView(Context context) {
        super(context);
        init(context, null);
    }

    public ConnectionGroupToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ConnectionGroupToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.haf_connection_group_toggle, this, true);

        // A background set in XML is kept; only a view without one gets the default toggle
        // drawable.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.haf_button_complex_toggle);
        }

        iconView = findViewById(R.id.image_conngrouptoggle_icon);
        durationView = findViewById(R.id.text_conngrouptoggle_duration);
        changesView = findViewById(R.id.text_conngrouptoggle_additional);

        // With no group yet, this shows no icon and the placeholder texts.
        updateViews(null);
    }

    /**
     * Each child is checked for null because the layout may not contain all three ids.
     */
    final void updateViews(ConnectionList connList) {
        if (iconView != null) {
            iconView.setImageDrawable(getGroupIcon());
        }
        if (durationView != null) {
            durationView.setText(formatDuration(connList));
        }
        if (changesView != null) {
            changesView.setText(formatChanges(connList));
        }
    }

    public void setGroup(Ticket group, CancelableRequest searchRequest) {
        this.group = group;

        // Each call adds another listener to the request, so repeated calls register several
        // listeners.
        searchRequest.addListener(new ToggleListener(this));
        updateViews(null);
    }

    @Nullable
    private Drawable getGroupIcon() {
        Drawable res = null;
        if (group != null && group.getTitle() != null) {
            // The icon is looked up by name at runtime, e.g. a title of bus gives
            // haf_button_group_bus; a missing resource is logged and replaced by the broken-file
            // drawable, and no group or no title gives null.
            String drawable = "haf_button_group_" + group.getTitle();
            int resId = getContext().getResources().getIdentifier(drawable, "drawable", getContext().getPackageName());

            if (resId == 0) {
                Log.i("ConnGroupToggleView", "Could not find connection group icon '" + drawable + "'");
                res = ContextCompat.getDrawable(getContext(), R.drawable.haf_file_broken);
            } else {
                res = ContextCompat.getDrawable(getContext(), resId);
            }
        }
        return res;
    }

    private String formatDuration(ConnectionList connList) {
        String text = "--:--";
        if (group != null) {
            // Integer.MAX_VALUE marks that no duration was seen, so an empty group or list keeps
            // the placeholder.
            int minDuration = Integer.MAX_VALUE;

            if (AppFeatureConfig.getInstance().usesServerConnectionGroups()) {
                // Iterating a copy of the entries means the loop reads a snapshot rather than the
                // group's list itself.
                for (ConnectionEntry entry : new ArrayList<ConnectionEntry>(group.getEntries())) {
                    minDuration = Math.min(entry.getConnection().getDuration(), minDuration);
                }
            } else if (connList != null) {
                for (int i = 0; i < connList.getConnectionCount(); i++) {
                    minDuration = Math.min(connList.getConnection(i).getDuration(), minDuration);
                }
            }

            // For durations 95, 80 and 120 the minimum is 80, which is then formatted.
            if (minDuration != Integer.MAX_VALUE) {
                text = TalnolorTextFormat.formatDurationValue(getContext(), minDuration, true, true);
            }
        }
        return text;
    }

    private String formatChanges(ConnectionList connList) {
        String text = "-- --";
        if (group != null) {
            int minimalTransfers = Integer.MAX_VALUE;

            if (AppFeatureConfig.getInstance().usesServerConnectionGroups()) {
                for (ConnectionEntry entry : new ArrayList<ConnectionEntry>(group.getEntries())) {
                    minimalTransfers = Math.min(entry.getConnection().getChangeCount(), minimalTransfers);
                }
            } else if (connList != null) {
                for (int i = 0; i < connList.getConnectionCount(); i++) {
                    // For change counts 2, 0 and 1 the minimum is 0, passed as a string into the
                    // short changes resource.
                    minimalTransfers = Math.min(connList.getConnection(i).getChangeCount(), minimalTransfers);
                }
            }

            if (minimalTransfers != Integer.MAX_VALUE) {
                text = context.getResources().getString(R.string.haf_changes_short, String.valueOf(minimalTransfers));
            }
        }
        return text;
    }
}
