/*
 * Dagger members injector that fills UseTicketsPresenterImpl's injected field. It first runs the
 * injector for the MvpBasePresenter supertype, then sets sharedPreferences from its provider.
 * create is the static factory that builds it.
 */
package co.tallato.MVP.Presenter.use_tickets;

import android.content.SharedPreferences;

import co.tallato.MVP.View.use_tickets.UseTicketsView;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UseTicketsPresenterImpl_MembersInjector implements MembersInjector<UseTicketsPresenterImpl> {
  /**
   * Injects whatever MvpBasePresenter itself needs before this class's own field is set.
   */
  private final MembersInjector<MvpBasePresenter<UseTicketsView>> supertypeInjector;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public UseTicketsPresenterImpl_MembersInjector(
      MembersInjector<MvpBasePresenter<UseTicketsView>> supertypeInjector,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // stored as is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(UseTicketsPresenterImpl instance) {
    // A null instance fails immediately, before the supertype injector is reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called once per injected instance, so whether presenters share one
    // SharedPreferences depends on the provider's scope.
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  public static MembersInjector<UseTicketsPresenterImpl> create(
      MembersInjector<MvpBasePresenter<UseTicketsView>> supertypeInjector,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new UseTicketsPresenterImpl_MembersInjector(supertypeInjector, sharedPreferencesProvider);
  }
}
