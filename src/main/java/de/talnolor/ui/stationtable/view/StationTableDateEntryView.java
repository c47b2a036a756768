/*
 * Linear layout that inflates a date header row into itself and shows a string in its date text
 * view. Every constructor runs the same inflation and lookup, so setDate works on any constructed
 * instance.
 */
package de.talnolor.ui.stationtable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;

public class StationTableDateEntryView extends LinearLayout {

    TextView dateText;

    public StationTableDateEntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public StationTableDateEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Class CTor.
     *
     * @param context the context of this view.
     */
    public StationTableDateEntryView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_stationtable_overview_date, this, true);

        // Looked up once after inflation; setDate writes into this view and has no null check of
        // its own.
        dateText = (TextView) findViewById(R.id.text_date);

        // Marked non-clickable so the header row does not handle clicks itself.
        setOrientation(VERTICAL);
        setClickable(false);
    }

    public void setDate(String date) {
        this.dateText.setText(date);
    }
}
