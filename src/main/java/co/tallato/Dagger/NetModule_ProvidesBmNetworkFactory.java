/*
 * Wraps NetModule.providesBmNetwork as a Factory so the graph can ask for a BmNetwork, and each
 * get() calls the module method again.
 */
package co.tallato.Dagger;

import co.tallato.sdk.BmNetwork;

import dagger.internal.Factory;

/**
 * Hands out the module's BmNetwork.
 */
public final class NetModule_ProvidesBmNetworkFactory implements Factory<BmNetwork> {
  private final NetModule module;

  public NetModule_ProvidesBmNetworkFactory(NetModule module) {
    // The assert only checks when assertions are enabled; otherwise a null module fails later,
    // inside get().
    assert module != null;
    this.module = module;
  }

  @Override
  public BmNetwork get() {
    BmNetwork provided = module.providesBmNetwork();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BmNetwork> create(NetModule module) {
    return new NetModule_ProvidesBmNetworkFactory(module);
  }
}
