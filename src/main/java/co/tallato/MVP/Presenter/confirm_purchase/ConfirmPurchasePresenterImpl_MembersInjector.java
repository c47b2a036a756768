/*
 * Fills the @Inject fields of ConfirmPurchasePresenterImpl: it first runs the injector for the
 * MvpBasePresenter supertype, then asks each Provider for a value and assigns bmNetwork and
 * sharedPreferences directly. Direct assignment works because those fields are package-private and
 * this class sits in the same package.
 */
package co.tallato.MVP.Presenter.confirm_purchase;

import android.content.SharedPreferences;

import co.tallato.MVP.View.confirm_purchase.ConfirmPurchaseViewImpl;
import co.tallato.sdk.BmNetwork;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmPurchasePresenterImpl_MembersInjector implements MembersInjector<ConfirmPurchasePresenterImpl> {
  private final MembersInjector<MvpBasePresenter<ConfirmPurchaseViewImpl>> supertypeInjector;
  private final Provider<BmNetwork> bmNetworkProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ConfirmPurchasePresenterImpl_MembersInjector(
      MembersInjector<MvpBasePresenter<ConfirmPurchaseViewImpl>>
          supertypeInjector,
      Provider<BmNetwork> bmNetworkProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // These asserts run only when assertions are enabled; otherwise a null argument is accepted
    // here and fails later with a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert bmNetworkProvider != null;
    this.bmNetworkProvider = bmNetworkProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(ConfirmPurchasePresenterImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first so base-class members are set before the subclass fields.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() on the providers again, so the instance receives whatever value
    // each provider returns at that moment.
    instance.bmNetwork = bmNetworkProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  /**
   * Static factory that just forwards its three arguments to the constructor.
   */
  public static MembersInjector<ConfirmPurchasePresenterImpl> create(
      MembersInjector<MvpBasePresenter<ConfirmPurchaseViewImpl>>
          supertypeInjector,
      Provider<BmNetwork> bmNetworkProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ConfirmPurchasePresenterImpl_MembersInjector(
        supertypeInjector, bmNetworkProvider, sharedPreferencesProvider);
  }
}
