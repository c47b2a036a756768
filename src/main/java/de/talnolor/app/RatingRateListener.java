package de.talnolor.app;

import android.content.Context;
import android.content.DialogInterface;

import de.talnolor.utils.AppUtils;

/**
 * Dialog listener that opens the market on Rate Now.
 */
class RatingRateListener implements DialogInterface.OnClickListener {

    private final Context context;

    /**
     * Constructor.
     *
     * @param context Context
     */
    public RatingRateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.openInMarket(context, context.getPackageName());
        // The reminder is disabled after opening the market, whether or not the user actually
        // rates.
        RatingReminder.saveRatingState(context, false, null);
        dialog.dismiss();
    }
}
