/*
 * Wraps an EditText and a reset button from the haf_view_clearable_edit_text layout into one view.
 * Every constructor inflates that layout into this LinearLayout, so the child views exist before
 * setText, setInputType or getText are used; these only forward to the EditText. Clicks on the
 * reset button go to a ClearClickListener that receives this view.
 */
package de.talnolor.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import de.talnolor.android.R;

public class ClearableEditText extends LinearLayout {

    EditText inputView;
    View resetButton;

    public ClearableEditText(Context context) {
        super(context);
        initViews();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the layout's views become children of this layout directly.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_clearable_edit_text, this, true);
        inputView = (EditText) findViewById(R.id.input_view);
        resetButton = findViewById(R.id.button_option_reset);
        resetButton.setOnClickListener(new ClearClickListener(this));
    }

    public void setText(String text) {
        inputView.setText(text);
    }

    public void setInputType(int inputTypes) {
        inputView.setInputType(inputTypes);
    }

    public String getText() {
        return inputView.getText().toString();
    }

}
