/*
 * A chain link that builds and shows the rating dialog, whose three buttons each store a different
 * rating choice.
 */
package de.talnolor.app;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import de.talnolor.android.R;

/**
 * Dialog runnable that shows the rating dialog.
 */
class RatingDialogRunnable extends RunnableChainLink {

    private final Context context;

    /**
     * Constructor.
     *
     * @param context Context
     * @param chain Chain it belongs to
     */
    public RatingDialogRunnable(Context context, RunnableChain chain) {
        super(chain);
        this.context = context;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Both title and message insert the app name into their format strings.
        builder.setTitle(context.getString(R.string.haf_rate_app_title, context.getString(R.string.haf_app_name)));
        builder.setMessage(context.getString(R.string.haf_rate_app_message, context.getString(R.string.haf_app_name)));
        builder.setNegativeButton(R.string.haf_rate_app_no, new RatingNoListener(context));
        builder.setNeutralButton(R.string.haf_rate_app_remind, new RatingRemindListener(context));
        builder.setPositiveButton(R.string.haf_rate_app_yes, new RatingRateListener(context));
        AlertDialog dialog = builder.create();
        // Advancing the chain from the dismiss listener means the next link is posted only after
        // the dialog closes, whichever button was pressed; without it the chain would stall here.
        dialog.setOnDismissListener(new RatingDismissListener(this));
        dialog.show();
    }
}
