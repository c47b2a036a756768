/*
 * Binds a layout holding a linear container, an image and an edit text to an initials-edit model.
 * The image shows the model's icon, or a placeholder drawable when that icon is null. The edit
 * text shows the model's initials and passes each text change back to the model. setModel and
 * change callbacks from the observed model set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the lock and updates only the views whose
 * bits are set, while the static inflate and bind methods create the instance.
 */
package de.talnolor.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import co.tallato.R;

public class HafScreenTakemethereInitialsEditBinding extends android.databinding.ViewDataBinding {
  /**
   * Adapter that passes text changes to the model held in value; one instance is reused across
   * passes and repointed through setValue.
   */
  public static class OnTextChangedImpl implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged {
    private de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel value;
    public OnTextChangedImpl setValue(de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel value) {
      this.value = value;
      // Returning null for a null model lets the caller hand "no listener" to the text watcher
      // adapter.
      return (value == null) ? null : this;
    }
    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        // executeBindings hands this object out only right after setting a non-null model.
        this.value.onInitialsChanged(arg0, arg1, arg2, arg3);
    }
}

  @Nullable
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final android.widget.LinearLayout mContainer;
  @NonNull
  private final android.widget.ImageView mIcon;
  @NonNull
  private final android.widget.EditText mInitialsField;
  // variables
  @Nullable
  private de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel mModel;
  @Nullable
  private OnTextChangedImpl mInitialsTextChanged;
  // dirty flags
  private long mDirtyFlags = 0xffffffffffffffffL;

  public HafScreenTakemethereInitialsEditBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 1 reserves one observed-field slot, which setModel fills as local id 0 with the model.
    super(bindingComponent, root, 1);
    // mapBindings collects the three tagged views, and their tags are cleared afterwards.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.mContainer = (android.widget.LinearLayout) bindings[0];
    this.mContainer.setTag(null);
    this.mIcon = (android.widget.ImageView) bindings[1];
    this.mIcon.setTag(null);
    this.mInitialsField = (android.widget.EditText) bindings[2];
    this.mInitialsField.setTag(null);
    setRootTag(root);
    // Forces the first executeBindings to fill every view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x8 alone is enough, because every mask tested in executeBindings includes it.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    switch (variableId) {
      case 25 :
        setModel((de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel) variable);
        break;
      default:
        variableSet = false;
    }
    return variableSet;
  }

  public void setModel(@Nullable de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel Model) {
    // Registers the model under local id 0 so its property callbacks reach onFieldChange; a new
    // model replaces the old registration.
    updateRegistration(0, Model);
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(25);
    super.requestRebind();
  }
  @Nullable
  public de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel getModel() {
    return mModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeModel((de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel) object, fieldId);
    }
    return false;
  }
  /**
   * Field id 0 marks the whole model; 12 and 14 set the icon and initials bits, as the flag
   * mapping below records. Any other id returns false, so no rebind is asked for.
   */
  private boolean onChangeModel(de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel Model, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
      case 12: {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
      case 14: {
        synchronized(this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a change that arrives during the pass sets fresh
      // bits for a later rebind instead of being wiped out.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String modelInitials = null;
    de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel model = mModel;
    boolean modelIconNull = false;
    android.graphics.drawable.Drawable modelIcon = null;
    android.databinding.adapters.TextViewBindingAdapter.OnTextChanged modelInitialsandroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged = null;
    android.graphics.drawable.Drawable placeholderIcon = null;

    if ((dirtyFlags & 0xfL) != 0) {



        // 0xd is model, initials or full refresh. Example: only field 14 fires, so the flags are
        // 0x4. Then 0x4 & 0xd is non-zero, so the initials are re-read and set, while 0x4 & 0xb
        // and 0x4 & 0x9 are zero, so the icon and the watcher stay as they are.
        if ((dirtyFlags & 0xdL) != 0) {
          if (model != null) {
            // read model.initials
            modelInitials = model.getInitials();
          }
        }
        // 0xb is model, icon or full refresh; with a null model modelIcon stays null, so the
        // placeholder is chosen.
        if ((dirtyFlags & 0xbL) != 0) {

          if (model != null) {
            // read model.icon
            modelIcon = model.getIcon();
          }


          // read model.icon == null
          modelIconNull = (modelIcon) == (null);
        // Records the branch in 0x20 (placeholder) or 0x10 (model icon); the later view update
        // reads modelIconNull, not these bits.
        if((dirtyFlags & 0xbL) != 0) {
          if(modelIconNull) {
            {
              dirtyFlags |= 0x20L;
            }
          }
          else {
            {
              dirtyFlags |= 0x10L;
            }
          }
        }


          if (modelIconNull) {
            // read @drawable/haf_emoji_placeholder
            placeholderIcon = android.databinding.DynamicUtil.getDrawableFromResource(mIcon, R.drawable.haf_emoji_placeholder);
          }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            if (model != null) {
              // read model::onInitialsChanged
              if ((this.mInitialsTextChanged) == null) {
                this.mInitialsTextChanged = new OnTextChangedImpl();
              }
              modelInitialsandroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged = this.mInitialsTextChanged.setValue(model);
            }
        }
    }
    // batch finished
    if ((dirtyFlags & 0xbL) != 0) {

        if(modelIconNull) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mIcon, placeholderIcon);
        }
        else {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mIcon, modelIcon);
        }
    }
    if ((dirtyFlags & 0xdL) != 0) {
        android.databinding.adapters.TextViewBindingAdapter.setText(this.mInitialsField, modelInitials);
    }
    if ((dirtyFlags & 0x9L) != 0) {
        // When the model is null the listener argument is null, which drops any earlier forwarding
        // of text changes; the before, after and inverse slots are always null.
        android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mInitialsField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, modelInitialsandroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (android.databinding.InverseBindingListener)null);
    }
  }
  @NonNull
  public static HafScreenTakemethereInitialsEditBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static HafScreenTakemethereInitialsEditBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<HafScreenTakemethereInitialsEditBinding>inflate(inflater, R.layout.haf_screen_takemethere_initials_edit, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static HafScreenTakemethereInitialsEditBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static HafScreenTakemethereInitialsEditBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, then goes through the same tag check in bind.
    return bind(inflater.inflate(R.layout.haf_screen_takemethere_initials_edit, null, false), bindingComponent);
  }
  @NonNull
  public static HafScreenTakemethereInitialsEditBinding bind(@NonNull android.view.View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static HafScreenTakemethereInitialsEditBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // The view must carry exactly this layout tag; any other tag, or none, raises a
    // RuntimeException.
    if (!"layout/haf_screen_takemethere_initials_edit_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new HafScreenTakemethereInitialsEditBinding(bindingComponent, view);
  }
  /* flag mapping
      flag 0 (0x1L): model
      flag 1 (0x2L): model.icon
      flag 2 (0x4L): model.initials
      flag 3 (0x8L): null
      flag 4 (0x10L): model.icon == null ? @drawable/haf_emoji_placeholder : model.icon
      flag 5 (0x20L): model.icon == null ? @drawable/haf_emoji_placeholder : model.icon
    flag mapping end*/
}
