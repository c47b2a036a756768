package de.talnolor.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;

import de.talnolor.ui.dialog.DialogStyler;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.TalnolorTextFormat;

/**
 * Item für Auswahl aus einer Liste von Werten, der modal angezeigt wird.
 */
public abstract class SelectionItem implements View.OnClickListener, Refreshable {

    private final int itemsRes;
    private final int titleRes;
    /**
     * valuesRes must be parallel to itemsRes: the entry at index i is the value for label i.
     */
    final int valuesRes;
    final Context context;
    private final ComplexButton button;

    /**
     * Erzeugt neue Instanz
     * 
     * @param itemsRes
     *            Array-Resource mit Auswahlmöglichkeiten (z.B.
     *            {"Minuten", "Stunden"})
     * @param valuesRes
     *            Array-Resource mit Werten für die Auswahlmöglichkeiten (z.B.
     *            {1, 60})
     * @param titleRes
     *            String-Resource für Dialogtitel
     */
    public SelectionItem(@NonNull Context context,
	                     @NonNull ComplexButton button, int itemsRes,
	                     int valuesRes, int titleRes) {
	this.context = context;
	this.itemsRes = itemsRes;
	this.valuesRes = valuesRes;
	this.titleRes = titleRes;
	this.button = button;
	// The item becomes the button's click listener and replaces any earlier listener.
	this.button.setOnClickListener(this);
    }

    /**
     * @return aktueller Wert
     */
    protected abstract int getSelection();

    /**
     * Setzt Wert für dieses Item
     */
    protected abstract void setSelection(int selection);

    /**
     * @return persistiert gespeicherter Wert
     */
    protected abstract int getStoredSelection();

    @Override
    public void onClick(View v) {
	AlertDialog.Builder builder = new AlertDialog.Builder(context);
	builder.setTitle(titleRes).setItems(itemsRes,
	        new SelectionClickListener(this));
	// With test mode on, the dialog is built through DialogStyler; otherwise the plain builder is
	// used.
	if (AppUtils.testEnabled) {
	    DialogStyler.createDialog(builder, titleRes).show();
	} else {
	    builder.create().show();
	}
    }

    /**
     * Maps the current selection back to its label. Example: with values {1, 60} and labels
     * {"Minuten", "Stunden"}, a selection of 60 shows "Stunden".
     */
    @Override
    public void updateSummary() {
	button.setSummaryText(TalnolorTextFormat.lookupTextForValue(
	        getSelection(), context.getResources()
	                .getStringArray(itemsRes), context.getResources()
	                .getIntArray(valuesRes)));

    }

    /**
     * Loads the stored value first, because updateSummary reads getSelection.
     */
    @Override
    public void refresh() {
	setSelection(getStoredSelection());
	updateSummary();
    }

    @Override
    public boolean isClickable() {
	return true;
    }
}
