/*
 * Injects the members of UseTicketsPresenterNew. injectMembers first runs the injector for the
 * MvpBasePresenter supertype, then sets the package-visible sharedPreferences field from its
 * provider, fetching a value on every call. create builds an injector from the two dependencies,
 * and the constructor asserts that both are non-null.
 */
package co.tallato.MVP.Presenter.use_tickets;

import android.content.SharedPreferences;

import co.tallato.MVP.View.use_tickets.UseTicketsViewNew;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UseTicketsPresenterNew_MembersInjector
    implements MembersInjector<UseTicketsPresenterNew> {
  private final MembersInjector<MvpBasePresenter<UseTicketsViewNew>> supertypeInjector;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public UseTicketsPresenterNew_MembersInjector(
      MembersInjector<MvpBasePresenter<UseTicketsViewNew>> supertypeInjector,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(UseTicketsPresenterNew instance) {
    // A null instance fails here, before the supertype injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  public static MembersInjector<UseTicketsPresenterNew> create(
      MembersInjector<MvpBasePresenter<UseTicketsViewNew>> supertypeInjector,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new UseTicketsPresenterNew_MembersInjector(supertypeInjector, sharedPreferencesProvider);
  }
}
