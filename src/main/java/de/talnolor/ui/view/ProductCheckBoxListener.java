package de.talnolor.ui.view;

import android.widget.CompoundButton;

/**
 * Forward change events for {@link ProductCheckBox} custom check box to its callback
 */
class ProductCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
    final ProductCheckBox box;
    ProductCheckBoxListener(ProductCheckBox checkBox) {
        this.box = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Without a callback the change is dropped. The forwarded state is read from the box, not
        // from compoundButton.
        if (box.callback != null) {
            box.callback.onCheckedChange(box, box.isChecked());
        }
    }
}
