package de.talnolor.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.ConnectionGrid;
import de.talnolor.data.TariffInfo;

import java.util.HashMap;

/**
 * GridLayout which creates its cells from a data grid
 */
public class DynamicDataGridLayout extends GridLayout {

    /**
     * Keys are layout column indices, which are data row indices because the grid is transposed in
     * populate.
     */
    private HashMap<Integer, Integer> columnLayouts = new HashMap<>();

    public DynamicDataGridLayout(Context context) {
        super(context);
    }

    public DynamicDataGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicDataGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // grid with data to display
    private ConnectionGrid dataGrid;

    /**
     * sets default layout for the specified column
     * @param column the column to set the layout for
     * @param layoutId the layoutid to set
     */
    public void setLayoutForColumn(int column, int layoutId) {
        columnLayouts.put(column, layoutId);
    }

    /**
     * sets the grid to use for this controls data display
     * @param dataGrid the dataGrid to use
     */
    public void setDataGrid(ConnectionGrid dataGrid) {
        this.dataGrid = dataGrid;

        populate();
    }

    /**
     * populates the view layout based on the grid data
     */
    private void populate() {
        // Cells are always rebuilt from scratch; a null grid leaves the layout empty.
        removeAllViews();

        if (dataGrid == null) return;

        // The data grid is transposed: data rows become layout columns and data columns become
        // layout rows.
        setColumnCount(this.dataGrid.getRows());
        setRowCount(this.dataGrid.getColumns());

        for (int i = 0; i < this.dataGrid.getColumns(); i++) {
            for (int r = 0; r < this.dataGrid.getRows(); r++) {
                TariffInfo info = this.dataGrid.getCell(r, i);

                // Null cells are skipped and leave an empty spot in the grid.
                if (info == null) {
                    continue;
                }

                TextView taview = createCellView(r, info);
                taview.setText(info.getFirstEntry());

                // The rank is used as a drawable resource id and drawn above the text; 0 means no
                // icon.
                int iconId = info.getRank();

                if (iconId != 0)
                    taview.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);

                GridLayout.LayoutParams params;

                // A positive factor is used as the column span. Otherwise the level is the span.
                if (info.getFactor() > 0) {
                    // special weight allocation
                    params = new LayoutParams(spec(i), spec(r, info.getFactor()));

                } else {
                    int level = info.getLevel();

                    // span the cell over the given number of columns
                    params = new LayoutParams(spec(i), spec(r, level));
                }

                params.setGravity(Gravity.FILL);

                // Width 0 with FILL lets the cell take its span's width rather than its text
                // width. This applies to cells spanning several columns, and to unweighted cells
                // in the last layout column.
                if (info.getLevel() > 1 || (info.getFactor() <= 0 && r == this.dataGrid.getRows() - 1)) {
                    params.width = 0;
                }

                taview.setLayoutParams(params);

                addView(taview);

            }
        }

    }

    /**
     * hidden method, which creates the view used for the specified cell
     *
     * @param columnIndex the column index for which a view is created
     * @param cellInfo    the cell entry for which a view is created
     * @return the created view
     */
    private TextView createCellView(int columnIndex, TariffInfo cellInfo) {
        TextView view = null;

        // the cellholder or default is used when a layout was set for the
        // column or a special layout is set
        boolean specialView = columnLayouts.containsKey(columnIndex) || cellInfo.getCode() != 0;

        if (specialView) {
            View temp = LayoutInflater.from(getContext())
                    .inflate(cellInfo.getCode() != 0 ? cellInfo.getCode() : columnLayouts.get(columnIndex),
                            null, false);

            // An inflated view is only used if it is a TextView with id R.id.text. Anything else
            // falls back to a plain TextView.
            if (temp != null && temp instanceof TextView && (temp.getId() == R.id.text)) {
                view = (TextView) temp;
            }
        }

        if (view == null) {
            view = new TextView(getContext());
            view.setGravity(Gravity.TOP | Gravity.LEFT);
            // 80 dp converted to pixels; for example, density 2.0 gives 160 px.
            view.setMinWidth((int) (80 * getContext().getResources().getDisplayMetrics().density));
        }

        // Only cells whose category has non-empty text become clickable.
        if (cellInfo.getCategory() != null && !TextUtils.isEmpty(cellInfo.getCategory().getText())) {
            view.setOnClickListener(new CarSharingClickListener(this, cellInfo));
        }

        return view;
    }
}
