/*
 * Dialog screen that lets the user rate one connection section. It shows a header with the product
 * line, icon and stops, a delay seek bar, four star bars, category and photo buttons and a
 * free-text field. Every rating control writes into one FeedbackItem, ratingState, named after the
 * section. The finish command of FeedbackScreenListener stores that item in RatingStore and
 * returns to the parent screen. An optional FeedbackListener, set before the view is created,
 * seeds the summary bar and receives the user's changes to it.
 */
package de.talnolor.ui.feedback;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.Stop2;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.StopLineView;
import de.talnolor.ui.view.perl.JourneyPartType;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.ProductStyle;

import java.util.Collections;

/**
 * A screen to configure feedback for a connection.
 * <p/>
 * Allows to rate a connection with a delay slider and rating bars.
 */
public class FeedbackConnectionScreen extends BaseDialogFragment {

    /**
     * Shared by every listener created in onCreateView. It is created once in the constructor and
     * keyed by the section's name.
     */
    final FeedbackItem       ratingState;
    private final SectionDetail    connection;
    final FeedbackScreenListener buttonHandler;
    /**
     * Package-visible so RatingChangeListener can forward summary changes; null unless
     * setFeedbackListener was called.
     */
    FeedbackListener feedbackListener;

    public FeedbackConnectionScreen(AppContextProvider navigator,
                                    BaseDialogFragment parent, SectionDetail connection) {
        super(navigator);
        this.connection = connection;
        // Needs talnolorContext set by super(navigator). Its constructor adds the back and finish
        // commands to this screen.
        buttonHandler = new FeedbackScreenListener(this, parent);
        setItemListener(buttonHandler);
        setTitle(getContext().getString(R.string.haf_feedback_screen_conn_title));
        // getConnectionTitle casts the section, so a section that is not an EditableConnection
        // makes this constructor throw ClassCastException.
        ratingState = new FeedbackItem(getConnectionTitle(connection));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_screen_feedback_connection, container, false);

        setupProductHeader(view, connection, talnolorContext);
        // The delay bar and all four star bars write into the same ratingState instance.
        setupDelaySeekBar(view, ratingState);

        setupRatingBar(view, ratingState, R.id.haf_feedback_screen_ratingBar_temperature);
        setupRatingBar(view, ratingState, R.id.haf_feedback_screen_ratingBar_summaryrating);
        setupRatingBar(view, ratingState, R.id.haf_feedback_screen_ratingBar_friendliness);
        setupRatingBar(view, ratingState, R.id.haf_feedback_screen_ratingBar_cleanness);

        // Must follow setupRatingBar. Setting the summary bar's rating fires its
        // RatingChangeListener if the value changes, which copies the listener's total into
        // ratingState. fromUser is false in that case, so the value is not sent back to the
        // listener.
        setupRatingSummary(view);

        setupCategoryButton(view);
        setupPhotoButton(view);
        setupFreeText(view);
        return view;
    }

    private void setupRatingSummary(View view) {
        if (feedbackListener != null) {
            RatingBar summary = (RatingBar) view.findViewById(R.id.haf_feedback_screen_ratingBar_summaryrating);
            float rating = feedbackListener.getTotalRating();
            summary.setRating(rating);
        }
    }

    private void setupFreeText(View view) {
        EditText edit = (EditText) view.findViewById(R.id.haf_feedback_freetext_field);
        // Sets the label shown on the keyboard's action key, with KEYCODE_ENTER as the action id.
        edit.setImeActionLabel("Custom text", KeyEvent.KEYCODE_ENTER);
    }

    private void setupPhotoButton(View view) {
        ComplexButton photoButton = ((ComplexButton) view.findViewById(R.id.haf_feedback_photo_button));
        photoButton.setOnClickListener(new PhotoClickListener(this, view));
    }

    private void setupCategoryButton(View view) {
        ComplexButton categoriesButton = (ComplexButton) view.findViewById(R.id.haf_feedback_category_button);
        categoriesButton.setOnClickListener(new CategoryClickListener(this, categoriesButton));
    }

    /**
     * Update the header views of the connection screen
     */
    private void setupProductHeader(View parent, SectionDetail extendedProduct, AppContextProvider navigator) {
        // ps is built from the screen's own connection and supplies the icon, while colors and
        // line text use extendedProduct. The only caller passes the same section for both.
        ProductStyle ps = new ProductStyle(getContext(), this.connection);
        PerlView perlView = (PerlView) parent.findViewById(R.id.haf_feedback_conn_perl_view);
        ImageView productIcon = (ImageView) parent.findViewById(R.id.image_product_icon);
        TextView productText = (TextView) parent.findViewById(R.id.text_product);

        // perl type and color
        perlView.setPerlType(JourneyPartType.LINE);
        int lineColor = new ProductStyle(getContext(), extendedProduct).getColor();
        // fall back to the secondary color if the product has no line color
        perlView.setPerlColorNormal((lineColor == -1)
                ? new ProductStyle(getContext(), extendedProduct).getSecondaryColor()
                : lineColor);
        productText.setText(TalnolorTextFormat.buildProductLineHtml(
                navigator.getContext(), extendedProduct, Collections.emptyList()
        ));
        productIcon.setImageDrawable(ps.getIcon());

        // Both stop lines read this.connection rather than the parameters passed here.
        setupDepartureView(parent, extendedProduct, navigator);
        setupArrivalView(parent, extendedProduct, navigator);
    }

    /**
     * Sets up the departure stop line of the connection.
     */
    private void setupDepartureView(View parent, SectionDetail extendedProduct, AppContextProvider navigator) {
        StopLineView departureView = (StopLineView) parent.findViewById(R.id.haf_feedback_screen_conn_departure_view);
        Resources res = getContext().getResources();
        int minHeight = res.getDimensionPixelSize(R.dimen.haf_feedback_screen_conn_line_height);
        departureView.setMinimumHeight(minHeight);
        Stop2 stop = this.connection.getDeparture();
        int color = new ProductStyle(getContext(), this.connection).getColor();
        // The departure line passes flags false, true, false, and the arrival line passes true,
        // false, false. A section is drawn as cancelled only if it is an EditableConnection whose
        // problem state is CANCEL; any other section type never is.
        departureView.setStop(stop, (color == -1) ? new ProductStyle(getContext(), this.connection).getSecondaryColor() : color,
                false, true, false,
                this.connection instanceof EditableConnection ? ((EditableConnection) this.connection).getProblemState() == TalnolorDataTypes.ProblemState.CANCEL : false,
                null, null);
    }

    /**
     * Sets up the arrival stop line of the connection.
     */
    private void setupArrivalView(View parent, SectionDetail extendedProduct, AppContextProvider navigator) {
        StopLineView arrivalView = (StopLineView) parent.findViewById(R.id.haf_feedback_screen_conn_arrival_view);
        Resources res = getContext().getResources();
        int minHeight = res.getDimensionPixelSize(R.dimen.haf_feedback_screen_conn_line_height);
        arrivalView.setMinimumHeight(minHeight);
        Stop2 stop = this.connection.getArrival();
        int color = new ProductStyle(getContext(), this.connection).getColor();
        // Same color fallback and cancel test as the departure line, with the first two flags
        // swapped.
        arrivalView.setStop(stop, (color == -1) ? new ProductStyle(getContext(), this.connection).getSecondaryColor() : color,
                true, false, false,
                this.connection instanceof EditableConnection ? ((EditableConnection) this.connection).getProblemState() == TalnolorDataTypes.ProblemState.CANCEL : false,
                null, null);
    }

    /**
     * Initialize the delay seek bar
     *
     * @param rating receives the chosen delay
     */
    private void setupDelaySeekBar(View view, FeedbackItem rating) {
        final TextView delay = ((TextView) view.findViewById(R.id.haf_feedback_screen_conn_value_delay));

        // Label and bar both start at zero. Progress is set before and after setMax, and the
        // listener is attached last, so none of these calls writes a delay into ratingState.
        delay.setText("0");

        SeekBar seekBar = (SeekBar) view.findViewById(R.id.haf_feedback_screen_conn_seek_delay);
        seekBar.setProgress(0);
        seekBar.setMax(DelaySeekBarListener.DELAY_LIMIT);
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(new DelaySeekBarListener(this, view, delay, rating));
    }

    /**
     * Register one rating field as a RatingBar item
     *
     * @param view   contains the RatingBar
     * @param rating contains the state
     * @param id     the ID of the rating bar
     */
    private void setupRatingBar(View view, FeedbackItem rating, int id) {
        RatingBar ratingBar = (RatingBar) view.findViewById(id);
        // Each bar gets its own listener carrying its id, and RatingChangeListener picks the
        // target field by that id.
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this, id, rating));
    }

    /**
     * Returns a string representation of the connection section for rating
     * lookup keys
     *
     * @param section the section of that connection
     * @return a string representation
     */
    public static String getConnectionTitle(SectionDetail section) {
        // Throws ClassCastException for any other SectionDetail. The returned name is the key
        // under which RatingStore files and looks up ratings.
        EditableConnection con = (EditableConnection) section;
        return con.getName();
    }

    public void setFeedbackListener(FeedbackListener mFeedbackListener) {
        // Must be called before onCreateView for the summary bar to be seeded; FeedbackButtonView
        // calls it right after constructing the screen.
        this.feedbackListener = mFeedbackListener;
    }
}
