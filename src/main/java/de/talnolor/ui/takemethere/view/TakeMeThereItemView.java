/*
 * Shows one stored or template item as a clickable tile with an optional name, location text and
 * icon. The view keeps its own ItemClickListener as the real tap handler and treats
 * setOnClickListener as storing a second listener. A tap goes to handleClick, which opens the
 * route screen for an item without a location and otherwise calls the stored listener. A long tap
 * also opens the route screen. A view made only through a constructor has no item, so its taps do
 * nothing until bindItem runs via inflate.
 */
package de.talnolor.ui.takemethere.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.favorites.TakeMeThereItem;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.takemethere.callback.TakeMeThereRouteScreen;
import de.talnolor.utils.TakeMeThereIconProvider;
import de.talnolor.utils.ViewUtils;

/**
 * View for one Take-me-there item.
 */

public class TakeMeThereItemView extends LinearLayout {

    private AppContextProvider contextProvider;
    private TakeMeThereItem item;

    public TakeMeThereItemView(Context context) {
        super(context);
        initListeners();
    }

    public TakeMeThereItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public TakeMeThereItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    /**
     * Inflates without attaching to parent, so the caller adds the view itself, as ItemsRebuilder
     * does. The layout's root must be a TakeMeThereItemView or the cast fails.
     */
    static TakeMeThereItemView inflate(AppContextProvider geoo, TakeMeThereItem item, ViewGroup parent, int itemTextColor) {
        TakeMeThereItemView view = (TakeMeThereItemView)LayoutInflater.from(geoo.getContext()).inflate(R.layout.haf_takemethere_item, parent, false);
        view.bindItem(geoo, item, itemTextColor);
        return view;
    }

    private void initListeners() {
        setClickable(true);
        // Calls the superclass directly because this class's own setOnClickListener only stores
        // the listener. This keeps ItemClickListener as the handler Android calls on a tap.
        super.setOnClickListener(new ItemClickListener(this));
        setOnLongClickListener(new ItemLongClickListener(this));
    }

    private OnClickListener clickListener;

    /**
     * Sets a click listener for the item.
     *
     * @param onClickListener The click listener.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // The internal tap handler stays in place; the stored listener is reached only through
        // handleClick when the item has a location.
        this.clickListener = onClickListener;
    }

    /**
     * Fills the view with data from the item.
     *
     * @param contextProvider The app context provider used to launch screens.
     * @param item The item to display.
     */
    private void bindItem(AppContextProvider contextProvider, TakeMeThereItem item, int itemTextColor) {
        this.contextProvider = contextProvider;
        this.item = item;

        TextView nameView = (TextView) findViewById(R.id.text_takemethere_name);
        // The name label is filled only when the app config flag is on (it defaults to off).
        // Otherwise the label keeps what the layout gives it.
        if (nameView != null && AppConfig.getInstance().getBoolean("TAKEMETHERE_ITEM_NAME_VISIBLE", false)) {
            CharSequence name;
            if (item.getName() != null) {
                name = item.getName();
            } else {
                name = getContext().getString(R.string.haf_takemethere_empty_text);
            }

            ViewUtils.setTextOrHide(nameView, name);
            nameView.setTextColor(itemTextColor);
        }


        CharSequence locationText = null;
        if (item.getLocation() != null) {
            locationText = item.getLocation().getName();
        }
        // Passes null text when the item has no location.
        ViewUtils.setTextOrHide((TextView)findViewById(R.id.text_takemethere_location), locationText);

        ImageView imageView = (ImageView) findViewById(R.id.image_takemethere_icon);
        if (imageView != null) {
            Drawable drawable = new TakeMeThereIconProvider(getContext()).getItemDrawable(item);
            if (drawable == null) {
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.haf_ic_takemethere_add);
            }

            imageView.setImageDrawable(drawable);
        }
    }

    public TakeMeThereItem getItem() {
        return item;
    }

    /**
     * Called if the item is clicked.
     */
    final void handleClick() {
        if (item != null) {
            if (item.isLocationMissing()) {
                // For an item without a location, a tap opens the route screen instead of reaching
                // the listener.
                openRoute();
            } else if (clickListener != null){
                clickListener.onClick(this);
            }
        }
    }

    /**
     * Called if the item is long-clicked, or clicked while its location is missing.
     * Opens a screen for the item.
     */
    final void openRoute() {
        if (item != null) {
            // bindItem sets item and contextProvider together, so a non-null item means
            // contextProvider is available here.
            final BaseDialogFragment screen = contextProvider.getTalnolorApp().getCurrentScreen(false);
            TakeMeThereRouteScreen tmtScreen = new TakeMeThereRouteScreen(contextProvider, screen, item);
            contextProvider.getTalnolorApp().showScreen(tmtScreen, screen, 7);
        }
    }

    @Override
    public CharSequence getContentDescription() {
        CharSequence name;
        if (item != null && item.getName() != null) {
            name = item.getName();
        } else {
            name = getContext().getString(R.string.haf_descr_takemethere_empty_text);
        }
        // Appends the location name after a space: name "Home" with location "Main Square" gives
        // "Home Main Square". Without a location, only the name or the empty-item description is
        // returned.
        return name + ((item != null && item.getLocation()!=null)?" " + item.getLocation().getName():"");
    }
}
