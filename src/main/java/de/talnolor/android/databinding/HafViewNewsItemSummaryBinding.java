/*
 * Binds a news-item summary row to an item view model and an actions object. The row has a
 * LinearLayout root, an image view, a title text view and a text view for the combined publish
 * text. Setting the model or actions ORs a dirty bit into mDirtyFlags under the instance lock and
 * requests a rebind. Change notifications through observable slot 0 do the same for the model.
 * executeBindings then claims and clears the bits, reads the model once, and updates the image,
 * title, unread marker and publish text. Clicking the root reads the current actions and model and
 * asks for the item details.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import de.talnolor.android.R;

/**
 * The click listener interface lets mCallback2 forward root clicks to _internalCallbackOnClick in
 * this binding.
 */
public class HafViewNewsItemSummaryBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * There are no included layouts and no views found by id, so mapBindings locates all four
     * views by tag alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final de.talnolor.ui.view.OnlineImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // variables
    private de.talnolor.ui.news.viewmodel.RssItemViewModel mModel;
    /**
     * Read only inside the click callback, so changing it does not affect any displayed value.
     */
    private de.talnolor.ui.news.viewmodel.Actions mActions;
    // dirty flags
    private long mDirtyFlags = -1L;
    // listeners
    private final View.OnClickListener mCallback2;

    /**
     * Pulls views 0 to 3 out of the tagged hierarchy and clears each tag after lookup. It then
     * stores this binding on root and requests an initial bind. The 1 handed to super gives one
     * observable slot, which setModel fills as slot 0.
     */
    public HafViewNewsItemSummaryBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (de.talnolor.ui.view.OnlineImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 1);
        // Starts with 0x4 set, so the first pass installs the click listener and applies every
        // model value, even when no model has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x4 alone. Because the model block checks 0x5, which
                // includes 0x4, this single bit reruns the image, title, marker and publish-text
                // bindings as well as the listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from the moment any bit is set until executeBindings copies and clears the
        // flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 25 selects the model setter and id 1 the actions setter. Unknown ids return false
        // without side effects. A value of the wrong class for a known id throws
        // ClassCastException from the cast.
        boolean variableSet = true;
        switch (variableId) {
            case 25 :
                setModel((de.talnolor.ui.news.viewmodel.RssItemViewModel) variable);
                break;
            case 1 :
                setActions((de.talnolor.ui.news.viewmodel.Actions) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setModel(@Nullable de.talnolor.ui.news.viewmodel.RssItemViewModel Model) {
        // Switching the registration first means change notifications from the previous model no
        // longer mark this binding dirty, while the new model's do.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 is in mask 0x5, so the model-driven views refresh, but not in mask 0x4, so
            // the click listener is not reset.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public de.talnolor.ui.news.viewmodel.RssItemViewModel getModel() {
        return mModel;
    }
    public void setActions(@Nullable de.talnolor.ui.news.viewmodel.Actions Actions) {
        // Bit 0x2 appears in no mask that executeBindings tests. The new actions object is used
        // the next time the root is clicked.
        this.mActions = Actions;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public de.talnolor.ui.news.viewmodel.Actions getActions() {
        return mActions;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.talnolor.ui.news.viewmodel.RssItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(de.talnolor.ui.news.viewmodel.RssItemViewModel Model, int fieldId) {
        // A report with field id 0 sets bit 0x1 and returns true so a rebind follows. Reports for
        // other field ids are ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Claiming and zeroing the flags under one lock means a change made while this pass runs
        // leaves new bits and schedules another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null model these defaults hold: title and publish text become null,
        // modelImageAvailable stays false so the image view is GONE, and modelVisited stays false.
        java.lang.String modelImageUrl = null;
        de.talnolor.ui.news.viewmodel.RssItemViewModel model = mModel;
        de.talnolor.ui.view.DrawableCallback modelDownloadCompleteListener = null;
        java.lang.CharSequence modelTitle = null;
        de.talnolor.ui.news.viewmodel.Actions actions = mActions;
        java.lang.CharSequence combinedPublishTextPostedBy = null;
        boolean modelImageAvailable = false;
        android.graphics.drawable.Drawable visitedModelObjectnullDrawable = null;
        int imageAvailableModelVisibleGoneCom = 0;
        int ImageModelObjectnullColor = 0;
        android.graphics.drawable.Drawable modelImage = null;
        boolean modelVisited = false;

        if ((dirtyFlags & 0x5L) != 0) {



                // All values come from one read of each getter. The later branches and view
                // updates work only from these locals.
                if (model != null) {
                    // read model.imageUrl
                    modelImageUrl = model.getImageUrl();
                    // read model.downloadCompleteListener
                    modelDownloadCompleteListener = model.getDownloadCompleteListener();
                    // read model.title
                    modelTitle = model.getTitle();
                    // read model.combinedPublishText
                    combinedPublishTextPostedBy = model.getCombinedPublishText();
                    // read model.imageAvailable
                    modelImageAvailable = model.isImageAvailable();
                    // read model.image
                    modelImage = model.getImage();
                    // read model.visited
                    modelVisited = model.getVisited();
                }


                if((dirtyFlags & 0x5L) != 0) {
                    if(modelImageAvailable) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                if((dirtyFlags & 0x5L) != 0) {
                    if(modelVisited) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
            // read modelImageAvailable ? View.VISIBLE : View.GONE
            imageAvailableModelVisibleGoneCom = ((modelImageAvailable) ? (View.VISIBLE) : (View.GONE));

                // read (model.image == null)
                boolean imageModelObjectnull = (modelImage) == (null);
            // read model.visited ? null : getDrawableFromResource(mboundView2, R.drawable.haf_unread_indicator)
            visitedModelObjectnullDrawable = ((modelVisited) ? (null) : (DynamicUtil.getDrawableFromResource(mboundView2, R.drawable.haf_unread_indicator)));
                if((dirtyFlags & 0x5L) != 0) {
                    if(imageModelObjectnull) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
            // read (model.image == null) ? getColorFromResource(mboundView1, R.color.haf_bg_light) : getColorFromResource(mboundView1, R.color.haf_transparent)
            ImageModelObjectnullColor = ((imageModelObjectnull) ? (DynamicUtil.getColorFromResource(mboundView1, R.color.haf_bg_light)) : (DynamicUtil.getColorFromResource(mboundView1, co.tallato.R.color.haf_transparent)));
        }
        // 0x4 comes only from invalidateAll and the constructor, so a plain setModel (0x1 & 0x4 =
        // 0) never reinstalls the unchanged listener.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // A null image gets a haf_bg_light ColorDrawable as its background, and a non-null
            // image gets haf_transparent. Example: an item with imageAvailable true and an image
            // not yet loaded shows a VISIBLE view with the light background.
            ViewBindingAdapter.setBackground(this.mboundView1, Converters.convertColorToDrawable(ImageModelObjectnullColor));
            ImageViewBindingAdapter.setImageDrawable(this.mboundView1, modelImage);
            this.mboundView1.setImageUrl(modelImageUrl);
            this.mboundView1.setDownloadCompleteListener(modelDownloadCompleteListener);
            this.mboundView1.setVisibility(imageAvailableModelVisibleGoneCom);
            TextViewBindingAdapter.setText(this.mboundView2, modelTitle);
            // Example: visited false puts haf_unread_indicator next to the title, and visited true
            // removes it. A null model leaves modelVisited false, so the indicator is still shown.
            TextViewBindingAdapter.setDrawableRight(this.mboundView2, visitedModelObjectnullDrawable);
            // The same drawable goes into both the right slot and the end slot, so the marker
            // appears whichever of the two the TextView applies.
            TextViewBindingAdapter.setDrawableEnd(this.mboundView2, visitedModelObjectnullDrawable);
            TextViewBindingAdapter.setText(this.mboundView3, combinedPublishTextPostedBy);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // model != null
        boolean modelJavaLangObjectNull = false;
        // actions != null
        boolean actionsJavaLangObjectNull = false;
        // model.item
        de.talnolor.data.rss.RssItem modelItem = null;
        // actions
        de.talnolor.ui.news.viewmodel.Actions actions = mActions;
        // model
        de.talnolor.ui.news.viewmodel.RssItemViewModel model = mModel;



        // Only one callback exists here, so sourceId is not examined. Without an actions object,
        // the click is ignored.
        actionsJavaLangObjectNull = (actions) != (null);
        if (actionsJavaLangObjectNull) {




            // A click with a null model is ignored. Otherwise showItemDetails receives whatever
            // getItem returns at the moment of the click, even if that is null.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                    modelItem = model.getItem();


                actions.showItemDetails(modelItem);
            }
        }
    }
    @NonNull
    public static HafViewNewsItemSummaryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component kept by DataBindingUtil.
        return HafViewNewsItemSummaryBinding.inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewNewsItemSummaryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the summary layout, attaches it to root when asked to, and
        // returns the binding typed as this class.
        return android.databinding.DataBindingUtil.<HafViewNewsItemSummaryBinding>inflate(inflater, co.tallato.R.layout.haf_view_news_item_summary, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewNewsItemSummaryBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return HafViewNewsItemSummaryBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewNewsItemSummaryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflating with a null parent and attachToRoot false gives a detached root with no
        // parent-derived layout params, which bind then checks and wraps.
        return bind(inflater.inflate(co.tallato.R.layout.haf_view_news_item_summary, null, false), bindingComponent);
    }
    @NonNull
    public static HafViewNewsItemSummaryBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewNewsItemSummaryBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted. Any other tag, or no tag at all, raises
        // RuntimeException before the constructor casts any view.
        if (!"layout/haf_view_news_item_summary_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafViewNewsItemSummaryBinding(bindingComponent, view);
    }
}
