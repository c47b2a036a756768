/*
 * Observable base model for a product line section: it holds the section together with a
 * ProductStyle built from it, and exposes icon, line visibility, destination text and a tinted
 * background color to data binding. setSection is the only way to change both, and it refreshes
 * all bindings when the section changes.
 */
package de.talnolor.navigation.view.model;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import de.talnolor.android.R;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.Journey2;
import de.talnolor.ui.span.WeakDrawableImageSpan;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.ProductStyle;

public class ProductLineModel extends BaseObservable
{
    private ProductStyle productResources;
    private EditableConnection section;
    private final Context context;

    public ProductLineModel( @NonNull Context context )
    {
        this.context = context;
    }


    @NonNull
    protected Context getContext()
    {
        return context;
    }

    public void setSection( @Nullable EditableConnection section )
    {
        // Compared by identity, so setting the same instance again neither rebuilds the styling
        // nor notifies bindings.
        if ( this.section != section )
        {
            this.section = section;
            if ( section != null )
            {
                // The style is rebuilt with each new section and cleared with null, so
                // getProductResourceProvider is null exactly when no section is set.
                this.productResources = new ProductStyle( context, (Journey2) section );
            }
            else
            {
                this.productResources = null;
            }
            notifyChange();
        }
    }

    @Nullable
    protected EditableConnection getSection()
    {
        return section;
    }

    @Bindable
    public Journey2 getProduct()
    {
        return section;
    }

    public CharSequence getProductLinePrefixText()
    {
        return context.getText( R.string.haf_home_module_dashboard_with );
    }


    @Bindable
    @Nullable
    public Drawable getProductIcon()
    {
        return productResources != null ? productResources.getIcon() : null;
    }


    @Bindable
    public boolean isProductLineVisible()
    {
        return section != null && !TextUtils.isEmpty( section.getLineName() );
    }


    @Bindable
    @Nullable
    public ProductStyle getProductResourceProvider()
    {
        return productResources;
    }


    @Bindable
    @Nullable
    public CharSequence getDestinationText()
    {
        if(section == null || TextUtils.isEmpty( section.getDirection() ))
        {
            return null;
        }

        SpannableStringBuilder result = new SpannableStringBuilder();
        // The arrow description text is covered by an image span, so the arrow is drawn while the
        // text remains as its content.
        TalnolorTextFormat.appendSpanned( result, context.getString( R.string.haf_descr_arrow_right ),
                new WeakDrawableImageSpan( context, R.drawable.haf_ic_direction_to ),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        // The non-breaking space keeps the arrow on the same line as the direction.
        result.append( "\u00A0" ).append( section.getDirection() );
        return result;
    }


    @Bindable
    public int getSegmentBackgroundColor()
    {
        // Keeps the RGB bits and ANDs the alpha byte with 0x35; an opaque 0xFF112233 becomes
        // 0x35112233. Without styling, 0 yields a fully transparent color.
        return getProductResourceProvider() != null ? (getProductResourceProvider().getColor() & 0x35FFFFFF) : 0;
    }
}
