/*
 * Process-wide singleton that mirrors phone data onto the wear data layer: take-me-there items,
 * history favorites, the home location and the dashboard connection. Each push builds a
 * PutDataMapRequest on a path under /talnolor, stamps it with the current time, marks it urgent
 * and hands it to a new WearClient along with a small callback that relays the outcome; removals
 * delete by wear URI. init must run before getInstance returns anything but null.
 */
package de.talnolor.wear;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;

import de.talnolor.android.R;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.data.Connection;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.FavoriteList;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.SavedFavorite;
import de.talnolor.data.favorites.TakeMeThereItem;
import de.talnolor.data.favorites.TakeMeThereStore;
import de.talnolor.data.json2.JsonCodec;
import de.talnolor.utils.TakeMeThereIconProvider;
import de.talnolor.utils.TextCodec;

import java.io.ByteArrayOutputStream;

public class WearDataSender {

    /**
     * The static instance holds the Context for as long as the process lives; the lint warning
     * about this is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static WearDataSender instance;

    private Context context;
    /**
     * Icon ids read from resources. The first entry is the address that marks a take-me-there item
     * as the home location. The array is empty when the take-me-there bar is off, so no item
     * counts as home then.
     */
    private String[] takeMeThereIconIds;

    private WearDataSender(Context context) {
        this.context = context;
        if (AppFeatureConfig.getInstance().showsTakeMeThereBar()) {
            takeMeThereIconIds = context.getResources().getStringArray(R.array.haf_takemethere_icon_ids);
        } else {
            takeMeThereIconIds = new String[0];
        }
    }

    /**
     * Only the first call creates the instance; later calls are ignored, and the Context from the
     * first call is kept.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new WearDataSender(context);
        }
    }

    public static WearDataSender getInstance() {
        return instance;
    }

    // -----------------------------------------------------------------------------------------------------------------

    public void sendTakeMeThere(TakeMeThereItem item, @Nullable WearResultCallback callback) {
        // if this item represents the home location, handle it specially
        if (takeMeThereIconIds != null && takeMeThereIconIds.length > 0) {
            String address = item.getAddress();
            // Example: if the first icon id is X, an item whose address equals X goes through
            // sendHomeLocation and gets no take-me-there data item of its own.
            if (address != null && address.equals(takeMeThereIconIds[0])) {
                sendHomeLocation(item.getLocation(), callback);
                return;
            }
        }

        TakeMeThereIconProvider iconProvider = new TakeMeThereIconProvider(context);
        Drawable drawable = iconProvider.getItemDrawable(item);
        // Only a bitmap drawable can become a PNG asset; any other drawable type ends the push
        // with ClassCastException before anything is sent.
        if (!(drawable instanceof BitmapDrawable)) {
            throw new ClassCastException("Expected BitmapDrawable for TakeMeThereItem");
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

        Location2 location = item.getLocation();
        String name = item.getName();

        // build request
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/talnolor/takemethere/" + item.getName());

        // The path ends in the item name, so two items with the same name share one data item, and
        // the later push replaces the earlier one.
        DataMap takeMeThereData = putDataMapRequest.getDataMap();
        // The timestamp makes the content differ on every push, so the data layer sees a change
        // even when the item itself is the same.
        takeMeThereData.putLong("system", System.currentTimeMillis());
        takeMeThereData.putString("item_name", name);
        takeMeThereData.putInt("item_pos", item.getPosition());

        // Location and bitmap are optional; when either is null, its keys are left out of the map.
        if (location != null) {
            takeMeThereData.putString("location_name", location.getName());
            takeMeThereData.putString("location", location.serialize());
        }
        if (bitmap != null) {
            takeMeThereData.putAsset("item_bitmap", bitmapToAsset(bitmap));
        }

        // setUrgent asks the data layer to deliver the item right away instead of batching it.
        putDataMapRequest.setUrgent();

        // send
        new WearClient(context).putDataItem(putDataMapRequest, new TakeMeThereCallback(this, callback));
    }

    /**
     * Applies the same home check as sendTakeMeThere, using the address passed in, so the home
     * entry is cleared through clearHomeLocation instead of by name.
     */
    public void removeTakeMeThere(String name, String address, @Nullable WearResultCallback callback) {
        // if this item represents the home location, handle it specially
        if (takeMeThereIconIds != null && takeMeThereIconIds.length > 0 && address != null && address.equals(takeMeThereIconIds[0])) {
            clearHomeLocation(callback);
            return;
        }

        Uri.Builder uriBuilder = new Uri.Builder()
                .scheme("wear")
                .path("/talnolor/takemethere/" + name);

        // The all flag is false here, for the single path; the clear methods pass true together
        // with the parent path.
        new WearClient(context).deleteDataItems(uriBuilder.build(), false, new TakeMeThereDeleteCallback(this, callback));
    }

    public void clearTakeMeThere(@Nullable WearResultCallback callback) {
        Uri.Builder uriBuilder = new Uri.Builder().scheme("wear").path("/talnolor/takemethere");
        // Passes true with the parent path /talnolor/takemethere, which the single-item methods
        // extend with a name.
        new WearClient(context).deleteDataItems(uriBuilder.build(), true, new TakeMeThereFetchCallback(this, callback));
    }

    /**
     * Sends one request per stored item, all with the same callback, so a non-null callback hears
     * once per item. Nothing is sent when the store has no instance.
     */
    public void sendAllTakeMeThere(@Nullable WearResultCallback callback) {
        TakeMeThereStore takeMeThere = TakeMeThereStore.getInstance();
        if (takeMeThere != null) {
            for (int i = 0; i < takeMeThere.getCount(); i++) {
                TakeMeThereItem item = takeMeThere.getItemAt(i);
                sendTakeMeThere(item, callback);
            }
        }
    }

    private Asset bitmapToAsset(Bitmap bitmap) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument. The whole image is held in memory as
        // bytes before the asset is created.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
        return Asset.createFromBytes(byteStream.toByteArray());
    }

    // -----------------------------------------------------------------------------------------------------------------

    public void sendHistoryItem(SavedFavorite entry, @Nullable WearResultCallback callback) {
        Location2 location = entry.getEntry();
        String name = location.getName();

        // build request
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/talnolor/history/" + name);

        // As with take-me-there items, the path ends in the location name, so entries with equal
        // names share one data item.
        DataMap favoriteData = putDataMapRequest.getDataMap();
        favoriteData.putLong("system", System.currentTimeMillis());
        favoriteData.putString("item_name", name);
        // Example: a counter of 7 gives item_pos 99993, so a higher counter gives a smaller
        // position. A counter above 100000 would give a negative value.
        favoriteData.putInt("item_pos", 100000 - entry.getCounter()); // use the counter as 'position' in favorites list

        favoriteData.putString("location", location.serialize());

        putDataMapRequest.setUrgent();

        // send
        new WearClient(context).putDataItem(putDataMapRequest, new HistoryPushCallback(this, callback));
    }

    /**
     * Deletes the data item for exactly this name, which must match the location name used by
     * sendHistoryItem.
     */
    public void removeHistoryItem(String name, @Nullable WearResultCallback callback) {
        Uri.Builder uriBuilder = new Uri.Builder().scheme("wear").path("/talnolor/history/" + name);
        new WearClient(context).deleteDataItems(uriBuilder.build(), false, new HistoryDeleteCallback(this, callback));
    }

    /**
     * Only favorites with the selected flag set are sent; the cast assumes every list entry is a
     * SavedFavorite.
     */
    public void sendAllHistory(@Nullable WearResultCallback callback) {
        FavoriteList favorites = FavoriteManager.getMapAll();
        for (int i = 0; i < favorites.size(); i++) {
            SavedFavorite item = (SavedFavorite) favorites.getItem(i);
            if (item.getSelected()) {
                sendHistoryItem(item, callback);
            }
        }
    }

    public void clearHistory(@Nullable WearResultCallback callback) {
        Uri.Builder uriBuilder = new Uri.Builder().scheme("wear").path("/talnolor/history");
        // The all flag is true with the parent path, the counterpart of the per-name paths used by
        // sendHistoryItem.
        new WearClient(context).deleteDataItems(uriBuilder.build(), true, new HistoryClearCallback(this, callback));
    }

    // -----------------------------------------------------------------------------------------------------------------

    public void sendHomeLocation(Location2 home, @Nullable WearResultCallback callback) {
        // The home location lives at one fixed path, so each push replaces the previous home.
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/talnolor/home_loc");
        DataMap takeMeThereData = putDataMapRequest.getDataMap();

        takeMeThereData.putLong("system", System.currentTimeMillis());
        // homelocbytes holds the string returned by serialize(), next to the plain name.
        takeMeThereData.putString("homelocbytes", home.serialize());
        takeMeThereData.putString("homelocname", home.getName());

        putDataMapRequest.setUrgent();

        new WearClient(context).putDataItem(putDataMapRequest, new HomeLocationPushCallback(this, callback));
    }

    public void clearHomeLocation(@Nullable WearResultCallback callback) {
        Uri.Builder uriBuilder = new Uri.Builder().scheme("wear").path("/talnolor/home_loc");
        // Deletes the single fixed home path with the all flag false.
        new WearClient(context).deleteDataItems(uriBuilder.build(), false, new HomeLocationDeleteCallback(this, callback));
    }

    // -----------------------------------------------------------------------------------------------------------------

    public void sendDashboardConnection(@NonNull Connection connection, @Nullable WearResultCallback callback) {
        // The phone writes connection_phone, while WearCommunicationListener reacts only to
        // connection_wear, so the phone's own pushes do not loop back into it.
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/talnolor/dashboard/connection_phone");

        DataMap dataMap = putDataMapRequest.getDataMap();
        // The connection travels as UTF-8 JSON bytes, the same format WearCommunicationListener
        // decodes from the watch.
        byte[] connectionData = TextCodec.toUtf8Bytes(JsonCodec.toJson(connection));
        dataMap.putByteArray("dashboard_connection", connectionData);

        putDataMapRequest.setUrgent();

        // Added after setUrgent; the order does not matter because both only change the request
        // before it is sent.
        dataMap.putLong("system", System.currentTimeMillis());

        // send
        new WearClient(context).putDataItem(putDataMapRequest, new DashboardPushCallback(this, callback));
    }

    public void clearDashboardConnection(@Nullable WearResultCallback callback) {
        // Clearing writes the same path again instead of deleting it, so the item remains and its
        // dashboard_connection value becomes null.
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/talnolor/dashboard/connection_phone");

        DataMap dataMap = putDataMapRequest.getDataMap();
        dataMap.putLong("system", System.currentTimeMillis());
        dataMap.putByteArray("dashboard_connection", null);

        putDataMapRequest.setUrgent();

        // send
        new WearClient(context).putDataItem(putDataMapRequest, new DashboardClearCallback(this, callback));
    }

}
