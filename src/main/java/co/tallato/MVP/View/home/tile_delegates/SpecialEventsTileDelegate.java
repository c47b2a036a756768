/*
 * Binds a SpecialEventsTile from the event JSON it carries, and keeps a deep-link URL for the
 * event in one static field that every instance shares. Binding writes the URL, and so does
 * tapping again, before the tap is handed to a listener from HomeViewImpl. getUri exposes the
 * stored URL as a Uri to other classes. Because the field is shared, the value getUri returns
 * depends on the order of binds and taps.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.home.rec_view.ViewHolder;
import co.tallato.R;
import co.tallato.sdk.SpecialEventsTile;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialEventsTileDelegate extends AbsAdapterDelegate<List<Tile>> {

    private String TAG = SpecialEventsTileDelegate.class.getSimpleName();
    /**
     * This field is static, so every instance shares one value. Whichever tile was bound or tapped
     * last decides what getUri returns.
     */
    private static String deeplink_url = "";

    public SpecialEventsTileDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<Tile> items, int position) {
        // Matching is by the runtime class of the item at position.
        return items.get(position) instanceof SpecialEventsTile;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Not attached here, since RecyclerView attaches the holder's view itself.
        View v = LayoutInflater.from(App.getActivity()).inflate(R.layout.tile_view_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull List<Tile> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        final SpecialEventsTile specialEventsTile = (SpecialEventsTile) items.get(position);

        // Every bind overwrites the shared URL, so after a scroll it reflects whichever
        // special-event tile was bound most recently.
        makeDeepLinkURI(specialEventsTile.getJsonObject()); //Deep link URI
        vh.tileTitle.setText(getEventName(specialEventsTile.getJsonObject()));
        vh.tileInfo.setText(getTileDescription(specialEventsTile.getJsonObject()));
        vh.tileImage.setImageResource(R.drawable.specialeventstar);
        vh.tileImageBg.setBackgroundColor(App.getActivity().getResources().getColor(R.color.special_events_tile_img_bg));
        vh.tileTitle.setBackgroundColor(App.getActivity().getResources().getColor(R.color.special_events_tile_title_bg));
        // The HomeViewImpl listener is checked and captured once, at bind time. If it is null
        // then, the tile gets a listener that does nothing, even if one is provided later.
        if (HomeViewImpl.getSpecialEventTileOnClickListener() != null) {
            final View.OnClickListener listener = HomeViewImpl.getSpecialEventTileOnClickListener();
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL is rebuilt from this tile's JSON just before delegating. Anything
                    // calling getUri during the listener then sees this tile's event rather than
                    // the last one bound.
                    makeDeepLinkURI(specialEventsTile.getJsonObject());
                    listener.onClick(view);
                }
            });
        } else {

            // Setting a listener that does nothing still replaces one left on a recycled holder by
            // an earlier bind.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    private void makeDeepLinkURI(JSONObject jsonObject) {

        String ttc_eventUUid = "";

        // If "uuid" is missing the exception is printed and swallowed, and deeplink_url keeps its
        // previous value. That value may belong to another event's tile.
        try {
            ttc_eventUUid = jsonObject.getString("uuid");
            // The uuid is appended verbatim as the value of the last query parameter.
            deeplink_url = "floker-s://x-callback-url/buy?product_filter_type=event_uuid&product_filter_value=" + ttc_eventUUid;

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static Uri getUri() {

        // Returns null whenever the stored text parses to a URI without a query part. A URL built
        // by makeDeepLinkURI always has one.
        Uri uri = Uri.parse(deeplink_url);
        if (uri.getQuery() == null) {
            uri = null;
        }

        return uri;
    }

    //Pulling data from JsonObject
    private String getEventName(JSONObject jsonObject) {

        // The result is null if "name" is absent or not readable as a string, and setText then
        // receives null.
        String eventName = null;
        try {
            eventName = jsonObject.getString("name");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventName;
    }

    private String getTileDescription(JSONObject jsonObject) {

        // This works like getEventName, but for the "description" key.
        String eventDescription = null;
        try {
            eventDescription = jsonObject.getString("description");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventDescription;
    }
}
