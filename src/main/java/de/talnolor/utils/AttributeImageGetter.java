package de.talnolor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Generates images from attributes indicated by HTML <img> tags.
 * the attribute type is given in form of an attribute id.
 */
final class AttributeImageGetter implements Html.ImageGetter {

    final Context context;

    AttributeImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String s) {
        Drawable drawable = new AttributeDisplay(context, s).getIcon();
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
