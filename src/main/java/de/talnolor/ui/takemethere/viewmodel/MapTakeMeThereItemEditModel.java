/*
 * Implements the screen-facing hooks of TakeMeThereItemEditModel for an item edited over a map.
 * Pickers, searches and confirmations open as app screens, dialogs or external activities, and
 * each location or icon setter redraws a location overlay on the map screen. Actions that need
 * location or contacts access check the permission first; when it is missing they show a snackbar
 * whose action opens the app settings. Results from external activities come back through an
 * ActivityResultListener registered on the app just before the activity starts. The model hands
 * itself to small callback classes that call its package-level methods.
 */
package de.talnolor.ui.takemethere.viewmodel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.view.View;

import java.util.List;

import de.talnolor.android.ActivityResultListener;
import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.app.permission.CameraPermissions;
import de.talnolor.app.permission.ChangeListener;
import de.talnolor.app.permission.ContactsPermissions;
import de.talnolor.app.permission.LocationPermissions;
import de.talnolor.app.permission.PermissionRequester;
import de.talnolor.data.Location2;
import de.talnolor.data.favorites.TakeMeThereItem;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.maps.overlay2.MapOverlay;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.screens.LocationSearchScreen;
import de.talnolor.ui.takemethere.callback.TakeMeThereNameScreen;
import de.talnolor.ui.takemethere.callback.TakeMeThereSearchScreen;
import de.talnolor.utils.CurrentPositionLocator;
import de.talnolor.utils.TakeMeThereIconProvider;
import de.talnolor.utils.ViewUtils;

/**
 * 'Parameterized' model, for a MapScreen.
 */
public class MapTakeMeThereItemEditModel extends TakeMeThereItemEditModel {
    /**
     * Package-private so callback classes in this package, such as MapModelClickListener, can
     * reach the host context.
     */
    final AppContextProvider host;
    final BaseDialogFragment screen;
    private final BasicMapScreen mapScreen;
    private final LocationPermissions locationPermission;
    private final ContactsPermissions contactsPermission;
    private final BaseDialogFragment iconPickerScreen;
    /**
     * Overlay last added for the item's location, kept so the next update can remove it first.
     */
    private MapOverlay overlay;


    public MapTakeMeThereItemEditModel(AppContextProvider host, @NonNull TakeMeThereItem item, @NonNull BasicMapScreen mapScreen, BaseDialogFragment screen, BaseDialogFragment iconPickerScreen) {
        super(item);
        this.host = host;
        this.mapScreen = mapScreen;
        this.screen = screen;
        this.iconPickerScreen = iconPickerScreen;
        mapScreen.enablePreviewMode(null);
        // updateOverlay reads mapScreen and the item set by the superclass, so it must follow
        // those assignments.
        updateOverlay();
        locationPermission = new LocationPermissions(host.getContext());
        contactsPermission = new ContactsPermissions(host.getContext());
    }

    @Override
    public Drawable getIcon() {
        return new TakeMeThereIconProvider(host.getContext()).getItemDrawable(item);
    }

    private void updateOverlay() {
        // Without a location, any previous overlay stays on the map unchanged.
        if (mapScreen != null && item.getLocation() != null) {
            if (overlay != null) {
                // Removing the old overlay first keeps at most one overlay from this model on the
                // map.
                mapScreen.removeOverlay(overlay);
            }
            overlay = mapScreen.addLocationOverlay(item.getLocation());
            mapScreen.zoomToOverlay(overlay, true);

        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Redraws the overlay each time the editor is shown again, after the superclass has
        // cleared the hidden flag.
        updateOverlay();
    }

    @Override
    public void onLocationClicked(View v) {
        // LocationLookupCallback receives the location chosen in the search screen for this model.
        LocationSearchScreen search = new LocationSearchScreen(host, screen, new LocationLookupCallback(this), 0);
        if (item.getLocation() != null) {
            // Prefills the search with the current location's name, so the search starts from it.
            search.setText(item.getLocation().getName(), true);
        }
        host.getTalnolorApp().showScreen(search, screen, 7);
    }

    @Override
    public void onCurrentPos(View view) {
        if (locationPermission.isGranted()) {
            // The locator reports to a LocationResultHandler bound to this model. Without the
            // permission, nothing is started and only the snackbar appears.
            CurrentPositionLocator pos = new CurrentPositionLocator(host.getTalnolorApp(), null, null, new LocationResultHandler(this), 0);
            pos.start();
        } else {
            showPermissionSnackbar(R.string.haf_permission_location_snackbar, R.string.haf_permission_location_snackbar_action);
        }
    }

    private void showPermissionSnackbar(int messageId, int actionId) {
        // The snackbar anchors to the editing screen's view, so that screen must have a view when
        // a permission is missing.
        Snackbar snackbar = ViewUtils.makeSnackbarFromResource(screen.getView(), messageId, Snackbar.LENGTH_LONG);
        snackbar.setAction(actionId, new MapModelClickListener(this));
        snackbar.show();
    }

    @Override
    public Drawable getIconCurrentPos() {
        // Chooses the normal or the off variant of the current-position icon from the same
        // permission check onCurrentPos uses.
        return locationPermission.isGranted()?
                ContextCompat.getDrawable(host.getContext(), R.drawable.haf_ic_currpos):
                ContextCompat.getDrawable(host.getContext(), R.drawable.haf_ic_currpos_off);
    }

    @Override
    public void onImportContact() {
        if (contactsPermission.isGranted()) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            // Uses request code 555 for the contact pick; ContactPickResultListener receives the
            // result.
            launchIntent(intent, 555, new ContactPickResultListener(this));
        } else {
            showPermissionSnackbar(R.string.haf_permission_contacts_snackbar, R.string.haf_permission_contacts_snackbar_action);
        }
    }

    @Override
    public void onEditIcon(View v) {
        PopupMenu menu = new PopupMenu(host.getContext(), v);
        menu.getMenuInflater().inflate(R.menu.haf_takemethere_icon_edit, menu.getMenu());
        PopupMenu.OnMenuItemClickListener listener = new PopupMenuListener(this);
        menu.setOnMenuItemClickListener(listener);

        // With a single menu entry, the popup is skipped and that entry's action runs at once
        // through the same listener.
        if (menu.getMenu().size() == 1) {
            listener.onMenuItemClick(menu.getMenu().getItem(0));
        } else {
            menu.show();
        }
    }

    final void openNameEditor() {
        // Passes originalKey, the address captured when the model was built, not the current
        // address.
        TakeMeThereNameScreen screen = new TakeMeThereNameScreen(host, this.screen, originalKey);
        screen.setTextListener(new ModelTextListener(this));
        host.getTalnolorApp().showScreen(screen, this.screen, 7);
    }

    final void applyInitials(@NonNull String input) {
        // If the input equals the current address, nothing changes.
        if (!input.equals(item.getAddress())) {
            TakeMeThereIconProvider provider = new TakeMeThereIconProvider(host.getContext());
            // A name counts as the user's own only when it is non-empty and differs from the text
            // the provider derives from the current address. A name derived that way is treated as
            // replaceable.
            boolean hasName = item.getName() != null && item.getName().length() > 0
                    && !item.getName().equals(provider.getTextById(item.getAddress()));
            if (item.getIcon() == null && !hasName) {
                // For an item without a photo and without its own name, the name follows the new
                // initials. If the old name equals getTextById of the old address, it becomes
                // getTextById of the input.
                setName(provider.getTextById(input));
            }
            // setInitials also clears the photo and the icon id, then redraws the overlay.
            setInitials(input);
        }
    }

    final void takePhoto() {

        try {
            // Starting the camera can throw SecurityException; the catch turns that into a camera
            // permission request.
            startCamera();
        } catch (SecurityException e) {
            // The request needs the activity as a ChangeListener; with any other activity, the
            // photo action simply ends.
            if (screen.getActivity() instanceof ChangeListener) {
                CameraPermissions permissionsProvider = new CameraPermissions(host.getContext());
                PermissionRequester requester = new PermissionRequester(screen.getActivity(),
                        (ChangeListener) screen.getActivity(),
                        permissionsProvider, null, new StateChangeListener(this));
                // StateChangeListener receives the outcome of the request for this model.
                requester.checkPermissions();
            }
        }
    }

    final void startCamera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // Uses request code 771 for a camera capture, while pickImage uses 77.
        // ImagePickResultListener handles both results.
        launchIntent(intent, 771, new ImagePickResultListener(this));
    }

    final void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        launchIntent(intent, 77, new ImagePickResultListener(this));
    }

    private void launchIntent(Intent intent, int code, ActivityResultListener listener) {
        List<?> resolveInfoList = host.getContext().getPackageManager()
                .queryIntentActivities(intent, 0);
        // The activity starts only when some installed app resolves the intent. Otherwise the call
        // does nothing and no listener is registered.
        if (!resolveInfoList.isEmpty()) {
            // The listener is registered before the activity starts so its result can be routed
            // back to this model.
            host.getTalnolorApp().setActivityResultListener(listener);
            host.getTalnolorApp().startActivityForResult(intent, code);
        }
    }

    final void openNameSearch() {
        // Initials for the search screen come from the item's icon id. When that id is null or
        // empty and a name exists, they are short initials derived from the name.
        String initials = item.getIconId();

        if ((initials == null || initials.length() == 0) && item.getName() != null) {
            initials = TakeMeThereIconProvider.getShortInitials(item.getName());
        }

        TakeMeThereSearchScreen screen = new TakeMeThereSearchScreen(host, this.screen, initials);
        screen.setNameListener(new ModelNameListener(this));
        host.getTalnolorApp().showScreen(screen, this.screen, 7);
    }

    @Override
    protected void openIconPicker() {
        // Shows the icon picker screen without a parent. The base class calls this after a direct
        // save or a cancel without changes.
        host.getTalnolorApp().showScreen(iconPickerScreen, null, 9);
    }

    @Override
    protected void confirmOverwrite(Runnable listener) {
        String message = host.getContext()
                .getString(R.string.haf_takemethere_edit_name_exists, item.getName());
        showConfirmDialog(listener, message);
    }

    @Override
    protected void confirmCancel(Runnable listener) {
        String message = host.getContext().getString(R.string.haf_takemethere_edit_confirm_cancel);
        showConfirmDialog(listener, message);
    }

    @Override
    protected void confirmDelete(Runnable listener) {
        String message = host.getContext().getString(R.string.haf_takemethere_edit_confirm_delete);
        showConfirmDialog(listener, message);

    }

    private void showConfirmDialog(Runnable listener, String message) {
        // The Yes button runs the listener through DialogDismissListener. No has no listener and
        // only dismisses the dialog.
        new AlertDialog.Builder(host.getContext())
                .setMessage(message)
                .setPositiveButton(R.string.haf_yes, new DialogDismissListener(this, listener))
                .setNegativeButton(R.string.haf_no, null)
                .show();
    }

    @Override
    protected void setLocation(@NonNull Location2 loc) {
        // Each setter override calls the superclass first and then redraws the overlay, even when
        // the superclass found nothing to change.
        super.setLocation(loc);
        updateOverlay();
    }

    @Override
    protected void setAddress(@NonNull String address) {
        // The superclass stores this value as the icon id and clears the address and photo.
        super.setAddress(address);
        updateOverlay();
    }

    @Override
    protected void setPhoto(@NonNull Bitmap photo) {
        super.setPhoto(photo);
        updateOverlay();
    }

    @Override
    protected void setInitials(@NonNull String initials) {
        super.setInitials(initials);
        updateOverlay();
    }
}
