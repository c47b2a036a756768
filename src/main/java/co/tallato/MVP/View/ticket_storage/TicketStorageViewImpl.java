/*
 * A Mosby MVP fragment that shows passes in two lists, cloud and device, and creates a
 * TicketStoragePresenterImpl to drive them. The presenter pushes lists through the set* methods,
 * which hand them to the adapters and then refresh both lists. The presenter also shows and hides
 * two non-cancelable progress dialogs. Each onResume registers a connectivity listener with
 * MasterActivity, and onPause removes it. The listener stores the latest Connectivity in a static
 * field that both adapters read before starting a transfer. The layout must be bound and
 * initRecViews must have run before any set* call, because the adapters are null until then.
 */
package co.tallato.MVP.View.ticket_storage;

import android.app.ProgressDialog;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.Presenter.ticket_storage.TicketStoragePresenter;
import co.tallato.MVP.Presenter.ticket_storage.TicketStoragePresenterImpl;
import co.tallato.MVP.View.ticket_storage.rec_view.TicketStorageCloudPassesAdapter;
import co.tallato.MVP.View.ticket_storage.rec_view.TicketStorageDevicePassesAdapter;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.BMError;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.Pass;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.ArrayList;

public class TicketStorageViewImpl extends MvpFragment<TicketStoragePresenter> implements TicketStorageView{

    /**
     * Static so the adapters can read it through getConnectivityStatus without a fragment
     * reference; it is null until the first connection callback and is overwritten on each change.
     */
    private static Connectivity connStatus;

    private static final String TAG = TicketStorageViewImpl.class.getSimpleName();

    /**
     * Assigned by the generated ViewBinder, which needs the field to be non-private.
     */
    @Bind(R.id.lv_cloud_storage)
    RecyclerView cloudStorageRecyclerView;

    @Bind(R.id.lv_device_storage)
    RecyclerView deviceStorageRecyclerView;

    /**
     * Both are created in initRecViews and are null before onViewCreated.
     */
    private TicketStorageCloudPassesAdapter cloudAdapter;
    private TicketStorageDevicePassesAdapter deviceAdapter;

    /**
     * Both are non-cancelable, so Back does not close them; only the presenter's hide calls, a
     * lost connection or onStop dismiss them.
     */
    private ProgressDialog loadingPasses;
    private ProgressDialog transferPasses;

    private OnConnectionChangedListener connectionChangedListener;

    @Override
    protected TicketStoragePresenter createPresenter() {
        return new TicketStoragePresenterImpl();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_ticket_storage_view_impl;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the super call, which in Mosby's MvpFragment sets up the presenter used here.
        presenter.registerAnalytics();
        loadingPasses = new ProgressDialog(getContext());
        loadingPasses.setMessage(getString(R.string.status_loading));
        loadingPasses.setCancelable(false);

        transferPasses = new ProgressDialog(getContext());
        transferPasses.setMessage(getString(R.string.transferring_passes));
        transferPasses.setCancelable(false);
        initRecViews();
        view.announceForAccessibility(getString(R.string.settings_ticket_strg) + "\n" + getContext().getString(R.string.accessibility_device_and_cloud_passes));
    }

    private void initRecViews() {
        // Each adapter gets the presenter so that a tap on a row can start a transfer without
        // going through the fragment.
        cloudAdapter = new TicketStorageCloudPassesAdapter(presenter);
        deviceAdapter = new TicketStorageDevicePassesAdapter(presenter);

        cloudStorageRecyclerView.setHasFixedSize(true);
        deviceStorageRecyclerView.setHasFixedSize(true);

        cloudStorageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        deviceStorageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        cloudStorageRecyclerView.setAdapter(cloudAdapter);
        deviceStorageRecyclerView.setAdapter(deviceAdapter);
    }

    @Override
    public void setDevicePasses(ArrayList<Pass> passes) {

        deviceAdapter.addPasses(passes);
        notifyDataSetChanged();
    }

    @Override
    public void setCloudPasses(ArrayList<Pass> passes) {
        cloudAdapter.setPasses(passes);
        notifyDataSetChanged();
    }

    @Override
    public void showError(BMError e) {

    }

    @Override
    public void setLockedToAnotherDevicePasses(ArrayList<Pass> passes) {
        deviceAdapter.addLockedToOtherDevicePasses(passes);
        notifyDataSetChanged();
    }

    @OnClick(R.id.dialog_ticket_save_location_edit_storage)
    public void editDefaultStorageLocation() {
        presenter.showTicketSaveLocationDialog();
    }

    @Override
    public void notifyDataSetChanged() {
        cloudAdapter.notifyDataSetChanged();
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPassesLoading() {
        loadingPasses.show();
    }

    @Override
    public void hidePassesLoading() {
        loadingPasses.dismiss();
    }

    @Override
    public void showTicketsTransferLoading() {
        transferPasses.show();
    }

    @Override
    public void hideTicketsTransferLoading() {
        transferPasses.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        MasterActivity.toolbar.setTitle(getString(R.string.settings_ticket_strg));
        initNetworkScanning();
    }

    /**
     * Registers a listener on every resume; onPause removes it. Each connection change either drops
     * on-screen state when offline or reloads all passes when online.
     */
    private void initNetworkScanning() {
        connectionChangedListener = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity connStatus) {
                TicketStorageViewImpl.setConnectivityStatus(connStatus);
                // DISCONNECTED, UNKNOWN and SUSPENDED count as offline; any other state, such as
                // CONNECTING, falls through to a full reload.
                if (connStatus.getState().equals(NetworkInfo.State.DISCONNECTED)
                        || connStatus.getState().equals(NetworkInfo.State.UNKNOWN)
                        || connStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {

                    // Dismisses both dialogs first, since neither can be cancelled by the user.
                    // Only the cloud list is emptied, so device passes stay visible offline.
                    loadingPasses.dismiss();
                    transferPasses.dismiss();
                    cloudAdapter.clearAllPasses();
                    MasterActivity.showNoConnectionDialog();
                } else {
                    // The device list must be cleared before reloading because setDevicePasses
                    // appends; without this, each reconnect would duplicate every device row.
                    clearAllPasses();
                    presenter.loadPasses(false);
                }
            }
        };
        MasterActivity.addCallback(connectionChangedListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the exact listener object added in onResume, which is a new instance on each
        // resume, so a paused fragment gets no connection callbacks.
        MasterActivity.removeCallback(connectionChangedListener);
    }

    /**
     * Clears only the device adapter; the cloud list is replaced wholesale by setCloudPasses.
     */
    private void clearAllPasses() {
        deviceAdapter.clearAllPasses();
        notifyDataSetChanged();
    }

    public static Connectivity getConnectivityStatus() {
        return connStatus;
    }

    public static void setConnectivityStatus(Connectivity connectivityStatus) {
        connStatus = connectivityStatus;
    }

    @Override
    public void showTicketsTransferError(BMErrors err) {

        new MaterialDialog.Builder(getContext())
                .title(R.string.error_transferring_ticket)
                .content(err.getErrors().get(0).getMessage())
                .positiveText(R.string.ok)
                .show();
    }

    @Override
    public void clearPasses() {
        deviceAdapter.clearAllPasses();
        cloudAdapter.clearAllPasses();
        notifyDataSetChanged();
        Log.d(TAG, "clearPasses: Cleared all passes on screen");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check covers a stop before onViewCreated built the dialog. Only the loading
        // dialog is dismissed here.
        if(loadingPasses != null){
            loadingPasses.dismiss();
        }
    }
}
