/*
 * A Dagger members injector for PurchaseHistoryPresenterImpl: it runs the supertype injector first
 * and then sets the bmNetwork field from its provider. Instances come from create or the
 * constructor, and both expect non-null arguments, checked by assert only when assertions are
 * enabled.
 */
package co.tallato.MVP.Presenter.settings.purchase_history;

import co.tallato.MVP.View.settings.purchase_history.PurchaseHistoryView;
import co.tallato.sdk.BmNetwork;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PurchaseHistoryPresenterImpl_MembersInjector implements MembersInjector<PurchaseHistoryPresenterImpl> {
  private final MembersInjector<MvpBasePresenter<PurchaseHistoryView>> supertypeInjector;
  private final Provider<BmNetwork> bmNetworkProvider;

  public PurchaseHistoryPresenterImpl_MembersInjector(MembersInjector<MvpBasePresenter<PurchaseHistoryView>> supertypeInjector, Provider<BmNetwork> bmNetworkProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert bmNetworkProvider != null;
    this.bmNetworkProvider = bmNetworkProvider;
  }

  @Override
  public void injectMembers(PurchaseHistoryPresenterImpl instance) {  
    // A null instance is rejected with NullPointerException before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on every injection; whether each presenter gets a shared
    // BmNetwork depends on the provider's binding.
    instance.bmNetwork = bmNetworkProvider.get();
  }

  public static MembersInjector<PurchaseHistoryPresenterImpl> create(MembersInjector<MvpBasePresenter<PurchaseHistoryView>> supertypeInjector, Provider<BmNetwork> bmNetworkProvider) {  
      return new PurchaseHistoryPresenterImpl_MembersInjector(supertypeInjector, bmNetworkProvider);
  }
}
