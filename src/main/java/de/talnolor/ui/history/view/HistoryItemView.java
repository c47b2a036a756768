/*
 * Base row for history and favorite lists. Subclasses inflate their layout through inflateContent
 * and then bind an item. Binding wires any favorite, delete and rename buttons found in the
 * layout, adds a long-click popup menu and leaves edit mode off. Edit mode replaces the favorite
 * button with the delete and rename buttons, gated by deleteAllowed and canRename. The button and
 * long-click listeners call back into this row's package-private methods.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.favorite.FavoriteItem;
import de.talnolor.framework.ClearableEditText;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.dialog.DialogStyler;
import de.talnolor.ui.screens.ConfirmDialog;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ViewUtils;

/**
 * Base row for history and favorite lists. bindHistoryItem must run before any method that reads
 * historyItem: menus, rename, favorite toggling and edit mode.
 */
public class HistoryItemView extends LinearLayout {

    protected FavoriteItem historyItem;
    private View deleteButton;
    private View renameButton;
    /**
     * Package-private so FavoriteButtonListener can pass it to toggleFavorite.
     */
    ImageButton favoriteButton;
    /**
     * Defaults to true, so delete is offered unless a list turns it off.
     */
    private boolean deleteAllowed = true;

    public HistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
    }

    public HistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public HistoryItemView(Context context) {
        this(context, null);
    }

    /**
     * Rebinding replaces the item and runs the wiring again, which creates fresh listeners and
     * turns edit mode off.
     */
    protected void bindHistoryItem(FavoriteItem item) {
        historyItem = item;
        initViews();
    }

    public FavoriteItem getHistoryItem() {
        return historyItem;
    }

    protected void inflateContent(int layoutId) {
        // The layout's views become children of this row, and the ids that initViews looks up must
        // come from this layout.
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        setClickable(true);
    }

    private void initViews() {
        favoriteButton = findViewById(R.id.button_favorite);
        // Each button is optional: a layout without it just gets no listener for it.
        if (favoriteButton != null) {
            favoriteButton.setOnClickListener(new FavoriteButtonListener(this));
            updateFavoriteIcon();
        }

        deleteButton = findViewById(R.id.button_delete_history_item);
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new DeleteButtonListener(this));
        }

        renameButton = findViewById(R.id.button_rename_favorite);
        if (renameButton != null) {
            renameButton.setOnClickListener(new RenameButtonListener(this));
        }

        setOnLongClickListener(new ItemLongClickListener(this));

        // The row starts with edit mode off: the favorite button is shown and the delete and
        // rename buttons are hidden.
        setEditMode(false);
    }

    void showPopupMenu() {
        PopupMenu popup = new PopupMenu(getContext(), this);
        popup.getMenuInflater().inflate(getMenuResId(), popup.getMenu());
        prepareMenu(popup.getMenu());
        // When prepareMenu hides every item, no popup appears, but the long click is still
        // consumed.
        if (popup.getMenu().hasVisibleItems()) {
            popup.setOnMenuItemClickListener(new MenuItemClickListener(this));
            popup.show();
        }
    }

    protected int getMenuResId() {
        return R.menu.haf_history_item_menu;
    }

    /**
     * Rename shows only when canRename is true and delete only when deleteAllowed is true; items
     * missing from the menu are skipped.
     */
    protected void prepareMenu(Menu menu) {
        MenuItem renameItem = menu.findItem(R.id.button_rename_favorite);
        if (renameItem != null) {
            renameItem.setVisible(canRename());
        }
        MenuItem deleteItem = menu.findItem(R.id.button_delete_history_item);
        if (deleteItem != null) {
            deleteItem.setVisible(deleteAllowed);
        }
    }

    /**
     * Rename and delete each open their dialog and report the click as handled; any other id
     * returns false.
     */
    protected boolean handleMenuItem(MenuItem item) {
        if (item.getItemId() == R.id.button_rename_favorite) {
            showRenameDialog();
        } else if (item.getItemId() == R.id.button_delete_history_item) {
            showDeleteDialog();
        } else {
            return false;
        }
        return true;
    }

    void showRenameDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(getContext());
        Resources res = getContext().getResources();
        String title = res.getString(R.string.haf_rename_history_item);
        adb.setTitle(title);
        ClearableEditText textInput = new ClearableEditText(getContext());
        // The input is prefilled with the item's key.
        textInput.setText(historyItem.getKey());
        textInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        adb.setView(textInput);
        adb.setPositiveButton(res.getString(R.string.haf_accept), new RenameDialogListener(this, textInput));
        adb.setNegativeButton(res.getString(R.string.haf_cancel), new CancelDialogListener(this));
        // When AppUtils.testEnabled is set, the dialog is built through DialogStyler with the
        // title; otherwise the builder creates it directly.
        final AlertDialog dialog = AppUtils.testEnabled ? DialogStyler.createDialog(adb, title) : adb.create();
        dialog.show();
    }

    void showDeleteDialog() {
        ReloadListener onConfirmListener = new ReloadListener(this);
        // A ReloadListener on this row handles the confirmation.
        new ConfirmDialog(getContext(), onConfirmListener,
                getContext().getResources().getString(R.string.haf_delete_history_item_confirm),
                0).show();
    }

    protected void openItem() {
    }

    protected void toggleFavorite(View v) {
        // The tracking event names the state being entered: save when the item is unselected,
        // delete when it is selected.
        if (!historyItem.getSelected()) {
            TrackingManager.sendEvent("save-favorite");
        } else {
            TrackingManager.sendEvent("delete-favorite");
        }
        // Flips the selection, then updates the icon and content description to match the new
        // state.
        historyItem.updateSelected(!historyItem.getSelected(), true);
        updateFavoriteIcon();
    }

    private void updateFavoriteIcon() {
        if (favoriteButton != null) {
            // Selected items get the active icon and the remove-favorite description; unselected
            // ones get the plain icon and the add-favorite description, so the accessibility text
            // names the action a tap performs.
            Drawable icon = historyItem.getSelected() ?
                    ContextCompat.getDrawable(getContext(), R.drawable.haf_ic_fav_active)
                    : ContextCompat.getDrawable(getContext(), R.drawable.haf_ic_fav);

            String description = historyItem.getSelected() ?
                    getContext().getString(R.string.haf_descr_conn_remove_favorite)
                    : getContext().getString(R.string.haf_descr_conn_add_favorite);

            favoriteButton.setImageDrawable(icon);
            favoriteButton.setContentDescription(description);
        }
    }

    /**
     * covered set to true means edit mode. For example, with deleteAllowed true and canRename
     * false, the favorite button is gone, delete is shown and rename stays hidden.
     */
    public void setEditMode(boolean covered) {
        if (favoriteButton != null) {
            favoriteButton.setVisibility(covered ? View.GONE : View.VISIBLE);
        }

        ViewUtils.setVisible(deleteButton, deleteAllowed && covered);
        ViewUtils.setVisible(renameButton, covered && canRename());
    }

    private boolean canRename() {
        // Renaming needs a transient item and the HISTORY_ALLOW_ALIASES config flag, which
        // defaults to false.
        return historyItem.isTransient()
                && AppConfig.getInstance().getBoolean("HISTORY_ALLOW_ALIASES", false);
    }

    /**
     * Allow or disallow deleting individual items from this list
     */
    public void setDeleteAllowed(boolean allowed) {
        // This only stores the flag; the visible buttons change at the next setEditMode call or
        // the next time the menu is prepared.
        deleteAllowed = allowed;
    }
}
