/*
 * Lets the user pick the products of a search request. The initial selection is shown in a
 * ProductSelectionView, each change from the view replaces selectedProducts, and the done command
 * added by ProductSelectionResultListener writes the final value into the request and returns to
 * the parent screen. Until done fires, the request is left unchanged.
 */
package de.talnolor.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.request.SearchRequest;
import de.talnolor.data.request.SearchRequestHolder;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.view.IndexCallback;
import de.talnolor.ui.view.ProductSelectionView;

/**
 * Screen for selecting the products of a search request
 */
public class ProductSelectionScreen<T extends SearchRequest> extends BaseDialogFragment implements IndexCallback {
    /**
     * Final products selection
     */
    int selectedProducts;
    /**
     * Parent screen
     */
    BaseDialogFragment parentScreen;

    /**
     * Request that receives the products field, and the holder it is handed to once done fires.
     */
    T request;
    SearchRequestHolder<T> requestHolder;

    /**
     * Creates a new instance
     *
     * @param contextProvider The context provider
     * @param parentScreen    The parent screen
     * @param products        Selected products
     * @param req             a search request
     * @param requestHolder   holds the search request
     */
    public ProductSelectionScreen(AppContextProvider contextProvider, BaseDialogFragment parentScreen, int products, T req, SearchRequestHolder<T> requestHolder) {
        super(contextProvider);
        this.parentScreen = parentScreen;
        this.selectedProducts = products;
        request = req;
        this.requestHolder = requestHolder;
        setTitle(getContext().getString(R.string.haf_option_products));
        // The listener is created last, after the request, holder and parent screen are stored;
        // its constructor adds the done command to this screen.
        setItemListener(new ProductSelectionResultListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.haf_screen_product_selection, container, false);
        ProductSelectionView productView = (ProductSelectionView) contentView.findViewById(R.id.view_product_selection);
        // The view starts from the value passed in and reports changes back through
        // onIndexSelected.
        productView.setSelectedProducts(selectedProducts);
        productView.setSelectionChangedListener(this);
        return contentView;
    }

    @Override
    public void markResumed() {
        super.markResumed();
        // Records a screen view each time the screen resumes.
        TrackingManager.trackScreen("product-selection");
    }

    @Override
    public boolean allowsBack() {
        return true;
    }

    @Override
    public void onIndexSelected(int id) {
        // The reported value replaces the stored selection outright rather than being merged with
        // it.
        selectedProducts = id;
    }
}
