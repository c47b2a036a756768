/*
 * Declares the screen contract a ticket storage presenter drives: filling the cloud and device
 * pass lists, clearing and refreshing them, and showing or hiding progress and transfer-error
 * feedback.
 */
package co.tallato.MVP.View.ticket_storage;

import co.tallato.sdk.BMError;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.Pass;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

public interface TicketStorageView extends MvpView{

    void showTicketsTransferError(BMErrors err);

    void setCloudPasses(ArrayList<Pass> passes);

    void setDevicePasses(ArrayList<Pass> passes);

    void setLockedToAnotherDevicePasses(ArrayList<Pass> passes);

    void showError(BMError e);

    void clearPasses();

    void notifyDataSetChanged();

    void showPassesLoading();

    void hidePassesLoading();

    void showTicketsTransferLoading();

    void hideTicketsTransferLoading();


}
