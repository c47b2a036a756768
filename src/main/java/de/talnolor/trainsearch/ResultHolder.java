/*
 * Holds the five child views of one result row, cached as the row view's tag.
 */
package de.talnolor.trainsearch;

import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.ui.view.ProductSignetView;

class ResultHolder {
    ProductSignetView trainName;
    TextView description;
    ImageView productIcon;
    TextView date;
    TextView operationDays;
}
