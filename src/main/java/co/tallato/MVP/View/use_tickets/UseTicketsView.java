/*
 * Mosby MvpView contract for the ticket-use screen. It covers showing and hiding login, the
 * offline banner and loading state. It takes pass lists in grouped rows of WrappedPass or flat
 * form, kept separately for local and cloud passes, and it handles V3 screen setup and pass
 * expiration.
 */
package co.tallato.MVP.View.use_tickets;

import co.tallato.MVP.View.use_tickets.utils.WrappedPass;
import co.tallato.sdk.Pass;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

public interface UseTicketsView extends MvpView {
    void showLoginView();

    void hideLoginView();

    void showTopOfflineView(boolean online);

    void showTopOfflineView();

    void showLoading();

    void hideLoading();

    void changeOfflineViewColor(String color);

    void buildV3Screen(ArrayList<Pass> arrayList);

    void clearAdapter();

    void setAllWrappedLocalPasses(ArrayList<ArrayList<WrappedPass>> arrayList);

    void setAllUnwrappedLocalPasses(ArrayList<Pass> arrayList);

    void setAllWrappedCloudPasses(ArrayList<ArrayList<WrappedPass>> arrayList);

    void setAllUnWrappedCloudPasses(ArrayList<Pass> arrayList);

    void loadPassesOnExpiration();
}
