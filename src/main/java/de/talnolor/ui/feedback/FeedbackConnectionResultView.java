/*
 * Shows the average rating across every EditableConnection section of a connection. bind collects
 * those section names and asks the rating store for all of them in one request. The store starts a
 * separate thread, which calls ConnectionResultCallback; the callback hands the list to
 * showAverageRating or to setVisible, and both post their UI change to the main looper. The view
 * starts GONE. ratingsRequested, cleared by the callback, keeps at most one request pending, and
 * each attach to a window after binding asks again.
 */
package de.talnolor.ui.feedback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.Connection;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.SectionDetail;

import java.util.LinkedList;
import java.util.List;

public class FeedbackConnectionResultView extends LinearLayout {

    protected boolean resultShown;
    TextView resultText;
    RatingBar resultRating;
    private   RatingStorage ratingStore;
    private   Connection    connection;
    boolean ratingsRequested;

    private final ConnectionResultCallback ratingCallback = new ConnectionResultCallback(this);

    public FeedbackConnectionResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FeedbackConnectionResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public FeedbackConnectionResultView(Context context) {
        this(context, null);
    }

    private void initView() {
        setVisibility(GONE);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_feedback_result, this, true);
        resultRating = (RatingBar) findViewById(R.id.haf_feedback_result_stars);
        resultText = (TextView) findViewById(R.id.haf_feedback_result_text);
    }

    public void bind(Connection con) {
        // Binding happens only once; a second bind with another connection is ignored.
        if (resultShown) return;
        resultShown = true;
        ratingStore = RatingStore.getInstance();
        connection = con;
        requestRatings();
    }

    private void requestRatings() {
        if (ratingsRequested) return;

        List<String> names = new LinkedList<>();

        // Sections of other types are skipped, because getConnectionTitle casts to
        // EditableConnection.
        for (int i = 0, length = connection.getSectionCount(); i < length; i++) {
            SectionDetail section = connection.getSection(i);
            if ((section instanceof EditableConnection)) {
                names.add(FeedbackConnectionScreen.getConnectionTitle(section));
            }
        }
        ratingStore.loadRatings(ratingCallback, names);
        ratingsRequested = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each re-attach after a finished load requests again, which refreshes the average. While
        // a load is still pending, the flag stops a second request.
        if (resultShown) requestRatings();
    }

    private float averageRating(List<FeedbackItem> ratings) {
        float sum = 0;
        for (FeedbackItem item : ratings) {
            sum += item.getRating();
        }
        // Divides by the list size; the callback passes only non-empty lists. Example: ratings 3,
        // 5 and 4 sum to 12, so the average is 4.0.
        sum /= ratings.size();
        return sum;
    }

    final void showAverageRating(List<FeedbackItem> ratings) {
        final float result = averageRating(ratings);
        // The average is computed on the calling loader thread, and only the view update runs on
        // the main thread.
        new Handler(Looper.getMainLooper()).post(new ConnectionRatingUpdater(this, ratings, result));
    }

    void setVisible(boolean visible) {
        new Handler(Looper.getMainLooper()).post(new ConnectionResultVisibilityUpdater(this, visible));
    }
}
