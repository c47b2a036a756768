/*
 * A Dagger members injector that fills a HomePresenterImpl's injected field. injectMembers runs
 * the supertype injector first, then assigns bmNetwork from its provider. The static create method
 * builds the injector from the two dependencies, and the constructor asserts that both are
 * non-null when assertions are enabled.
 */
package co.tallato.MVP.Presenter.home;

import co.tallato.MVP.View.home.HomeView;
import co.tallato.sdk.BmNetwork;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomePresenterImpl_MembersInjector implements MembersInjector<HomePresenterImpl> {
  private final MembersInjector<MvpBasePresenter<HomeView>> supertypeInjector;
  private final Provider<BmNetwork> bmNetworkProvider;

  public HomePresenterImpl_MembersInjector(
      MembersInjector<MvpBasePresenter<HomeView>> supertypeInjector,
      Provider<BmNetwork> bmNetworkProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert bmNetworkProvider != null;
    this.bmNetworkProvider = bmNetworkProvider;
  }

  @Override
  public void injectMembers(HomePresenterImpl instance) {
    // A null instance fails at once with a NullPointerException before any injection runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // A new provider.get() call is made for each injected instance, so whether instances share one
    // BmNetwork depends on the provider.
    instance.bmNetwork = bmNetworkProvider.get();
  }

  public static MembersInjector<HomePresenterImpl> create(
      MembersInjector<MvpBasePresenter<HomeView>> supertypeInjector,
      Provider<BmNetwork> bmNetworkProvider) {
    return new HomePresenterImpl_MembersInjector(supertypeInjector, bmNetworkProvider);
  }
}
