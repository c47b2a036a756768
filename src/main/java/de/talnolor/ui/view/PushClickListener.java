/*
 * Click listener that forwards each click to a delegate, passing the ConnectionView instead of the
 * clicked view.
 */
package de.talnolor.ui.view;

import android.view.View;

class PushClickListener implements View.OnClickListener {

    final View.OnClickListener delegate;
    final ConnectionView view;

    PushClickListener(final ConnectionView view, final View.OnClickListener button) {
        this.view = view;
        delegate = button;
    }

    @Override
    public void onClick(View v) {
        delegate.onClick(view);
    }
}
