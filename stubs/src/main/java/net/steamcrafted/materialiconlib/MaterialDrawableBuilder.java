// Stand-in for materialiconlib's net.steamcrafted.materialiconlib.MaterialDrawableBuilder
// (net.steamcrafted:materialiconlib is not served): only the icon names the app picks.
package net.steamcrafted.materialiconlib;

public class MaterialDrawableBuilder {

    public enum IconValue {
        ACCOUNT,
        ACCOUNT_MULTIPLE,
        ALERT,
        CLIPBOARD_CHECK,
        CLOUD_OUTLINE,
        CREDIT_CARD_MULTIPLE,
        FILE_OUTLINE,
        LOCK_OUTLINE,
        LOGIN,
        LOGOUT
    }
}
