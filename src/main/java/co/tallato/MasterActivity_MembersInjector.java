/*
 * Fills a MasterActivity's injected fields from the graph's providers. injectMembers must run
 * before onResume, which calls bmNetwork.getPassesRequest when the user is signed in and would
 * otherwise meet a null field.
 */
package co.tallato;

import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import co.tallato.sdk.BmNetwork;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the superclass members first, then sharedPreferences and bmNetwork. The assignments are
 * made directly from this package, so those fields cannot become private.
 */
public final class MasterActivity_MembersInjector implements MembersInjector<MasterActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<BmNetwork> bmNetworkProvider;

  public MasterActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<BmNetwork> bmNetworkProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert bmNetworkProvider != null;
    this.bmNetworkProvider = bmNetworkProvider;
  }

  @Override
  public void injectMembers(MasterActivity instance) {
    // A null activity fails at once, before the supertype injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each injection asks both providers again. Whether that returns a shared instance depends on
    // the providers passed to the constructor.
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.bmNetwork = bmNetworkProvider.get();
  }

  /**
   * Static entry point that takes the same three providers as the constructor, which asserts each
   * is non-null when assertions are enabled.
   */
  public static MembersInjector<MasterActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<BmNetwork> bmNetworkProvider) {
    return new MasterActivity_MembersInjector(
        supertypeInjector, sharedPreferencesProvider, bmNetworkProvider);
  }
}
