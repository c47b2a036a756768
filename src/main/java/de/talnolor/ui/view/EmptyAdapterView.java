/*
 * Shows either a loading spinner or an empty-list message in one FrameLayout, both taken from a
 * single inflated layout. A new view starts in progress mode, and setProgressMode switches between
 * the two.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.talnolor.android.R;

public class EmptyAdapterView extends FrameLayout {
    private ProgressBar progressBar;
    private TextView emptyText;

    public EmptyAdapterView(Context context) {
        super(context);
        init();
    }

    public EmptyAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_empty_adapter, this, true);
        progressBar = (ProgressBar) findViewById(R.id.list_empty_loading);
        emptyText = (TextView) findViewById(R.id.list_empty);

        // Starts with the spinner visible and the text hidden, so a fresh view shows loading until
        // a caller switches mode.
        setProgressMode(true);
    }

    public void setProgressMode(boolean enabled) {
        // The two visibilities are always opposite, so exactly one of spinner and text is shown.
        progressBar.setVisibility(enabled ? VISIBLE : GONE);
        emptyText.setVisibility(enabled ? GONE : VISIBLE);
    }

    public void setText(CharSequence text) {
        emptyText.setText(text);
    }
}
