package co.tallato.MVP.View.use_tickets.utils;

/*
*GroupType to separate Passes from each other
* depending on their validity/expiration/qrcode etc
*Order of Declaration is important here
* */
public enum GroupType {
    /**
     * Keep this order: ordinals start sorting keys, so ACTIVE (0) sorts first and USES_LEFT (6)
     * sorts last.
     */
    ACTIVE, EXPIRY, NONEXPIRY, LOCKED, VALID_PHOTO, INVALID_PHOTO, USES_LEFT;
}
