/*
 * Binds a SubscriptionList view model to the subscriptions screen. The screen has a pause switch,
 * a swipe-to-refresh container, five sections that each pair a container with a list, and a text
 * shown when nothing is available. setModel, invalidateAll and onChangeModel only set bits in
 * mDirtyFlags and ask for a rebind. executeBindings later takes and clears that word, reads only
 * the model values whose bits are set, and pushes them into the views. The low bits map to model
 * properties and 0x100 forces a full refresh; higher bits are set only inside executeBindings to
 * drive a chain of availability checks.
 */
package de.talnolor.android.databinding;

import android.view.View;

import co.tallato.R;

public class HafScreenSubscriptionsBinding extends android.databinding.ViewDataBinding {

    /**
     * Both are null, so mapBindings finds views only through their binding tags, filling slots 0
     * to 13 of its array.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * The pause switch: its text, checked state, visibility and click listener all come from the
     * model.
     */
    private final android.widget.Switch mboundView1;
    private final android.widget.LinearLayout mboundView10;
    private final de.talnolor.ui.view.CustomListView mboundView11;
    private final android.widget.LinearLayout mboundView12;
    private final de.talnolor.ui.view.CustomListView mboundView13;
    private final android.widget.TextView mboundView3;
    /**
     * Containers 4, 6, 8, 10 and 12 are shown or hidden per subscription type and wrap lists 5, 7,
     * 9, 11 and 13, pairing single, interval, reminder, journey and region in that order.
     */
    private final android.widget.LinearLayout mboundView4;
    private final de.talnolor.ui.view.CustomListView mboundView5;
    private final android.widget.LinearLayout mboundView6;
    private final de.talnolor.ui.view.CustomListView mboundView7;
    private final android.widget.LinearLayout mboundView8;
    private final de.talnolor.ui.view.CustomListView mboundView9;
    /**
     * Sits at slot 2 of the bindings array, so its index does not follow the order of the field
     * names.
     */
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefresh;
    // variables
    private de.talnolor.ui.notification.viewmodel.SubscriptionList mModel;
    // listeners
    private OnClickListenerImpl mAndroidViewViewOnCl;
    /**
     * Pending-change bits, always touched under synchronized(this). 0x1 means the model was
     * replaced or changed as a whole, 0x2 alarmStateText, 0x4 alarmPaused, 0x8 single, 0x10
     * interval, 0x20 journey, 0x40 region, 0x80 reminders, and 0x100 a full refresh. The start
     * value -1 has every bit set until the constructor's invalidateAll narrows it to 0x100.
     */
    private long mDirtyFlags = -1L;

    public HafScreenSubscriptionsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed-object slot, slot 0, which setModel fills with the model.
        super(bindingComponent, root, 1);
        // Returns the 14 tagged views indexed by binding position; each cast below depends on that
        // order.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Switch) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (de.talnolor.ui.view.CustomListView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (de.talnolor.ui.view.CustomListView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (de.talnolor.ui.view.CustomListView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (de.talnolor.ui.view.CustomListView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (de.talnolor.ui.view.CustomListView) bindings[9];
        this.mboundView9.setTag(null);
        this.swipeRefresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[2];
        this.swipeRefresh.setTag(null);
        // Stores this binding on the root view's tag, so the root can later be traced back to it.
        setRootTag(root);
        // Ensures the first executeBindings pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 appears in every mask in executeBindings, so every view is refreshed.
                // Overwriting older pending bits loses nothing, because they are a subset of that
                // refresh.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including the -1 start value.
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
            // 25 is the id used for the model variable, the same id setModel passes to
            // notifyPropertyChanged. Any other id is reported as not handled by returning false.
            case 25 :
                setModel((de.talnolor.ui.notification.viewmodel.SubscriptionList) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setModel(de.talnolor.ui.notification.viewmodel.SubscriptionList Model) {
        // Moves the slot-0 observer registration to the new model, so its later property changes
        // reach onFieldChange with localFieldId 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 is in every mask, so swapping the model refreshes all views, not only the
            // ones whose values differ.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public de.talnolor.ui.notification.viewmodel.SubscriptionList getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other local id returns false and triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.talnolor.ui.notification.viewmodel.SubscriptionList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(de.talnolor.ui.notification.viewmodel.SubscriptionList Model, int fieldId) {
        // Maps each model property id to its dirty bit; true tells the caller a rebind is needed.
        // Id 0 means the whole model changed, and unknown ids return false. For example, a change
        // with id 18 sets 0x20, which drives both the journey container and the availability
        // chain.
        if (fieldId == 0) {
            // whole model
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 2) {
            // alarmPaused
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 3) {
            // alarmStateText
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 17) {
            // isIntervalPushAvailable
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 18) {
            // isJourneyPushAvailable
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 33) {
            // isRegionPushAvailable
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 34) {
            // isRemindersAvailable
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 39) {
            // isSinglePushAvailable
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the bits in one locked step. Changes reported while the views are being
        // updated then set fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals keep these defaults when Model is null; values whose bits are not set are
        // never pushed to their views.
        int modelAlarmStateText = 0;
        boolean modelAlarmPaused = false;
        int isSinglePushAvailableViewVISIBLEViewGONE = 0;
        int isHideGlobalPauseViewGONEViewVISIBLE = 0;
        int isRegionPushAvailableViewVISIBLEViewGONE = 0;
        int isJourneyPushAvailableViewVISIBLEViewGONE = 0;
        int anySubscriptionAvailableViewGONEViewVISIBLE = 0;
        de.talnolor.android.databinding.HafScreenSubscriptionsBinding.OnClickListenerImpl AndroidViewViewOnClModel = null;
        int isRemindersAvailableViewVISIBLEViewGONE = 0;
        boolean isIntervalPushAvailable = false;
        int isIntervalPushAvailableViewVISIBLEViewGONE = 0;
        boolean modelIsSinglePushAvailable = false;
        de.talnolor.ui.notification.viewmodel.SubscriptionList Model = mModel;
        de.talnolor.ui.notification.adapter.SubscriptionEntryAdapter modelRegionPushAdapter = null;
        boolean modelIsRemindersAvailable = false;
        boolean modelIsRegionPushAvailable = false;
        android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener modelOnRefreshListener = null;
        de.talnolor.ui.notification.adapter.SubscriptionEntryAdapter modelReminderAdapter = null;
        int[] modelColorSchemeResources = null;
        boolean modelIsHideGlobalPause = false;
        boolean isSwipeRefresh = false;
        de.talnolor.ui.notification.adapter.SubscriptionEntryAdapter modelIntervalPushAdapter = null;
        de.talnolor.ui.notification.adapter.SubscriptionEntryAdapter modelJourneyPushAdapter = null;
        boolean singleOrIntervalPushAvailable = false;
        boolean modelIsJourneyPushAvailable = false;
        boolean singleIntervalOrJourneyPushAvailable = false;
        boolean anyPushAvailable = false;
        de.talnolor.ui.notification.adapter.SubscriptionEntryAdapter modelSinglePushAdapter = null;

        // The whole read phase is skipped unless at least one of the nine low bits is set.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // Runs only on model replacement or full refresh. The adapters, refresh settings,
            // click listener and hide flag have no finer-grained bits, so they are read together
            // here.
            if ((dirtyFlags & 0x101L) != 0) {
                if (Model != null) {
                    // read model.swipeRefreshEnabled
                    isSwipeRefresh = Model.isSwipeRefreshEnabled();
                    // read model.onRefreshListener
                    modelOnRefreshListener = Model.getOnRefreshListener();
                    // read model.intervalPushAdapter
                    modelIntervalPushAdapter = Model.getIntervalPushAdapter();
                    // read model.regionPushAdapter
                    modelRegionPushAdapter = Model.getRegionPushAdapter();
                    // read model.singlePushAdapter
                    modelSinglePushAdapter = Model.getSinglePushAdapter();
                    // read model.colorSchemeResources
                    modelColorSchemeResources = Model.getColorSchemeResources();
                    // listener forwarding clicks to model.onPauseClick
                    if (mAndroidViewViewOnCl == null) {
                        // The listener object is created once and reused; only its target model
                        // changes between passes.
                        mAndroidViewViewOnCl = new OnClickListenerImpl();
                    }
                    // Yields null when the model is null, which clears the switch's click listener
                    // below.
                    AndroidViewViewOnClModel = mAndroidViewViewOnCl.setValue(Model);
                    // read model.journeyPushAdapter
                    modelJourneyPushAdapter = Model.getJourneyPushAdapter();
                    // read model.reminderAdapter
                    modelReminderAdapter = Model.getReminderAdapter();
                    // read model.isHideGlobalPause
                    modelIsHideGlobalPause = Model.isHideGlobalPause();
                }
                if((dirtyFlags & 0x101L) != 0) {
                    if(modelIsHideGlobalPause) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                // read model.isHideGlobalPause ? View.GONE : View.VISIBLE
                isHideGlobalPauseViewGONEViewVISIBLE = ((modelIsHideGlobalPause) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // 0x103 adds the alarmStateText bit to model replacement and full refresh.
            if ((dirtyFlags & 0x103L) != 0) {
                if (Model != null) {
                    // read model.alarmStateText
                    modelAlarmStateText = Model.getAlarmStateText();
                }
            }
            if ((dirtyFlags & 0x105L) != 0) {
                if (Model != null) {
                    // read model.alarmPaused
                    modelAlarmPaused = Model.isAlarmPaused();
                }
            }
            // Reads interval only for its own bit. The chain below may still read it later through
            // 0x20000000.
            if ((dirtyFlags & 0x111L) != 0) {
                if (Model != null) {
                    // read model.isIntervalPushAvailable
                    isIntervalPushAvailable = Model.isIntervalPushAvailable();
                }
                if((dirtyFlags & 0x111L) != 0) {
                    if(isIntervalPushAvailable) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                // read model.isIntervalPushAvailable ? View.VISIBLE : View.GONE
                isIntervalPushAvailableViewVISIBLEViewGONE = ((isIntervalPushAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x1f9 covers every availability bit, because the single flag heads the
            // anySubscriptionAvailable chain as well as deciding its own container.
            if ((dirtyFlags & 0x1f9L) != 0) {
                if (Model != null) {
                    // read model.isSinglePushAvailable
                    modelIsSinglePushAvailable = Model.isSinglePushAvailable();
                }
                // 0x109 limits the single container's visibility work to changes of single itself.
                if((dirtyFlags & 0x109L) != 0) {
                    if(modelIsSinglePushAvailable) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                if((dirtyFlags & 0x1f9L) != 0) {
                    if(modelIsSinglePushAvailable) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            // A false single flag sets 0x20000000. That bit makes the block below
                            // read isIntervalPushAvailable even when interval's own bit was not
                            // dirty, so the chain works on a real value.
                            dirtyFlags |= 0x20000000L;
                    }
                }
                if((dirtyFlags & 0x109L) != 0) {
                    // read model.isSinglePushAvailable ? View.VISIBLE : View.GONE
                    isSinglePushAvailableViewVISIBLEViewGONE = ((modelIsSinglePushAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
            }
            if ((dirtyFlags & 0x141L) != 0) {
                if (Model != null) {
                    // read model.isRegionPushAvailable
                    modelIsRegionPushAvailable = Model.isRegionPushAvailable();
                }
                if((dirtyFlags & 0x141L) != 0) {
                    if(modelIsRegionPushAvailable) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
                // read model.isRegionPushAvailable ? View.VISIBLE : View.GONE
                isRegionPushAvailableViewVISIBLEViewGONE = ((modelIsRegionPushAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x181L) != 0) {
                if (Model != null) {
                    // read model.isRemindersAvailable
                    modelIsRemindersAvailable = Model.isRemindersAvailable();
                }
                if((dirtyFlags & 0x181L) != 0) {
                    if(modelIsRemindersAvailable) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                // read model.isRemindersAvailable ? View.VISIBLE : View.GONE
                isRemindersAvailableViewVISIBLEViewGONE = ((modelIsRemindersAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x121L) != 0) {
                if (Model != null) {
                    // read model.isJourneyPushAvailable
                    modelIsJourneyPushAvailable = Model.isJourneyPushAvailable();
                }
                if((dirtyFlags & 0x121L) != 0) {
                    if(modelIsJourneyPushAvailable) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                // read model.isJourneyPushAvailable ? View.VISIBLE : View.GONE
                isJourneyPushAvailableViewVISIBLEViewGONE = ((modelIsJourneyPushAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }

        // Reached only when single is false. Interval is read here because the OR chain needs it
        // next, even if the earlier 0x111 block did not run.
        if ((dirtyFlags & 0x20000000L) != 0) {

                if (Model != null) {
                    // read model.isIntervalPushAvailable
                    isIntervalPushAvailable = Model.isIntervalPushAvailable();
                }
                if((dirtyFlags & 0x111L) != 0) {
                    if(isIntervalPushAvailable) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
        }
        if ((dirtyFlags & 0x1f9L) != 0) {

                // Short-circuit OR: interval only matters when single is false, which is why
                // interval was read only in that case.
                singleOrIntervalPushAvailable = modelIsSinglePushAvailable ? true : isIntervalPushAvailable;
                if((dirtyFlags & 0x1f9L) != 0) {
                    if(singleOrIntervalPushAvailable) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            // False here sets 0x8000000, which makes the next block read the
                            // journey flag.
                            dirtyFlags |= 0x8000000L;
                    }
                }
        }
        if ((dirtyFlags & 0x8000000L) != 0) {

                // Reads journey only when neither single nor interval is available, as the next OR
                // needs it.
                if (Model != null) {
                    // read model.isJourneyPushAvailable
                    modelIsJourneyPushAvailable = Model.isJourneyPushAvailable();
                }
                if((dirtyFlags & 0x121L) != 0) {
                    if(modelIsJourneyPushAvailable) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
        }
        if ((dirtyFlags & 0x1f9L) != 0) {

                singleIntervalOrJourneyPushAvailable = singleOrIntervalPushAvailable ? true : modelIsJourneyPushAvailable;
                if((dirtyFlags & 0x1f9L) != 0) {
                    if(singleIntervalOrJourneyPushAvailable) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            // False here sets 0x800, which makes the next block read the region
                            // flag.
                            dirtyFlags |= 0x800L;
                    }
                }
        }
        if ((dirtyFlags & 0x800L) != 0) {

                if (Model != null) {
                    // read model.isRegionPushAvailable
                    modelIsRegionPushAvailable = Model.isRegionPushAvailable();
                }
                if((dirtyFlags & 0x141L) != 0) {
                    if(modelIsRegionPushAvailable) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
        }
        if ((dirtyFlags & 0x1f9L) != 0) {

                // Still short-circuiting: the region flag decides the result only when single,
                // interval and journey are all false.
                anyPushAvailable = singleIntervalOrJourneyPushAvailable ? true : modelIsRegionPushAvailable;
                if((dirtyFlags & 0x1f9L) != 0) {
                    if(anyPushAvailable) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            // False here sets 0x800000, which makes the next block read the
                            // reminders flag.
                            dirtyFlags |= 0x800000L;
                    }
                }
        }
        if ((dirtyFlags & 0x800000L) != 0) {

                if (Model != null) {
                    // read model.isRemindersAvailable
                    modelIsRemindersAvailable = Model.isRemindersAvailable();
                }
                if((dirtyFlags & 0x181L) != 0) {
                    if(modelIsRemindersAvailable) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
        }
        if ((dirtyFlags & 0x1f9L) != 0) {

                // Example: a pass with only 0x80 set, where all four push types are false. Single
                // is read in the 0x1f9 block and, being false, sets 0x20000000 so interval is
                // read. That sets 0x8000000 so journey is read, then 0x800 reads region and
                // 0x800000 reads reminders. If reminders is true the result is true and the
                // empty-state text becomes GONE.
                boolean anySubscriptionAvailable = anyPushAvailable ? true : modelIsRemindersAvailable;
                if((dirtyFlags & 0x1f9L) != 0) {
                    if(anySubscriptionAvailable) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                // the text is only shown when no subscription type is available
                anySubscriptionAvailableViewGONEViewVISIBLE = ((anySubscriptionAvailable) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // Each list's adapter is also its item click listener, so both are swapped together. A
        // null model sets null adapters and listeners.
        if ((dirtyFlags & 0x101L) != 0) {
            this.mboundView1.setOnClickListener(AndroidViewViewOnClModel);
            this.mboundView1.setVisibility(isHideGlobalPauseViewGONEViewVISIBLE);
            this.mboundView11.setAdapter(modelJourneyPushAdapter);
            this.mboundView11.setOnItemClickListener(modelJourneyPushAdapter);
            this.mboundView13.setAdapter(modelRegionPushAdapter);
            this.mboundView13.setOnItemClickListener(modelRegionPushAdapter);
            this.mboundView5.setAdapter(modelSinglePushAdapter);
            this.mboundView5.setOnItemClickListener(modelSinglePushAdapter);
            this.mboundView7.setAdapter(modelIntervalPushAdapter);
            this.mboundView7.setOnItemClickListener(modelIntervalPushAdapter);
            this.mboundView9.setAdapter(modelReminderAdapter);
            this.mboundView9.setOnItemClickListener(modelReminderAdapter);
            // The colour array, enabled state and refresh listener are all taken from the model in
            // the same pass.
            this.swipeRefresh.setColorSchemeResources(modelColorSchemeResources);
            this.swipeRefresh.setEnabled(isSwipeRefresh);
            this.swipeRefresh.setOnRefreshListener(modelOnRefreshListener);
        }
        if ((dirtyFlags & 0x103L) != 0) {
            // The model supplies an int, so setText(int) resolves it as a string resource id.
            this.mboundView1.setText(modelAlarmStateText);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            // The checked state reflects the model's paused flag; the click listener forwards taps
            // to the model's pause handler.
            this.mboundView1.setChecked(modelAlarmPaused);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            this.mboundView10.setVisibility(isJourneyPushAvailableViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            this.mboundView12.setVisibility(isRegionPushAvailableViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1f9L) != 0) {
            // mboundView3 is the empty-state text, recomputed whenever any availability bit or the
            // model changes.
            this.mboundView3.setVisibility(anySubscriptionAvailableViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            // Uses the narrower 0x109 mask, so a change to another type's flag does not touch this
            // container.
            this.mboundView4.setVisibility(isSinglePushAvailableViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            this.mboundView6.setVisibility(isIntervalPushAvailableViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // Shows or hides the reminders container that wraps list 9.
            this.mboundView8.setVisibility(isRemindersAvailableViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model that clicks are forwarded to; replaced on each pass that reads the model.
         */
        private de.talnolor.ui.notification.viewmodel.SubscriptionList value;
        public OnClickListenerImpl setValue(de.talnolor.ui.notification.viewmodel.SubscriptionList value) {
            this.value = value;
            // Returning null for a null model makes the caller pass null to setOnClickListener. No
            // listener is left attached that would call onPauseClick on a null target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the model's pause handler.
            this.value.onPauseClick(arg0); 
        }
    }

    /**
     * Uses the default binding component and attaches to root only if attachToRoot is true.
     */
    public static HafScreenSubscriptionsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static HafScreenSubscriptionsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // The cast holds only if this layout inflates to this binding class.
        return (HafScreenSubscriptionsBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.haf_screen_subscriptions, root, attachToRoot, bindingComponent);
    }

    public static HafScreenSubscriptionsBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static HafScreenSubscriptionsBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the detached root directly; the caller must add it to
        // a view hierarchy.
        return bind(inflater.inflate(R.layout.haf_screen_subscriptions, null, false), bindingComponent);
    }

    public static HafScreenSubscriptionsBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static HafScreenSubscriptionsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted. Any other view, including one with
        // no tag, throws before a binding is created.
        if (!"layout/haf_screen_subscriptions_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafScreenSubscriptionsBinding(bindingComponent, view);
    }
}
