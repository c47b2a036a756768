/*
 * Holds the editing state of one take-me-there item for data binding and writes it to
 * TakeMeThereStore on save. The item is changed in place, while originalName and originalKey
 * record it as it was when editing began. Together they decide between replacing and adding,
 * whether delete is offered, and which key the name editor gets. Confirmations, pickers and input
 * sources are abstract so a subclass decides how to show them; the save, delete and cancel paths
 * here decide when they are needed.
 */
package de.talnolor.ui.takemethere.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;

import de.talnolor.android.Codes;
import de.talnolor.data.Location2;
import de.talnolor.data.favorites.TakeMeThereItem;
import de.talnolor.data.favorites.TakeMeThereStore;

/**
 * ViewModel for editing a Take-me-there item.
 */
public abstract class TakeMeThereItemEditModel extends BaseObservable {
    protected final TakeMeThereItem item;
    /**
     * originalName is the item's name only when the store already holds an item under it,
     * otherwise null. originalKey is the item's address at construction.
     */
    protected final String originalName, originalKey;

    private boolean changed;
    private boolean checkInputMode;
    private boolean hidden;


    public TakeMeThereItemEditModel(@NonNull TakeMeThereItem item) {
        this.item = item;
        // A store hit on the current name means an existing entry is being edited rather than a
        // new one created.
        originalName = TakeMeThereStore.getInstance().loadItem(item.getName()) != null ? item.getName() : null;
        originalKey = item.getAddress();
        // An incomplete item starts as changed, so cancelling it asks for confirmation.
        changed = !isInputComplete();
    }

    @Bindable
    public abstract Drawable getIcon();

    @Bindable
    public abstract Drawable getIconCurrentPos();

    @Bindable
    public String getName() {
        return item.getName();
    }

    @Bindable
    public String getLocationName() {
        return item.getLocation() == null ? "" : item.getLocation().getName();
    }

    public void setChanged() {
        // Marks the model dirty and tells data binding to re-read three dependent properties.
        changed = true;
        notifyPropertyChanged(Codes.CODE_4);
        notifyPropertyChanged(Codes.CODE_7);
        notifyPropertyChanged(Codes.CODE_15);
    }

    @Bindable
    public boolean isDeleteAvailable()  {
        return originalName != null;
    }

    @Bindable
    public boolean isChanged() {
        return changed;
    }

    @Bindable
    public boolean isCheckInputMode() {
        return checkInputMode;
    }

    private void setCheckInputMode(boolean checkInputMode) {
        this.checkInputMode = checkInputMode;
        notifyPropertyChanged(Codes.CODE_5);
    }


    @Bindable
    public boolean isInputComplete() {
        // Complete means a location, a non-empty name, and at least one of address, photo or icon
        // id.
        return item.getLocation() != null && item.getName() != null && item.getName().length() > 0 &&
                (item.getAddress() != null || item.getIcon() != null || item.getIconId() != null);
    }

    public void onSave(View view) {
        if (!isInputComplete()) {
            // Incomplete input is not saved and raises the flag instead. Nothing here sets the
            // flag back to false.
            setCheckInputMode(true);
            return;
        }
        TakeMeThereStore store = TakeMeThereStore.getInstance();

        // A new name that already belongs to a stored item needs confirmation. For example,
        // renaming "Work" to an existing "Home" goes through confirmOverwrite, while keeping
        // "Work" replaces its own entry.
        if (!item.getName().equals(originalName) && store.loadItem(item.getName()) != null) {
            confirmOverwrite(new SaveAndRefreshRunnable(this, store));
        } else {
            // Uses the field, so an entry found at construction is replaced under its old name and
            // a new item is added.
            saveToStore(originalName);
            openIconPicker();
        }
    }

    void saveToStore(String originalName) {
        // A null name adds the item; otherwise the stored item under that name is replaced.
        if (originalName != null) {
            TakeMeThereStore.getInstance().replaceItem(originalName, item);
        } else {
            TakeMeThereStore.getInstance().addItem(item);
        }
    }




    public void onDelete(View view) {
        if (originalName != null) {
            // Only items found in the store at construction can be deleted. RemoveLocationRunnable
            // runs after the user confirms.
            confirmDelete(new RemoveLocationRunnable(this));
        }
    }

    public void onNameChanged(CharSequence s, int start, int before, int count) {
        // Text changes while the editor is hidden are ignored, so they cannot overwrite the name.
        if (!hidden) {
            setName(s == null ? "" : s.toString());
        }
    }

    public void onCancel() {
        if (isChanged()) {
            // Unsaved changes need confirmation before RefreshRunnable runs.
            confirmCancel(new RefreshRunnable(this));
        } else {
            openIconPicker();
        }
    }

    protected abstract void confirmDelete(Runnable listener);

    protected abstract void openIconPicker();

    public abstract void onEditIcon(View view);

    public abstract void onImportContact();

    protected abstract void confirmCancel(Runnable listener);

    protected abstract void confirmOverwrite(Runnable listener);

    public abstract void onCurrentPos(View locationView);

    public abstract void onLocationClicked(View view);

    protected void setInitials(@NonNull String initials) {
        // setInitials, setPhoto and setAddress keep the three icon sources exclusive. Each stores
        // one of address, photo or icon id and clears the other two.
        if (!initials.equals(item.getAddress())) {
            item.setAddress(initials);
            item.setIcon((Bitmap) null);
            item.setIconId(null);
            setChanged();
            notifyPropertyChanged(Codes.CODE_12);
        }
    }

    protected void setPhoto(@NonNull Bitmap photo) {
        // Bitmap equality decides whether the photo changed.
        if (!photo.equals(item.getIcon())) {
            item.setIcon(photo);
            item.setAddress(null);
            item.setIconId(null);
            setChanged();
            notifyPropertyChanged(Codes.CODE_12);
        }
    }

    protected void setAddress(@NonNull String address) {
        // Stores the value as the icon id and clears the address and photo.
        if (!address.equals(item.getIconId())) {
            item.setIconId(address);
            item.setIcon((Bitmap) null);
            item.setAddress(null);
            setChanged();
            notifyPropertyChanged(Codes.CODE_12);
        }
    }

    protected void setLocation(@NonNull Location2 loc) {
        if (!loc.equals(item.getLocation())) {
            item.setLocation(loc);

            setChanged();
            notifyPropertyChanged(Codes.CODE_20);
        }
    }

    protected void setName(String name) {
        // name must not be null; onNameChanged passes an empty string for null text.
        if (!name.equals(item.getName())) {
            item.setName(name);

            setChanged();
            notifyPropertyChanged(Codes.CODE_26);
        }
    }

    public void onHide() {
        hidden = true;
    }

    public void onShow() {
        hidden = false;
        // Notifies again after showing, so bound views re-read the current values.
        notifyPropertyChanged(Codes.CODE_26);
        notifyPropertyChanged(Codes.CODE_13);
    }
}
