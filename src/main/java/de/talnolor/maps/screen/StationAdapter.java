/*
 * Feeds the list view with map items and draws each row with the location's name, icon and
 * distance from the fragment's reference point. Rows are inflated once and reused. The first call
 * for a row caches its views in a StationViewHolder stored as the view's tag, and recycled views
 * read the holder back.
 */
package de.talnolor.maps.screen;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Location2;
import de.talnolor.maps.MapItem;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.LocationIconFactory;

import java.util.Collections;
import java.util.List;

class StationAdapter extends BaseAdapter {

    final MapListFragment fragment;
    /**
     * Starts as an empty list, so the list shows no rows until setStations is called.
     */
    private List<MapItem> stations = Collections.emptyList();
    private AppContextProvider app;

    @Override
    public Object getItem(int position) {
        return getStation(position);
    }

    public StationAdapter(MapListFragment fragment, AppContextProvider app) {
        this.fragment = fragment;
        this.app = app;
    }

    /**
     * A non-null list is kept by reference, not copied, and the adapter reads it directly for
     * counts and rows.
     */
    public void setStations(@Nullable List<MapItem> stations) {
        if (stations == null) {
            this.stations.clear();
        } else {
            this.stations = stations;
        }
    }

    @Override
    public int getCount() {
        return stations.size();
    }

    public MapItem getStation(int i) {
        return stations.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StationViewHolder holder;

        // Only a fresh row is inflated and searched for its child views; a recycled one reuses the
        // holder from its tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.haf_view_map_list_item, parent, false);
            holder = new StationViewHolder(fragment);
            holder.icon = convertView.findViewById(R.id.image_map_product_icon);
            holder.name = convertView.findViewById(R.id.text_map_location_name);
            holder.distance = convertView.findViewById(R.id.text_map_distance);
            convertView.setTag(holder);
        } else {
            holder = (StationViewHolder) convertView.getTag();
        }

        Location2 station = stations.get(position).getLocation();
        holder.name.setText(station.getName());
        holder.icon.setImageBitmap(new LocationIconFactory(app.getContext(), station).getIconBitmap());
        // The distance is recomputed for every bound row through fragment.distanceTo, then
        // formatted for display.
        holder.distance.setText(TalnolorTextFormat.formatDistance(app.getContext(), fragment.distanceTo(station)));
        return convertView;
    }

}
