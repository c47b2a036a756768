/*
 * Binds one push-notification row layout to a Message view model. The constructor finds the six
 * views, setPushMessage stores and observes the message, and executeBindings copies the message's
 * image, date, main text, unread marker and click handler onto the views. Pending work lives in
 * the mDirtyFlags bit set: setters and change callbacks set bits under the object's lock, and
 * executeBindings reads and clears them in one step. Bit 0x1 means the whole message changed, 0x2
 * means only its unread icon description changed, and 0x4 means everything must be redrawn;
 * together these bits decide which getters run and which views are touched.
 */
package de.talnolor.android.databinding;

import android.view.View;

public class HafViewPushMessageBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null because this layout has no included layouts for mapBindings to resolve.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // img_next has an id but no binding expression, so this entry tells mapBindings to put it
        // at index 5 of the bindings array.
        sViewsWithIds.put(de.talnolor.android.R.id.img_next, 5);
    }
    // views
    public final android.widget.ImageView imgNext;
    public final android.widget.ImageView imgType;
    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.ImageView mboundView3;
    public final android.widget.TextView textDate;
    public final android.widget.TextView textMain;
    // variables
    private de.talnolor.ui.notification.viewmodel.Message mPushMessage;
    /**
     * A single click listener reused across rebinds: executeBindings creates it on first need and
     * points it at the current message with setValue instead of allocating a new one per message.
     */
    private OnClickListenerImpl mboundView0PushMessageOnClickAndroidViewViewOnClickListener;

    public HafViewPushMessageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observer slot. setPushMessage uses it as slot 0, and onFieldChange
        // matches it.
        super(bindingComponent, root, 1);
        // Collects the layout's 6 views into an array indexed by binding position; each cast below
        // depends on its index holding that widget type.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.imgNext = (android.widget.ImageView) bindings[5];
        this.imgType = (android.widget.ImageView) bindings[1];
        // Once a bound view is held in a field, the tag used to find it is cleared.
        this.imgType.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.textDate = (android.widget.TextView) bindings[2];
        this.textDate.setTag(null);
        this.textMain = (android.widget.TextView) bindings[4];
        this.textMain.setTag(null);
        // Links the root view to this binding so the binding can be found from the view later.
        setRootTag(root);
        // Schedules the first binding pass with the invalidate-all bit set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment rather than an OR, because 0x4 alone already selects
                // every update: both masks in executeBindings, 0x5 and 0x7, contain it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial all-ones value, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Only variable id 32 is accepted, and it is routed to setPushMessage; any other id
            // falls through to return false, meaning the variable does not belong to this layout.
            case 32 :
                setPushMessage((de.talnolor.ui.notification.viewmodel.Message) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setPushMessage(de.talnolor.ui.notification.viewmodel.Message PushMessage) {
        // Moves observation to the new message, or to none for null, before storing it, so
        // property changes from the old message no longer reach onChangePushMessage.
        updateRegistration(0, PushMessage);
        this.mPushMessage = PushMessage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces id 32 to observers of this binding, then asks for a rebind so executeBindings
        // runs with bit 0x1 set.
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    public de.talnolor.ui.notification.viewmodel.Message getPushMessage() {
        return mPushMessage;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed object, so every other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangePushMessage((de.talnolor.ui.notification.viewmodel.Message) object, fieldId);
        }
        return false;
    }
    private boolean onChangePushMessage(de.talnolor.ui.notification.viewmodel.Message PushMessage, int fieldId) {
        // Field id 0 signals that any property may have changed, so the whole message is marked
        // dirty as if it had been replaced.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 41) {
            // Field id 41 marks only 0x2, so the next pass refreshes just the unread marker's
            // content description.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock means a change that arrives during binding
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // When the message is null these defaults (0, null, false) are what reach the views: no
        // click listener, null texts and a GONE unread marker.
        int pushMessageImageResource = 0;
        android.view.View.OnClickListener pushMessageOnClickAndroidViewViewOnClickListener = null;
        int pushMessageIsUnreadViewVISIBLEViewGONE = 0;
        boolean pushMessageIsUnread = false;
        java.lang.String pushMessageUnreadIconDescription = null;
        java.lang.String pushMessageMainText = null;
        de.talnolor.ui.notification.viewmodel.Message pushMessage = mPushMessage;
        java.lang.String pushMessageDateText = null;

        // Example: after only field 41 fires, dirtyFlags is 0x2. Then 0x2 & 0x7 is nonzero but 0x2
        // & 0x5 is zero, so only getUnreadIconDescription is read and only the marker's content
        // description is updated.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {
                if (pushMessage != null) {
                    // read pushMessage::onClick
                    pushMessageOnClickAndroidViewViewOnClickListener = (((mboundView0PushMessageOnClickAndroidViewViewOnClickListener == null) ? (mboundView0PushMessageOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mboundView0PushMessageOnClickAndroidViewViewOnClickListener).setValue(pushMessage));
                    // read pushMessage.imageResource
                    pushMessageImageResource = pushMessage.getImageResource();
                    // read pushMessage.dateText
                    pushMessageDateText = pushMessage.getDateText();
                    // read pushMessage.mainText
                    pushMessageMainText = pushMessage.getMainText();
                    // read pushMessage.isUnread
                    pushMessageIsUnread = pushMessage.isUnread();
                }
                if((dirtyFlags & 0x5L) != 0) {
                    if(pushMessageIsUnread) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                // read pushMessage.isUnread ? View.VISIBLE : View.GONE
                pushMessageIsUnreadViewVISIBLEViewGONE = ((pushMessageIsUnread) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if (pushMessage != null) {
                // read pushMessage.unreadIconDescription
                pushMessageUnreadIconDescription = pushMessage.getUnreadIconDescription();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.imgType.setImageResource(pushMessageImageResource);
            // When the message is null the listener stays null, which removes any earlier click
            // handler from the row.
            this.mboundView0.setOnClickListener(pushMessageOnClickAndroidViewViewOnClickListener);
            // The unread marker is shown for unread messages and is otherwise taken out of the
            // layout with GONE.
            this.mboundView3.setVisibility(pushMessageIsUnreadViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textDate, pushMessageDateText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textMain, pushMessageMainText);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The content description is set only when getBuildSdkInt reports at least 4.
            if (getBuildSdkInt() >= 4) {
                this.mboundView3.setContentDescription(pushMessageUnreadIconDescription);
            }
        }
    }
    public static HafViewPushMessageBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HafViewPushMessageBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding for it, attaching the layout
        // to root when attachToRoot is true.
        return android.databinding.DataBindingUtil.<HafViewPushMessageBinding>inflate(inflater, co.tallato.R.layout.haf_view_push_message, root, attachToRoot, bindingComponent);
    }
    public static HafViewPushMessageBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HafViewPushMessageBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then passes the view through bind so its
        // root tag is checked.
        return bind(inflater.inflate(co.tallato.R.layout.haf_view_push_message, null, false), bindingComponent);
    }
    public static HafViewPushMessageBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HafViewPushMessageBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view is rejected with a
        // RuntimeException that shows the tag it found.
        if (!"layout/haf_view_push_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafViewPushMessageBinding(bindingComponent, view);
    }
    /**
     * Forwards clicks to the current message's onClick. setValue returns null for a null message,
     * so the caller installs no listener rather than one that would dereference null.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private de.talnolor.ui.notification.viewmodel.Message value;
        public OnClickListenerImpl setValue(de.talnolor.ui.notification.viewmodel.Message value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pushMessage
        flag 1 (0x2L): pushMessage.unreadIconDescription
        flag 2 (0x4L): invalidate all
        flag 3 (0x8L): pushMessage.isUnread ? View.VISIBLE : View.GONE
        flag 4 (0x10L): pushMessage.isUnread ? View.VISIBLE : View.GONE
    flag mapping end*/
}
