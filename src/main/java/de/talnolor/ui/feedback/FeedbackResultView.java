/*
 * Shows the average rating for one connection section. bind derives the name with
 * getConnectionTitle and asks the rating store. RatingStore answers from a RatingLoaderThread
 * after a random pause by calling ResultViewCallback, which passes a non-empty list to
 * showAverageRating or hides the view through setVisible. Both post the UI change to the main
 * looper. The view starts GONE. ratingsRequested, cleared in the callback, allows one request at a
 * time, and each attach to a window after binding asks again.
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
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.SectionDetail;

import java.util.List;

/**
 * A view to present the results of a rating task
 */
public class FeedbackResultView extends LinearLayout {

    protected boolean   resultShown;
    TextView  resultText;
    RatingBar resultRating;
    private   RatingStorage ratingStore;
    private   String        connectionName;
    boolean ratingsRequested;

    private final ResultViewCallback ratingCallback = new ResultViewCallback(this);

    public FeedbackResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FeedbackResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public FeedbackResultView(Context context) {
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

    public void bind(AppContextProvider navigator, SectionDetail section) {
        // Binds only once; the section must be an EditableConnection, or getConnectionTitle
        // throws.
        if (resultShown) return;
        resultShown = true;
        ratingStore = RatingStore.getInstance();

        connectionName = FeedbackConnectionScreen.getConnectionTitle(section);
        requestRatings();
    }

    private void requestRatings() {
        if (ratingsRequested) return;
        ratingStore.loadRatings(ratingCallback, connectionName);
        ratingsRequested = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A re-attach after a finished load fetches again, and a still-pending load blocks a
        // duplicate request.
        if (resultShown) requestRatings();
    }

    private float averageRating(List<FeedbackItem> ratings) {
        float sum = 0;
        for (FeedbackItem item : ratings) {
            sum += item.getRating();
        }
        // Only non-empty lists arrive here. Example: ratings 5, 4, 4 and 3 sum to 16, and dividing
        // by 4 gives 4.0.
        sum /= ratings.size();
        return sum;
    }

    final void showAverageRating(List<FeedbackItem> ratings) {
        final float result = averageRating(ratings);
        // The average is computed on the loader thread, and the RatingBar and text are changed on
        // the main thread.
        new Handler(Looper.getMainLooper()).post(new RatingUpdater(this, ratings, result));
    }

    void setVisible(boolean visible) {
        new Handler(Looper.getMainLooper()).post(new ResultVisibilityUpdater(this, visible));
    }
}
