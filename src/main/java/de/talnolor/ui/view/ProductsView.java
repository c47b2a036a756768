package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.data.Connection;

/**
 * Base for views that draw one connection. Subclasses rebuild their drawing data in updateContent.
 */
public abstract class ProductsView extends View {
    /**
     * Die aktuell angezeigte Verbindung
     */
    protected Connection connection = null;
    /**
     * Both stay -1 until setConnection is first called. The values are stored as given, without a
     * range check.
     */
    int stopIndex = -1;
    int legIndex = -1;

    /**
     * @param context
     *            {@link Context}
     * @param attrs
     *            {@link AttributeSet}
     * @param defStyle
     *            style
     */
    public ProductsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param context
     *            {@link Context}
     * @see android.view.View#View(android.content.Context)
     */
    public ProductsView(Context context) {
        this(context, null);
    }

    /**
     * @param context
     *            {@link Context}
     * @param attrs
     *            {@link AttributeSet}
     * @see android.view.View#View(android.content.Context,
     *      android.util.AttributeSet)
     */
    public ProductsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Legt die Verbindung fest welche durch dieses View dargestellt werden soll.
     *
     * @param connection
     *            die Verbindung welche dargestellt werden soll
     */
    public void setConnection(Connection connection, int stopIndex, int legIndex) {
        // The fields are assigned before updateContent so the subclass sees the new connection and
        // indices. invalidate then redraws with the rebuilt content.
        this.connection = connection;
        this.stopIndex = stopIndex;
        this.legIndex = legIndex;
        updateContent();
        invalidate();
    }

    /**
     * Called only from setConnection, after the connection and indices have been updated.
     */
    protected abstract void updateContent();

    /**
     * Returns the current row count.
     *
     * @return current row count
     */
    public abstract int getRowCount();

    /**
     * Sets the progress; does nothing by default.
     */
    public void setProgress(int blockCount, int blocksInProgress) {
    }

}
