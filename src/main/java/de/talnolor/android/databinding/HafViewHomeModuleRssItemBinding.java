/*
 * Binds one news item row to a RssItemViewModel: an online image, a title, a publish line and a
 * description. setModel and the model's change notices only set bits in mDirtyFlags and request a
 * rebind. Once any bit is set, executeBindings reads every getter and writes every view. The image
 * view is hidden when the model reports no image, and its background color depends on whether a
 * drawable is already present.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.ui.news.viewmodel.RssItemViewModel;
import de.talnolor.ui.view.OnlineImageView;
import de.talnolor.ui.view.DrawableCallback;

public class HafViewHomeModuleRssItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final OnlineImageView imageRssItemImage;
    /**
     * Bit 0x1 is set for a new or wholly changed model and 0x2 by invalidateAll; every test in
     * executeBindings checks both bits (mask 3).
     */
    private long mDirtyFlags;
    private final TextView mDescriptionText;
    private RssItemViewModel mModel;
    private final LinearLayout mRootLayout;
    private final TextView mTitleText;
    private final TextView mPublishText;

    public HafViewHomeModuleRssItemBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, 0, which holds the model.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        // Five slots, all found by tag: the root, the image and three texts.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes,
                sViewsWithIds);
        this.imageRssItemImage = (OnlineImageView) bindings[1];
        this.imageRssItemImage.setTag(null);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mTitleText = (TextView) bindings[2];
        this.mTitleText.setTag(null);
        this.mPublishText = (TextView) bindings[3];
        this.mPublishText.setTag(null);
        this.mDescriptionText = (TextView) bindings[4];
        this.mDescriptionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        // This layout has no included layouts and no id-mapped views, so both tables stay null.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Sets 0x2 so the next pass rewrites all views.
            this.mDirtyFlags = 2L;
        }

        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only id 25 is accepted; any other id returns false and changes nothing.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 25:
                setModel((RssItemViewModel) variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setModel(RssItemViewModel Model) {
        // Moves the listener from the previous model to this one, so its notices arrive in
        // onFieldChange with slot 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public RssItemViewModel getModel() {
        return this.mModel;
    }

    /**
     * Slot 0 is the model; any other slot needs no rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean rebindRequired;
        switch (localFieldId) {
            case 0:
                rebindRequired = onChangeModel((RssItemViewModel) object, fieldId);
                break;
            default:
                rebindRequired = false;
        }

        return rebindRequired;
    }

    /**
     * Only field id 0, the whole model, triggers a rebind. A notice for any single property
     * returns false, so the views keep their old values until the model reports id 0 or is set
     * again.
     */
    private boolean onChangeModel(RssItemViewModel Model, int fieldId) {
        boolean rebindRequired;
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 1L;
                }
                rebindRequired = true;
                break;
            default:
                rebindRequired = false;
        }

        return rebindRequired;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Takes and clears the flags under the lock, so notices that arrive during the pass
            // queue a new one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Defaults for a null model: null texts, url, listener and image, with isVisible false.
        String imageUrl = null;
        RssItemViewModel model = this.mModel;
        DrawableCallback downloadListener = null;
        CharSequence title = null;
        int backgroundColor = 0;
        CharSequence publishText = null;
        boolean isVisible = false;
        Drawable image = null;
        int visibility = 0;
        CharSequence description = null;
        // Both bits select the same work, so any pending change calls all seven getters.
        if ((dirtyFlags & 3L) != 0L) {
            if (model != null) {
                imageUrl = model.getImageUrl();
            }

            if (model != null) {
                downloadListener = model.getDownloadCompleteListener();
            }

            if (model != null) {
                title = model.getTitle();
            }

            if (model != null) {
                publishText = model.getCombinedPublishText();
            }

            if (model != null) {
                isVisible = model.isImageAvailable();
            }

            if (model != null) {
                image = model.getImage();
            }

            if (model != null) {
                description = model.getDescription();
            }

            if ((dirtyFlags & 3L) != 0L) {
                if (isVisible) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }

            // isImageAvailable decides visibility: true gives 0 (View.VISIBLE), while false or a
            // null model gives 8 (View.GONE).
            if (isVisible) {
                visibility = 0;
            } else {
                visibility = 8;
            }

            boolean imageIsNull = image == null;
            if ((dirtyFlags & 3L) != 0L) {
                if (imageIsNull) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }

            // With no drawable, including the null-model case, the background uses the
            // haf_bg_light color; with a drawable it uses haf_transparent. Both colors are
            // resolved through the image view.
            if (imageIsNull) {
                backgroundColor = DynamicUtil.getColorFromResource(this.imageRssItemImage,
                        R.color.haf_bg_light);
            } else {
                backgroundColor = DynamicUtil.getColorFromResource(this.imageRssItemImage,
                        co.tallato.R.color.haf_transparent);
            }
        }

        // Every view is written on each pass, whichever bit was set.
        if ((dirtyFlags & 3L) != 0L) {
            ViewBindingAdapter.setBackground(this.imageRssItemImage,
                    Converters.convertColorToDrawable(backgroundColor));
            ImageViewBindingAdapter.setImageDrawable(this.imageRssItemImage, image);
            this.imageRssItemImage.setImageUrl(imageUrl);
            this.imageRssItemImage.setDownloadCompleteListener(downloadListener);
            this.imageRssItemImage.setVisibility(visibility);
            TextViewBindingAdapter.setText(this.mTitleText, title);
            TextViewBindingAdapter.setText(this.mPublishText, publishText);
            TextViewBindingAdapter.setText(this.mDescriptionText, description);
        }
    }

    public static HafViewHomeModuleRssItemBinding inflate(LayoutInflater inflater, ViewGroup root
            , boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HafViewHomeModuleRssItemBinding inflate(LayoutInflater inflater, ViewGroup root
            , boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates into root, attaching only if attachToRoot is true.
        return
                DataBindingUtil.<HafViewHomeModuleRssItemBinding>inflate(inflater,
                        co.tallato.R.layout.haf_view_home_module_rss_item, root, attachToRoot,
                        bindingComponent);
    }

    public static HafViewHomeModuleRssItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HafViewHomeModuleRssItemBinding inflate(LayoutInflater inflater,
                                                          DataBindingComponent bindingComponent) {
        // No parent and no attaching; bind then checks the inflated view's tag and builds the
        // binding.
        return bind(
                inflater.inflate(co.tallato.R.layout.haf_view_home_module_rss_item, null, false),
                bindingComponent);
    }

    public static HafViewHomeModuleRssItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HafViewHomeModuleRssItemBinding bind(View view,
                                                       DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view ends in the RuntimeException
        // below.
        if ("layout/haf_view_home_module_rss_item_0".equals(view.getTag())) {
            return new HafViewHomeModuleRssItemBinding(bindingComponent, view);
        }

        throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
    }
}
