/*
 * Drives the ticket storage screen: it loads passes with a GetPassesRequest, splits them into
 * device-bound and cloud lists, moves a pass between locations with a TransferPassRequest, and
 * shows dialogs for choosing where tickets are saved. The presenter is the listener for both
 * requests, so results come back through its callback methods, and these touch the view only while
 * isViewAttached() holds. The local-passes and success callbacks share noPassesCount to decide
 * whether the no-passes dialog appears. The save-location preference is held in AppConstants, read
 * to preselect the dialog and written on confirm.
 */
package co.tallato.MVP.Presenter.ticket_storage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.ticket_storage.TicketStorageView;
import co.tallato.R;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.GetPassesRequest;
import co.tallato.sdk.Pass;
import co.tallato.sdk.Passes;
import co.tallato.sdk.TransferPassRequest;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;

/**
 * Presenter for the ticket storage screen.
 */
public class TicketStoragePresenterImpl extends MvpBasePresenter<TicketStorageView> implements TicketStoragePresenter, GetPassesRequest.GetPassesRequestListener,
        TransferPassRequest.TransferPassRequestListener {

    private static final String TAG = "TicketStoragePresenter";
    /**
     * Kept so a repeated call does not open a second copy while this dialog is still showing.
     */
    private MaterialDialog ticketSaveLocationDialog;
    private MaterialDialog deviceVsCloudStorageDialog;
    /**
     * Filled only from a transfer response; a normal load hands local passes straight to the view.
     */
    private final ArrayList<Pass> devicePasses = new ArrayList<>();
    private final ArrayList<Pass> cloudPasses = new ArrayList<>();
    /**
     * Held so the next load can cancel it.
     */
    private GetPassesRequest passesRequest;
    private MaterialDialog noPassesDialog;
    /**
     * Running total for one load: local passes are added first, then locked and available cloud
     * passes. It is reset to zero once a non-null cloud result has been handled.
     */
    private int noPassesCount = 0;

    @Override
    public void loadPasses(boolean requiresActivation) {
        if (isViewAttached()) {
            // Cancels the previous load, if any, before the field is overwritten and that
            // reference is lost.
            cancelLastRequest();

            Activity activity = App.getActivity();
            getView().showPassesLoading();

            // The view is emptied before the request starts, so stale passes are not shown while
            // loading.
            getView().clearPasses();

            passesRequest = new GetPassesRequest(activity, this, null);
            passesRequest.execute();
        }
    }

    private void cancelLastRequest() {
        Log.e(TAG, "cancelLastRequest: ");
        if (passesRequest != null) {
            passesRequest.cancel();
        }
    }

    @Override
    public void transferPass(Pass pass, String transferTicketStoragePreference) {
        if (isViewAttached()) {

            Activity activity = App.getActivity();
            // The loading state ends in onTransferPassRequestSuccess or
            // onTransferPassRequestError.
            getView().showTicketsTransferLoading();

            new TransferPassRequest(activity, this, null, pass.getUuid(), transferTicketStoragePreference).execute();
        }

    }


    @Override
    public void setTicketLocationSavedPreferenceToCloud(boolean preference) {
        if (isViewAttached()) {
            // Ignored when no view is attached, so the preference is left unchanged.
            AppConstants.setIsPreferenceSavedToCloud(preference);
        }
    }

    @Override
    public void showTicketSaveLocationDialog() {

        if (isViewAttached()) {
            // A dismissed dialog is rebuilt from scratch, so the radio selection below always
            // reflects the stored preference.
            if (ticketSaveLocationDialog == null || !ticketSaveLocationDialog.isShowing()) {

                ticketSaveLocationDialog = new MaterialDialog.Builder(App.getActivity())
                        .customView(R.layout.dialog_ticket_save_location_layout, false)
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.dialog_cancel)
                        .show();

                // The info icon is looked up null-safely, but the radio group lookup below assumes
                // the custom view exists.
                View moreInfoForDeviceVsCloudSelection = ticketSaveLocationDialog.getCustomView() != null ? ticketSaveLocationDialog.getCustomView().findViewById(R.id.dialog_ticket_save_location_more_info_icon) : null;
                View actionButtonForDialog = ticketSaveLocationDialog.getActionButton(DialogAction.POSITIVE);
                final RadioGroup cloudDeviceGroup = (RadioGroup) ticketSaveLocationDialog.getCustomView().findViewById(R.id.dialog_ticket_save_location_radio_group);

                if (moreInfoForDeviceVsCloudSelection != null) {
                    moreInfoForDeviceVsCloudSelection.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeviceVsCloudStorageDialog();
                        }
                    });
                }

                cloudDeviceGroup.check(AppConstants.getIsPreferenceSavedToCloud() ? R.id.dialog_ticket_save_location_cloud_radio :
                        R.id.dialog_ticket_save_location_device_radio);

                // Setting a listener on the positive button replaces its default click handling,
                // so the dialog has to be dismissed explicitly. The negative button keeps its
                // normal behaviour and closes the dialog without saving.
                actionButtonForDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any checked id other than the cloud radio, including no selection, saves
                        // the device preference.
                        boolean isCloudPreferenceSelected = cloudDeviceGroup.getCheckedRadioButtonId() == R.id.dialog_ticket_save_location_cloud_radio;
                        setTicketLocationSavedPreferenceToCloud(isCloudPreferenceSelected);
                        ticketSaveLocationDialog.dismiss();
                    }
                });

            }
        }
    }

    @Override
    public void showDeviceVsCloudStorageDialog() {

        if (isViewAttached()) {
            if (deviceVsCloudStorageDialog == null || !deviceVsCloudStorageDialog.isShowing()) {

                deviceVsCloudStorageDialog = new MaterialDialog.Builder(App.getActivity())
                        .customView(R.layout.dialog_device_vs_cloud_storage, false)
                        .negativeText(R.string.back)
                        .show();

            }
        }
    }

    @Override
    public void registerAnalytics() {
        Answers.getInstance()
                .logContentView(new ContentViewEvent()
                        .putContentName("Ticket Storage Screen Entered")
                        .putContentType("Ticket Storage Screen")
                        .putContentId("TICKET_STORAGE"));
    }


    @Override
    public void onGetPassesRequestSuccess(Passes cloud_passes) {
        if (isViewAttached()) {
            getView().hidePassesLoading();
            if (cloud_passes != null) {

                //add locked passes and available later
                ArrayList<Pass> allPasses = new ArrayList<>();
                // Locked passes are merged in only for counting; none of them reach the view from
                // this method.
                allPasses.addAll(cloud_passes.getLockedPasses());
                allPasses.addAll(cloud_passes.getPasses());

                // Example: 2 local passes and 0 cloud passes give 2, so no dialog appears. The
                // dialog appears only when both counts are 0. The local count is included only if
                // onGetPassesRequestLocalPasses ran first for this load.
                noPassesCount += allPasses.size();

                if (noPassesCount == 0) {
                    showNoPassesDialog();
                } else {

                    // Only available passes with an empty locked-to-device value are shown as
                    // cloud passes.
                    cloudPasses.clear();
                    ArrayList<Pass> allAvailablePasses = cloud_passes.getPasses();
                    for (Pass pass : allAvailablePasses) {
                        if (pass.getLockedToDevice().isEmpty()) {
                            cloudPasses.add(pass);
                        }
                    }

                    getView().setCloudPasses(cloudPasses);
                }
                // Not reached when cloud_passes is null, so in that case the count carries over
                // into the next load.
                noPassesCount = 0;

            }
        }
    }


    @Override
    public void onGetPassesRequestLocalPasses(ArrayList<Pass> local_passes) {
        if (isViewAttached()) {
            if (local_passes != null) {
                // Counted before the success callback checks the total; the list goes straight to
                // the view and is not copied into devicePasses.
                noPassesCount += local_passes.size();

                getView().setDevicePasses(local_passes);
            }
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onGetPassesRequestError(BMErrors errors) {
        if (isViewAttached()) {
            getView().hidePassesLoading();
            // Only the first entry of the error list is logged.
            Log.e(TAG, "onTransferPassRequestError() called with " +
                    "error = [" + errors.getErrors().get(0) + "]");
        }
    }


    @Override
    public void onTransferPassRequestSuccess(Passes passes) {
        if (isViewAttached()) {
            getView().hideTicketsTransferLoading();
            // Both lists are rebuilt from the transfer response. A pass with a non-empty
            // locked-to-device value goes to device storage and every other pass goes to the
            // cloud. Example: passes A (locked) and B (not locked) give device [A] and cloud [B].
            getView().clearPasses();
            devicePasses.clear();
            cloudPasses.clear();
            ArrayList<Pass> allAvailablePasses = passes.getPasses();
            for (Pass pass : allAvailablePasses) {
                if (!pass.getLockedToDevice().isEmpty()) {
                    devicePasses.add(pass);
                } else {
                    cloudPasses.add(pass);
                }
            }

            if (isViewAttached()) {
                getView().setDevicePasses(devicePasses);
                getView().setCloudPasses(cloudPasses);
                getView().notifyDataSetChanged();
            }
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onTransferPassRequestError(BMErrors errors) {
        if (isViewAttached()) {
            getView().hideTicketsTransferLoading();
            getView().showTicketsTransferError(errors);
            // After the error is shown, errors the SDK flags as special are also passed to its own
            // handler with the current activity.
            if(TallatoSDK.SDKUtility.checkIfTheErrorIsSpecialErrorOrNot(errors)){
                TallatoSDK.SDKUtility.handleSpecialErrors(App.getActivity(),errors);
            }
            Log.e(TAG, "onTransferPassRequestError() called with " +
                    "error = [" + errors.getErrors().get(0) + "]");
        }
    }

    private void showNoPassesDialog() {
        if (isViewAttached()) {
            // Same guard as the other dialogs: no second copy while one is already showing.
            if (noPassesDialog == null || !noPassesDialog.isShowing()) {
                noPassesDialog = new MaterialDialog.Builder(App.getActivity())
                        .title(R.string.no_passes)
                        .content(R.string.ticket_storage_no_passes)
                        .positiveText("Ok")
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }
    }
}
