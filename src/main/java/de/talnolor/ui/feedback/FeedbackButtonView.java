/*
 * Compound view with a feedback button and a star bar; a tap on the button opens the connection
 * feedback screen, and the view shares its total rating with that screen. initConnection must be
 * called before a tap does anything, since only then is the click listener set. The view registers
 * itself as the screen's FeedbackListener: the screen seeds its summary bar from this bar, and
 * user changes on the summary bar are written back here.
 */
package de.talnolor.ui.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.SectionDetail;

public class FeedbackButtonView extends LinearLayout implements FeedbackListener {
    private View        feedbackButton;
    private RatingBar   ratingBar;

    private SectionDetail    connection;
    private AppContextProvider navigator;
    private boolean            sent;

    public FeedbackButtonView(Context context) {
        this(context, null);
    }

    public FeedbackButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FeedbackButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_feedback, this, true);
        feedbackButton = findViewById(R.id.haf_feedback_button);
        initRatingBar();
    }

    private void initRatingBar() {
        ratingBar = (RatingBar) findViewById(R.id.haf_feedback_button_stars);
        ratingBar.setOnRatingBarChangeListener(new ButtonRatingChangeListener(this));
    }

    /**
     * Bind a connection object.
     */
    private void bindConnection(AppContextProvider navigator, SectionDetail connection) {
        // Binds only once. Later calls are ignored, so the first connection and navigator stay for
        // the life of the view.
        if (!sent) {
            this.connection = connection;
            this.navigator = navigator;
            setupButtonClick();
            sent = true;
        }
    }

    private void setupButtonClick() {
        feedbackButton.setOnClickListener(new FeedbackButtonClickListener(this));
    }

    final void openFeedbackScreen() {
        // The current screen is passed as the parent, and the feedback screen's back command
        // returns to it.
        FeedbackConnectionScreen screen = new FeedbackConnectionScreen(navigator, navigator.getTalnolorApp().getCurrentScreen(true), connection);
        screen.setFeedbackListener(this);
        navigator.getTalnolorApp().showScreen(screen, navigator.getTalnolorApp().getCurrentScreen(true), 7);
    }

    /**
     * Initialize the Button by setting a connection.
     *
     * @param navigator  The navigator of the context
     * @param connection The current connection
     */
    public void initConnection(AppContextProvider navigator, SectionDetail connection) {
        bindConnection(navigator, connection);
    }

    @Override
    public void setTotalRating(float rating) {
        ratingBar.setRating(rating);
    }

    @Override
    public float getTotalRating() {
        return ratingBar.getRating();
    }

    /**
     * Static, so the app-wide config flag can be checked before any instance of this view exists.
     */
    public static boolean isFeedbackEnabled() {
        return AppConfig.getInstance().enablesPassengerFeedback();
    }
}
