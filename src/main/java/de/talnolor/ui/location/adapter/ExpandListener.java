/*
 * Updates the arrow of a product row when its ExpandView toggles: while expanded, the clicked
 * row's expand image shows the collapse drawable, and otherwise the expand drawable.
 */
package de.talnolor.ui.location.adapter;

import android.view.View;
import android.widget.ImageView;

import de.talnolor.android.R;
import de.talnolor.ui.view.ExpandClickListener;
import de.talnolor.ui.view.ExpandView;

class ExpandListener extends ExpandClickListener {
    final ProductLinesAdapter adapter;

    public ExpandListener(ProductLinesAdapter adapter, ExpandView expandable) {
        super(expandable);
        this.adapter = adapter;
    }

    @Override
    public void onExpandClick(View view, ExpandView expandView, boolean expanded) {
        ImageView icon = view.findViewById(R.id.image_location_expand_line);
        // Rows without the expand image are left unchanged.
        if (icon != null) {
            icon.setImageResource(expanded ? R.drawable.haf_ic_collapse : R.drawable.haf_ic_expand);
        }
    }
}
