package de.talnolor.framework;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import de.talnolor.app.AppContextProvider;
import de.talnolor.main.StateListener;
import de.talnolor.main.ValueListener;

/**
 * This class represents a class that can be used to show the 'Application needs to be updated'
 * dialog.
 */
public class UpdatePrompt implements StateListener {

    private AppContextProvider talnolorContext;

    private ValueListener navigator;

    private int requestCode;

    public static String updateCode = "IN10";

    /**
     * Creates a new update prompt.
     *
     * @param talnolorContext Application context
     * @param navigator    Navigator to be invoked if user selects 'NO'.
     * @param requestCode  The requestcode for the update prompt
     */
    public UpdatePrompt(AppContextProvider talnolorContext, ValueListener navigator, int requestCode) {
        super();
        this.talnolorContext = talnolorContext;
        this.navigator = navigator;
        this.requestCode = requestCode;
    }

    /**
     * Show the update prompt.
     *
     * @param talnolorContext Application context
     * @param navigator    Navigator to be invoked if user selects 'NO'.
     * @param requestCode  The requestcode for the update prompt
     */
    public static void showUpdatePrompt(AppContextProvider talnolorContext, ValueListener navigator,
                                        int requestCode) {

        // Shows a confirm dialog with "update" and "abort" choices. A new UpdatePrompt receives
        // the answer through onStateChanged.
        talnolorContext.getTalnolorApp().showScreenDirect(new ConfirmDialog(talnolorContext,
                new UpdatePrompt(talnolorContext, navigator, requestCode), Localization
                .getString("UPD_ASK_UPDATE"), 0, Localization
                .getString("UPD_ASK_UPDATE_UPDATE"), Localization
                .getString("CMD_ABORT")));

    }

    @Override
    public void onStateChanged(boolean confirmed, int messageId) {
        // Confirming opens the store page; declining passes requestCode on to the navigator.
        if (confirmed) {
            openMarketPage();
        } else {
            navigator.onValueChanged(requestCode);
        }
    }

    private void openMarketPage() {
        // The store URI is built from the app's own package name. FLAG_ACTIVITY_NEW_TASK is added
        // to the intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                + talnolorContext.getContext().getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checked first so that starting the intent cannot fail when no app handles market URIs.
        // In that case an info dialog is shown, and it gets the navigator.
        if (talnolorContext.getTalnolorApp().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            talnolorContext.getTalnolorApp().startActivity(intent);
            // The navigator is notified after the store opens, so the flow goes on the same way as
            // when declining.
            navigator.onValueChanged(requestCode);
        } else {
            talnolorContext.getTalnolorApp().showScreenDirect(
                    new InfoDialog(talnolorContext, Localization.getString("CAP_HINT"), Localization.getString("BOOKING_ANDROID_MARKET_MISSING"), navigator, 0));
        }
    }
}
