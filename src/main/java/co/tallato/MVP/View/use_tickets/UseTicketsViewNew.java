/*
 * Mosby MvpView contract for the ticket-use screen. It receives local and cloud passes as grouped
 * WrappedPass rows or flat lists, switches to the V3 screen, reacts to expiry and connectivity
 * changes, toggles loading, resets, and supplies a non-null Activity.
 */
package co.tallato.MVP.View.use_tickets;

import android.app.Activity;
import android.support.annotation.NonNull;

import co.tallato.MVP.View.use_tickets.utils.WrappedPass;
import co.tallato.sdk.Pass;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;
import java.util.List;

public interface UseTicketsViewNew extends MvpView {

    void setGroupedLocalPasses(@NonNull ArrayList<ArrayList<WrappedPass>> passes);

    void setUnGroupedLocalPasses(@NonNull List<Pass> passes);

    void setGroupedCloudPasses(@NonNull List<ArrayList<WrappedPass>> passes);

    void setUnGroupedCloudPasses(@NonNull List<Pass> passes);

    void gotoV3Screen(@NonNull ArrayList<Pass> passes);

    void onPassExpired();

    void onOffline();

    void onOnline();

    void hideLoading();

    void showLoading();

    void reset();

    @NonNull
    Activity getActivityContext();

}
