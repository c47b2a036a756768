/*
 * Abstract header for a connection screen that inflates a fixed layout and exposes overridable
 * hooks for start and target names, duration, price, transfers, date and favourite state. The
 * three constructors chain into the three-argument one, which inflates the layout, looks up the
 * child views and attaches the favourite click listener. Because this happens inside the super
 * constructor, any subclass override of getFavoriteClickListener runs before that subclass's own
 * field initializers. The base hooks return null or false, so names and favourite state stay empty
 * until a subclass supplies them. Updates are queued on the view through post rather than run in
 * place.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.talnolor.android.R;

/**
 * Kopfbereich Verbindungsdetails/-übersicht
 */
public abstract class ConnectionHeaderView extends RelativeLayout {

    // Daten
    TextView startText;
    TextView targetText;
    TextView dateText;
    TextView startDescrText;
    TextView targetDescrText;
    TextView priceText;
    TextView transfersText;
    TextView durationText;
    ImageButton favoriteButton;

    public ConnectionHeaderView(Context context) {
        this(context, null);
    }

    public ConnectionHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConnectionHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs during construction, so getFavoriteClickListener is reached while subclass fields
        // still hold their defaults.
        initViews();
    }

    protected String getStartDescr() {
        return getContext().getString(R.string.haf_start_descr);
    }

    protected String getStartName() {
        return null;
    }

    protected String getStartContentDescription() {
        // Combines the localized prefix with the subclass name, for example "<start descr> Main
        // Station"; string concatenation renders a null name as the text null.
        return getStartDescr() + " " + getStartName();
    }

    protected String getTargetDescr() {
        return getContext().getString(R.string.haf_target_descr);
    }

    protected String getTargetName() {
        return null;
    }

    protected String getTargetContentDescription() {
        // Built like the start description from the target prefix and getTargetName.
        return getTargetDescr() + " " + getTargetName();
    }

    protected String getDuration() {
        return null;
    }

    protected String getPrice() {
        return null;
    }

    protected String getTransfers() {
        return null;
    }

    protected String getDate() {
        return null;
    }

    protected Drawable getFavoriteIcon() {
        // Reads isFavorite at call time, so the icon matches the favourite state only as of the
        // moment it is fetched.
        return ContextCompat.getDrawable(getContext(), isFavorite() ? R.drawable.haf_ic_fav_active : R.drawable.haf_ic_fav);
    }

    protected String getFavoriteDescr() {
        // Picks the remove-favourite text when already a favourite and the add-favourite text
        // otherwise.
        return getResources().getString(isFavorite() ? R.string.haf_descr_conn_remove_favorite : R.string.haf_descr_conn_add_favorite);
    }

    protected boolean isStartEditable() {
        return false;
    }

    protected boolean isFavorite() {
        return false;
    }

    protected View.OnClickListener getFavoriteClickListener() {
        return null;
    }

    private void initViews() {
        // attachToRoot is true, so the inflated children become children of this RelativeLayout
        // and the findViewById calls below resolve against them.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_connection_header, this, true);

        startText = (TextView) findViewById(R.id.text_start);
        targetText = (TextView) findViewById(R.id.text_target);
        favoriteButton = (ImageButton) findViewById(R.id.button_favorite);

        dateText = (TextView) findViewById(R.id.text_header_date);
        startDescrText = (TextView) findViewById(R.id.text_header_start_descr);
        targetDescrText = (TextView) findViewById(R.id.text_header_target_descr);
        durationText = (TextView) findViewById(R.id.text_header_duration);
        transfersText = (TextView) findViewById(R.id.text_header_transfers);
        priceText = (TextView) findViewById(R.id.text_header_price);

        initFavoriteButton();
    }

    private void initFavoriteButton() {
        // With the base hook the listener is null and the button gets no click handler.
        favoriteButton.setOnClickListener(getFavoriteClickListener());
    }

    protected void postUpdateHeader() {
        // post queues the runnable on this view's message queue, so the header update runs later
        // on the UI thread and not inside the caller.
        post(new HeaderUpdater(this));
    }

    protected void postUpdateData() {
        // Queued the same way as postUpdateHeader; setData in the overview subclass relies on this
        // to defer its refresh.
        post(new DataUpdater(this));
    }

    @Override
    public CharSequence getContentDescription() {
        Resources res = getResources();
        // Built from the text already shown in the start and target fields, not from the name
        // hooks, so it reflects whatever was last displayed.
        return res.getString(R.string.haf_descr_start, startText.getText())
                + res.getString(R.string.haf_descr_target, targetText.getText());
    }
}
