/*
 * Dagger-style injector for ConfirmPurchaseViewImpl. It is built through create or the constructor
 * from an injector for the MvpFragment supertype and a provider of SharedPreferences. Each
 * injectMembers call first runs the supertype injection, then sets the preferences field from the
 * provider. A null instance is rejected with NullPointerException before either step runs.
 */
package co.tallato.MVP.View.confirm_purchase;

import android.content.SharedPreferences;

import co.tallato.MVP.Presenter.confirm_purchase.ConfirmPurchasePresenter;

import com.hannesdorfmann.mosby.mvp.MvpFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmPurchaseViewImpl_MembersInjector
        implements MembersInjector<ConfirmPurchaseViewImpl> {
    private final MembersInjector<MvpFragment<ConfirmPurchasePresenter>>
            supertypeInjector;
    private final Provider<SharedPreferences> preferencesProvider;

    public ConfirmPurchaseViewImpl_MembersInjector(
            MembersInjector<MvpFragment<ConfirmPurchasePresenter>>
                    supertypeInjector,
            Provider<SharedPreferences> preferencesProvider) {
        // These null checks run only when JVM assertions are enabled; otherwise null arguments are
        // stored and fail later in injectMembers.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public void injectMembers(ConfirmPurchaseViewImpl instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype runs first, so inherited fragment members are set before this class's own
        // field.
        supertypeInjector.injectMembers(instance);
        // The provider is asked on every injection; whether it returns the same SharedPreferences
        // each time depends on its binding.
        instance.preferences = preferencesProvider.get();
    }

    public static MembersInjector<ConfirmPurchaseViewImpl> create(
            MembersInjector<MvpFragment<ConfirmPurchasePresenter>>
                    supertypeInjector,
            Provider<SharedPreferences> preferencesProvider) {
        return new ConfirmPurchaseViewImpl_MembersInjector(
                supertypeInjector, preferencesProvider);
    }
}
