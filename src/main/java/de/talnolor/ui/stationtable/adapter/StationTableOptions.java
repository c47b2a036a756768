/*
 * Holds the destination search parameters for the station table options and keeps the option views
 * in step with them. createView inflates the layout, chooses inline product checkboxes or a
 * summary button based on configuration, attaches the direction and delete listeners, and fills
 * the views with updateViews. The listener classes read and change the query directly and then
 * call updateViews; setSearchOptions replaces the query and refreshes the same way. A view missing
 * from the layout stays null and is skipped.
 */
package de.talnolor.ui.stationtable.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Location2;
import de.talnolor.data.request.SearchRequest;
import de.talnolor.data.request.search.DestinationRequestListener;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.search.callback.StationSelectHandler;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.ProductSelectionView;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.TextCodec;

public class StationTableOptions implements DestinationRequestListener {

    /**
     * Package-private so the listener classes can read and change it without getters.
     */
    DestinationSearchParams query;
    BaseDialogFragment headerDataSource;
    StationSelectHandler productSelector;
    private ProductSelectionView productSelection;
    private ComplexButton productButton;
    private TextView directionView;
    private ImageButton deleteButton;
    AppContextProvider context;

    @Override
    public DestinationSearchParams getRequest() {
        return getQuery();
    }

    public StationTableOptions(AppContextProvider context, BaseDialogFragment headerDataSource, DestinationSearchParams query) {
        this.context = context;
        this.headerDataSource = headerDataSource;
        this.query = query;
        // Built with this object as its callback; DirectionClickListener passes it to the location
        // search screen.
        this.productSelector = new StationSelectHandler(context, headerDataSource, this);
    }

    public ViewGroup createView(ViewGroup parent) {
        ViewGroup result = (ViewGroup) LayoutInflater.from(context.getContext()).inflate(R.layout.haf_options_stationtable, parent, false);
        ViewStub productStub = (ViewStub) result.findViewById(R.id.stub_product_selection);
        // Without the stub, no product control is created and both product fields stay null.
        if (productStub != null) {
            boolean allowFullSelection = AppConfig.getInstance().getBoolean("CONN_OPTIONS_PRODUCTS_INLINE", false);
            if (allowFullSelection) {
                productStub.setLayoutResource(R.layout.haf_options_connection_products_inline);
                // Each createView call overwrites these fields, so updateViews refreshes only the
                // views created last.
                productSelection = (ProductSelectionView) productStub.inflate().findViewById(R.id.view_product_selection);
                productSelection.setSelectionChangedListener(new ProductSelectionListener(this));
            } else {
                productStub.setLayoutResource(R.layout.haf_options_connection_products_button);
                productButton = (ComplexButton) productStub.inflate();
                productButton.setOnClickListener(new ProductButtonClickListener(this));
            }
        }
        directionView = (TextView) result.findViewById(R.id.input_direction);
        if (directionView != null)
            directionView.setOnClickListener(new DirectionClickListener(this));
        deleteButton = (ImageButton) result.findViewById(R.id.button_direction_delete);
        if (deleteButton != null)
            deleteButton.setOnClickListener(new DeleteClickListener(this));
        updateViews();
        return result;
    }

    /**
     * Fallback order: the parsed products field; if that is 0, the feature level; if that is still
     * 0, the unused product bits. A field that parses to 0 shows the first nonzero default.
     */
    final int getProductMask() {
        int productMask = TextCodec.parseReversedBinary(query.getProductsField());
        if (productMask == 0)
            productMask = AppConfig.getInstance().getFeatureLevel();
        if (productMask == 0)
            productMask = AppConfig.getInstance().getUnusedProductBits();
        return productMask;
    }

    /**
     * Each view is checked for null separately, so this can be called before createView or with a
     * partial layout.
     */
    public void updateViews() {
        if (productButton != null)
            productButton.setSummaryText(TalnolorTextFormat.formatProductSummary(context.getContext(), query));
        if (productSelection != null)
            productSelection.setSelectedProducts(TextCodec.parseReversedBinary(query.getProductsField()));
        Location2[] dirs = query.getDestinations();
        if (directionView != null)
            if (dirs != null && dirs.length > 0) {
                // Only the first destination's name is shown, even when more are set.
                directionView.setText(dirs[0].getName());
            } else directionView.setText(null);
        if (deleteButton != null)
            if (dirs == null || dirs.length < 1) {
                deleteButton.setVisibility(View.GONE);
            } else
                deleteButton.setVisibility(View.VISIBLE);
    }

    public DestinationSearchParams getQuery() {
        return this.query;
    }

    @Override
    public void setSearchOptions(DestinationSearchParams query) {
        // Replaces the whole query object rather than copying fields, so later listener changes go
        // to the new instance.
        this.query = query;
        updateViews();
    }

}
