/*
 * Builds a swipe card fragment. onCreateView wraps the subclass's createContentView inside a
 * shared sliding panel layout and sets the collapsed panel height. While the card is started, an
 * auto-refreshing card has onTimeChanged called on the main looper at each minute boundary.
 * CardRefreshTask drives that loop: it calls onTimeChanged and then scheduleRefresh again, until
 * onStop removes the pending task.
 */
package de.talnolor.navigation.card;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;

import java.util.Calendar;

public abstract class BaseCardFragment extends Fragment {
    /**
     * One task instance per card, so removeCallbacks in cancelRefresh finds the same Runnable that
     * was posted.
     */
    private final Runnable refreshTask;
    private Handler handler;

    public BaseCardFragment() {
        this.refreshTask = new CardRefreshTask(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View content = inflater.inflate(R.layout.haf_navigate_swipe_card_base, container, false);
        SlidingUpPanelLayout panel = content.findViewById(R.id.navigate_card_sliding_panel);
        ViewGroup card = content.findViewById(R.id.navigate_card_content);

        card.addView(createContentView(inflater, card));

        // getCollapsedHeight can be overridden; the default reads a dimension resource in pixels.
        panel.setPanelHeight(getCollapsedHeight());

        return content;
    }

    protected int getCollapsedHeight() {
        return getResources().getDimensionPixelSize(R.dimen.haf_navigate_card_collapsed_height_default);
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup card);

    @Override
    public void onStart() {
        super.onStart();

        if (isAutoRefresh()) {
            scheduleRefresh();
        }
    }


    protected abstract boolean isAutoRefresh();

    protected void onTimeChanged() {

    }

    // refresh at the start of the next minute
    void scheduleRefresh() {
        prepareHandler();

        DateTime time = new DateTime();

        // Example: at second 45 the delay is (60 - 45) * 1000 = 15000 ms; at second 0 it is a full
        // 60000 ms.
        long delay = (60 - time.getField(Calendar.SECOND)) * 1000L;

        handler.postDelayed(refreshTask, delay);
    }

    private void prepareHandler() {
        // The handler is created lazily on the main looper. When it already exists, any pending
        // refresh is removed first, so at most one refresh stays queued.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        } else {
            cancelRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        cancelRefresh();
    }

    private void cancelRefresh() {
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

}
