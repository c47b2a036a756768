/*
 * Binds a TakeMeThereResultView to its current TakeMeThereHelper, reading and writing the view's
 * package-private child views directly. With a connection it shows the countdown text, the
 * countdown circle and the trip duration, and hides the icon. Without one it hides those and shows
 * the item's icon instead, falling back to the add icon when the provider returns none. Nothing
 * happens while the view holds no helper.
 */
package de.talnolor.ui.takemethere.view;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.DateTime;
import de.talnolor.data.Stop2;
import de.talnolor.data.favorites.TakeMeThereItem;
import de.talnolor.utils.ConnectionTextBuilder;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.TakeMeThereIconProvider;

/**
 * Re-binds a result view to its current data.
 */
class ResultViewRefresher implements Runnable {
    final TakeMeThereResultView result;

    ResultViewRefresher(TakeMeThereResultView result) {
        this.result = result;
    }

    @Override
    public void run() {
        if (result.result != null) {
            // Any bound helper ends the loading state, so the progress bar is hidden whether or
            // not a connection exists.
            if (result.progressBar != null) {
                result.progressBar.setVisibility(View.INVISIBLE);
            }

            if (result.result.getItem() != null) {
                result.nameView.setText(result.result.getItem().getName());
                result.nameView.setVisibility(View.VISIBLE);
            } else {
                result.nameView.setVisibility(View.INVISIBLE);
            }

            if (result.result.hasConnection()) {
                Connection con = result.result.getConnection();
                Stop2 s = con.getDeparture();
                DateTime now = new DateTime();
                // The departure moment is built from the connection's day and the time
                // ConnectionChecksum.resolveTime returns for the departure stop. The minutes below
                // are the distance from now to that moment.
                DateTime carInfo = new DateTime(con.getDate()
                        .getDaysSince1980(), ConnectionChecksum.resolveTime(s, true));

                ConnectionTextBuilder textBuilder = new ConnectionTextBuilder(result.getContext());
                textBuilder.setReferenceTime(con.getDate().getDaysSince1980());
                // A negative departure time switches the delay part of the countdown text off.
                boolean showDelay = s.getDepartureTime() >= 0;
                boolean showCancel = s.isDepartureCancelled();
                int minutes = carInfo.toMinutes() - now.toMinutes();
                result.countdownView.setVisibility(View.VISIBLE);
                result.countdownView.setText(textBuilder.buildCountdownText(s.getScheduledDepartureTime(), s.getDepartureTime(), showDelay, showCancel));
                result.countdownCircle.setVisibility(View.VISIBLE);
                // The circle shows the minutes within the current hour out of 60. For example, 75
                // minutes gives 75 % 60 = 15, while an exact positive multiple such as 120 gives a
                // full 60 instead of 0.
                result.countdownCircle.setValues((minutes % 60 == 0 && minutes > 0) ? 60 : minutes % 60, 60);
                result.iconView.setVisibility(View.INVISIBLE);

                result.durationView.setVisibility(View.VISIBLE);
                result.durationView.setText(TalnolorTextFormat.formatDurationValue(result.getContext(), con.getDuration(), false, true));
            } else {
                result.countdownView.setVisibility(View.INVISIBLE);
                result.countdownCircle.setVisibility(View.INVISIBLE);
                result.durationView.setVisibility(View.INVISIBLE);

                Drawable drawable;
                if (result.result.getItem() != null) {
                    drawable = new TakeMeThereIconProvider(result.getContext()).getItemDrawable(result.result.getItem());
                } else {
                    // A result without an item still asks the provider for the drawable of a
                    // fresh, empty TakeMeThereItem.
                    drawable = new TakeMeThereIconProvider(result.getContext()).getItemDrawable(new TakeMeThereItem());
                }
                if (drawable == null) {
                    drawable = ContextCompat.getDrawable(result.getContext(), R.drawable.haf_ic_takemethere_add);
                }

                result.iconView.setImageDrawable(drawable);
                result.iconView.setVisibility(View.VISIBLE);
            }

            // Requests a redraw once all child views have been updated.
            result.invalidate();
        }
    }
}
