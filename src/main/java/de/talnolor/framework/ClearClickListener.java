/*
 * Click handler that sets the input view of its ClearableEditText to an empty string.
 */
package de.talnolor.framework;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final ClearableEditText editText;

    ClearClickListener(ClearableEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        this.editText.inputView.setText("");
    }
}
