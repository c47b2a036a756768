/*
 * Adapts a list of TicketDefinition objects into TicketEntryView rows that show each definition's
 * name, its info text unless hidden, and its image. Each row is tagged with its definition so the
 * click listeners can read it back.
 */
package de.talnolor.ticket;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import de.talnolor.android.R;

import java.util.List;

public class TicketAdapter extends ArrayAdapter<TicketDefinition> {
    final TicketListScreen screen;
    private final Context context;
    private final List<TicketDefinition> tickets;

    public TicketAdapter(TicketListScreen screen, Context context, List tickets) {
        super(context, R.layout.haf_view_ticket_entry, tickets);
        this.screen = screen;
        this.context = context;
        this.tickets = tickets;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // TicketView
        TicketDefinition definition = tickets.get(position);

        // A fresh row view is built on every call, and convertView is not reused.
        TicketEntryView ticketView = new TicketEntryView(context);
        ticketView.setImageVisibility(definition.isShowImage());
        ticketView.setNameText(definition.getName());
        if (!definition.isHideInfo()) {
            ticketView.setInfoText(definition.getInfo());
        }

        // TicketItemClickListener and TicketItemLongClickListener read the definition back from
        // this tag key.
        ticketView.setTag(R.id.tag_ticket_definition, definition);
        return ticketView;
    }
}
