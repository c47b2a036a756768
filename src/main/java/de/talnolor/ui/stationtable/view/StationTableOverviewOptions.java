/*
 * Options overlay for the station table with two pairs of radio buttons (countdown or times, line
 * or chronological) and a product filter bar. The flags countdownSelected and lineSelected hold
 * the choice; the select methods change them and refreshChecks pushes them into both buttons of
 * each pair, while listeners attached in setListeners react to check and filter changes. Product
 * masks set from outside are forwarded to the registered ProductSelectionListener. Which sections
 * are visible is decided by applySettings from the passed AppConfig.
 */
package de.talnolor.ui.stationtable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.ui.view.ProductFilterBar;

public class StationTableOverviewOptions extends TableLayout implements de.talnolor.ui.stationtable.view.StationTableFilterView {
    /**
     * Default actions instance, replaced through setCallback.
     */
    StationTableOptionsActions optionsListener = new StationTableOptionsActions();

    View blackBackground;

    RadioButton countdownButton;
    RadioButton timesButton;
    RadioButton lineButton;
    RadioButton chronoButton;
    LinearLayout transportsLayout;
    ProductFilterBar productFilter;

    ProductSelectionListener filterCallback;

    boolean countdownSelected;
    boolean lineSelected;

    public StationTableOverviewOptions(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StationTableOverviewOptions(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Configuration picks the vertical or the default layout; bindViews and setListeners use
        // every bound view without a null check except the second background, so either layout
        // must contain them.
        int layout = AppConfig.getInstance().getBoolean("STATIONTABLE_FILTER_VERTICAL", false) ? R.layout.haf_view_stationtable_overview_options_prods_vertical : R.layout.haf_view_stationtable_overview_options;
        LayoutInflater.from(getContext()).inflate(layout, this, true);

        bindViews();
        setListeners();
        // Runs after the listeners are attached; both flags start false, so times and
        // chronological become checked and any resulting check changes reach the listeners.
        refreshChecks();
    }

    private void bindViews() {
        blackBackground = findViewById(R.id.opts_blackbg);
        blackBackground.setOnTouchListener(new StationTableOverviewTouchListener(this));
        View blackBg2 = findViewById(R.id.opts_blackbg2);
        if (blackBg2 != null) {
            blackBg2.setOnTouchListener(new StationTableOptionsTouchListener(this));
        }

        countdownButton = (RadioButton) findViewById(R.id.opts_countdown);
        timesButton = (RadioButton) findViewById(R.id.opts_times);
        lineButton = (RadioButton) findViewById(R.id.opts_line);
        chronoButton = (RadioButton) findViewById(R.id.opts_chrono);
        transportsLayout = (LinearLayout) findViewById(R.id.opts_transports_layout);
        productFilter = (ProductFilterBar) findViewById(R.id.check_products_filter);
    }

    private void setListeners() {

        countdownButton.setOnCheckedChangeListener(new StationTableFirstToggleListener(this));
        timesButton.setOnCheckedChangeListener(new StationTableSecondToggleListener(this));
        lineButton.setOnCheckedChangeListener(new StationTableThirdToggleListener(this));
        chronoButton.setOnCheckedChangeListener(new StationTableFourthToggleListener(this));
        productFilter.setSelectionChangedListener(new StationTableOptionsListener(this));
    }

    // additional changes, based on configuration
    public void applySettings(AppConfig config) {
        View groupingLayout = findViewById(R.id.opts_grouping_layout);
        if (groupingLayout != null) {
            if (config.usesGroupedDepartures()) {
                groupingLayout.setVisibility(View.VISIBLE);
            } else {
                groupingLayout.setVisibility(View.GONE);
            }
        }

        View timeLayout = findViewById(R.id.opts_time_layout);
        if (timeLayout != null) {
            if (config.showsStationtableCountdown()) {
                timeLayout.setVisibility(View.VISIBLE);
            } else {
                timeLayout.setVisibility(View.GONE);
            }
        }

        // Hides the transport section when there is only one product group or the filter bar flag
        // is on; it never sets the section visible here.
        if ((transportsLayout != null) &&
                (!config.hasMultipleProductGroups() ||
                        config.getBoolean("STATION_TABLE_SHOW_PRODUCT_FILTER_BAR",
                                false))) {

            transportsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets both buttons of each pair explicitly, so the pair stays exclusive whatever grouping the
     * layout uses; each change fires that button's check listener.
     */
    private void refreshChecks() {
        countdownButton.setChecked(countdownSelected);
        timesButton.setChecked(!countdownSelected);
        lineButton.setChecked(lineSelected);
        chronoButton.setChecked(!lineSelected);
    }

    public void selectCountdownMode() {
        countdownSelected = true;
        refreshChecks();
    }

    public void selectTimeMode() {
        countdownSelected = false;
        refreshChecks();
    }

    public void selectLineMode() {
        lineSelected = true;
        refreshChecks();
    }

    public void selectChronoMode() {
        lineSelected = false;
        refreshChecks();
    }

    public void setCallback(StationTableOptionsActions cb) {
        optionsListener = cb;
    }

    @Override
    public void setProductSelectionListener(ProductSelectionListener listener) {
        this.filterCallback = listener;
    }

    @Override
    public void setAvailableProducts(int products) {
        // Offers the given products plus those already selected (bitwise OR), so a selected
        // product stays available; example: selected 0b0101 with products 0b0011 gives 0b0111.
        productFilter.setAvailableProducts(
                productFilter.getSelectedProducts() |
                        products,
                R.array.haf_prodgroups_default);

    }

    @Override
    public void setSelectedProducts(int products) {
        // Acts only on a real change, so repeating the current mask notifies nobody; the listener
        // gets the new mask after the bar is updated.
        if (products != productFilter.getSelectedProducts()) {
            productFilter.setSelectedProducts(products);
            if (filterCallback != null) {
                filterCallback.onSelectionChanged(products);
            }
        }
    }

    @Override
    public int getSelectedProducts() {
        return productFilter.getSelectedProducts();
    }

    @Override
    public void setFilterVisibility(int visibility) {
        productFilter.setVisibility(visibility);
    }

    /**
     * The options are open while this overlay is visible.
     */
    public boolean isOptionsOpen() {
        return getVisibility() == VISIBLE;
    }

    public boolean hasSelectedProducts() {
        // A mask of 0 means no product is selected.
        return productFilter.getSelectedProducts() != 0;
    }


    public void clickCountdown() {
        // performClick goes through normal click handling, so the check listener runs just as for
        // a tap whenever the check state changes.
        countdownButton.performClick();
    }

    public void clickChrono() {
        chronoButton.performClick();
    }

    public void clickTimes() {
        timesButton.performClick();
    }

    public void clickLine() {
        lineButton.performClick();
    }

}
