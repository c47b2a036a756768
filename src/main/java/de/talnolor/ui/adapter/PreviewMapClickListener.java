/*
 * Forwards a click on a walk's preview map to the owning adapter's selection listener, passing the
 * walk item.
 */
package de.talnolor.ui.adapter;

import android.view.View;

import de.talnolor.data.SectionDetail;

class PreviewMapClickListener implements View.OnClickListener {

    final ConnectionDetailsAdapter owner;
    private SectionDetail item;

    PreviewMapClickListener(ConnectionDetailsAdapter owner, SectionDetail item) {
        this.owner = owner;
        this.item = item;
    }


    @Override
    public void onClick(View view) {
        // With no listener set, the click is ignored.
        if (owner.listener2 != null)
            owner.listener2.onItemSelected(item);
    }
}
