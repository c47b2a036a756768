package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A check box for a product or map layer, with the product's icon beside its name. Its changes go
 * to a {@link CheckedChangeCallback}.
 */
public class ProductCheckBox extends CheckBox {

    /**
     * Gets every change of the checked state; may be null.
     */
    CheckedChangeCallback callback;

    public ProductCheckBox(Context context) {
        this(context, null);
    }

    public ProductCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnCheckedChangeListener(new ProductCheckBoxListener(this));
    }

    public void setOnCheckedChangeListener(CheckedChangeCallback callback) {
        this.callback = callback;
    }

    public void setProductIcon(Drawable icon) {
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        setCompoundDrawablePadding(icon != null ? icon.getIntrinsicWidth() / 4 : 0);
    }

    public void setProductIcon(int iconResId) {
        setProductIcon(ContextCompat.getDrawable(getContext(), iconResId));
    }
}
