/*
 * Binds a MessageList to a scrolling screen that holds a text view and a CustomListView. setModel
 * and the model's property callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later reads the flagged getters and sets the text view's visibility from
 * messageAvailable and the list's adapter from messageAdapter. The static inflate and bind methods
 * create the binding and check that the root view carries this layout's tag.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import co.tallato.R;

import de.talnolor.ui.notification.viewmodel.MessageList;
import de.talnolor.ui.view.CustomListView;

public class HafScreenMessagesBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final ScrollView mboundView0;
    private final TextView mboundView1;
    private final CustomListView mboundView2;
    // variables
    private MessageList mModel;

    /**
     * Bit 0x1 is model replaced or whole model changed, 0x2 messageAvailable, 0x4 full refresh. It
     * is guarded by synchronized (this).
     */
    private long mDirtyFlags = -1L;

    public HafScreenMessagesBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Three views by index: 0 scroll root, 1 text view, 2 list; tags are cleared right after.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (CustomListView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Requests the first full bind so the views start from the model-less state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is in both masks, 0x7 and 0x5, so both views are rewritten.
            mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        switch (variableId) {
            case 25 :
                setModel((MessageList) variable);
                return true;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setModel(de.talnolor.ui.notification.viewmodel.MessageList Model) {
        // Slot 0 starts observing the new model and stops observing the previous one.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public de.talnolor.ui.notification.viewmodel.MessageList getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((MessageList) object, fieldId);
        }
        return false;
    }

    /**
     * Field ID 0 (whole model) sets 0x1 and refreshes both views. messageAvailable sets 0x2, which
     * is only in the mask 0x7, so just the text view's visibility changes and the adapter is kept.
     * Other IDs return false.
     */
    private boolean onChangeModel(de.talnolor.ui.notification.viewmodel.MessageList Model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // messageAvailable
            case 22: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean modelMessageAvailable = false;
        de.talnolor.ui.adapter.CustomListAdapter modelMessageAdapter = null;
        int modelMessageAvailableViewGONEViewVISIBLE = 0;
        de.talnolor.ui.notification.viewmodel.MessageList model = mModel;
        // Taking and clearing the flags together keeps a change made during this pass for the next
        // one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x7L) != 0) {


            // For example, 0x2 & 0x7 is non-zero but 0x2 & 0x5 is zero, so a messageAvailable
            // change rereads only this value. true gives View.GONE; false or a null model gives
            // View.VISIBLE.
            if (((dirtyFlags & 0x7L) != 0)) {

                    if (model != null) {
                        // read model.messageAvailable
                        modelMessageAvailable = model.isMessageAvailable();
                    }
                if ((dirtyFlags & 0x7L) != 0) {
                    if (modelMessageAvailable) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                    // read model.messageAvailable ? View.GONE : View.VISIBLE
                    modelMessageAvailableViewGONEViewVISIBLE = ((modelMessageAvailable) ? (View.GONE) : (View.VISIBLE));
            }
            // The adapter is reread only for 0x1 or 0x4; with a null model it stays null and the
            // list is cleared.
            if (((dirtyFlags & 0x5L) != 0)) {

                    if (model != null) {
                        // read model.messageAdapter
                        modelMessageAdapter = model.getMessageAdapter();
                    }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.mboundView1.setVisibility(modelMessageAvailableViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView2.setAdapter(modelMessageAdapter);
        }
    }

    public static HafScreenMessagesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HafScreenMessagesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (HafScreenMessagesBinding) DataBindingUtil.inflate(inflater, R.layout.haf_screen_messages, root,
                attachToRoot, bindingComponent);
    }

    public static HafScreenMessagesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HafScreenMessagesBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached and binds, so the caller must add the root to a parent.
        return bind(inflater.inflate(R.layout.haf_screen_messages, null, false), bindingComponent);
    }

    public static HafScreenMessagesBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HafScreenMessagesBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without this layout's tag causes a RuntimeException, and no binding is created.
        if (!"layout/haf_screen_messages_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafScreenMessagesBinding(bindingComponent, view);
    }
}
