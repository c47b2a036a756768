/*
 * Binds a TakeMeThereItemEditModel to the item-edit screen. The constructor maps nine views out of
 * the inflated layout. setModel registers the model for observation, and executeBindings pushes
 * the model's name, location, icons, warning colors and button state into those views and wires
 * click and text listeners back to the model's handlers. All pending work travels through one
 * shared bit mask, mDirtyFlags. setModel, invalidateAll and the model's property-change callbacks
 * set bits while holding the object's lock, and executeBindings takes and clears the mask, then
 * refreshes only the views whose bits are set. The static inflate and bind methods are the ways an
 * instance gets created.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.tallato.R;

import de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditModel;

public class HafScreenTakemethereItemEditBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps R.id.fragment_map to slot 8 of the bindings array so mapBindings can find the map
     * container by its id; it is the one mapped view with no bound expression, which is why the
     * constructor never clears its tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.fragment_map, 8);
    }

    @NonNull
    public final ImageButton buttonCurrentPosition;
    @NonNull
    public final Button buttonDelete;
    @NonNull
    public final Button buttonSave;
    @NonNull
    public final TextView buttonTakemethereLocation;
    @NonNull
    public final Button buttonTakemetherePickCustomicon;
    @NonNull
    public final FrameLayout fragmentMap;
    @NonNull
    public final ImageView imageviewTakemethereCustomicon;
    @NonNull
    public final EditText inputTakemethereName;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Listener holders are created lazily on the first bind with a non-null model and then reused;
     * each rebind only swaps the model they forward to.
     */
    private OnClickListenerImpl mCurrentPosListener;
    private TakeMeThereItemEditModel mModel;
    private OnTextChangedImpl mNameChangedListener;
    private OnClickListenerImpl1 mSaveListener;
    private OnClickListenerImpl2 mDeleteListener;
    private OnClickListenerImpl3 mEditIconListener;
    private OnClickListenerImpl4 mLocationListener;
    /**
     * Bit 0x1 means the model was replaced or changed as a whole, bits 0x2 through 0x100 track
     * single model properties, and 0x200 forces a full refresh. Starting at -1 sets every bit
     * until the constructor's invalidateAll narrows it to 0x200.
     */
    private long mDirtyFlags = -1;

    public HafScreenTakemethereItemEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 1 is the number of observable local fields; the model, at local id 0, is
        // the only one.
        super(bindingComponent, root, 1);
        // Collects the nine views (slots 0 to 8) from the inflated tree, using layout tags for the
        // bound views and sViewsWithIds for the map container.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.buttonCurrentPosition = (ImageButton) bindings[5];
        // The layout tags only exist so mapBindings can locate views; clearing them leaves the
        // tags free for other code once mapping is done.
        this.buttonCurrentPosition.setTag(null);
        this.buttonDelete = (Button) bindings[6];
        this.buttonDelete.setTag(null);
        this.buttonSave = (Button) bindings[7];
        this.buttonSave.setTag(null);
        this.buttonTakemethereLocation = (TextView) bindings[4];
        this.buttonTakemethereLocation.setTag(null);
        this.buttonTakemetherePickCustomicon = (Button) bindings[2];
        this.buttonTakemetherePickCustomicon.setTag(null);
        this.fragmentMap = (FrameLayout) bindings[8];
        this.imageviewTakemethereCustomicon = (ImageView) bindings[1];
        this.imageviewTakemethereCustomicon.setTag(null);
        this.inputTakemethereName = (EditText) bindings[3];
        this.inputTakemethereName.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views show defaults or model values before
        // anything calls setModel again.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x200 is part of every mask executeBindings tests (0x201, 0x203, 0x3ff and so on),
            // so this single bit refreshes every view and rewires every listener.
            mDirtyFlags = 0x200L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 25 is the variable id for the model, the same id setModel notifies. Any other id
            // returns false so the caller knows this binding has no such variable.
            case 25:
                setModel((TakeMeThereItemEditModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable TakeMeThereItemEditModel Model) {
        // Moves property-change observation from the previous model to this one under local field
        // id 0, so later changes arrive in onFieldChange; a null model only drops the old
        // registration.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of the binding itself that its model variable changed, and then a rebind
        // is queued with bit 0x1 set.
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Nullable
    public TakeMeThereItemEditModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Local field 0, the model, is the only observed field; anything else reports no change,
        // and no rebind follows.
        switch (localFieldId) {
            case 0:
                return onChangeModel((TakeMeThereItemEditModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(TakeMeThereItemEditModel Model, int fieldId) {
        // Each model property id sets its own bit, which executeBindings reads: 12 gives 0x2
        // (icon), 5 gives 0x4 (checkInputMode), 26 gives 0x8 (name), 20 gives 0x10 (location
        // name), 13 gives 0x20 (current-position icon), 7 gives 0x40 (delete availability), and 4
        // and 15 give 0x80 and 0x100 (the save state). Id 0 means the whole object changed.
        // Returning true asks for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 12) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 5) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 26) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 20) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 13) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 7) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 4) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 15) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the mask under the lock, so a change that arrives while views are
        // being updated sets fresh bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnClickListenerImpl currentPosListener = null;
        OnClickListenerImpl1 saveListener = null;
        OnTextChangedImpl nameChangedListener = null;
        OnClickListenerImpl2 deleteListener = null;
        OnClickListenerImpl3 editIconListener = null;
        OnClickListenerImpl4 locationListener = null;
        Drawable modelIcon = null;
        boolean iconIsNull = false;
        String pickIconText = null;
        Drawable iconDrawable = null;
        String modelLocationName = null;
        boolean modelCheckInputMode = false;
        int nameHintColor = 0;
        int locationHintColor = 0;
        int pickIconColor = 0;
        String modelName = null;
        Drawable modelIconCurrentPos = null;
        boolean modelIsChanged = false;
        boolean modelInputComplete = false;
        boolean saveEnabled = false;
        boolean modelDeleteAvailable = false;
        int modelDeleteVisibility = 0;

        // 0x3ff covers bits 0 through 9. Any bit above that is only ever set inside this call, to
        // record which branch of a conditional was taken.
        if ((dirtyFlags & 0x3ffL) != 0) {
            // With a null model the listeners stay null, and the listener block below passes null
            // to every view, which removes the previous handlers.
            if (((dirtyFlags & 0x201L) != 0) && (mModel != null)) {
                // read model::onCurrentPos
                currentPosListener = (((mCurrentPosListener == null) ? (mCurrentPosListener = new OnClickListenerImpl()) : mCurrentPosListener).setValue(mModel));
                // read model::onSave
                saveListener = (((mSaveListener == null) ? (mSaveListener = new OnClickListenerImpl1()) : mSaveListener).setValue(mModel));
                // read model::onNameChanged
                nameChangedListener = (((mNameChangedListener == null) ? (mNameChangedListener = new OnTextChangedImpl()) : mNameChangedListener).setValue(mModel));
                // read model::onDelete
                deleteListener = (((mDeleteListener == null) ? (mDeleteListener = new OnClickListenerImpl2()) : mDeleteListener).setValue(mModel));
                // read model::onEditIcon
                editIconListener = (((mEditIconListener == null) ? (mEditIconListener = new OnClickListenerImpl3()) : mEditIconListener).setValue(mModel));
                // read model::onLocationClicked
                locationListener = (((mLocationListener == null) ? (mLocationListener = new OnClickListenerImpl4()) : mLocationListener).setValue(mModel));
            }
            if ((dirtyFlags & 0x203L) != 0) {
                if (mModel != null) {
                    // read model::icon
                    modelIcon = mModel.getIcon();
                }
                // A null model also counts as "no icon", so the placeholder image and the
                // insert-image text are shown.
                iconIsNull = (modelIcon == null);
                if ((dirtyFlags & 0x203L) != 0) {
                    // These branch bits (0x4000, 0x8000, 0x400000, 0x800000) are recorded but
                    // never tested later in this method.
                    if (iconIsNull) {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x400000L;
                    }
                }
                // read model::icon == null ? insert_image : edit_image
                pickIconText = ((iconIsNull) ? (buttonTakemetherePickCustomicon.getResources().getString(de.talnolor.android.R.string.haf_takemethere_insert_image)) : (buttonTakemetherePickCustomicon.getResources().getString(de.talnolor.android.R.string.haf_takemethere_edit_image)));
            }
            if (((dirtyFlags & 0x211L) != 0) && (mModel != null)) {
                // read model::locationName
                modelLocationName = mModel.getLocationName();
            }
            // The checkInputMode read also runs when only the icon bit is dirty (0x2 within
            // 0x207), because the pick-icon warning color below needs both values.
            if ((dirtyFlags & 0x207L) != 0) {
                if (mModel != null) {
                    // read model::checkInputMode
                    modelCheckInputMode = mModel.isCheckInputMode();
                }
                if ((dirtyFlags & 0x205L) != 0) {
                    if (modelCheckInputMode) {
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x100000L;
                    }
                }
                // Bit 0x80000 marks that checkInputMode is true; the block right after the outer
                // if uses it to fetch the icon when the icon-reading branch above did not run.
                if ((dirtyFlags & 0x207L) != 0) {
                    if (modelCheckInputMode) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                if ((dirtyFlags & 0x205L) != 0) {
                    // read model::checkInputMode ? haf_text_warning : haf_text_hint
                    nameHintColor = ((modelCheckInputMode) ? (DynamicUtil.getColorFromResource(inputTakemethereName, de.talnolor.android.R.color.haf_text_warning)) : (DynamicUtil.getColorFromResource(inputTakemethereName, R.color.haf_text_hint)));
                    locationHintColor = ((modelCheckInputMode) ? (DynamicUtil.getColorFromResource(buttonTakemethereLocation, de.talnolor.android.R.color.haf_text_warning)) : (DynamicUtil.getColorFromResource(buttonTakemethereLocation, R.color.haf_text_hint)));
                }
            }
            if (((dirtyFlags & 0x209L) != 0) && (mModel != null)) {
                // read model::name
                modelName = mModel.getName();
            }
            if (((dirtyFlags & 0x221L) != 0) && (mModel != null)) {
                // read model::iconCurrentPos
                modelIconCurrentPos = mModel.getIconCurrentPos();
            }
            // Bits 0x80 and 0x100, plus the model bit, drive the save button; only changed is read
            // here.
            if ((dirtyFlags & 0x381L) != 0) {
                if (mModel != null) {
                    // read model::changed
                    modelIsChanged = mModel.isChanged();
                }
                if ((dirtyFlags & 0x381L) != 0) {
                    // Bit 0x2000000 marks changed as true, which is the only case where
                    // inputComplete is read further down.
                    if (modelIsChanged) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x241L) != 0) {
                if (mModel != null) {
                    // read model::deleteAvailable
                    modelDeleteAvailable = mModel.isDeleteAvailable();
                }
                if ((dirtyFlags & 0x241L) != 0) {
                    if (modelDeleteAvailable) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                // read model::deleteAvailable ? View.VISIBLE : View.GONE
                modelDeleteVisibility = ((modelDeleteAvailable) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // Covers a case where only checkInputMode changed, with mask 0x205 and mode true. The icon
        // branch above was skipped, so iconIsNull would still hold its default of false. That
        // default would suppress the warning, so the icon is read here instead.
        if ((dirtyFlags & 0x80000L) != 0) {
            if (mModel != null) {
                // read model::icon
                modelIcon = mModel.getIcon();
            }
            iconIsNull = (modelIcon == null);
            if ((dirtyFlags & 0x203L) != 0) {
                if (iconIsNull) {
                    dirtyFlags |= 0x8000L;
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x4000L;
                    dirtyFlags |= 0x400000L;
                }
            }
        }
        // inputComplete is only evaluated when changed is true. When changed is false, saveEnabled
        // is false without consulting it.
        if ((dirtyFlags & 0x2000000L) != 0) {
            if (mModel != null) {
                // read model::inputComplete
                modelInputComplete = mModel.isInputComplete();
            }
        }
        // Example: with checkInputMode true and no icon, pickIconWarning is true and the pick
        // button's text turns the warning color; with the mode off it is always false and the
        // primary color is used.
        if ((dirtyFlags & 0x207L) != 0) {
            // read model::checkInputMode ? (model::icon == null) : false
            boolean pickIconWarning = ((modelCheckInputMode) ? (iconIsNull) : (false));
            if ((dirtyFlags & 0x207L) != 0) {
                if (pickIconWarning) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            pickIconColor = ((pickIconWarning) ? (DynamicUtil.getColorFromResource(buttonTakemetherePickCustomicon, de.talnolor.android.R.color.haf_text_warning)) : (DynamicUtil.getColorFromResource(buttonTakemetherePickCustomicon, R.color.haf_primary)));
        }
        // Example: changed true with inputComplete false leaves Save disabled; only changed and
        // inputComplete both true enable it.
        if ((dirtyFlags & 0x381L) != 0) {
            // read model::changed ? model::inputComplete : false
            saveEnabled = ((modelIsChanged) ? (modelInputComplete) : (false));
        }
        // A missing icon shows the placeholder drawable, so the image view is never left blank.
        if ((dirtyFlags & 0x203L) != 0) {
            // read model::icon == null ? haf_emoji_placeholder : model::icon
            iconDrawable = ((iconIsNull) ? (DynamicUtil.getDrawableFromResource(this.imageviewTakemethereCustomicon, R.drawable.haf_emoji_placeholder)) : (modelIcon));
        }
        if ((dirtyFlags & 0x221L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.buttonCurrentPosition, modelIconCurrentPos);
        }
        // Listeners are rewired only when the model reference changes or on a full refresh;
        // property changes leave them as they are.
        if ((dirtyFlags & 0x201L) != 0) {
            this.buttonCurrentPosition.setOnClickListener(currentPosListener);
            this.buttonDelete.setOnClickListener(deleteListener);
            this.buttonSave.setOnClickListener(saveListener);
            this.buttonTakemethereLocation.setOnClickListener(locationListener);
            this.buttonTakemetherePickCustomicon.setOnClickListener(editIconListener);
            // Only the on-text-changed hook is installed, so the model sees every edit of the name
            // field while the before and after hooks stay empty.
            TextViewBindingAdapter.setTextWatcher(this.inputTakemethereName, (TextViewBindingAdapter.BeforeTextChanged) null, nameChangedListener, (TextViewBindingAdapter.AfterTextChanged) null, (InverseBindingListener) null);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            // Covers delete availability, the model bit and a full refresh, so the button's
            // visibility follows the model after each of these.
            this.buttonDelete.setVisibility(modelDeleteVisibility);
        }
        if ((dirtyFlags & 0x381L) != 0) {
            this.buttonSave.setEnabled(saveEnabled);
        }
        if ((dirtyFlags & 0x205L) != 0) {
            this.buttonTakemethereLocation.setHintTextColor(locationHintColor);
            this.inputTakemethereName.setHintTextColor(nameHintColor);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            // The location text view shows the model's location name and keeps the hint color
            // chosen above when the name is empty.
            TextViewBindingAdapter.setText(this.buttonTakemethereLocation, modelLocationName);
        }
        if ((dirtyFlags & 0x207L) != 0) {
            this.buttonTakemetherePickCustomicon.setTextColor(pickIconColor);
        }
        if ((dirtyFlags & 0x203L) != 0) {
            TextViewBindingAdapter.setText(this.buttonTakemetherePickCustomicon, pickIconText);
            ImageViewBindingAdapter.setImageDrawable(this.imageviewTakemethereCustomicon, iconDrawable);
        }
        if ((dirtyFlags & 0x209L) != 0) {
            // Writes the model name into the edit field. The same field also reports edits through
            // onNameChanged, so this write reaches the model's handler too.
            TextViewBindingAdapter.setText(this.inputTakemethereName, modelName);
        }
    }

    @NonNull
    public static HafScreenTakemethereItemEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenTakemethereItemEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HafScreenTakemethereItemEditBinding>inflate(inflater, R.layout.haf_screen_takemethere_item_edit, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafScreenTakemethereItemEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenTakemethereItemEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then verifies the layout tag in bind
        // before creating the binding.
        return bind(inflater.inflate(R.layout.haf_screen_takemethere_item_edit, null, false), bindingComponent);
    }

    @NonNull
    public static HafScreenTakemethereItemEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenTakemethereItemEditBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The data binding layout tag identifies the root of this exact layout; a view from any
        // other layout, or one with no tag, throws instead of being mapped wrongly.
        if (!"layout/haf_screen_takemethere_item_edit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafScreenTakemethereItemEditBinding(bindingComponent, view);
    }
    /**
     * Forwards clicks on the current-position button to the model's onCurrentPos. Its siblings
     * below follow the same pattern for delete, name edits, location, icon editing and save.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private TakeMeThereItemEditModel value;
        public OnClickListenerImpl setValue(TakeMeThereItemEditModel value) {
            this.value = value;
            // Returning null for a null model lets executeBindings hand null straight to
            // setOnClickListener, which clears the handler instead of installing one with nothing
            // to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Reached only after setValue returned this instance, which happens only with a
            // non-null model.
            this.value.onCurrentPos(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private TakeMeThereItemEditModel value;
        public OnClickListenerImpl2 setValue(TakeMeThereItemEditModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onDelete(arg0); 
        }
    }
    public static class OnTextChangedImpl implements TextViewBindingAdapter.OnTextChanged{
        private TakeMeThereItemEditModel value;
        public OnTextChangedImpl setValue(TakeMeThereItemEditModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence arg0, int arg1, int arg2, int arg3) {
            // Passes the changed text, the start offset, the count of replaced characters and the
            // count of new characters through to the model unchanged.
            this.value.onNameChanged(arg0 ,arg1 ,arg2 ,arg3); 
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private TakeMeThereItemEditModel value;
        public OnClickListenerImpl4 setValue(TakeMeThereItemEditModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onLocationClicked(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private TakeMeThereItemEditModel value;
        public OnClickListenerImpl3 setValue(TakeMeThereItemEditModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The click on the pick-icon button goes to the model's onEditIcon, whether the button
            // currently reads insert or edit.
            this.value.onEditIcon(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private TakeMeThereItemEditModel value;
        public OnClickListenerImpl1 setValue(TakeMeThereItemEditModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Click wiring does not depend on saveEnabled; setEnabled in executeBindings decides
            // whether the Save button accepts clicks at all.
            this.value.onSave(arg0); 
        }
    }
}
