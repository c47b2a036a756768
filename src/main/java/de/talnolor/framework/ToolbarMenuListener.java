/*
 * Forwards clicks on the tablet dialog toolbar's menu to the owner's onOptionsItemSelected, so
 * toolbar and options menu share one handling path.
 */
package de.talnolor.framework;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    final BaseDialogFragment owner;

    ToolbarMenuListener(BaseDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return owner.onOptionsItemSelected(item);
    }
}
