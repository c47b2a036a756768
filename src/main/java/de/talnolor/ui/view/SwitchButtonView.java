/*
 * Row of a label and a SwitchCompat whose checked state can also enable or disable the row. It
 * listens to its own switch and forwards changes to an outside listener. suppressListener keeps
 * programmatic changes from attributes, init and setChecked from reaching that listener. The flag
 * is set true just before such a change and cleared at the end of the next onCheckedChanged.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;

public class SwitchButtonView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private TextView label;
    private SwitchCompat switchView;
    private boolean suppressListener = false;
    private CompoundButton.OnCheckedChangeListener switchListener;
    private boolean disableWithSwitch;

    public SwitchButtonView(Context context) {
        super(context);
        init(context, null);
    }

    public SwitchButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SwitchButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setClickable(true);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.haf_view_switch_button, this, true);

        label = (TextView) findViewById(R.id.switchbutton_text);
        switchView = (SwitchCompat) findViewById(R.id.switchbutton_switch);
        switchView.setOnCheckedChangeListener(this);

        applyAttributes(attrs);
        // Runs the handler once by hand, so the enabled state matches the initial checked value
        // even when no callback fired. This also clears the flag left set by applyAttributes.
        suppressListener = true;
        onCheckedChanged(switchView, switchView.isChecked());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SwitchButtonView, 0,
                0);

        try {
            label.setText(a.getText(R.styleable.SwitchButtonView_textButton));
            // If the attribute leaves the switch unchanged, no callback fires and the flag stays
            // set; init clears it right after.
            suppressListener = true;
            switchView.setChecked(a.getBoolean(R.styleable.SwitchButtonView_switchChecked, false));

            // Defaults to true, so the row follows the switch unless the attribute turns it off.
            this.disableWithSwitch = a.getBoolean(R.styleable.SwitchButtonView_disableButtonWithSwitch, true);

        } finally {
            a.recycle();
        }
    }

    public void setText(CharSequence text) {
        label.setText(text);
    }

    public void setChecked(boolean checked) {
        // The flag is set only on a real change, since only then does the switch call back and
        // clear it. Setting it otherwise would swallow the next user toggle.
        if (checked != isChecked()) {
            suppressListener = true;
            switchView.setChecked(checked);
        }
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (this.disableWithSwitch) {
            // Disabling this layout does not carry over to its children, so the label is enabled
            // or disabled separately to match the row.
            setEnabled(checked);
            label.setEnabled(isChecked());
        }

        if (!suppressListener && switchListener != null) {
            switchListener.onCheckedChanged(button, checked);
        }
        // Cleared on every call, so only the single change right after the flag was set is hidden.
        suppressListener = false;
    }

    public void setSwitchCheckedChangedListener(CompoundButton.OnCheckedChangeListener l) {
        this.switchListener = l;
    }

    public void setSwitchClickListener(View.OnClickListener l) {
        if (switchView != null) {
            switchView.setOnClickListener(l);
        }
    }

    public void setDisableButtonWithSwitch(boolean disableWithSwitch) {
        this.disableWithSwitch = disableWithSwitch;
    }

    public void setSwitchEnabled(boolean enabled) {
        switchView.setEnabled(enabled);
    }
}
