/*
 * Static wear helpers: pushing the app config, deciding whether it must be sent again, serving a
 * watch's internet channel and refreshing the wearAvailable flag. Config and availability share
 * state with their callbacks: WearConfigCallback writes lastsyncversion, and WearNodesCallback
 * writes wearAvailable.
 */
package de.talnolor.wear;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.wearable.Channel;
import com.google.android.gms.wearable.PutDataMapRequest;

import de.talnolor.app.AppConfig;
import de.talnolor.cache.RecordStoreMap;
import de.talnolor.utils.AppUtils;

public class WearUtils {

    /**
     * Stays false until a checkWearAvailable lookup completes; WearNodesCallback writes it.
     */
    public static boolean wearAvailable = false;

    public static void sendConfig(@NonNull Context context, @Nullable WearResultCallback callback) {
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/talnolor/config/update");
        putDataMapRequest.getDataMap().putString("configbytes", AppConfig.getInstance().serialize());
        putDataMapRequest.getDataMap().putLong("system", System.currentTimeMillis());

        putDataMapRequest.setUrgent();

        new WearClient(context).putDataItem(putDataMapRequest, new WearConfigCallback(context, callback));
    }

    public static boolean needsConfigSync(@NonNull Context context) {
        // Debug builds always report that a sync is needed. Release builds need one when no
        // version is stored yet or the stored one differs; for example, stored 41 with current 42
        // gives true.
        if (!AppUtils.isDebugBuild()) {
            RecordStoreMap store = RecordStoreMap.open(context, "WearUtils");
            if (store.containsKey("lastsyncversion")) {
                int lastSyncVersion = Integer.parseInt(store.getString("lastsyncversion"));
                return lastSyncVersion != AppUtils.getVersionCode();
            }
        }

        return true;
    }

    public static void handleInternetAccess(@NonNull Context context, Channel channel, @Nullable WearResultCallback callback) {
        WearClient client = new WearClient(context);
        // The reader gets the same client, because it uses it later to request the output stream
        // or close the channel.
        client.getInputStream(channel, new WearChannelReader(context, client, channel));
    }

    public static void checkWearAvailable(@NonNull Context context, @Nullable WearSyncListener syncListener) {
        new WearClient(context).getCapability("wear_device", new WearNodesCallback(syncListener));
    }

}
