/*
 * Binds a dashboard layout that shows two navigation segments, a current one and a next one, each
 * from its own HomeNaviagationSegmentViewModel. Setting a model, or a change reported by an
 * observed model, only sets bits in mDirtyFlags and requests a rebind. executeBindings later takes
 * and clears those bits, calls only the model getters whose bits are set, and writes the matching
 * views. Bit 0x400 marks a full refresh and is part of every test, so after invalidateAll every
 * view is written. Two included product-line bindings receive the models and are invalidated,
 * checked for pending work and flushed together with this binding.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.navigation.view.model.HomeNaviagationSegmentViewModel;
import de.talnolor.ui.view.ConnectionView;

public class HafViewHomeModuleDashboardBinding extends ViewDataBinding {
    /**
     * Describes the two product-line layouts included under slot 5, the table row; they fill
     * binding slots 7 and 8 of the 14 slots in all.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 9 to 13; those views are found by id and exposed as fields, and
     * executeBindings never writes them.
     */
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout homeDashboardContainerConnection;
    public final TextView homeDashboardTextNoNav;
    public final ConnectionView homeDashboardViewConnection;
    public final TextView homeNavSegmentTextInstruction;
    public final TextView homeNavSegmentTextInstruction1;
    public final TextView homeNavSegmentTextStation;
    public final TextView homeNavSegmentTextStation1;
    public final TextView textStart;
    public final TextView textTarget;
    private HomeNaviagationSegmentViewModel mCurrentSectionModel;
    /**
     * Bits of pending work. 0x1 and 0x2 mean the current or next model was replaced or changed as
     * a whole; 0x4 to 0x20 mark single fields of the current model; 0x40 to 0x200 mark the same
     * fields of the next model; 0x400 means invalidate all, and every test in executeBindings
     * includes it.
     */
    private long mDirtyFlags;
    private final View mProductLineContainer;
    private final HafNavigateSwipeCardProductLineBinding mProductLineCurrent;
    private final HafNavigateSwipeCardProductLineBinding mProductLineNext;
    private final LinearLayout mRootLayout;
    private HomeNaviagationSegmentViewModel mNextSectionModel;
    private final TableRow mTableRow;

    static {
        // Uses the same 14 slots as the mapBindings call in the constructor.
        sIncludes = new IncludedLayouts(14);
        sIncludes.setIncludes(5,
                new String[]{"haf_navigate_swipe_card_product_line",
                        "haf_navigate_swipe_card_product_line"},
                new int[]{7, 8},
                new int[]{R.layout.haf_navigate_swipe_card_product_line,
                        R.layout.haf_navigate_swipe_card_product_line});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(co.tallato.R.id.home_dashboard_text_no_nav, 9);
        sViewsWithIds.put(co.tallato.R.id.home_dashboard_container_connection, 10);
        sViewsWithIds.put(co.tallato.R.id.text_start, 11);
        sViewsWithIds.put(co.tallato.R.id.text_target, 12);
        sViewsWithIds.put(co.tallato.R.id.home_dashboard_view_connection, 13);
    }

    public HafViewHomeModuleDashboardBinding(DataBindingComponent bindingComponent,
                                             View root) {
        // The last argument, 2, is the number of observable slots: 0 for the current model and 1
        // for the next, as used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 2);
        // Starts with all bits set so the binding counts as pending until invalidateAll below
        // narrows the flags to 0x400.
        this.mDirtyFlags = -1L;
        // Walks the view tree once and fills an array indexed by slot: tagged views at 0 to 6,
        // included bindings at 7 and 8, and id-mapped views at 9 to 13.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes,
                sViewsWithIds);
        this.homeDashboardContainerConnection = (LinearLayout) bindings[10];
        this.homeDashboardTextNoNav = (TextView) bindings[9];
        this.homeDashboardViewConnection = (ConnectionView) bindings[13];
        this.homeNavSegmentTextInstruction = (TextView) bindings[1];
        // Clears the tag once the view has been mapped; the same is done for every tag-located
        // view below.
        this.homeNavSegmentTextInstruction.setTag(null);
        this.homeNavSegmentTextInstruction1 = (TextView) bindings[2];
        this.homeNavSegmentTextInstruction1.setTag(null);
        this.homeNavSegmentTextStation = (TextView) bindings[3];
        this.homeNavSegmentTextStation.setTag(null);
        this.homeNavSegmentTextStation1 = (TextView) bindings[4];
        this.homeNavSegmentTextStation1.setTag(null);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mTableRow = (TableRow) bindings[5];
        this.mTableRow.setTag(null);
        // Slots 7 and 8 hold binding objects for the included layouts, not views.
        this.mProductLineCurrent = (HafNavigateSwipeCardProductLineBinding) bindings[7];
        this.mProductLineNext = (HafNavigateSwipeCardProductLineBinding) bindings[8];
        this.mProductLineContainer = (View) bindings[6];
        this.mProductLineContainer.setTag(null);
        this.textStart = (TextView) bindings[11];
        this.textTarget = (TextView) bindings[12];
        // Attaches this binding to the root view; invalidateAll then schedules the first full
        // bind.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces rather than ORs the flags: 0x400 alone makes every mask in executeBindings
            // match, so all views are written whatever bits were pending.
            this.mDirtyFlags = 1024L;
        }

        // The included bindings keep their own flags, so they have to be invalidated separately or
        // their views would keep old values.
        this.mProductLineCurrent.invalidateAll();
        this.mProductLineNext.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in either included binding also counts, since executeBindings flushes both.
        return (this.mProductLineCurrent.hasPendingBindings() || this.mProductLineNext.hasPendingBindings());
    }

    /**
     * Routes a variable id to its setter: 6 to the current model and 27 to the next. Any other id
     * returns false and changes nothing; a value of the wrong type fails with ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 6:
                setCurrentSectionModel((HomeNaviagationSegmentViewModel) variable);
                break;
            case 27:
                setNextSectionModel((HomeNaviagationSegmentViewModel) variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setCurrentSectionModel(HomeNaviagationSegmentViewModel CurrentSectionModel) {
        // Stops listening to the old model in slot 0 and listens to the new one, so its change
        // notices reach onFieldChange.
        updateRegistration(0, CurrentSectionModel);
        this.mCurrentSectionModel = CurrentSectionModel;
        synchronized(this) {
            // Bit 0x1 is in every current-segment mask, so all current views and
            // mProductLineCurrent are refreshed.
            this.mDirtyFlags |= 1L;
        }

        // Notifies observers of this binding itself, using the same id that setVariable accepts.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public HomeNaviagationSegmentViewModel getCurrentSectionModel() {
        return this.mCurrentSectionModel;
    }

    public void setNextSectionModel(HomeNaviagationSegmentViewModel NextSectionModel) {
        // Same steps as setCurrentSectionModel, but with slot 1, bit 0x2 and id 27; 0x2 is in
        // every next-segment mask.
        updateRegistration(1, NextSectionModel);
        this.mNextSectionModel = NextSectionModel;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }

        notifyPropertyChanged(27);
        super.requestRebind();
    }

    public HomeNaviagationSegmentViewModel getNextSectionModel() {
        return this.mNextSectionModel;
    }

    /**
     * Called for a change in an observed model; localFieldId is the slot passed to
     * updateRegistration. Returning true asks for a rebind, and false drops the notice.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean rebindRequired;
        switch (localFieldId) {
            case 0:
                rebindRequired = onChangeCurrentSectionModel((HomeNaviagationSegmentViewModel)
                        object, fieldId);
                break;
            case 1:
                rebindRequired = onChangeNextSectionModel((HomeNaviagationSegmentViewModel)
                        object, fieldId);
                break;
            default:
                rebindRequired = false;
        }

        return rebindRequired;
    }

    /**
     * Maps a field id from the current model to one dirty bit, so only the views that depend on it
     * are rewritten. 0 marks the whole model (0x1), 16 the instruction text (0x8, mask 0x409), 21
     * the location text (0x20, mask 0x421), 35 section visibility (0x10, mask 0x411) and 36
     * background color (0x4, mask 0x405). Other ids need no rebind. Product-line visibility has no
     * bit of its own, so it refreshes only on id 0.
     */
    private boolean onChangeCurrentSectionModel(HomeNaviagationSegmentViewModel CurrentSectionModel
            , int fieldId) {
        boolean rebindRequired;
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 1L;
                }
                rebindRequired = true;
                break;
            case 16:
                synchronized(this) {
                    this.mDirtyFlags |= 8L;
                }
                rebindRequired = true;
                break;
            case 21:
                synchronized(this) {
                    this.mDirtyFlags |= 32L;
                }
                rebindRequired = true;
                break;
            case 35:
                synchronized(this) {
                    this.mDirtyFlags |= 16L;
                }
                rebindRequired = true;
                break;
            case 36:
                synchronized(this) {
                    this.mDirtyFlags |= 4L;
                }
                rebindRequired = true;
                break;
            default:
                rebindRequired = false;
        }

        return rebindRequired;
    }

    /**
     * Same mapping for the next model with higher bits: 0 gives 0x2, 16 gives 0x80 (mask 0x482),
     * 21 gives 0x200 (mask 0x602), 35 gives 0x100 (mask 0x502) and 36 gives 0x40 (mask 0x442).
     */
    private boolean onChangeNextSectionModel(HomeNaviagationSegmentViewModel NextSectionModel,
                                             int fieldId) {
        boolean rebindRequired;
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 2L;
                }
                rebindRequired = true;
                break;
            case 16:
                synchronized(this) {
                    this.mDirtyFlags |= 128L;
                }
                rebindRequired = true;
                break;
            case 21:
                synchronized(this) {
                    this.mDirtyFlags |= 512L;
                }
                rebindRequired = true;
                break;
            case 35:
                synchronized(this) {
                    this.mDirtyFlags |= 256L;
                }
                rebindRequired = true;
                break;
            case 36:
                synchronized(this) {
                    this.mDirtyFlags |= 64L;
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
        // Takes and clears the flags under the lock, so a change reported during binding sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // These defaults stand for a missing model: null text, color 0, and visibility false,
        // which maps to 8.
        int nextSegmentBackgroundColor = 0;
        CharSequence currentLocationText = null;
        int currentProductLineVisibility = 0;
        // Both models are read once into locals so the whole pass works with the same objects.
        HomeNaviagationSegmentViewModel currentSectionModel = this.mCurrentSectionModel;
        boolean currentProductLineVisible = false;
        boolean nextSectionVisible = false;
        CharSequence nextLocationText = null;
        int currentSectionVisibility = 0;
        int nextSectionVisibility = 0;
        int currentSegmentBackgroundColor = 0;
        boolean currentSectionVisible = false;
        CharSequence currentInstructionText = null;
        CharSequence nextInstructionText = null;
        HomeNaviagationSegmentViewModel nextSectionModel = this.mNextSectionModel;
        // 0x43d is the union of all current-segment masks. For example, if only field 16 changed,
        // the flags are 0x8; 0x43d & 0x8 is nonzero, but of the inner tests only 0x409 matches, so
        // only getInstructionText is called and only that text is set below.
        if ((dirtyFlags & 0x43dL) != 0L) {
            if ((dirtyFlags & 0x421L) != 0L && currentSectionModel != null) {
                currentLocationText = currentSectionModel.getLocationText();
            }

            if ((dirtyFlags & 0x401L) != 0L) {
                if (currentSectionModel != null) {
                    currentProductLineVisible = currentSectionModel
                            .isProductLineVisible();
                }

                if ((dirtyFlags & 0x401L) != 0L) {
                    if (currentProductLineVisible) {
                        dirtyFlags |= 4096L;
                    } else {
                        dirtyFlags |= 2048L;
                    }
                }

                // 0 is View.VISIBLE and 8 is View.GONE, so a hidden product line takes no space.
                if (currentProductLineVisible) {
                    currentProductLineVisibility = 0;
                } else {
                    currentProductLineVisibility = 8;
                }
            }

            if ((dirtyFlags & 0x405L) != 0L && currentSectionModel != null) {
                currentSegmentBackgroundColor =
                        currentSectionModel.getSegmentBackgroundColor();
            }

            if ((dirtyFlags & 0x411L) != 0L) {
                if (currentSectionModel != null) {
                    currentSectionVisible =
                            currentSectionModel.isSectionVisible();
                }

                if ((dirtyFlags & 0x411L) != 0L) {
                    if (currentSectionVisible) {
                        dirtyFlags |= 16384L;
                    } else {
                        dirtyFlags |= 8192L;
                    }
                }

                if (currentSectionVisible) {
                    currentSectionVisibility = 0;
                } else {
                    currentSectionVisibility = 8;
                }
            }

            if ((dirtyFlags & 0x409L) != 0L && currentSectionModel != null) {
                currentInstructionText = currentSectionModel.getInstructionText();
            }
        }

        // 0x7c2 is the union of the next-segment masks: 0x2, 0x40, 0x80, 0x100, 0x200 and 0x400.
        if ((dirtyFlags & 0x7c2L) != 0L) {
            if ((dirtyFlags & 0x442L) != 0L && nextSectionModel != null) {
                nextSegmentBackgroundColor = nextSectionModel.getSegmentBackgroundColor();
            }

            if ((dirtyFlags & 0x502L) != 0L) {
                if (nextSectionModel != null) {
                    nextSectionVisible = nextSectionModel.isSectionVisible();
                }

                if ((dirtyFlags & 0x502L) != 0L) {
                    if (nextSectionVisible) {
                        dirtyFlags |= 65536L;
                    } else {
                        dirtyFlags |= 32768L;
                    }
                }

                if (nextSectionVisible) {
                    nextSectionVisibility = 0;
                } else {
                    nextSectionVisibility = 8;
                }
            }

            if ((dirtyFlags & 0x602L) != 0L && nextSectionModel != null) {
                nextLocationText = nextSectionModel.getLocationText();
            }

            if ((dirtyFlags & 0x482L) != 0L && nextSectionModel != null) {
                nextInstructionText = nextSectionModel.getInstructionText();
            }
        }

        // Each view is written only under the same mask its value was read under, so an unrelated
        // field change never resets a view to a default.
        if ((dirtyFlags & 0x405L) != 0L) {
            // Both views of the current segment get the same background color here and, below, the
            // same visibility.
            ViewBindingAdapter.setBackground(this.homeNavSegmentTextInstruction,
                    Converters.convertColorToDrawable(currentSegmentBackgroundColor));
            ViewBindingAdapter.setBackground(this.homeNavSegmentTextStation,
                    Converters.convertColorToDrawable(currentSegmentBackgroundColor));
        }

        if ((dirtyFlags & 0x409L) != 0L) {
            TextViewBindingAdapter.setText(this.homeNavSegmentTextInstruction,
                    currentInstructionText);
        }

        if ((dirtyFlags & 0x411L) != 0L) {
            this.homeNavSegmentTextInstruction.setVisibility(currentSectionVisibility);
            this.homeNavSegmentTextStation.setVisibility(currentSectionVisibility);
        }

        // These fields show the next segment and follow the same scheme with its bits.
        if ((dirtyFlags & 0x442L) != 0L) {
            ViewBindingAdapter.setBackground(this.homeNavSegmentTextInstruction1,
                    Converters.convertColorToDrawable(nextSegmentBackgroundColor));
            ViewBindingAdapter.setBackground(this.homeNavSegmentTextStation1,
                    Converters.convertColorToDrawable(nextSegmentBackgroundColor));
        }

        if ((dirtyFlags & 0x482L) != 0L) {
            TextViewBindingAdapter.setText(this.homeNavSegmentTextInstruction1,
                    nextInstructionText);
        }

        if ((dirtyFlags & 0x502L) != 0L) {
            this.homeNavSegmentTextInstruction1.setVisibility(nextSectionVisibility);
            this.homeNavSegmentTextStation1.setVisibility(nextSectionVisibility);
        }

        if ((dirtyFlags & 0x421L) != 0L) {
            TextViewBindingAdapter.setText(this.homeNavSegmentTextStation,
                    currentLocationText);
        }

        if ((dirtyFlags & 0x602L) != 0L) {
            TextViewBindingAdapter.setText(this.homeNavSegmentTextStation1, nextLocationText);
        }

        // The current product line gets its model, and its container gets its visibility, only on
        // a whole-model change (0x1) or a full refresh.
        if ((dirtyFlags & 0x401L) != 0L) {
            this.mProductLineCurrent.setModel(currentSectionModel);
            this.mProductLineContainer.setVisibility(currentProductLineVisibility);
        }

        // The next product line only gets its model; no visibility is set for it here.
        if ((dirtyFlags & 0x402L) != 0L) {
            this.mProductLineNext.setModel(nextSectionModel);
        }

        // Flushes the included bindings on every pass, so any work pending in them is applied in
        // the same pass.
        this.mProductLineCurrent.executePendingBindings();
        this.mProductLineNext.executePendingBindings();
    }

    /**
     * Uses the default binding component; see the overload below.
     */
    public static HafViewHomeModuleDashboardBinding inflate(LayoutInflater inflater,
                                                            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HafViewHomeModuleDashboardBinding inflate(LayoutInflater inflater,
                                                            ViewGroup root, boolean attachToRoot,
                                                            DataBindingComponent bindingComponent) {
        // Inflates the layout into root, attaching it only if attachToRoot is true, and
        // DataBindingUtil builds the binding from the inflated view.
        return
                DataBindingUtil.<HafViewHomeModuleDashboardBinding>inflate(inflater,
                        co.tallato.R.layout.haf_view_home_module_dashboard, root, attachToRoot,
                        bindingComponent);
    }

    public static HafViewHomeModuleDashboardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HafViewHomeModuleDashboardBinding inflate(LayoutInflater inflater,
                                                            DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the result through bind.
        return bind(
                inflater.inflate(co.tallato.R.layout.haf_view_home_module_dashboard, null, false),
                bindingComponent);
    }

    public static HafViewHomeModuleDashboardBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HafViewHomeModuleDashboardBinding bind(View view,
                                                         DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other view, including one with a
        // null tag, ends in the RuntimeException below.
        if ("layout/haf_view_home_module_dashboard_0".equals(view.getTag())) {
            return new HafViewHomeModuleDashboardBinding(bindingComponent, view);
        }

        throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
    }
}
