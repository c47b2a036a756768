/*
 * Binds a subscription row layout to a SubscriptionEntry view model. setEntry stores and observes
 * the entry, and executeBindings pushes its icons, texts, visibility states, expand arrow and four
 * click handlers onto the eleven views the constructor collects. onChangeEntry turns each entry
 * property notification into its own bit in mDirtyFlags, while 0x1 marks a newly set entry and
 * 0x80 a full refresh. executeBindings takes and clears those bits under the lock, then runs only
 * the groups of getters and view updates whose mask overlaps them, so one property change touches
 * only its own views. The static inflate and bind factories build instances after checking the
 * root view's layout tag.
 */
package de.talnolor.android.databinding;

import android.view.View;

import de.talnolor.android.R;

public class HafViewSubscriptionEntryBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No included layouts and no id-only views, so all eleven views are found through their
        // binding tags.
        sViewsWithIds = null;
    }
    // views
    public final android.widget.ImageView btnMore;
    public final android.widget.ImageView imgMessages;
    public final android.widget.ImageView imgType;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.LinearLayout mboundView10;
    private final android.widget.LinearLayout mboundView6;
    private final android.widget.LinearLayout mboundView7;
    private final android.widget.LinearLayout mboundView8;
    private final android.widget.LinearLayout mboundView9;
    public final android.widget.TextView textMain;
    public final android.widget.TextView textSub;
    // variables
    private de.talnolor.ui.notification.viewmodel.SubscriptionEntry mEntry;
    /**
     * Four listener holders, one per clickable section. Each is created on first need in
     * executeBindings and reused on later passes by retargeting it with setValue.
     */
    private DeleteClickListener mboundView10EntryOnDeleteClickAndroidViewViewOnClickListener;
    private MessagesClickListener mboundView7EntryOnMessagesClickAndroidViewViewOnClickListener;
    private DetailsClickListener mboundView8EntryOnDetailsClickAndroidViewViewOnClickListener;
    private EditClickListener mboundView9EntryOnEditClickAndroidViewViewOnClickListener;

    public HafViewSubscriptionEntryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observer slot; slot 0 holds the current entry.
        super(bindingComponent, root, 1);
        // The indices in this 11-element array fix which view each field gets. For example, index
        // 6 is the section shown only while expanded, and indices 7 to 10 are the sections that
        // later receive the messages, details, edit and delete listeners.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.btnMore = (android.widget.ImageView) bindings[5];
        this.btnMore.setTag(null);
        this.imgMessages = (android.widget.ImageView) bindings[4];
        this.imgMessages.setTag(null);
        this.imgType = (android.widget.ImageView) bindings[1];
        this.imgType.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.textMain = (android.widget.TextView) bindings[2];
        this.textMain.setTag(null);
        this.textSub = (android.widget.TextView) bindings[3];
        this.textSub.setTag(null);
        setRootTag(root);
        // Sets only bit 0x80 and schedules the first pass, so every group is bound once before any
        // entry arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x80 is part of every mask tested in executeBindings (0xff, 0x81, 0x83,
                // 0x85, 0x89, 0x91, 0xa1, 0xc1), so this single bit selects all updates.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial all-ones value, counts as pending work.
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
            // Only variable id 10 maps to setEntry; every other id returns false to say the
            // variable is not part of this layout.
            case 10 :
                setEntry((de.talnolor.ui.notification.viewmodel.SubscriptionEntry) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setEntry(de.talnolor.ui.notification.viewmodel.SubscriptionEntry Entry) {
        // Moves observation from the previous entry to the new one, so only the current entry's
        // property changes reach onChangeEntry.
        updateRegistration(0, Entry);
        this.mEntry = Entry;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces id 10, then requests a rebind in which bit 0x1 selects every group.
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public de.talnolor.ui.notification.viewmodel.SubscriptionEntry getEntry() {
        return mEntry;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The entry in slot 0 is the only observed object.
        switch (localFieldId) {
            case 0 :
                return onChangeEntry((de.talnolor.ui.notification.viewmodel.SubscriptionEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEntry(de.talnolor.ui.notification.viewmodel.SubscriptionEntry Entry, int fieldId) {
        // Field id 0 reports a general change, so it is handled like a new entry and every group
        // refreshes.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 11) {
            // Field id 11 sets 0x20, so only the arrow drawable and the expandable section are
            // refreshed.
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 23) {
            // Field id 23 sets 0x4, so only the messages icon's content description is refreshed.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 24) {
            // Field id 24 sets 0x10, so only the messages icon image is refreshed.
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 37) {
            // Field id 37 sets 0x40, so only the details section's visibility is refreshed.
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 38) {
            // Field id 38 sets 0x8, so the messages icon and messages section visibility are
            // refreshed.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 40) {
            // Field id 40 sets 0x2, so only the sub text string is refreshed; its visibility is
            // not.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Any other field id returns false, reporting that no view here depends on it.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock lets changes made during this pass set bits
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null entry these defaults stand. Listeners are removed and texts are null. Sub
        // text and details become INVISIBLE, while the edit section, messages views and expanded
        // section become GONE, and the arrow shows haf_ic_down.
        android.graphics.drawable.Drawable entryExpandedBtnMoreAndroidDrawableHafIcUpAndroidDrawableHafIcDown = null;
        java.lang.String entryMessageIconDescription = null;
        android.view.View.OnClickListener entryEditAvailableEntryOnEditClickAndroidViewViewOnClickListenermboundView9EntryOnEditClickAndroidViewViewOnClickListenerAndroidViewViewOnClickListenerNull = null;
        java.lang.String entrySubText = null;
        de.talnolor.ui.notification.viewmodel.SubscriptionEntry entry = mEntry;
        android.view.View.OnClickListener entryMessagesOnMessagesClickAndroidViewViewOnClickListenermboundView7EntryOnMessagesClickAndroidViewViewOnClickListenerAndroidViewViewOnClickListenerNull = null;
        int entryIsExpandedViewVISIBLEViewGONE = 0;
        int entryIsShowDetailsViewVISIBLEViewINVISIBLE = 0;
        boolean entryIsExpanded = false;
        int entryEditAvailableViewVISIBLEViewGONE = 0;
        android.view.View.OnClickListener entryExpandedEntryOnDeleteClickAndroidViewViewOnClickListenermboundView10EntryOnDeleteClickAndroidViewViewOnClickListenerAndroidViewViewOnClickListenerNull = null;
        android.view.View.OnClickListener entryShowDetailsEntryOnDetailsClickAndroidViewViewOnClickListenermboundView8EntryOnDetailsClickAndroidViewViewOnClickListenerAndroidViewViewOnClickListenerNull = null;
        java.lang.String entryMainText = null;
        int entryHasSubTextViewVISIBLEViewINVISIBLE = 0;
        int entryImageResource = 0;
        int messagesViewVISIBLEViewGONE = 0;
        boolean entryShowDetails = false;
        int entryMessageIconResource = 0;
        boolean entryShowMessages = false;
        boolean entryEditAvailable = false;
        boolean entryHasSubText = false;

        // Mask 0xff covers bits 0x1 through 0x80, so any bit set by setEntry, onChangeEntry or
        // invalidateAll enters the read phase.
        if ((dirtyFlags & 0xffL) != 0) {
            // Mask 0x81 contains no property bit, so listeners, main text, type image,
            // editAvailable and hasSubText are reread only when the entry is replaced or
            // everything is invalidated, never on a single property notification.
            if ((dirtyFlags & 0x81L) != 0) {
                if (entry != null) {
                    // read entry::onDeleteClick
                    entryExpandedEntryOnDeleteClickAndroidViewViewOnClickListenermboundView10EntryOnDeleteClickAndroidViewViewOnClickListenerAndroidViewViewOnClickListenerNull = (((mboundView10EntryOnDeleteClickAndroidViewViewOnClickListener == null) ? (mboundView10EntryOnDeleteClickAndroidViewViewOnClickListener = new DeleteClickListener()) : mboundView10EntryOnDeleteClickAndroidViewViewOnClickListener).setValue(entry));
                    // read entry::onMessagesClick
                    entryMessagesOnMessagesClickAndroidViewViewOnClickListenermboundView7EntryOnMessagesClickAndroidViewViewOnClickListenerAndroidViewViewOnClickListenerNull = (((mboundView7EntryOnMessagesClickAndroidViewViewOnClickListener == null) ? (mboundView7EntryOnMessagesClickAndroidViewViewOnClickListener = new MessagesClickListener()) : mboundView7EntryOnMessagesClickAndroidViewViewOnClickListener).setValue(entry));
                    // read entry::onDetailsClick
                    entryShowDetailsEntryOnDetailsClickAndroidViewViewOnClickListenermboundView8EntryOnDetailsClickAndroidViewViewOnClickListenerAndroidViewViewOnClickListenerNull = (((mboundView8EntryOnDetailsClickAndroidViewViewOnClickListener == null) ? (mboundView8EntryOnDetailsClickAndroidViewViewOnClickListener = new DetailsClickListener()) : mboundView8EntryOnDetailsClickAndroidViewViewOnClickListener).setValue(entry));
                    // read entry.hasSubText
                    entryHasSubText = entry.getHasSubText();
                    // read entry::onEditClick
                    entryEditAvailableEntryOnEditClickAndroidViewViewOnClickListenermboundView9EntryOnEditClickAndroidViewViewOnClickListenerAndroidViewViewOnClickListenerNull = (((mboundView9EntryOnEditClickAndroidViewViewOnClickListener == null) ? (mboundView9EntryOnEditClickAndroidViewViewOnClickListener = new EditClickListener()) : mboundView9EntryOnEditClickAndroidViewViewOnClickListener).setValue(entry));
                    // read entry.mainText
                    entryMainText = entry.getMainText();
                    // read entry.editAvailable
                    entryEditAvailable = entry.isEditAvailable();
                    // read entry.imageResource
                    entryImageResource = entry.getImageResource();
                }
                if((dirtyFlags & 0x81L) != 0) {
                    if(entryHasSubText) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                if((dirtyFlags & 0x81L) != 0) {
                    if(entryEditAvailable) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                // read entry.hasSubText ? View.VISIBLE : View.INVISIBLE
                entryHasSubTextViewVISIBLEViewINVISIBLE = ((entryHasSubText) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read entry.editAvailable ? View.VISIBLE : View.GONE
                entryEditAvailableViewVISIBLEViewGONE = ((entryEditAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Example: a field 11 change leaves dirtyFlags at 0x20. Here 0x20 & 0xa1 is nonzero,
            // so expanded is read, while 0x81, 0x85, 0x83, 0x91, 0xc1 and 0x89 all give zero and
            // their views keep their current values.
            if ((dirtyFlags & 0xa1L) != 0) {
                if (entry != null) {
                    // read entry.expanded
                    entryIsExpanded = entry.isExpanded();
                }
                if((dirtyFlags & 0xa1L) != 0) {
                    if(entryIsExpanded) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x40000L;
                    }
                }
                // read entry.expanded ? @drawable/haf_ic_up : @drawable/haf_ic_down
                entryExpandedBtnMoreAndroidDrawableHafIcUpAndroidDrawableHafIcDown = (entryIsExpanded) ? (android.databinding.DynamicUtil.getDrawableFromResource(btnMore, R.drawable.haf_ic_up)) : (android.databinding.DynamicUtil.getDrawableFromResource(btnMore, R.drawable.haf_ic_down));
                // read entry.expanded ? View.VISIBLE : View.GONE
                entryIsExpandedViewVISIBLEViewGONE = ((entryIsExpanded) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Mask 0x85 adds bit 0x4 to the entry and full-refresh bits; the description stays
            // null when there is no entry.
            if ((dirtyFlags & 0x85L) != 0 && entry != null) {
                // read entry.messageIconDescription
                entryMessageIconDescription = entry.getMessageIconDescription();
            }
            // Mask 0x83 adds bit 0x2 for the sub text string.
            if ((dirtyFlags & 0x83L) != 0 && entry != null) {
                // read entry.subText
                entrySubText = entry.getSubText();
            }
            // Mask 0x91 adds bit 0x10; the resource stays 0 when there is no entry.
            if ((dirtyFlags & 0x91L) != 0 && entry != null) {
                // read entry.messageIconResource
                entryMessageIconResource = entry.getMessageIconResource();
            }
            // Mask 0xc1 adds bit 0x40. The details section uses INVISIBLE rather than GONE, so it
            // keeps its space in the layout when hidden.
            if ((dirtyFlags & 0xc1L) != 0) {
                if (entry != null) {
                    // read entry.showDetails
                    entryShowDetails = entry.isShowDetails();
                }
                if((dirtyFlags & 0xc1L) != 0) {
                    if(entryShowDetails) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // read entry.showDetails ? View.VISIBLE : View.INVISIBLE
                entryIsShowDetailsViewVISIBLEViewINVISIBLE = ((entryShowDetails) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // Mask 0x89 adds bit 0x8. A single visibility value is computed here and then shared
            // by two views.
            if ((dirtyFlags & 0x89L) != 0) {
                if (entry != null) {
                    // read entry.showMessages
                    entryShowMessages = entry.isShowMessages();
                }
                if((dirtyFlags & 0x89L) != 0) {
                    if(entryShowMessages) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                // read entry.showMessages ? View.VISIBLE : View.GONE
                messagesViewVISIBLEViewGONE = ((entryShowMessages) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // The arrow drawable is loaded through btnMore, and the expandable section is both enabled
        // and visible only while the entry is expanded.
        if ((dirtyFlags & 0xa1L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.btnMore, entryExpandedBtnMoreAndroidDrawableHafIcUpAndroidDrawableHafIcDown);
            this.mboundView6.setEnabled(entryIsExpanded);
            this.mboundView6.setVisibility(entryIsExpandedViewVISIBLEViewGONE);
        }
        // The content description is set only when getBuildSdkInt reports at least 4.
        if ((dirtyFlags & 0x85L) != 0) {
            if (getBuildSdkInt() >= 4) {
                this.imgMessages.setContentDescription(entryMessageIconDescription);
            }
        }
        // The messages icon and the messages section share one visibility value, so they appear
        // and disappear together.
        if ((dirtyFlags & 0x89L) != 0) {
            this.imgMessages.setVisibility(messagesViewVISIBLEViewGONE);
            this.mboundView7.setVisibility(messagesViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            this.imgMessages.setImageResource(entryMessageIconResource);
        }
        // The four section listeners are installed only under mask 0x81, and a null entry installs
        // null listeners. The edit section is removed with GONE when editing is unavailable, while
        // textSub uses INVISIBLE so the row keeps the sub text's space when there is none.
        if ((dirtyFlags & 0x81L) != 0) {
            this.imgType.setImageResource(entryImageResource);
            this.mboundView10.setOnClickListener(entryExpandedEntryOnDeleteClickAndroidViewViewOnClickListenermboundView10EntryOnDeleteClickAndroidViewViewOnClickListenerAndroidViewViewOnClickListenerNull);
            this.mboundView7.setOnClickListener(entryMessagesOnMessagesClickAndroidViewViewOnClickListenermboundView7EntryOnMessagesClickAndroidViewViewOnClickListenerAndroidViewViewOnClickListenerNull);
            this.mboundView8.setOnClickListener(entryShowDetailsEntryOnDetailsClickAndroidViewViewOnClickListenermboundView8EntryOnDetailsClickAndroidViewViewOnClickListenerAndroidViewViewOnClickListenerNull);
            this.mboundView9.setOnClickListener(entryEditAvailableEntryOnEditClickAndroidViewViewOnClickListenermboundView9EntryOnEditClickAndroidViewViewOnClickListenerAndroidViewViewOnClickListenerNull);
            this.mboundView9.setVisibility(entryEditAvailableViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textMain, entryMainText);
            this.textSub.setVisibility(entryHasSubTextViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // INVISIBLE rather than GONE keeps the details section's space when details are off.
            this.mboundView8.setVisibility(entryIsShowDetailsViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x83L) != 0) {
            // The sub text string is updated under 0x83, separately from its visibility, which
            // follows hasSubText under 0x81.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textSub, entrySubText);
        }
    }
    public static HafViewSubscriptionEntryBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HafViewSubscriptionEntryBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding for it, attaching the layout
        // to root when attachToRoot is true.
        return android.databinding.DataBindingUtil.<HafViewSubscriptionEntryBinding>inflate(inflater, co.tallato.R.layout.haf_view_subscription_entry, root, attachToRoot, bindingComponent);
    }
    public static HafViewSubscriptionEntryBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HafViewSubscriptionEntryBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then passes the view through bind so its
        // root tag is checked.
        return bind(inflater.inflate(co.tallato.R.layout.haf_view_subscription_entry, null, false), bindingComponent);
    }
    public static HafViewSubscriptionEntryBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HafViewSubscriptionEntryBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any view whose tag is not this layout's tag is rejected with a RuntimeException showing
        // the tag found.
        if (!"layout/haf_view_subscription_entry_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafViewSubscriptionEntryBinding(bindingComponent, view);
    }
    /**
     * Forwards clicks to the entry's onDeleteClick. Like the three listeners below, setValue
     * returns null for a null entry, so executeBindings installs no listener rather than one that
     * would dereference null.
     */
    public static class DeleteClickListener implements android.view.View.OnClickListener{
        private de.talnolor.ui.notification.viewmodel.SubscriptionEntry value;
        public DeleteClickListener setValue(de.talnolor.ui.notification.viewmodel.SubscriptionEntry value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onDeleteClick(arg0); 
        }
    }
    /**
     * Forwards clicks to the entry's onMessagesClick.
     */
    public static class MessagesClickListener implements android.view.View.OnClickListener{
        private de.talnolor.ui.notification.viewmodel.SubscriptionEntry value;
        public MessagesClickListener setValue(de.talnolor.ui.notification.viewmodel.SubscriptionEntry value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onMessagesClick(arg0); 
        }
    }
    /**
     * Forwards clicks to the entry's onDetailsClick.
     */
    public static class DetailsClickListener implements android.view.View.OnClickListener{
        private de.talnolor.ui.notification.viewmodel.SubscriptionEntry value;
        public DetailsClickListener setValue(de.talnolor.ui.notification.viewmodel.SubscriptionEntry value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onDetailsClick(arg0); 
        }
    }
    /**
     * Forwards clicks to the entry's onEditClick.
     */
    public static class EditClickListener implements android.view.View.OnClickListener{
        private de.talnolor.ui.notification.viewmodel.SubscriptionEntry value;
        public EditClickListener setValue(de.talnolor.ui.notification.viewmodel.SubscriptionEntry value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onEditClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): entry
        flag 1 (0x2L): entry.subText
        flag 2 (0x4L): entry.messageIconDescription
        flag 3 (0x8L): entry.showMessages
        flag 4 (0x10L): entry.messageIconResource
        flag 5 (0x20L): entry.expanded
        flag 6 (0x40L): entry.showDetails
        flag 7 (0x80L): invalidate all
        flag 8 (0x100L), flag 9 (0x200L): entry.showDetails ? View.VISIBLE : View.INVISIBLE
        flag 10 (0x400L), flag 11 (0x800L): entry.expanded ? View.VISIBLE : View.GONE
        flag 12 (0x1000L), flag 13 (0x2000L): entry.editAvailable ? View.VISIBLE : View.GONE
        flag 14 (0x4000L), flag 15 (0x8000L): entry.showMessages ? View.VISIBLE : View.GONE
        flag 16 (0x10000L), flag 17 (0x20000L): entry.hasSubText ? View.VISIBLE : View.INVISIBLE
        flag 18 (0x40000L), flag 19 (0x80000L): entry.expanded ? @drawable/haf_ic_up : @drawable/haf_ic_down
    flag mapping end*/
}
