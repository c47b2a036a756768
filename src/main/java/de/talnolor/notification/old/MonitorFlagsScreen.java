/*
 * Sub-screen listing the monitor-flag checkboxes of a push subscription, followed by an Accept
 * row. The checkbox rows are built by PushSubscriptionScreen.addMonitorFlagRows into the Vector
 * passed in, which is the parent screen's monitorFlagRows, so the parent reads their state when it
 * saves. Back, and OK on the Accept row, both just return to the callback screen at level 9;
 * nothing is written to the subscription here.
 */
package de.talnolor.notification.old;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.CheckBoxArea;
import de.talnolor.framework.Command;
import de.talnolor.framework.CommandListener;
import de.talnolor.framework.Localization;
import de.talnolor.framework.PageSetFragment;
import de.talnolor.framework.TextIconRow;

import java.util.Vector;

public final class MonitorFlagsScreen extends PageSetFragment implements
        CommandListener {
    private BaseDialogFragment callback;
    private TextIconRow acceptButton;

    public MonitorFlagsScreen(AppContextProvider appContext, BaseDialogFragment callback,
                              ConnectionInfo pushSubscription,
                              Vector<CheckBoxArea> monitorFlagRows) {
        super(appContext);

        // Ok and back commands
        addItem(okCommand);
        addItem(backCommand);
        setItemListener(this);

        this.callback = callback;

        setTitle(talnolorContext.getContext().getString(R.string.haf_push_monitorflags));

        Vector rows = new Vector();

        // Appends a description, a separator and one checkbox per flag to rows, and adds the same
        // checkbox objects to the shared monitorFlagRows.
        PushSubscriptionScreen.addMonitorFlagRows(rows, pushSubscription,
                monitorFlagRows, appContext);

        // Create ok-Button
        acceptButton = new TextIconRow(talnolorContext, Localization.getString("ACCEPT"));
        acceptButton.setState("TA_BUTTON_RESET");
        rows.addElement(acceptButton);

        TextIconRow[] rs = new TextIconRow[rows.size()];
        rows.copyInto(rs);
        setPages(rs);
    }

    // ----------------- CommandListener

    @Override
    public void onCommand(Command cmd, BaseDialogFragment form) {
        TextIconRow textIconRow = getCurrentPage();
        if (cmd == backCommand) {
            talnolorContext.getTalnolorApp().showScreenAtLevel(callback, callback, 9);
        } else if ((cmd == okCommand) && textIconRow == acceptButton) {
            talnolorContext.getTalnolorApp().showScreenAtLevel(callback, callback, 9);
        }
    }

    @Override
    public boolean allowsBack() {
        return true;
    }
}
