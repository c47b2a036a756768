/*
 * Shows a hint for a live map in a confirm dialog and remembers when the user opts out.
 * showHintIfNeeded shows the dialog only when a live map is present, the live map asks for the
 * hint and the stored flag is not set. HintDialogCallback then calls saveDontShowAgain when the
 * dialog reports an unsuccessful result, which blocks later hints.
 */
package de.talnolor.maps.screen;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.cache.RecordStoreMap;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.ui.screens.ConfirmDialog;

public class LiveMapHintDialog {
    private AppContextProvider app;
    private LiveMap liveMap;

    public LiveMapHintDialog(AppContextProvider app, LiveMap livemap) {
        this.app = app;
        this.liveMap = livemap;
    }

    public void showHintIfNeeded() {
        if (shouldShowHint()) {
            final String title = app.getContext().getResources().getString(R.string.haf_hint);
            final String message = app.getContext().getResources().getString(R.string.haf_livemap_dialog_hint);
            final String yesText = app.getContext().getResources().getString(R.string.haf_livemap_dialog_show_again);
            final String noText = app.getContext().getResources().getString(R.string.haf_livemap_dialog_dont_show_again);
            HintDialogCallback callback = new HintDialogCallback(this);
            new ConfirmDialog(app.getContext(), callback, title, message, 0, yesText, noText).show();
        }
    }

    private boolean shouldShowHint() {
        return (liveMap != null && liveMap.getShowDialogHint() && !isDontShowAgain());
    }

    private boolean isDontShowAgain() {
        RecordStoreMap settings = RecordStoreMap.open(app.getContext(), "livemaphintdontshowagain");
        String key = "livemaphintdontshowagain";
        // The stored value is the argument of equals, so a missing entry gives false and the hint
        // still shows.
        return "true".equals(settings.getString(key));
    }

    final void saveDontShowAgain() {
        RecordStoreMap settings = RecordStoreMap.open(app.getContext(), "livemaphintdontshowagain");
        String key = "livemaphintdontshowagain";
        // Uses the same store and key as isDontShowAgain, which only accepts the exact string
        // written here.
        settings.putString(key, "true");
    }
}
