/*
 * Binds a RegionalEventsTile by reading the event's name and description out of the tile's
 * JSONObject into the shared tile layout, with the special-events colors and icon. The two private
 * helpers each read one string key. If the key is missing they return null instead of throwing, so
 * binding never fails on incomplete event JSON.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.View.home.rec_view.ViewHolder;
import co.tallato.R;
import co.tallato.sdk.RegionalEventsTile;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionalEventsTileDelegate extends AbsAdapterDelegate<List<Tile>> {

    public RegionalEventsTileDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<Tile> items, int position) {
        // The check is on RegionalEventsTile from the sdk package, by runtime class only.
        return items.get(position) instanceof RegionalEventsTile;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated without attaching, since RecyclerView attaches holder views itself.
        View v = LayoutInflater.from(App.getActivity()).inflate(R.layout.tile_view_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull List<Tile> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        final RegionalEventsTile regionalEventsTile = (RegionalEventsTile) items.get(position);

        // Both text fields come from the same JSONObject, read once for each key.
        vh.tileTitle.setText(getEventName(regionalEventsTile.getJsonObject()));
        vh.tileInfo.setText(getTileDescription(regionalEventsTile.getJsonObject()));
        vh.tileImage.setImageResource(R.drawable.logo_tickets_stars_white);
        vh.tileImageBg.setBackgroundColor(App.getActivity().getResources().getColor(R.color.special_events_tile_img_bg));
        vh.tileTitle.setBackgroundColor(App.getActivity().getResources().getColor(R.color.special_events_tile_title_bg));

        // Every bind installs a listener whose onClick does nothing. This replaces any listener a
        // recycled holder carried over from another tile, so a tap on this tile triggers nothing.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    //Pulling data from JsonObject
    private String getEventName(JSONObject jsonObject) {

        // The result stays null if "name" is absent or cannot be read as a string. The exception
        // is printed and swallowed, and setText then receives null.
        String eventName = null;
        try {
            eventName = jsonObject.getString("name");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventName;
    }

    private String getTileDescription(JSONObject jsonObject) {

        // This mirrors getEventName for the "description" key: it returns null when that key
        // cannot be read, after printing the stack trace.
        String eventDescription = null;
        try {
            eventDescription = jsonObject.getString("description");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventDescription;
    }
}
