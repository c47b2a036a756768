/*
 * Fills a NotificationsPresenterImpl's injected members for Dagger. injectMembers first runs the
 * injector for the MvpBasePresenter supertype, then sets bmNetwork from the provider, which is
 * asked on every call. create is a static factory over the same two dependencies.
 */
package co.tallato.MVP.Presenter.notifications;

import co.tallato.MVP.View.notifications.NotificationsView;
import co.tallato.sdk.BmNetwork;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsPresenterImpl_MembersInjector
    implements MembersInjector<NotificationsPresenterImpl> {
  private final MembersInjector<MvpBasePresenter<NotificationsView>> supertypeInjector;
  private final Provider<BmNetwork> bmNetworkProvider;

  public NotificationsPresenterImpl_MembersInjector(
      MembersInjector<MvpBasePresenter<NotificationsView>> supertypeInjector,
      Provider<BmNetwork> bmNetworkProvider) {
    // These asserts only run when assertions are enabled; otherwise a null dependency is stored as
    // it is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert bmNetworkProvider != null;
    this.bmNetworkProvider = bmNetworkProvider;
  }

  @Override
  public void injectMembers(NotificationsPresenterImpl instance) {
    // A null target fails at once with a NullPointerException instead of partway through
    // injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.bmNetwork = bmNetworkProvider.get();
  }

  public static MembersInjector<NotificationsPresenterImpl> create(
      MembersInjector<MvpBasePresenter<NotificationsView>> supertypeInjector,
      Provider<BmNetwork> bmNetworkProvider) {
    return new NotificationsPresenterImpl_MembersInjector(supertypeInjector, bmNetworkProvider);
  }
}
