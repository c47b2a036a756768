/*
 * Builds one checkbox per live-map product that is not hidden in the filter, each labelled, iconed
 * and checked from its product, and serves them by position. The product travels in each
 * checkbox's tag, so getProduct recovers it from a clicked view. Labels and allZoomVisible are
 * computed once, from the zoom level at construction.
 */
package de.talnolor.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.maps.livefollow.ProductIconFactory;
import de.talnolor.maps.overlay2.ZoomLevelHolder;
import de.talnolor.maps.pojo.LiveMapProduct;
import de.talnolor.ui.view.ProductCheckBox;
import de.talnolor.utils.ViewUtils;

import java.util.LinkedList;
import java.util.List;

public class ProductFilterAdapter extends CustomListAdapter {
    private Context context;
    private List<ProductCheckBox> checkBoxes = new LinkedList<>();
    private final ZoomLevelHolder zoomState;
    private boolean allZoomVisible;
    private ProductIconFactory iconLoader;

    public ProductFilterAdapter(Context context, ZoomLevelHolder zoom, List<LiveMapProduct> products) {
        this.context = context;
        this.zoomState = zoom;
        loadProducts(products);
    }

    private void loadProducts(List<LiveMapProduct> products) {
        iconLoader = new ProductIconFactory(context, products);
        Resources res = context.getResources();
        // Starts true and is cleared by any shown product whose minimum zoom is above 0; a null or
        // empty list leaves it true, and hidden products do not count.
        allZoomVisible = true;
        if (products != null) {
            for (LiveMapProduct product : products) {
                if (!product.isHiddenInFilter()) {
                    ProductCheckBox checkBox = new ProductCheckBox(context);

                    // getIdentifier returns 0 when no string resource has that name, so the raw
                    // name key becomes the label.
                    int stringId = res.getIdentifier(product.getNameKey(), "string", context.getApplicationInfo().packageName);
                    // Example: min zoom 12 at current zoom 10 marks the label with " *"; at zoom
                    // 12 or above it does not.
                    boolean requiresZoom = (product.getMinZoomlevel() > zoomState.getValue());

                    if (stringId != 0) {
                        checkBox.setText(res.getString(stringId) + (requiresZoom ? " *" : ""));
                    } else {
                        checkBox.setText(product.getNameKey() + (requiresZoom ? " *" : ""));
                    }
                    checkBox.setTag(product);
                    allZoomVisible = allZoomVisible && (product.getMinZoomlevel() <= 0);

                    ViewUtils.setSelectableBackground(checkBox);

                    Drawable prodIcon = iconLoader.getDrawable(product);
                    if (prodIcon != null) {
                        checkBox.setProductIcon(prodIcon);
                    }

                    checkBox.setChecked(product.getEnabled());
                    checkBoxes.add(checkBox);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return checkBoxes.size();
    }

    @Override
    public View getEmptyView(ViewGroup parent) {
        return null;
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        return checkBoxes.get(position);
    }

    /**
     * Reads the product from the view's tag and ignores position; views without a product tag give
     * null.
     */
    public LiveMapProduct getProduct(View view, int position) {
        if (view.getTag() != null && (view.getTag() instanceof LiveMapProduct)) {
            return ((LiveMapProduct) view.getTag());
        } else {
            return null;
        }
    }

    public boolean isAllZoomVisible() {
        return allZoomVisible;
    }
}
