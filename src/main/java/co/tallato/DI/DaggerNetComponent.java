/*
 * Builds the object graph that NetComponent declares and fills the injectable fields of ten screen
 * and presenter types. A Builder collects an AppModule and a NetModule, build() hands them to the
 * private constructor, and initialize() turns them into three cached providers (Application,
 * SharedPreferences, BmNetwork) plus one MembersInjector per target type. Each inject overload
 * forwards to its matching injector, so every object injected by one component instance receives
 * the same cached SharedPreferences and BmNetwork.
 */
package co.tallato.DI;

import android.app.Application;
import android.content.SharedPreferences;

import co.tallato.Dagger.AppModule;
import co.tallato.Dagger.AppModule_ProvidesApplicationFactory;
import co.tallato.Dagger.NetModule;
import co.tallato.Dagger.NetModule_ProvidesBmNetworkFactory;
import co.tallato.Dagger.NetModule_ProvidesSharedPreferencesFactory;
import co.tallato.MVP.Presenter.confirm_purchase.ConfirmPurchasePresenterImpl;
import co.tallato.MVP.Presenter.confirm_purchase.ConfirmPurchasePresenterImpl_MembersInjector;
import co.tallato.MVP.Presenter.home.HomePresenterImpl;
import co.tallato.MVP.Presenter.home.HomePresenterImpl_MembersInjector;
import co.tallato.MVP.Presenter.notifications.NotificationsPresenterImpl;
import co.tallato.MVP.Presenter.notifications.NotificationsPresenterImpl_MembersInjector;
import co.tallato.MVP.Presenter.settings.payment_methods.PaymentMethodsPresenterImpl;
import co.tallato.MVP.Presenter.settings.payment_methods.PaymentMethodsPresenterImpl_MembersInjector;
import co.tallato.MVP.Presenter.settings.purchase_history.PurchaseHistoryPresenterImpl;
import co.tallato.MVP.Presenter.settings.purchase_history.PurchaseHistoryPresenterImpl_MembersInjector;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterImpl;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterImpl_MembersInjector;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterNew;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterNew_MembersInjector;
import co.tallato.MVP.View.confirm_purchase.ConfirmPurchaseViewImpl;
import co.tallato.MVP.View.confirm_purchase.ConfirmPurchaseViewImpl_MembersInjector;
import co.tallato.MVP.View.home.tile_delegates.AvailablePassTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.AvailablePassTileDelegate_MembersInjector;
import co.tallato.MasterActivity;
import co.tallato.MasterActivity_MembersInjector;
import co.tallato.sdk.BmNetwork;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerNetComponent implements NetComponent {
  /**
   * Wrapped in ScopedProvider, which calls the module factory on the first get() and returns that
   * same object afterwards; the SharedPreferences provider is built on top of this one, so it has
   * to be assigned first.
   */
  private Provider<Application> providesApplicationProvider;
  private Provider<SharedPreferences> providesSharedPreferencesProvider;
  /**
   * Each MembersInjector field is assigned once in initialize() and read only by the inject
   * overload for the same type.
   */
  private MembersInjector<ConfirmPurchaseViewImpl> confirmPurchaseViewImplMembersInjector;
  /**
   * Built from netModule alone, without the Application provider, and cached by ScopedProvider
   * like the other two providers.
   */
  private Provider<BmNetwork> providesBmNetworkProvider;
  private MembersInjector<MasterActivity> masterActivityMembersInjector;
  private MembersInjector<AvailablePassTileDelegate> availablePassTileDelegateMembersInjector;
  private MembersInjector<HomePresenterImpl> homePresenterImplMembersInjector;
  private MembersInjector<ConfirmPurchasePresenterImpl>
      confirmPurchasePresenterImplMembersInjector;
  private MembersInjector<PurchaseHistoryPresenterImpl>
      purchaseHistoryPresenterImplMembersInjector;
  private MembersInjector<NotificationsPresenterImpl> notificationsPresenterImplMembersInjector;
  private MembersInjector<PaymentMethodsPresenterImpl> paymentMethodsPresenterImplMembersInjector;
  private MembersInjector<UseTicketsPresenterImpl> useTicketsPresenterImplMembersInjector;
  private MembersInjector<UseTicketsPresenterNew> useTicketsPresenterNewMembersInjector;

  /**
   * Only build() calls this, after it has checked that both modules are set; the assert itself
   * runs only when assertions are enabled.
   */
  private DaggerNetComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Set both modules on the returned Builder, then call build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each factory or injector receives the provider field's current value when
   * it is created, so moving a step above the assignment it depends on would pass null instead of
   * a provider.
   */
  private void initialize(final Builder builder) {

    // The Application comes from appModule; with the scoped wrapper every later get() returns that
    // one instance.
    this.providesApplicationProvider =
        ScopedProvider.create(AppModule_ProvidesApplicationFactory.create(builder.appModule));

    // Receives the Application provider assigned just above, which is why that assignment comes
    // first.
    this.providesSharedPreferencesProvider =
        ScopedProvider.create(
            NetModule_ProvidesSharedPreferencesFactory.create(
                builder.netModule, providesApplicationProvider));

    // MembersInjectors.noOp() stands in for the supertype, so only fields this type's own injector
    // knows are filled and nothing declared in a superclass is injected.
    this.confirmPurchaseViewImplMembersInjector =
        ConfirmPurchaseViewImpl_MembersInjector.create(
            MembersInjectors.noOp(), providesSharedPreferencesProvider);

    // Assigned after the first injector but before MasterActivity's, which is the first injector
    // that needs it.
    this.providesBmNetworkProvider =
        ScopedProvider.create(NetModule_ProvidesBmNetworkFactory.create(builder.netModule));

    // MasterActivity receives both shared objects, passed in the order its injector's create()
    // expects: preferences first, then network.
    this.masterActivityMembersInjector =
        MasterActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            providesSharedPreferencesProvider,
            providesBmNetworkProvider);

    this.availablePassTileDelegateMembersInjector =
        AvailablePassTileDelegate_MembersInjector.create(
            MembersInjectors.noOp(), providesSharedPreferencesProvider);

    this.homePresenterImplMembersInjector =
        HomePresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(), providesBmNetworkProvider);

    // Same two providers as MasterActivity but in the opposite order, network then preferences;
    // the argument order must follow this injector's own create() signature.
    this.confirmPurchasePresenterImplMembersInjector =
        ConfirmPurchasePresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            providesBmNetworkProvider,
            providesSharedPreferencesProvider);

    this.purchaseHistoryPresenterImplMembersInjector =
        PurchaseHistoryPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(), providesBmNetworkProvider);

    this.notificationsPresenterImplMembersInjector =
        NotificationsPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(), providesBmNetworkProvider);

    this.paymentMethodsPresenterImplMembersInjector =
        PaymentMethodsPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(), providesBmNetworkProvider);

    // Both ticket presenters receive only the preferences provider, not the network one.
    this.useTicketsPresenterImplMembersInjector =
        UseTicketsPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(), providesSharedPreferencesProvider);

    this.useTicketsPresenterNewMembersInjector =
        UseTicketsPresenterNew_MembersInjector.create(
            MembersInjectors.noOp(), providesSharedPreferencesProvider);
  }

  /**
   * Sets the injectable fields on an object created elsewhere; nothing is constructed or returned,
   * and calling it again assigns the same cached instances once more.
   */
  @Override
  public void inject(ConfirmPurchaseViewImpl confirmPurchaseViewImpl) {
    confirmPurchaseViewImplMembersInjector.injectMembers(confirmPurchaseViewImpl);
  }

  @Override
  public void inject(MasterActivity masterActivity) {
    masterActivityMembersInjector.injectMembers(masterActivity);
  }

  @Override
  public void inject(AvailablePassTileDelegate availablePassTileDelegate) {
    availablePassTileDelegateMembersInjector.injectMembers(availablePassTileDelegate);
  }

  @Override
  public void inject(HomePresenterImpl homePresenter) {
    homePresenterImplMembersInjector.injectMembers(homePresenter);
  }

  @Override
  public void inject(ConfirmPurchasePresenterImpl confirmPurchasePresenter) {
    confirmPurchasePresenterImplMembersInjector.injectMembers(confirmPurchasePresenter);
  }

  @Override
  public void inject(PurchaseHistoryPresenterImpl purchaseHistoryPresenter) {
    purchaseHistoryPresenterImplMembersInjector.injectMembers(purchaseHistoryPresenter);
  }

  @Override
  public void inject(NotificationsPresenterImpl notificationsPresenter) {
    notificationsPresenterImplMembersInjector.injectMembers(notificationsPresenter);
  }

  @Override
  public void inject(PaymentMethodsPresenterImpl paymentMethodsPresenter) {
    paymentMethodsPresenterImplMembersInjector.injectMembers(paymentMethodsPresenter);
  }

  @Override
  public void inject(UseTicketsPresenterImpl useTicketsPresenter) {
    useTicketsPresenterImplMembersInjector.injectMembers(useTicketsPresenter);
  }

  @Override
  public void inject(UseTicketsPresenterNew useTicketsPresenterNew) {
    useTicketsPresenterNewMembersInjector.injectMembers(useTicketsPresenterNew);
  }

  /**
   * Collects the two modules that build() requires; each setter returns the builder so calls can
   * be chained.
   */
  public static final class Builder {
    private AppModule appModule;
    private NetModule netModule;

    private Builder() {}

    /**
     * Throws IllegalStateException if either module was never set; appModule is checked first, so
     * with both missing the message names appModule.
     */
    public NetComponent build() {
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      if (netModule == null) {
        throw new IllegalStateException("netModule must be set");
      }
      return new DaggerNetComponent(this);
    }

    /**
     * Rejects null at once with NullPointerException, so build() can treat a non-null field as
     * set; calling it again replaces the earlier module.
     */
    public Builder appModule(AppModule appModule) {
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }

    /**
     * Same rule as appModule: null fails immediately, a second call overwrites the first.
     */
    public Builder netModule(NetModule netModule) {
      if (netModule == null) {
        throw new NullPointerException("netModule");
      }
      this.netModule = netModule;
      return this;
    }
  }
}
