/*
 * Keeps a NewsFeedList model's state on a framed list screen: its adapter goes to the list,
 * loading drives a progress bar and emptyResult drives a text. setModel registers the model for
 * property callbacks, so the model's own change notices and new models both set dirty bits under
 * the instance lock and schedule a rebind. executeBindings swaps those bits for zero in one locked
 * step and writes only views whose masks match. All four views must be mapped before
 * invalidateAll, because the first rebind touches each one.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.talnolor.android.R;

import de.talnolor.ui.news.viewmodel.NewsFeedList;
import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.view.CustomListView;

/**
 * Binds a NewsFeedList to its list, its loading indicator and its empty text. Dirty bits: 0x1 model
 * replaced or all properties changed, 0x2 loading, 0x4 emptyResult, 0x8 full invalidation.
 */
public class HafScreenNewsFeedListBinding extends ViewDataBinding {

    /**
     * No included layouts and no views located only by id, so both tables are null.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final FrameLayout mboundView0;
    private final CustomListView mboundView1;
    private final ProgressBar mboundView2;
    private final TextView mboundView3;
    // variables
    private NewsFeedList mModel;

    /**
     * Every bit set at creation, so pending work is reported until the first rebind clears it.
     */
    private long mDirtyFlags = -1L;

    public HafScreenNewsFeedListBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field: the model, registered as id 0 by setModel.
        super(bindingComponent, root, 1);
        // Four views are mapped, indices 0 to 3, one for each view field.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (CustomListView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any bits with 0x8, which falls inside the 0x9, 0xB and 0xF masks, so all
            // three views are rewritten.
            mDirtyFlags = 0x8L;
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
            // 25 is the model variable's id, also passed to notifyPropertyChanged; other ids
            // return false untouched.
            case 25:
                setModel((NewsFeedList) variable);
                return true;
        }
        return false;
    }

    public void setModel(NewsFeedList Model) {
        // Observed under local id 0, so loading and emptyResult changes reach onChangeModel.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            // Existing bits survive: an emptyResult change pending (0x4) plus a new model gives
            // 0x5.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding learn that the model variable changed.
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public NewsFeedList getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only registration, so other ids never cause a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeModel((NewsFeedList) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(NewsFeedList Model, int fieldId) {
        switch (fieldId) {
            // Field id 0 means every property changed at once, so it sets the same bit as a new
            // model.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // loading
            case 19: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // emptyResult
            case 9: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        // Properties other than loading and emptyResult affect no view, so no rebind is asked for.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        NewsFeedList model = mModel;
        boolean modelLoading = false;
        boolean modelEmptyResult = false;
        CustomListAdapter modelNewsFeedAdapter = null;
        // Snapshot and reset happen under one lock; bits set while views are written stay for the
        // next rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0xB matches model, loading or full. An emptyResult-only change (0x4) fails this test and
        // the progress bar keeps its state.
        if ((dirtyFlags & 0xBL) != 0 && model != null) {
            modelLoading = model.isLoading();
        }
        // 0xF matches any bit, so every rebind with pending work rereads emptyResult.
        if ((dirtyFlags & 0xFL) != 0 && model != null) {
            // emptyResult depends on loading too, so it is read again whenever loading changes.
            modelEmptyResult = model.isEmptyResult();
        }
        // The adapter is reread only for 0x1 or 0x8; loading and emptyResult changes keep the
        // list's current adapter.
        if ((dirtyFlags & 0x9L) != 0 && model != null) {
            modelNewsFeedAdapter = model.getNewsFeedAdapter();
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // If the model is null the adapter passed is null and the list is emptied.
            this.mboundView1.setAdapter(modelNewsFeedAdapter);
        }
        if ((dirtyFlags & 0xBL) != 0) {
            // Without a model modelLoading stays false, so the bar is GONE.
            this.mboundView2.setVisibility(modelLoading ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0xFL) != 0) {
            // Without a model the empty text is hidden as well.
            this.mboundView3.setVisibility(modelEmptyResult ? View.VISIBLE : View.GONE);
        }
    }

    public static HafScreenNewsFeedListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HafScreenNewsFeedListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // With a parent, inflation runs through DataBindingUtil for this layout.
        return (HafScreenNewsFeedListBinding) DataBindingUtil.inflate(inflater, R.layout.haf_screen_news_feed_list, root,
                attachToRoot, bindingComponent);
    }

    public static HafScreenNewsFeedListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HafScreenNewsFeedListBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // No parent and no attach; the inflated root is then checked by its tag in bind.
        return bind(inflater.inflate(R.layout.haf_screen_news_feed_list, null, false), bindingComponent);
    }

    public static HafScreenNewsFeedListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HafScreenNewsFeedListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for layout variant 0 is accepted. Any other tag, or none, throws.
        if (!"layout/haf_screen_news_feed_list_0".equals(view.getTag())) {
            // The tag actually found is put into the message.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafScreenNewsFeedListBinding(bindingComponent, view);
    }
}
