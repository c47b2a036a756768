package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import de.talnolor.utils.ProductGroups;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of toggle buttons, one per product group, whose checked groups form a product bit mask.
 * The mask is reported to the selection listener on every change a user makes.
 */
public class ProductFilterBar extends CustomListView {

    /**
     * Builds and syncs the buttons; it reads productGroups and selectionMask of this bar.
     */
    ProductFilterAdapter adapter;
    /**
     * The product groups shown, after setAvailableProducts; null before.
     */
    ProductGroups productGroups;
    /**
     * The selected products as a bit mask of the groups' bitfields; 0 selects none.
     */
    int selectionMask;
    /**
     * Set while the bar changes its own buttons, so their listeners skip those changes.
     */
    boolean updating;
    /**
     * Shows each group's name beside its icon.
     */
    boolean favoritesOnly;
    /**
     * The number of buttons in the bar.
     */
    int columnCount;
    /**
     * The groups of the last selection that held any product, so it can be restored.
     */
    final Selection selectedProducts = new Selection();

    private boolean stretched;
    private IndexCallback selectionListener;

    public ProductFilterBar(Context context) {
        super(context);
        init();
    }

    public ProductFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductFilterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        initProductFilter();
    }

    /**
     * Creates the adapter that builds the buttons.
     */
    protected void initProductFilter() {
        adapter = new ProductFilterAdapter(this);
    }

    /**
     * True when the buttons carry a favourites filter of their own and show their names beside
     * the icons.
     */
    protected boolean hasFavoriteFilter() {
        return false;
    }

    /**
     * The number of columns the buttons are laid out in.
     */
    public int getFilterColumns() {
        return productGroups != null ? productGroups.size() : 0;
    }

    /**
     * The mask to restore when a selection is reset: the groups of the last product selection.
     */
    protected int getSelectedIndex() {
        int mask = 0;
        for (int i = 0; i < selectedProducts.getCount(); i++) {
            mask |= selectedProducts.getItem(i);
        }
        return mask;
    }

    /**
     * Shows the groups of the given array resource that match the product mask; groups no longer
     * shown are dropped from the selection.
     */
    public void setAvailableProducts(int products, int groupsArrayRes) {
        productGroups = new ProductGroups(getContext(), groupsArrayRes, products);
        int available = 0;
        for (int i = 0; i < productGroups.size(); i++) {
            available |= productGroups.getBitfield(i);
        }
        selectionMask &= available;
        rebuild();
    }

    private void rebuild() {
        if (productGroups == null) {
            return;
        }
        updating = true;
        adapter.createButtons();
        updating = false;
        columnCount = adapter.getCount();
        if (stretched) {
            setWeightSum(getFilterColumns());
        }
        setAdapter(adapter);
    }

    public int getSelectedProducts() {
        return selectionMask;
    }

    /**
     * Checks the buttons of the given mask without reporting it.
     */
    public void setSelectedProducts(int products) {
        selectionMask = products;
        rememberSelection(products);
        if (productGroups != null) {
            updating = true;
            adapter.updateChecked();
            updating = false;
        }
    }

    public void setSelectionChangedListener(IndexCallback listener) {
        selectionListener = listener;
    }

    /**
     * Reports a changed selection to the listener: a product mask, or -1 for favourites.
     */
    void onSelectionChanged(int mask) {
        rememberSelection(mask);
        if (selectionListener != null) {
            selectionListener.onIndexSelected(mask);
        }
    }

    private void rememberSelection(int mask) {
        if (mask <= 0 || productGroups == null) {
            return;
        }
        selectedProducts.clear();
        for (int i = 0; i < productGroups.size(); i++) {
            if ((productGroups.getBitfield(i) & mask) != 0) {
                selectedProducts.add(productGroups.getBitfield(i));
            }
        }
    }

    public void setShowText(boolean showText) {
        favoritesOnly = showText;
        rebuild();
    }

    /**
     * Lets the buttons share the bar's whole width.
     */
    public void setStretchItems(boolean stretch) {
        stretched = stretch;
        rebuild();
    }

    public boolean isStretched() {
        return stretched;
    }

    /**
     * The bitfields of selected product groups.
     */
    static final class Selection {
        private final List<Integer> items = new ArrayList<>();

        int getCount() {
            return items.size();
        }

        int getItem(int index) {
            return items.get(index);
        }

        void add(int bitfield) {
            items.add(bitfield);
        }

        void clear() {
            items.clear();
        }
    }
}
