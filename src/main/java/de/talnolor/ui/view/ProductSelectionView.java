/*
 * Lets the user choose transport products, held as an int mask, from a checkbox list and a preset
 * list. initViews hands this view to one listener object per list. These listeners can reach the
 * package-private adapter, mask and notifySelectionChanged, which passes the mask to the
 * registered IndexCallback.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.ui.adapter.ProductCheckBoxAdapter;
import de.talnolor.ui.adapter.ProductPresetAdapter;

public class ProductSelectionView extends LinearLayout implements MarkerInterface {
    ProductCheckBoxAdapter productAdapter;
    /**
     * Current product mask, given to the listener in notifySelectionChanged.
     */
    int selectedProductMask;
    private IndexCallback selectionListener;

    public ProductSelectionView(Context context) {
        super(context);
        initViews();
    }

    public ProductSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ProductSelectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_product_selection, this, true);

        productAdapter = new ProductCheckBoxAdapter(getContext());
        CustomListView products = (CustomListView) findViewById(R.id.list_products);
        products.setAdapter(productAdapter);
        products.setOnItemClickListener(new ProductSelectionDefaultListener(this));

        ProductPresetAdapter presetAdapter = new ProductPresetAdapter(getContext());
        CustomListView presets = (CustomListView) findViewById(R.id.list_presets);
        presets.setAdapter(presetAdapter);
        presets.setOnItemClickListener(new ProductSelectionPresetListener(this));
    }

    public void setSelectionChangedListener(IndexCallback selectionListener)
    {
        this.selectionListener = selectionListener;
    }

    /**
     * Sets the mask and the checkbox adapter without calling the listener.
     */
    public void setSelectedProducts(int products)
    {
        selectedProductMask = products;
        productAdapter.setSelectedMask(products);
    }

    final void notifySelectionChanged()
    {
        // With no listener registered, a change is not reported.
        if (this.selectionListener != null)
        {
            this.selectionListener.onIndexSelected(selectedProductMask);
        }
    }
}
