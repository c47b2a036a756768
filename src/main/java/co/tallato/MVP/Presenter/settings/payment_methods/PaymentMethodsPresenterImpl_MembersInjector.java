/*
 * Dagger MembersInjector that fills PaymentMethodsPresenterImpl's @Inject field. injectMembers
 * first delegates to the injector for the MvpBasePresenter supertype, then sets bmNetwork from its
 * provider. create builds one from those two dependencies.
 */
package co.tallato.MVP.Presenter.settings.payment_methods;

import co.tallato.MVP.View.settings.payment_methods.PaymentMethodsView;
import co.tallato.sdk.BmNetwork;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentMethodsPresenterImpl_MembersInjector implements MembersInjector<PaymentMethodsPresenterImpl> {
  private final MembersInjector<MvpBasePresenter<PaymentMethodsView>> supertypeInjector;
  private final Provider<BmNetwork> bmNetworkProvider;

  public PaymentMethodsPresenterImpl_MembersInjector(
      MembersInjector<MvpBasePresenter<PaymentMethodsView>> supertypeInjector,
      Provider<BmNetwork> bmNetworkProvider) {
    // Java assertions run only when enabled at runtime; with them off a null argument is stored
    // and fails only once injectMembers uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert bmNetworkProvider != null;
    this.bmNetworkProvider = bmNetworkProvider;
  }

  @Override
  public void injectMembers(PaymentMethodsPresenterImpl instance) {
    // A null target is rejected up front with a clear message rather than failing inside the
    // supertype injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected first so base-class fields are set before this class's own
    // field.
    supertypeInjector.injectMembers(instance);
    // Provider.get() is called on each injection, so whether presenters share one BmNetwork
    // depends on the provider.
    instance.bmNetwork = bmNetworkProvider.get();
  }

  /**
   * Static factory equivalent to the constructor, taking the same two dependencies.
   */
  public static MembersInjector<PaymentMethodsPresenterImpl> create(
      MembersInjector<MvpBasePresenter<PaymentMethodsView>> supertypeInjector,
      Provider<BmNetwork> bmNetworkProvider) {
    return new PaymentMethodsPresenterImpl_MembersInjector(supertypeInjector, bmNetworkProvider);
  }
}
