package co.tallato.sdk;

/**
 * Posted on V3_ViewImpl's event bus when the QR code has to be drawn again with a fresh timestamp.
 */
public class MiniQrClickEvent {

    public MiniQrClickEvent() {
    }
}
