/*
 * Wraps the push center's main layout: a linear root holding a tab host, exposed as a public field
 * for screen code to use directly. A PushCenterMain model can be set and read back; setting it
 * marks the binding dirty and schedules a rebind. executeBindings writes no view and only clears
 * the pending bits, since nothing shown depends on the model.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.talnolor.android.R;

import de.talnolor.ui.notification.viewmodel.PushCenterMain;
import de.talnolor.ui.view.TabHostView;

/**
 * Binds the push center's main screen: the tab host of its pages. The model is kept for the
 * screen; it has no properties the views show.
 */
public class HafScreenPushCenterMainBinding extends ViewDataBinding {

    /**
     * No included layouts in this layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The tab host is located by its view id and stored in slot 1 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_host_view_push_center, 1);
    }
    // views
    private final LinearLayout mboundView0;
    public final TabHostView tabHostViewPushCenter;
    // variables
    private PushCenterMain mModel;

    private long mDirtyFlags = -1L;

    public HafScreenPushCenterMainBinding(DataBindingComponent bindingComponent, View root) {
        // No observed fields, so the model's own changes never reach this binding.
        super(bindingComponent, root, 0);
        // Two slots: the root at 0 and the tab host at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Public so screen code reaches the tab host without a lookup; only the root's tag is
        // cleared.
        this.tabHostViewPushCenter = (TabHostView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Full invalidation; the rebind it schedules just clears it again.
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
            // 25 is the model variable id, the one setModel announces; other ids return false.
            case 25:
                setModel((PushCenterMain) variable);
                return true;
        }
        return false;
    }

    public void setModel(PushCenterMain Model) {
        // Stored only; the model is not registered, so its changes are not observed.
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding still learn that the model variable changed.
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public PushCenterMain getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the bits makes hasPendingBindings return false after the rebind, although
            // no view is written.
            mDirtyFlags = 0;
        }
    }

    public static HafScreenPushCenterMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HafScreenPushCenterMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // With a parent, inflation goes through DataBindingUtil for this layout.
        return (HafScreenPushCenterMainBinding) DataBindingUtil.inflate(inflater, R.layout.haf_screen_push_center_main, root,
                attachToRoot, bindingComponent);
    }

    public static HafScreenPushCenterMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HafScreenPushCenterMainBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // No parent and no attach; bind then checks the root tag.
        return bind(inflater.inflate(R.layout.haf_screen_push_center_main, null, false), bindingComponent);
    }

    public static HafScreenPushCenterMainBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HafScreenPushCenterMainBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for layout variant 0 is accepted. Any other tag, or none, throws.
        if (!"layout/haf_screen_push_center_main_0".equals(view.getTag())) {
            // The found tag is included in the message.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafScreenPushCenterMainBinding(bindingComponent, view);
    }
}
