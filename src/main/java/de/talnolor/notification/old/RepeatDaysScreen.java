package de.talnolor.notification.old;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.framework.CommandListener;
import de.talnolor.framework.CheckBoxArea;
import de.talnolor.framework.InfoDialog;
import de.talnolor.framework.Localization;
import de.talnolor.framework.PageSetFragment;
import de.talnolor.framework.TextIconRow;
import de.talnolor.main.TalnolorApp;
import de.talnolor.utils.DescriptionLength;
import de.talnolor.utils.TalnolorTextFormat;

import java.util.Vector;

/**
 * Screen consisting of a list of checkboxes used to get the repeat days for the
 * push notification from the user.
 *
 */
public final class RepeatDaysScreen extends PageSetFragment implements CommandListener {

    private BaseDialogFragment callback;
    private ConnectionInfo subscription;
    /**
     * The same vector as the repeatRows of ConnectionPushSubscriptionScreen; both screens read the weekday
     * checkboxes from it.
     */
    private Vector<CheckBoxArea> rows;
    private TextIconRow acceptItem;

    /**
     * Contains the weekday rows. The rows will be appended to the items before
     * the accept button.
     *
     * @param act        reference to the activity holding the screen.
     * @param caption    caption text.
     * @param help       help text.
     * @param repeatKind key to identify the weekday rows.
     * @param back       reference to previous screen for jumping back.
     * @param info       information about the connection to save.
     * @param cboxes     list of checkboxes for the weekdays.
     */
    public RepeatDaysScreen(AppContextProvider act, String caption, String help,
                            String repeatKind, BaseDialogFragment back,
                            ConnectionInfo info, Vector<CheckBoxArea> cboxes) {
        super(act);
        addItem(okCommand);
        addItem(backCommand);
        setItemListener(this);
        callback = back;
        subscription = info;
        rows = cboxes;

        setPage(new TextIconRow(talnolorContext, TalnolorApp.sharedState, caption));
        setTitle(caption);

        Vector<TextIconRow> items = new Vector<TextIconRow>();
        // add Text row for each text line
        Vector<TextIconRow> textRows;
        // The help text gets the departure time, the arrival time and the description as its three
        // placeholders, in that order.
        textRows = InfoDialog.buildRows(
                act,
                Localization.formatString(help,
                        new String[] {
                                TalnolorTextFormat.formatDateStyled(talnolorContext.getContext(), subscription.getValidityStart(), true, DescriptionLength.NORMAL),
                                TalnolorTextFormat.formatDateStyled(talnolorContext.getContext(), subscription.getValidityEnd(), true, DescriptionLength.NORMAL),
                                subscription.getValidityString()}));

        // TextIconRow rules and adding to list
        for (int i = 0; i < textRows.size(); i++) {
            TextIconRow row = textRows.elementAt(i);
            row.setSelectMode("no select");
            row.setState("NO_SELECT_INFO");
            items.addElement(row);
        }

        // Weekday rows go after the info text and before the accept button, and are also appended
        // to cboxes.
        ConnectionPushSubscriptionScreen.addWeekdayRows(items, repeatKind, cboxes, info, talnolorContext);

        // append accept button
        acceptItem = new TextIconRow(talnolorContext, Localization.getString("ACCEPT"));
        acceptItem.setState("TA_BUTTON_RESET");
        items.addElement(acceptItem);

        TextIconRow[] initialItems = new TextIconRow[items.size()];
        items.copyInto(initialItems);
        refreshPages(initialItems);
    }

    /**
     * Repeat flags reach the subscription here only through accept; back returns without writing
     * them. The checkbox states still remain in the shared rows, which restartTimer reads on save.
     */
    @Override
    public void onCommand(Command cmd, BaseDialogFragment src) {
        TextIconRow row = getCurrentPage();

        if (cmd == backCommand) {
            talnolorContext.getTalnolorApp().showScreenAtLevel(callback, callback, 9);
        } else if (cmd == okCommand) {

            if (row == acceptItem) {
                // Store days
                subscription.setWeekdays(ConnectionPushSubscriptionScreen.readWeekdayFlags(rows));
                talnolorContext.getTalnolorApp().showScreenAtLevel(callback, callback, 9);
            }
        }
    }

    @Override
    public boolean allowsBack() {
        return true;
    }

}
