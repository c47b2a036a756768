package co.tallato.MVP.View.buy_tickets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.tallato.R;
import co.tallato.sdk.Api.buy_tickets.Venue;

import java.util.ArrayList;

/**
 * Origin or destination venues for a spinner. One more row than getCount() says sits at the end:
 * a hint ("Select origin" / "Select destination") backed by a venue with no name, so selecting
 * position getCount() shows the hint and loads nothing.
 */
public class BuyTicketsSpinnerAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Venue> venues;
    private final boolean isOrigin;
    private final Venue hint = new Venue();

    public BuyTicketsSpinnerAdapter(Context context, ArrayList<Venue> venues, boolean isOrigin) {
        this.context = context;
        this.venues = venues;
        this.isOrigin = isOrigin;
    }

    /**
     * The venues only; the hint row after them is not counted.
     */
    @Override
    public int getCount() {
        return venues.size();
    }

    @Override
    public Venue getItem(int position) {
        return position < venues.size() ? venues.get(position) : hint;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View row(int layout, int position, View convertView, ViewGroup parent) {
        TextView text = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false));
        if (position < venues.size()) {
            text.setText(venues.get(position).getDisplayName());
        } else {
            text.setText(isOrigin ? R.string.buy_tickets_select_origin : R.string.buy_tickets_select_destination);
        }
        return text;
    }
}
