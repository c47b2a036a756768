/*
 * Declares the ticket storage screen's presenter operations: loading passes, moving a pass between
 * device and cloud storage, recording the storage preference, showing the storage dialogs and
 * logging screen analytics.
 */
package co.tallato.MVP.Presenter.ticket_storage;

import co.tallato.MVP.View.ticket_storage.TicketStorageView;
import co.tallato.sdk.Pass;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public interface TicketStoragePresenter extends MvpPresenter<TicketStorageView> {

    void setTicketLocationSavedPreferenceToCloud(boolean preference);

    void showTicketSaveLocationDialog();

    void showDeviceVsCloudStorageDialog();

    void registerAnalytics();

    void loadPasses(boolean fromActivationScreen);

    void transferPass(Pass pass,String transferTicketStoragePreference);
}
