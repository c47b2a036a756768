/*
 * Binds a ProductLineModel to a product-line row of five views: an icon, a prefix text, a product
 * signet, a destination text and a container whose background and visibility follow the model.
 * setModel and property-change callbacks from the observed model only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes those bits, reads only the model getters whose
 * bits are set and pushes the values into the views. The static inflate and bind methods build the
 * binding from the row layout, and bind rejects views whose root tag does not match that layout.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.navigation.view.model.ProductLineModel;

public class HafNavigateSwipeCardProductLineBinding extends ViewDataBinding {

    /**
     * Both tables are null, so mapBindings has no included layouts and no extra views to find by
     * id; only the five tagged views are collected.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.ImageView imageProductIcon;
    public final android.widget.LinearLayout navigateProductLineContainer;
    public final android.widget.TextView textNavigateCardProductDestination;
    public final android.widget.TextView textNavigateProductLinePrefix;
    public final de.talnolor.ui.view.ProductSignetView textProductName;
    // variables
    private ProductLineModel mModel;

    /**
     * Bit layout: 0x1 is model replaced or whole model changed, 0x2 background colour, 0x4 icon,
     * 0x8 product, 0x10 destination, 0x20 full refresh. Every read and write of this field is
     * inside synchronized (this), because setters and model callbacks can arrive on any thread.
     */
    private long mDirtyFlags = -1L;

    public HafNavigateSwipeCardProductLineBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields, which is the single slot 0 used by
        // setModel and onFieldChange.
        super(bindingComponent, root, 1);
        // Five views are collected by index: 0 container, 1 prefix text, 2 icon, 3 product name, 4
        // destination.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.imageProductIcon = (android.widget.ImageView) bindings[2];
        // Each tag is cleared after mapping, so the layout's binding tags stay off the views at
        // run time.
        this.imageProductIcon.setTag(null);
        this.navigateProductLineContainer = (android.widget.LinearLayout) bindings[0];
        this.navigateProductLineContainer.setTag(null);
        this.textNavigateCardProductDestination = (android.widget.TextView) bindings[4];
        this.textNavigateCardProductDestination.setTag(null);
        this.textNavigateProductLinePrefix = (android.widget.TextView) bindings[1];
        this.textNavigateProductLinePrefix.setTag(null);
        this.textProductName = (de.talnolor.ui.view.ProductSignetView) bindings[3];
        this.textProductName.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views are filled even if setModel is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing is enough here, because 0x20 is part of every mask in
            // executeBindings and so refreshes all five views.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 25 :
                setModel((ProductLineModel) variable);
                return true;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setModel(ProductLineModel Model) {
        // Registers the new model in slot 0, so its property changes reach onFieldChange, and
        // drops the listener on any previously bound model.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            // Bit 0x1 is in every executeBindings mask, so replacing the model, including with
            // null, refreshes every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public ProductLineModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((ProductLineModel) object, fieldId);
        }
        return false;
    }

    /**
     * Maps a model property ID to one dirty bit so only the affected view is refreshed. Field ID 0
     * means the whole model changed. For example, a segmentBackgroundColor change sets 0x2, and
     * only the mask 0x23 matches it, so only the container background is redrawn. Unknown IDs
     * return false and leave the flags unchanged.
     */
    private boolean onChangeModel(ProductLineModel Model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // segmentBackgroundColor
            case 36: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // productIcon
            case 29: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // product
            case 28: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // destinationText
            case 8: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags in one locked step means a change that arrives during
            // this pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelProductLineVisible = false;
        android.graphics.drawable.Drawable modelProductIcon = null;
        java.lang.CharSequence modelProductLinePrefixText = null;
        android.graphics.drawable.Drawable modelSegmentBackgroundColorA = null;
        de.talnolor.data.Journey2 modelProduct = null;
        int modelSegmentBackgroundColor = 0;
        java.lang.CharSequence modelDestinationText = null;
        de.talnolor.navigation.view.model.ProductLineModel model = mModel;
        int modelProductLineVisibleViewGONEViewVISIBLE = 0;

        // 0x3f covers all six dirty bits; with none set, nothing is read or written.
        if ((dirtyFlags & 0x3fL) != 0) {


            if (((dirtyFlags & 0x25L) != 0)) {

                    if (model != null) {
                        // read model.productIcon
                        modelProductIcon = model.getProductIcon();
                    }
            }
            // Prefix text and visibility have no property bit of their own, so only 0x1 or 0x20
            // refresh them. With a null model, modelProductLineVisible stays false and the
            // container gets 8 (View.GONE); true gives 0 (View.VISIBLE).
            if (((dirtyFlags & 0x21L) != 0)) {

                    if (model != null) {
                        // read model.productLinePrefixText
                        modelProductLinePrefixText = model.getProductLinePrefixText();
                        // read model.productLineVisible
                        modelProductLineVisible = model.isProductLineVisible();
                    }
                if ((dirtyFlags & 0x21L) != 0) {
                    if (modelProductLineVisible) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read model.productLineVisible ? View.VISIBLE : View.GONE
                    modelProductLineVisibleViewGONEViewVISIBLE = ((modelProductLineVisible) ? (0) : (8));
            }
            if (((dirtyFlags & 0x29L) != 0)) {

                    if (model != null) {
                        // read model.product
                        modelProduct = model.getProduct();
                    }
            }
            // With a null model the colour stays 0, and that value is still converted to a
            // drawable and applied as the background.
            if (((dirtyFlags & 0x23L) != 0)) {

                    if (model != null) {
                        // read model.segmentBackgroundColor
                        modelSegmentBackgroundColor = model.getSegmentBackgroundColor();
                    }


                    // read android.databinding.adapters.Converters.convertColorToDrawable(model.segmentBackgroundColor)
                    modelSegmentBackgroundColorA = android.databinding.adapters.Converters.convertColorToDrawable(modelSegmentBackgroundColor);
            }
            if (((dirtyFlags & 0x31L) != 0)) {

                    if (model != null) {
                        // read model.destinationText
                        modelDestinationText = model.getDestinationText();
                    }
            }
        }
        // Each view is written only when its mask matches. For example, a destinationText change
        // sets 0x10, and 0x10 & 0x31 is non-zero while 0x10 & 0x25, 0x23, 0x21 and 0x29 are zero,
        // so only the destination text is set.
        if ((dirtyFlags & 0x25L) != 0) {

            this.imageProductIcon.setImageDrawable(modelProductIcon);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.navigateProductLineContainer, modelSegmentBackgroundColorA);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            this.navigateProductLineContainer.setVisibility(modelProductLineVisibleViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textNavigateProductLinePrefix, modelProductLinePrefixText);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textNavigateCardProductDestination, modelDestinationText);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.textProductName.setProduct(modelProduct);
        }
    }

    /**
     * Uses the default binding component; the four-argument overload does the inflation through
     * DataBindingUtil.
     */
    public static HafNavigateSwipeCardProductLineBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HafNavigateSwipeCardProductLineBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (HafNavigateSwipeCardProductLineBinding) DataBindingUtil.inflate(inflater,
                R.layout.haf_navigate_swipe_card_product_line, root, attachToRoot, bindingComponent);
    }

    public static HafNavigateSwipeCardProductLineBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the row without a parent and binds it, so the caller must attach the root view
     * itself.
     */
    public static HafNavigateSwipeCardProductLineBinding inflate(LayoutInflater inflater,
            DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.haf_navigate_swipe_card_product_line, null, false), bindingComponent);
    }

    public static HafNavigateSwipeCardProductLineBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HafNavigateSwipeCardProductLineBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the layout's tag; binding any other view throws before any field is
        // mapped.
        if (!"layout/haf_navigate_swipe_card_product_line_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafNavigateSwipeCardProductLineBinding(bindingComponent, view);
    }
}
