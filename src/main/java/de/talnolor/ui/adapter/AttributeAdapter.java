/*
 * Turns each attribute entry of the superclass's items list into a row view holding an icon and a
 * text. getView inflates a new row on every call, looks the entry up by key, and builds both icon
 * and text through AttributeDisplay, with getAttributeText supplying the text so that it can be
 * overridden. The hideIconIfEmpty flag is off by default and decides whether entries without an
 * icon URL collapse their icon.
 */
package de.talnolor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.Attribute;
import de.talnolor.data.IndexedList;
import de.talnolor.data.TypedValue2;
import de.talnolor.utils.AttributeDisplay;
import de.talnolor.utils.ViewUtils;

import java.util.List;

/**
 * Adapter für eine Liste von {@link TypedValue2<Attribute>}.
 */
public class AttributeAdapter extends AbstractStopListAdapter {

    protected Context context;
    private boolean hideIconIfEmpty;

    public AttributeAdapter(Context context, IndexedList<Attribute> attributes,
            List<TypedValue2<Attribute>> items) {
        super(attributes, items);
        this.context = context;
    }

    /**
     * The key is the index into items. A fresh AttributeDisplay is made on each call, so nothing
     * is cached between rows.
     */
    protected String getAttributeText(int key) {
        Attribute attribute = items.get(key).getValue();
        AttributeDisplay attributeDisplay = new AttributeDisplay(context,
                attribute);
        return attributeDisplay.getText();
    }

    /**
     * Read only by later getView calls; rows that were already built keep their icon state.
     */
    public void setHideIconIfEmpty(boolean hideIconIfEmpty) {
        this.hideIconIfEmpty = hideIconIfEmpty;
    }

    @Override
    public View getEmptyView(ViewGroup parent) {
        return null;
    }

    @Override
    public View getView(int key, ViewGroup parent) {

        // Create a new view into the content list.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.haf_view_complete_attribute, null);
        TypedValue2<Attribute> typedAttribute = items.get(key);
        ImageView imageView = view.findViewById(R.id.attribute_icon);
        // TextUtils.isEmpty treats a null URL as empty as well as a zero-length one, so a missing
        // URL hides the icon only while the flag is set.
        if (hideIconIfEmpty
                && TextUtils.isEmpty(typedAttribute.getValue().getUrl())) {
            imageView.setVisibility(View.GONE);
        } else {
            AttributeDisplay attributeDisplay = new AttributeDisplay(context,
                    typedAttribute.getValue());
            imageView.setImageDrawable(attributeDisplay.getIcon());
        }
        TextView tv = view.findViewById(R.id.attribute_text);
        String attributeText = getAttributeText(key);
        ViewUtils.setTextOrHide(tv, attributeText);
        return view;
    }
}
