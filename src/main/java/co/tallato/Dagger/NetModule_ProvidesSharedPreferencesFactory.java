/*
 * Supplies the app's default SharedPreferences to the graph. get() takes the Application from
 * appProvider at call time and passes it to NetModule.providesSharedPreferences, so the
 * Application binding must be available whenever preferences are requested.
 */
package co.tallato.Dagger;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the SharedPreferences from the Application the provider hands out.
 */
public final class NetModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final NetModule module;
  private final Provider<Application> appProvider;

  public NetModule_ProvidesSharedPreferencesFactory(NetModule module, Provider<Application> appProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Application is fetched on every get() rather than stored at construction, so whatever
    // appProvider returns at that moment is used.
    SharedPreferences provided = module.providesSharedPreferences(appProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SharedPreferences> create(NetModule module, Provider<Application> appProvider) {
    return new NetModule_ProvidesSharedPreferencesFactory(module, appProvider);
  }
}
