package co.tallato.gtfs.DataObjects;

/**
 * Told by GtfsReceiver how a GTFS feed download ended.
 */
public interface GtfsCallback {

    void onCompleted();

    void onError();
}
