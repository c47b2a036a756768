package de.talnolor.ui.adapter;

import android.content.Context;

import de.talnolor.data.Attribute;
import de.talnolor.data.Section;
import de.talnolor.data.TypedValue2;
import de.talnolor.data.model.ObjectList;
import de.talnolor.utils.TalnolorTextFormat;

import java.util.List;

/**
 * A data adapter to show data in a list view in a quite useable way. Provides ui methods to adept values
 */
public class ConnectionFilterAdapter extends AttributeAdapter {

    private Section filterSource;
    private List<TypedValue2<Attribute>> allowedItems;

    /**
     * Creates a new instance of the ConnectionFilterAdapter for the given context with the list of allowed items.
     * <p/>
     * The allowed Items may be null, if you want to show all the items.
     *
     * @param context      The context where to show things
     * @param allowedItems The list of allowed items
     */
    public ConnectionFilterAdapter(Context context, List<TypedValue2<Attribute>> allowedItems) {
        // Starts with an empty item list, which only setFilter() fills.
        super(context, new ObjectList<>(), allowedItems);
        this.allowedItems = allowedItems;
    }

    public ConnectionFilterAdapter(Context context, Section filter, List<TypedValue2<Attribute>> allowedItems) {
        this(context, allowedItems);
        setFilter(filter);
    }

    public void setFilter(Section filter) {
        this.filterSource = filter;
        // A null filter clears filterSource but leaves the current items in place.
        if (filter != null) {
            items.clear();
            for (int i = 0; i < filter.getAttributes().size(); i++) {
                // A null allowedItems lets every attribute through; otherwise membership is
                // decided by equals via contains().
                if (allowedItems == null || allowedItems.contains(filter.getAttributes().getItem(i))) {
                    items.add(filter.getAttributes().getItem(i));
                }
            }
        }
    }

    @Override
    protected String getAttributeText(int index) {
        TypedValue2<Attribute> attr = items.get(index);
        // Appends range text in the form " (a; b)", taken from filterSource, which may be null
        // after setFilter(null).
        return super.getAttributeText(index) + TalnolorTextFormat.formatRangeWithText(context, attr.getMeta(), filterSource, " (", "; ", ")");
    }
}
