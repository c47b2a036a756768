/*
 * Receives wear events as a WearableListenerService and routes them by path. A config request
 * message triggers WearUtils.sendConfig, a changed watch-side dashboard connection item is
 * mirrored back through WearDataSender, and a channel opened under the internet-access prefix is
 * handed to WearUtils.handleInternetAccess. Messages and items on any other path are ignored.
 */
package de.talnolor.wear;

import com.google.android.gms.wearable.Channel;
import com.google.android.gms.wearable.ChannelApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import de.talnolor.data.Connection;
import de.talnolor.data.json2.JsonCodec;
import de.talnolor.utils.TextCodec;

public class WearCommunicationListener extends WearableListenerService implements ChannelApi.ChannelListener {

    @Override
    public void onMessageReceived(MessageEvent m) {
        super.onMessageReceived(m);
        switch (m.getPath()) {
            // The config is sent without a callback, so its result only reaches
            // WearConfigCallback, which stores the synced version.
            case "/talnolor/config/request":
                WearUtils.sendConfig(this, null);
                break;
            case "/talnolor/tracking/event":
                handleTrackingEvent(m.getData());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        super.onDataChanged(dataEvents);
        for (DataEvent event : dataEvents) {
            // Only TYPE_CHANGED events are handled, so events for deleted data items are skipped.
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                String path = event.getDataItem().getUri().getPath();
                switch (path) {
                    // The watch writes connection_wear and the phone answers on connection_phone,
                    // so the mirrored item does not match this case again.
                    case "/talnolor/dashboard/connection_wear":
                        DataMap dataMap = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();
                        byte[] connData = dataMap.getByteArray("dashboard_connection");
                        if (connData != null && connData.length > 0) {
                            String json = TextCodec.toUtf8String(connData);
                            // If TextCodec returns null for non-empty bytes, this is handled like
                            // a removal and clears the phone-side connection.
                            if (json != null) {
                                Connection conn = JsonCodec.fromJson(json);
                                // getInstance returns null until WearDataSender.init has run, so
                                // init must come before any such event arrives.
                                WearDataSender.getInstance().sendDashboardConnection(conn, null);
                            } else {
                                WearDataSender.getInstance().clearDashboardConnection(null);
                            }
                        } else {
                            // data was removed
                            WearDataSender.getInstance().clearDashboardConnection(null);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void handleTrackingEvent(byte[] data) {
    }

    @Override
    public void onChannelOpened(Channel channel) {
        super.onChannelOpened(channel);

        String path = channel.getPath();
        // Only the prefix is checked, so any suffix after internetaccess/ is accepted.
        if (path.startsWith("/talnolor/internetaccess/")) {
            // handle wear internet
            WearUtils.handleInternetAccess(this, channel, null);
        }
    }

}
