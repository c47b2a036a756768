/*
 * Shows the soft keyboard for a view when it gains focus and hides it when focus is lost, using
 * the input method service from the context given at construction.
 */
package co.tallato.MVP.View.settings.payment_methods;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class FieldFocusChangedListener implements View.OnFocusChangeListener {
    private Context context;

    public FieldFocusChangedListener(Context context) {
        this.context = context;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            InputMethodManager keyboard = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.showSoftInput(v, 0);
        }else{
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Hiding goes by the view's window token rather than by the view itself.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
