package de.talnolor.ui.view;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.utils.ProductStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to inflate and manage image buttons with value selection
 *
 * this adapter manages selection masks from a ProductFilterBar
 */
public class ProductFilterAdapter extends CustomListAdapter {

    /**
     * Holds one toggle button per product group, in group order, so a button's index equals its
     * group index.
     */
    protected List<ComplexToggleButton> buttons;
    final ProductFilterBar bar;

    protected ProductFilterAdapter(ProductFilterBar productFilterBar) {
        super();
        this.buttons = new ArrayList<>();
        this.bar = productFilterBar;
    }

    @Nullable
    @Override
    public View getEmptyView(ViewGroup viewGroup) {
        // There is no empty view; an empty group list simply yields no buttons.
        return null;
    }

    @Override
    public int getCount() {
        return this.buttons.size();
    }

    /**
     * Return button view at index
     * @param i index
     * @param viewGroup parent
     * @return toggle button
     */
    @Override
    public View getView(int i, ViewGroup viewGroup) {
        return this.buttons.get(i);
    }

    /**
     * Rebuilds the whole button list, so buttons created earlier are replaced, not reused.
     */
    protected void createButtons() {
        List<ComplexToggleButton> result = new ArrayList<>();
        for (int i = 0; i < this.bar.productGroups.size(); ++i) {
            ProductStyle style = new ProductStyle(this.bar.getContext(), this.bar.productGroups.getIconIndex(i));

            // create button for image, add title text for description below
            ComplexToggleButton toggle = (ComplexToggleButton) LayoutInflater.from(
                    this.bar.getContext()
            ).inflate(getLayoutId(), this.bar, false);
            toggle.setImageResource(style.getIconResId());
            toggle.setContentDescription(this.bar.productGroups.getName(i));
            // With a favorite filter the label sits beside the icon; otherwise it sits below it.
            if (bar.hasFavoriteFilter() || this.bar.favoritesOnly) {
                // add description as text
                toggle.setText(this.bar.productGroups.getName(i));
                toggle.setOrientation(bar.hasFavoriteFilter() ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            }

            // set checked state of button from product mask
            toggle.setChecked((this.bar.productGroups.getBitfield(i) & this.bar.selectionMask) != 0);
            bindButton(i, toggle);
            result.add(toggle);
        }
        // Assigned only after all buttons are built, so getCount never sees a partial list.
        this.buttons = result;
    }

    // bind listener
    protected void bindButton(int position, ComplexToggleButton button) {
        button.setOnCheckedChangeListener(new ProductFilterToggleListener(this.bar, position));
    }

    /**
     * Return the layout to use
     * @return resource ID
     */
    protected int getLayoutId() {
        // The favorite-filter layout takes precedence over the stretched layout.
        return this.bar.hasFavoriteFilter() ?
                R.layout.haf_view_stationtable_overview_options_producticon_text :
                this.bar.isStretched() ? R.layout.haf_view_stationtable_overview_options_producticon_stretch_horiz :
                        R.layout.haf_view_stationtable_overview_options_producticon;
    }

    /**
     * Set button checked state from selectionMask
     */
    protected void updateChecked() {
        // Without product groups nothing is synced. buttons must hold at least
        // productGroups.size() entries, so createButtons has to run first.
        if (this.bar.productGroups == null) {
            return;
        }

        for (int i = 0; i < this.bar.productGroups.size(); i++) {
            this.buttons.get(i).setChecked(
                    (this.bar.productGroups.getBitfield(i) & this.bar.selectionMask) != 0
            );
        }
    }
}
