/*
 * Dialog screen that lists tickets in mode 0, top sellers, or mode 1, deletable favorites. Its
 * layout is inflated once and cached. Each markResumed runs setupToolbar, which loads the tickets
 * and posts two runnables to the views: TicketWaitHider hides the wait text, and TicketListUpdater
 * installs the adapter and the click listeners. A long press in mode 1 reaches confirmDelete,
 * whose dialog reports back through TicketDeleteCallback to deleteTicket.
 */
package de.talnolor.ticket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.screens.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class TicketListScreen extends BaseDialogFragment {

    private View rootView = null;
    ListView listView = null;
    TextView waitText = null;
    /**
     * Fixed at construction. TicketListUpdater and TicketItemLongClickListener read it to choose
     * the empty-list text and the long-press handling.
     */
    int mode;

    public TicketListScreen(AppContextProvider cpr, int mode) {
        super(cpr);
        this.mode = mode;
        setItemListener(new TicketScreenListener(this));
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parentContainer,
                             Bundle savedInstanceState) {
        // The views are kept across calls. listView and waitText stay null until this first
        // inflation, and getRequest checks for that before posting.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.haf_ticket_list, parentContainer, false);
            listView = (ListView) rootView.findViewById(R.id.list_ticket_view);
            waitText = (TextView) rootView.findViewById(R.id.text_ticket_wait);
        } else {
            // Detach the cached view from its previous parent before reusing it
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void markResumed() {
        super.markResumed();

        setupToolbar();
    }


    void selectTicket(TicketDefinition ticketDefinition) {
    }

    void confirmDelete(TicketDefinition ticketDefinition) {
        TicketDeleteCallback confirmListener = new TicketDeleteCallback(this, ticketDefinition);
        // The dialog reports its result to TicketDeleteCallback, which deletes the ticket only on
        // confirmation.
        ConfirmDialog delDialog = new ConfirmDialog(talnolorContext.getContext(), confirmListener,
                talnolorContext.getContext().getResources().getString(R.string.haf_ticket_delete),
                talnolorContext.getContext().getResources().getString(R.string.haf_ticket_delete_confirm), 0);
        delDialog.show();

    }

    private void getRequest() {
        List<TicketDefinition> ticketList = loadTickets();
        // The hide is posted only while the wait text is still showing, so repeated resumes do not
        // queue redundant hides. Posting runs both UI changes from the views' message queue
        // instead of inline.
        if (waitText != null && waitText.getVisibility() != View.GONE) {
            waitText.post(new TicketWaitHider(this));
        }
        if (listView != null) {
            listView.post(new TicketListUpdater(this, ticketList));
        }
    }

    private void setupToolbar() {
        getRequest();
    }

    private List<TicketDefinition> loadTickets() {
        return new ArrayList<>();
    }

    final void deleteTicket(TicketDefinition ticketDefinition) {
    }
}
