package de.talnolor.framework;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.talnolor.app.AppContextProvider;

/**
 * Row of columns, each stacking the leftCells entry above the rightCells entry with the same
 * index.
 */
public final class DualColumnView extends TextIconRow {
    TextIconRow[] leftCells = null;
    TextIconRow[] rightCells = null;
    private Command clickItem;
    private CommandListener clickHandler;


    /**
     * @param context      Applicationcontext
     * @param data         cells of the first row of each column
     * @param labels       cells of the second row of each column
     * @param clickItem    item passed to clickHandler on a click
     * @param clickHandler handler that receives the clicks
     */
    public DualColumnView(AppContextProvider context, TextIconRow[] data, TextIconRow[] labels, Command clickItem,
                          CommandListener clickHandler) {
        super(context, "");
        leftCells = data;
        rightCells = labels;
        this.clickItem = clickItem;
        this.clickHandler = clickHandler;
    }

    /**
     * Erzeugt das GUI-Element des Table Cells
     *
     * @param pId id for the created layouts
     * @return erzeugtes GUI-Element
     */
    public LinearLayout buildLayout(int pId) {
        contentLayout = new LinearLayout(context.getTalnolorApp());
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        contentLayout.setGravity(Gravity.LEFT);
        contentLayout.setId(pId);
        int backgroundResourceId = getBackgroundRes();
        if (backgroundResourceId != 0) {
            contentLayout.setBackgroundResource(backgroundResourceId);
        }

        LinearLayout columnsLayout = new LinearLayout(context.getTalnolorApp());
        columnsLayout.setGravity(Gravity.TOP);
        columnsLayout.setOrientation(LinearLayout.HORIZONTAL);
        columnsLayout.setDuplicateParentStateEnabled(true);

        //length of the longer cell becomes the size of the biggest
        int longestCellSize = Math.max(this.leftCells.length, this.rightCells.length);
        for (int i = 0; i < (longestCellSize); i++) {
            LinearLayout columnLayout = new LinearLayout(context.getTalnolorApp());
            columnLayout.setGravity(Gravity.CENTER_VERTICAL);
            columnLayout.setOrientation(LinearLayout.VERTICAL);
            columnLayout.setDuplicateParentStateEnabled(true);
            if (i < this.leftCells.length) {
                columnLayout.addView(this.leftCells[i].buildView(pId, true));
            }
            if (i < this.rightCells.length) {
                columnLayout.addView(this.rightCells[i].buildView(pId, true));
            }

            // Used as the insertion index. Right to left inserts each column at 0, so 3 columns
            // come out as 2, 1, 0.
            int insertIndex;
            if (rightToLeft) {
                insertIndex = 0;
            } else {
                insertIndex = i;
            }


            // With more than one column, the last one wraps its width and the others split the
            // remaining width evenly by weight. Its first-row cell takes the clicks, or its
            // second-row cell where leftCells is shorter, and a one-column row gets no click listener.
            if (longestCellSize != 1 && i >= (longestCellSize - 1)) {
                // the last column wraps its content and receives the clicks
                columnsLayout.addView(columnLayout,
                        insertIndex,
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT,
                                0.0f));
                (i < this.leftCells.length ? this.leftCells[i] : this.rightCells[i]).getContentLayout().setOnClickListener(this);
            } else {
                columnsLayout.addView(columnLayout,
                        insertIndex,
                        new LinearLayout.LayoutParams(
                                0, LinearLayout.LayoutParams.WRAP_CONTENT,
                                1.0f));
            }

        }

        // fillContent decides whether the row and its sub rows fill the parent width or wrap it.
        boolean fillContent = isFillContent();
        contentLayout.addView(columnsLayout,
                new LinearLayout.LayoutParams(
                        fillContent ? LinearLayout.LayoutParams.FILL_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT,
                        1.0f));
        if (subRows != null) {
            for (int i = 0; i < subRows.length; i++) {
                contentLayout.addView(subRows[i].buildView(pId, true), new LinearLayout.LayoutParams(
                        fillContent ? LinearLayout.LayoutParams.FILL_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT,
                        1.0f));
            }
        }


        // Both icons are always created; GONE hides them without taking space.
        leftIcon = new ImageView(context.getTalnolorApp());
        leftIcon.setBackgroundResource(getLeftIconRes());
        if (hasLeftIcon()) {
            leftIcon.setVisibility(View.VISIBLE);
        } else {
            leftIcon.setVisibility(View.GONE);
        }

        rightIcon = new ImageView(context.getTalnolorApp());
        rightIcon.setBackgroundResource(getIconRes());
        if (hasRightIcon()) {
            rightIcon.setVisibility(View.VISIBLE);
        } else {
            rightIcon.setVisibility(View.GONE);
        }

        rootLayout = new LinearLayout(context.getTalnolorApp());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // rootLayout is vertical, so leftIcon sits above the content and rightIcon below it.
        rootLayout.setGravity(isGravityLeft() ? Gravity.LEFT : Gravity.RIGHT);
        rootLayout.setId(pId);
        rootLayout.addView(leftIcon, 0, new LinearLayout.LayoutParams(
                fillContent ? LinearLayout.LayoutParams.FILL_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(
                fillContent ? LinearLayout.LayoutParams.FILL_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
        rootLayout.addView(rightIcon, new LinearLayout.LayoutParams(
                fillContent ? LinearLayout.LayoutParams.FILL_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return rootLayout;
    }

    @Override
    public View inflateView(int pId) {
        return buildLayout(pId);
    }

    /**
     * Delegiert den Klick weiter an clickHandler.
     *
     * @param v View das Anzeigeobjekt was geklickt wurde
     */
    @Override
    public void onClick(View v) {
        // clickHandler must be set; it gets clickItem with a null screen.
        this.clickHandler.onCommand(this.clickItem, null);
    }

}
