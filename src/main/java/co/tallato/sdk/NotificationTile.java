/*
 * Wraps a Notification as a tile of type "notification", passing fixed arguments to the Tile
 * constructor and keeping the notification for getNotification.
 */
package co.tallato.sdk;

public class NotificationTile extends Tile {

    public static final String TILE_TYPE = "notification";

    private Notification mNotification;

    public Notification getNotification() {
        return mNotification;
    }

    public NotificationTile(Notification notification) {
        super(TILE_TYPE, false, "tile_data");
        mNotification = notification;
    }
}
