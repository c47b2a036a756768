/*
 * Declares the Dagger component built from AppModule and NetModule and lists the ten types whose
 * fields it can fill. Each inject method takes an object that already exists and sets its injected
 * fields rather than creating anything; DaggerNetComponent implements one overload for each method
 * here.
 */
package co.tallato.DI;

import co.tallato.Dagger.AppModule;
import co.tallato.Dagger.NetModule;
import co.tallato.MVP.Presenter.confirm_purchase.ConfirmPurchasePresenterImpl;
import co.tallato.MVP.Presenter.home.HomePresenterImpl;
import co.tallato.MVP.Presenter.notifications.NotificationsPresenterImpl;
import co.tallato.MVP.Presenter.settings.payment_methods.PaymentMethodsPresenterImpl;
import co.tallato.MVP.Presenter.settings.purchase_history.PurchaseHistoryPresenterImpl;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterImpl;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterNew;
import co.tallato.MVP.View.confirm_purchase.ConfirmPurchaseViewImpl;
import co.tallato.MVP.View.home.tile_delegates.AvailablePassTileDelegate;
import co.tallato.MasterActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = { AppModule.class, NetModule.class })
public interface NetComponent {
    void inject(ConfirmPurchasePresenterImpl confirmPurchasePresenterImpl);

    void inject(HomePresenterImpl homePresenterImpl);

    void inject(NotificationsPresenterImpl notificationsPresenterImpl);

    void inject(PaymentMethodsPresenterImpl paymentMethodsPresenterImpl);

    void inject(PurchaseHistoryPresenterImpl purchaseHistoryPresenterImpl);

    void inject(UseTicketsPresenterImpl useTicketsPresenterImpl);

    void inject(UseTicketsPresenterNew useTicketsPresenterImpl);

    void inject(ConfirmPurchaseViewImpl confirmPurchaseViewImpl);

    void inject(AvailablePassTileDelegate availablePassTileDelegate);

    void inject(MasterActivity masterActivity);
}
