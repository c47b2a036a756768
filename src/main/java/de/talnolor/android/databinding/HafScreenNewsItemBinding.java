/*
 * Shows one RssItem as a scrolling article: an online image, the title, a formatted publish date
 * and the description rendered from HTML. The item is not observed, so views change only when
 * setModel stores a new item, sets the model bit and requests a rebind. executeBindings then reads
 * every value from the item and writes all four views together. A null item leaves every value
 * null, which clears the texts and hides the image.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.text.Html;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import de.talnolor.android.R;

import de.talnolor.data.rss.RssItem;
import de.talnolor.ui.view.OnlineImageView;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.DescriptionLength;

/**
 * Binds an RssItem to its page: image, title, publish date and text. An RssItem is not
 * observable, so the views change only when a new item is set. Dirty bits: 0x1 model replaced,
 * 0x2 full invalidation.
 */
public class HafScreenNewsItemBinding extends ViewDataBinding {

    /**
     * This layout has no included layouts and no views found only by id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final ScrollView mboundView0;
    private final OnlineImageView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    // variables
    private RssItem mModel;

    /**
     * All bits set at creation, so pending work is reported until the first rebind.
     */
    private long mDirtyFlags = -1L;

    public HafScreenNewsItemBinding(DataBindingComponent bindingComponent, View root) {
        // No observed fields: the item is never registered, so changes inside it don't reach the
        // views.
        super(bindingComponent, root, 0);
        // Five views, indices 0 to 4: the scroll root, the image and three texts.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (OnlineImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 lies in the 0x3 mask tested by executeBindings, so the first rebind fills every
            // view.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // 25 is the model variable id, also announced in setModel; any other id returns false.
            case 25:
                setModel((RssItem) variable);
                return true;
        }
        return false;
    }

    public void setModel(RssItem Model) {
        // No updateRegistration here; a changed item must be set again to show.
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public RssItem getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        RssItem model = mModel;
        String imageUrl = null;
        CharSequence title = null;
        CharSequence date = null;
        CharSequence description = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Bits are taken and cleared under one lock, so a setModel during the writes schedules
            // its own rebind.
            mDirtyFlags = 0;
        }
        // Either bit rewrites all views, since each value comes from the same item.
        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                // An item without an image gives a null URL, and the image view is hidden below.
                imageUrl = model.getImage() != null ? model.getImage().getUrl() : null;
                title = model.getTitle();
                // A publish date of zero or below means none is known, and no date is shown.
                if (model.getPubDate() > 0) {
                    // The formatter needs a Context, taken from the date view itself.
                    date = TalnolorTextFormat.formatDateStyled(mboundView3.getContext(),
                            model.getPubDateAsMyCalendar(), true, DescriptionLength.NORMAL);
                }
                // The description is parsed as HTML into styled text; a null description clears
                // the text view.
                description = model.getDescription() != null ? Html.fromHtml(model.getDescription()) : null;
            }
            // Set even when null, so the previous item's image is replaced.
            this.mboundView1.setImageUrl(imageUrl);
            // GONE rather than INVISIBLE, so a missing image takes no space.
            this.mboundView1.setVisibility(imageUrl != null ? View.VISIBLE : View.GONE);
            this.mboundView2.setText(title);
            // A null date clears any date left from the previous item.
            this.mboundView3.setText(date);
            this.mboundView4.setText(description);
        }
    }

    public static HafScreenNewsItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HafScreenNewsItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // Inflation with a parent runs through DataBindingUtil for this layout.
        return (HafScreenNewsItemBinding) DataBindingUtil.inflate(inflater, R.layout.haf_screen_news_item, root,
                attachToRoot, bindingComponent);
    }

    public static HafScreenNewsItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HafScreenNewsItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks the root tag in bind.
        return bind(inflater.inflate(R.layout.haf_screen_news_item, null, false), bindingComponent);
    }

    public static HafScreenNewsItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HafScreenNewsItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for layout variant 0 is accepted. Any other tag, or none, throws.
        if (!"layout/haf_screen_news_item_0".equals(view.getTag())) {
            // The message names the tag found on the view.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafScreenNewsItemBinding(bindingComponent, view);
    }
}
