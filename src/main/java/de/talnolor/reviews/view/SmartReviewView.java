/*
 * A vertical layout that walks the user through a small review prompt: a start question, then
 * either a store offer or a feedback offer, then an abort state. The two click listeners read the
 * package-visible state and call setState or dismissReview. setState redraws the texts and
 * notifies an optional listener. The review manager, together with a config flag, decides whether
 * the prompt is visible and records its dismissal.
 */
package de.talnolor.reviews.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.reviews.ReviewManager;

public class SmartReviewView extends LinearLayout {

    // states of the review prompt
    static final int STATE_START = 1;
    /**
     * Each state is a distinct bit value, but the shown code only compares states for equality.
     */
    static final int STATE_STORE = 2;
    static final int STATE_FEEDBACK = 4;
    static final int STATE_ABORT = 8;

    private ReviewManager manager;

    /**
     * Package-visible so the click listeners can switch on it; every new view starts at
     * STATE_START.
     */
    int state = SmartReviewView.STATE_START;

    private TextView questionText;
    private Button positiveButton;
    private Button negativeButton;
    private SmartReviewStateListener listener;

    public SmartReviewView(Context context) {
        super(context);
        init(null);
    }

    public SmartReviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SmartReviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public SmartReviewView(Context context, AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        // In a layout editor preview the manager is not fetched and stays null; inflation, binding
        // and the start texts still run.
        if (!isInEditMode()) {
            manager = ReviewManager.getInstance(getContext());
        }
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_smart_review, this, true);
        bindViews();
        // Views are bound before listeners and texts are set because both steps use them; a view
        // missing from the layout is tolerated by the null checks.
        setClickListeners();
        updateView();
    }

    private void bindViews() {
        questionText = findViewById(R.id.text_smartreview_message);
        positiveButton = findViewById(R.id.button_smartreview_positive);
        negativeButton = findViewById(R.id.button_smartreview_negative);
    }

    private void setClickListeners() {
        if (positiveButton != null)
            positiveButton.setOnClickListener(new SmartReviewPositiveClickListener(this));
        if (negativeButton != null)
            negativeButton.setOnClickListener(new SmartReviewNegativeClickListener(this));
    }


    /**
     * Sets the texts for the current state; abort leaves the texts unchanged, and any other value
     * throws.
     */
    private void updateView() {
        switch (state) {
            case STATE_START:
                showStartPrompt();
                break;
            case STATE_STORE:
                showStorePrompt();
                break;
            case STATE_FEEDBACK:
                showFeedbackPrompt();
                break;
            case STATE_ABORT:
                break;
            default:
                throw new IllegalArgumentException("Illegal value for state: " + state);
        }
    }


    private void showStartPrompt() {
        if (questionText != null)
            questionText.setText(R.string.haf_smartreview_prompt_start_question);
        if (positiveButton != null)
            positiveButton.setText(R.string.haf_smartreview_prompt_start_positive_answer);
        if (negativeButton != null)
            negativeButton.setText(R.string.haf_smartreview_prompt_start_negative_answer);
    }

    private void showStorePrompt() {
        if (questionText != null)
            questionText.setText(R.string.haf_smartreview_prompt_store_question);
        if (positiveButton != null)
            positiveButton.setText(R.string.haf_smartreview_prompt_store_positive_answer);
        if (negativeButton != null)
            negativeButton.setText(R.string.haf_smartreview_prompt_store_negative_answer);
    }

    private void showFeedbackPrompt() {
        if (questionText != null)
            questionText.setText(R.string.haf_smartreview_prompt_feedback_question);
        if (positiveButton != null)
            positiveButton.setText(R.string.haf_smartreview_prompt_feedback_positive_answer);
        if (negativeButton != null)
            negativeButton.setText(R.string.haf_smartreview_prompt_feedback_negative_answer);
    }


    void setState(int state) {
        // Setting the current state again does nothing, so there is neither a redraw nor a
        // listener call.
        if (state != this.state) {
            this.state = state;
            updateView();
            if (listener != null)
                listener.onStateChanged(state);
        }
    }

    /**
     * Switches to abort first, so the listener hears about it, then has the manager record the
     * prompt.
     */
    final void dismissReview() {
        setState(STATE_ABORT);
        manager.logFeedbackPrompt();
    }

    @SuppressWarnings("WeakerAccess")
    public int getPromptVisibility() {
        if (AppConfig.getInstance().getBoolean("SMARTREVIEW_AS_DIALOG",
                false) || !manager.shouldPrompt() || state == STATE_ABORT)
            return View.GONE;
        else
            return View.VISIBLE;
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setStateChangedListener(SmartReviewStateListener listener) {
        this.listener = listener;
    }
}
