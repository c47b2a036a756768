/*
 * Abstract row for downloadable relation favorites. Subclasses provide the layout and the icons
 * for the downloaded and not-downloaded states. Binding an item sets the icon and download text,
 * then starts a repeating RefreshTask that receives a main-looper Handler. The timer stops on
 * detach and starts again on reattach once an item is bound. A synchronized loading flag controls
 * the progress marker.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.favorite.FavoriteItem;
import de.talnolor.data.favorite.RelationFavoriteItem;
import de.talnolor.data.p2w.P2wDownload;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.ViewUtils;

import java.util.Timer;

public abstract class RelationHistoryItemView extends HistoryItemView {

    public RelationHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // getLayoutResId is called from this constructor, before subclass fields are set, so
        // implementations must return a value that does not depend on them.
        inflateContent(getLayoutResId());
    }

    public RelationHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateContent(getLayoutResId());
    }

    @Override
    protected void bindHistoryItem(FavoriteItem item) {
        super.bindHistoryItem(item);
        // This runs after the base binding, so historyItem is already set when updateIcon casts
        // it.
        updateIcon();
        startRefreshTimer();
    }

    private Timer refreshTimer;

    private void startRefreshTimer() {
        stopRefreshTimer();
        Handler handler = new Handler(Looper.getMainLooper());
        // First run right away, then every 10000 ms (10 s). Timer runs tasks on its own thread, so
        // a main-looper Handler goes along for UI work. Each bind replaces the previous timer.
        refreshTimer = new Timer();
        refreshTimer.schedule(new RefreshTask(this, handler), 0, 10000);
    }

    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer is skipped for an unbound row and starts with the first bind instead.
        if (historyItem != null) {
            startRefreshTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling before the view leaves the window means no further refresh is scheduled while
        // it is detached.
        stopRefreshTimer();
        super.onDetachedFromWindow();
    }

    final void updateIcon() {
        // The bound item must be a RelationFavoriteItem; non-null download info counts as
        // downloaded.
        RelationFavoriteItem entry = (RelationFavoriteItem) historyItem;
        P2wDownload info = entry.getUrlInfo();
        boolean isDownloaded = info != null;

        ImageView imgView = (ImageView) findViewById(R.id.image_history_item);
        if (imgView != null) {
            int resId = getIconResId(isDownloaded);
            imgView.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
        }

        // The availability text is computed from the current time and the download's time; without
        // a download the label gets null.
        String downloadInfo = isDownloaded ? TalnolorTextFormat.formatRelationAvailability(getContext(), new DateTime(),
                info.getTime(), true) : null;
        ViewUtils.setTextOrHide((TextView) findViewById(R.id.text_history_item_download_duration), downloadInfo);
    }

    protected abstract int getIconResId(boolean relationIsDownloaded);

    protected abstract int getLayoutResId();

    private boolean loading;

    /**
     * Synchronized so this write and the read in isLoading use the same lock.
     */
    public synchronized void setLoading(boolean loading) {
        this.loading = loading;
        ViewUtils.setVisible(findViewById(R.id.progress_load_marker), loading);
    }

    public synchronized boolean isLoading() {
        return loading;
    }

}
