package de.talnolor.notification.old;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.framework.CommandListener;
import de.talnolor.framework.CheckBoxArea;
import de.talnolor.framework.Localization;
import de.talnolor.framework.PageSetFragment;
import de.talnolor.framework.TextIconRow;

import java.util.Vector;

/**
 * Screen contains a list of monitorflags which can be subscribed in one
 * subscription. The subscription must be stored additionally by clicking the
 * accept button.
 *
 */
public final class ConnectionMonitorFlagsScreen extends PageSetFragment implements CommandListener {

    /**
     * The subscription screen that is shown again on back and on accept.
     */
    private BaseDialogFragment callback;
    /* * The TextIconRow which is the accept button. */
    private TextIconRow acceptItem;

    /**
     * Creates the monitor flags screen.
     *
     * @param act          reference to the activity holding the screen.
     * @param back         reference to previous screen for jumping back.
     * @param subscription information about the connection to save.
     * @param rows         list of checkbox items for the flags.
     */
    public ConnectionMonitorFlagsScreen(AppContextProvider act, BaseDialogFragment back,
                               ConnectionInfo subscription, Vector<CheckBoxArea> rows) {
        super(act);
        addItem(okCommand);
        addItem(backCommand);
        setItemListener(this);
        callback = back;

        setTitle(talnolorContext.getContext().getString(R.string.haf_push_monitorflags));

        Vector<TextIconRow> items = new Vector<TextIconRow>();
        // Rows are appended to the vector passed in, the monitorRows of ConnectionPushSubscriptionScreen.
        // restartTimer reads the checkbox states from there when saving.
        ConnectionPushSubscriptionScreen.addMonitorFlagRows(items, subscription, talnolorContext, rows);
        // append accept button
        acceptItem = new TextIconRow(talnolorContext, Localization.getString("ACCEPT"));
        acceptItem.setState("TA_BUTTON_RESET");
        items.addElement(acceptItem);

        TextIconRow[] initialItems = new TextIconRow[items.size()];
        items.copyInto(initialItems);
        refreshPages(initialItems);
    }

    /**
     * Callback for commands. Back and accept both return to the previous
     * screen.
     */
    @Override
    public void onCommand(Command cmd, BaseDialogFragment src) {
        TextIconRow row = getCurrentPage();

        if (cmd == backCommand) {
            talnolorContext.getTalnolorApp().showScreenAtLevel(callback, callback, 9);
        } else if (cmd == okCommand) {
            // Accept and back behave alike here. The checkbox states already live in the shared
            // rows, so they are kept whichever way the screen is left.
            if (row == acceptItem) {
                // nothing todo as no other screen needs
                // monitor flags directly
                talnolorContext.getTalnolorApp().showScreenAtLevel(callback, callback, 9);
            }

        }
    }

    /**
     * @return true
     */
    @Override
    public boolean allowsBack() {
        return true;
    }
}
