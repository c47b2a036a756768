/*
 * Row with a title, a text field for a via stop and a delete button, inflated from a fixed layout.
 * Title and hint come from XML attributes or fall back to string resources. Outside code fills the
 * text, sets listeners and controls the delete button. Click listeners set on the row go to the
 * text field instead.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.utils.AppUtils;

/**
 * Eingabefeld fuer einen Zwischenhalt in der Verbindungssuche
 */
public class ViaInputView extends LinearLayout {

    TextView titleView;
    TextView inputView;

    ImageButton deleteButton;

    String titleText;
    String hintText;

    public ViaInputView(Context context) {
        this(context, null);
    }

    public ViaInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ViaInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);

        // The version test comes first because View.getMinimumHeight exists only from API 16, the
        // first level above ICE_CREAM_SANDWICH_MR1. A minimum height from XML is kept; only 0 gets
        // the default.
        if (AppUtils.getSdkVersion() > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && getMinimumHeight() == 0) {
            setMinimumHeight(context.getResources()
                    .getDimensionPixelSize(R.dimen.haf_options_item_height));
        }

        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        // The views must exist before applyAttributes writes the title and hint into them.
        findViews();
        applyAttributes(attrs);
    }

    private void findViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.haf_view_input_via, this, true);

        titleView = (TextView) findViewById(R.id.text_via_title);
        inputView = (TextView) findViewById(R.id.input_via);
        deleteButton = (ImageButton) findViewById(R.id.button_via_delete);
    }

    /**
     * The title and hint views show the matching attribute, or the string resource when it is
     * missing.
     */
    private void applyAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ViaInputView, 0,
                0);

        try {
            titleText = a.getString(R.styleable.ViaInputView_textTitle);
            // An absent attribute yields null here, which selects the resource fallback; an empty
            // string from XML is kept as is.
            if (titleText == null) {
                titleText = getContext().getString(R.string.haf_via_title);
            }
            titleView.setText(titleText);

            hintText = a.getString(R.styleable.ViaInputView_inputHint);
            if (hintText == null) {
                hintText = getContext().getString(R.string.haf_hint_via_input);
            }
            inputView.setHint(hintText);
        } finally {
            a.recycle();
        }
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setInputText(String inputText) {
        inputView.setText(inputText);
    }

    public CharSequence getInputText() {
        return inputView.getText();
    }

    public void setDeleteListener(View.OnClickListener l) {
        deleteButton.setOnClickListener(l);
    }

    public void setDeleteVisibility(int visibility) {
        deleteButton.setVisibility(visibility);
        // The description names the current input. It is only updated when the button is shown
        // with non-empty text; otherwise the previous description stays.
        if (visibility == VISIBLE && getInputText().length() > 0) {
            deleteButton.setContentDescription(getContext().getResources()
                    .getString(R.string.haf_descr_via_delete, getInputText()));
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Routes clicks to the input field, so the row itself never gets a click listener.
        inputView.setOnClickListener(l);
    }


    @Override
    public CharSequence getContentDescription() {
        // Joins the title and the input text with a space, so the row is read as one item.
        return titleView.getText() + " " + inputView.getText();
    }
}
