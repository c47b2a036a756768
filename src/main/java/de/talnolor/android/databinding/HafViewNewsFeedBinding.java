/*
 * Binds a news-channel row to a channel view model and an actions object. The row has a
 * LinearLayout root, an image view and two text views. Setting the model or the actions ORs a
 * dirty bit into mDirtyFlags under the instance lock and requests a rebind. Change notifications
 * from the model, observed through slot 0, also set the model bit. executeBindings later takes and
 * clears those bits and pushes only the affected values into the views. A click on the root reads
 * the actions and model as they are at that moment and asks for the channel details.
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
 * Implements the click listener interface so that mCallback1 can route root clicks back into
 * _internalCallbackOnClick on this binding.
 */
public class HafViewNewsFeedBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * Both tables stay null because there are no included layouts and no views looked up by id.
     * mapBindings therefore finds all four views by their binding tags.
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
    private de.talnolor.ui.news.viewmodel.RssChannelViewModel mModel;
    /**
     * Only the click callback reads this, so no view depends on it and replacing it needs no
     * rebind of the views.
     */
    private de.talnolor.ui.news.viewmodel.Actions mActions;
    // dirty flags
    private long mDirtyFlags = -1L;
    // listeners
    private final View.OnClickListener mCallback1;

    /**
     * Collects the four tagged views, indexes 0 to 3, from root and clears their binding tags once
     * they have been found. It then attaches this binding to root and schedules a first full bind.
     * The 1 passed to super reserves a single observable slot, the one setModel registers as slot
     * 0.
     */
    public HafViewNewsFeedBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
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
        mCallback1 = new OnClickListener(this, 1);
        // Sets bit 0x4, so the first executeBindings both attaches the click listener and fills
        // every model-driven view.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x4 instead of ORing them in. That bit alone is enough: the model
     * block tests mask 0x5 (0x1 | 0x4), and 0x4 & 0x5 = 0x4 is nonzero, so every binding reruns.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Returns true from a setter call or invalidateAll until the next executeBindings, which
     * zeroes the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by id: 25 goes to setModel and 1 goes to setActions. Any other id leaves
     * the binding untouched and returns false. A value of the wrong type for a known id fails the
     * cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 25 :
                setModel((de.talnolor.ui.news.viewmodel.RssChannelViewModel) variable);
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

    public void setModel(@Nullable de.talnolor.ui.news.viewmodel.RssChannelViewModel Model) {
        // Moves observation of slot 0 to the new model before storing it. After that,
        // notifications from the old model stop reaching onFieldChange and the new model's
        // notifications do.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 marks the model-driven views as stale. executeBindings tests it through mask
            // 0x5, so the click listener, gated by 0x4 alone, is left alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public de.talnolor.ui.news.viewmodel.RssChannelViewModel getModel() {
        return mModel;
    }
    /**
     * Only bit 0x2 is set here, and executeBindings tests no mask containing it. New actions take
     * effect on the next click because the callback reads mActions at that time.
     */
    public void setActions(@Nullable de.talnolor.ui.news.viewmodel.Actions Actions) {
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

    /**
     * Dispatches change notifications from observed objects by slot number, where slot 0 is the
     * model. A true result tells the base class that a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.talnolor.ui.news.viewmodel.RssChannelViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(de.talnolor.ui.news.viewmodel.RssChannelViewModel Model, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the model dirty. A change reported for any other field id
            // returns false and leaves the views as they are.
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
        // The flags are copied and zeroed in one locked step. A setter that runs during this pass
        // therefore sets fresh bits and causes another pass, rather than being cleared unseen.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the model is null: the image view becomes GONE with no
        // drawable and a haf_bg_light background, and both texts are set to null.
        java.lang.String modelImageUrl = null;
        de.talnolor.ui.news.viewmodel.RssChannelViewModel model = mModel;
        de.talnolor.ui.view.DrawableCallback modelDownloadCompleteListener = null;
        java.lang.String modelName = null;
        boolean modelImageAvailable = false;
        int imageAvailableModelVisibleGoneCom = 0;
        int ImageModelObjectnullColor = 0;
        android.graphics.drawable.Drawable modelImage = null;
        java.lang.String modelDescription = null;
        de.talnolor.ui.news.viewmodel.Actions actions = mActions;

        if ((dirtyFlags & 0x5L) != 0) {



                // Each getter is called once per pass, and the locals are reused for every view
                // below.
                if (model != null) {
                    // read model.imageUrl
                    modelImageUrl = model.getImageUrl();
                    // read model.downloadCompleteListener
                    modelDownloadCompleteListener = model.getDownloadCompleteListener();
                    // read model.name
                    modelName = model.getName();
                    // read model.imageAvailable
                    modelImageAvailable = model.isImageAvailable();
                    // read model.image
                    modelImage = model.getImage();
                    // read model.description
                    modelDescription = model.getDescription();
                }


                if((dirtyFlags & 0x5L) != 0) {
                    if(modelImageAvailable) {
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
                if((dirtyFlags & 0x5L) != 0) {
                    if(imageModelObjectnull) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
            // read (model.image == null) ? getColorFromResource(mboundView1, R.color.haf_bg_light) : getColorFromResource(mboundView1, R.color.haf_transparent)
            ImageModelObjectnullColor = ((imageModelObjectnull) ? (DynamicUtil.getColorFromResource(mboundView1, R.color.haf_bg_light)) : (DynamicUtil.getColorFromResource(mboundView1, co.tallato.R.color.haf_transparent)));
        }
        // Only a full invalidate (0x4) reattaches the click listener. After setModel alone, 0x1 &
        // 0x4 = 0, so this step is skipped because the listener object never changes.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Example: a model whose image is null and imageAvailable is true gives a VISIBLE view
            // with a haf_bg_light ColorDrawable behind it. Once the image is non-null, the
            // background switches to haf_transparent.
            ViewBindingAdapter.setBackground(this.mboundView1, Converters.convertColorToDrawable(ImageModelObjectnullColor));
            ImageViewBindingAdapter.setImageDrawable(this.mboundView1, modelImage);
            this.mboundView1.setImageUrl(modelImageUrl);
            this.mboundView1.setDownloadCompleteListener(modelDownloadCompleteListener);
            this.mboundView1.setVisibility(imageAvailableModelVisibleGoneCom);
            TextViewBindingAdapter.setText(this.mboundView2, modelName);
            TextViewBindingAdapter.setText(this.mboundView3, modelDescription);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // actions != null
        boolean actionsJavaLangObjectNull = false;
        // actions
        de.talnolor.ui.news.viewmodel.Actions actions = mActions;
        // model.channel
        de.talnolor.data.rss.RssChannel modelChannel = null;
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        de.talnolor.ui.news.viewmodel.RssChannelViewModel model = mModel;



        // sourceId is not examined because this binding registers one callback. With no actions
        // object set, the click does nothing.
        actionsJavaLangObjectNull = (actions) != (null);
        if (actionsJavaLangObjectNull) {




            // A null model also makes the click do nothing. showFeedDetails runs only when both
            // actions and model are set, and it receives whatever getChannel returns at click
            // time.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                    modelChannel = model.getChannel();


                actions.showFeedDetails(modelChannel);
            }
        }
    }
    @NonNull
    public static HafViewNewsFeedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component held by DataBindingUtil.
        return HafViewNewsFeedBinding.inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewNewsFeedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches it to root if attachToRoot is true, and
        // builds this binding type from the result.
        return android.databinding.DataBindingUtil.<HafViewNewsFeedBinding>inflate(inflater, co.tallato.R.layout.haf_view_news_feed, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewNewsFeedBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return HafViewNewsFeedBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewNewsFeedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the layout's root gets no parent-derived layout params, then
        // checks its tag and binds it.
        return bind(inflater.inflate(co.tallato.R.layout.haf_view_news_feed, null, false), bindingComponent);
    }
    @NonNull
    public static HafViewNewsFeedBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewNewsFeedBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag. An untagged view, or one inflated from
        // another layout, throws RuntimeException before any view is cast.
        if (!"layout/haf_view_news_feed_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafViewNewsFeedBinding(bindingComponent, view);
    }
}
