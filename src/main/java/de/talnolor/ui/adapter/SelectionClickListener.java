/*
 * Maps the tapped dialog index to the value at the same index of the values array, so index 1 of
 * {1, 60} gives 60, then refreshes the summary.
 */
package de.talnolor.ui.adapter;

import android.content.DialogInterface;

class SelectionClickListener implements DialogInterface.OnClickListener {
    final SelectionItem owner;

    SelectionClickListener(SelectionItem owner) {
	this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	owner.setSelection(owner.context.getResources().getIntArray(
	        owner.valuesRes)[which]);
	owner.updateSummary();
    }
}
