/*
 * Fills the SharedPreferences field of an AvailablePassTileDelegate. injectMembers first runs the
 * supertype injector, then asks the provider for a value on each call. A null instance is rejected
 * with a NullPointerException. The null checks on the constructor arguments are asserts, so they
 * run only when assertions are enabled.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.content.SharedPreferences;

import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class AvailablePassTileDelegate_MembersInjector
    implements MembersInjector<AvailablePassTileDelegate> {
  private final MembersInjector<AbsAdapterDelegate<List<Tile>>> supertypeInjector;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AvailablePassTileDelegate_MembersInjector(
      MembersInjector<AbsAdapterDelegate<List<Tile>>> supertypeInjector,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(AvailablePassTileDelegate instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  /**
   * Static factory that builds the injector from the same two arguments as the constructor.
   */
  public static MembersInjector<AvailablePassTileDelegate> create(
      MembersInjector<AbsAdapterDelegate<List<Tile>>> supertypeInjector,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AvailablePassTileDelegate_MembersInjector(
        supertypeInjector, sharedPreferencesProvider);
  }
}
