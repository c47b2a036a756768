/*
 * Declares the use-tickets screen's presenter operations: loading and grouping passes, fetching
 * the user photo, showing a PIN dialog, activating chosen passes, logging analytics and
 * cancelling.
 */
package co.tallato.MVP.Presenter.use_tickets;

import android.content.Context;

import co.tallato.MVP.View.use_tickets.UseTicketsView;
import co.tallato.sdk.Pass;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.ArrayList;

public interface UseTicketsPresenter extends MvpPresenter<UseTicketsView>{
    void loadPasses(String activation);

    void getUserPhotoCall();

    void groupPasses(boolean shouldGroupPasses);

    void showPinDialog(Context context);

    void activatePasses(ArrayList<Pass> passesToActivate);

    void registerAnalytics();

    void cancel();
}
