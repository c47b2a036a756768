/*
 * View contract, extending Mosby's MvpView, for the buy-tickets screen: loading and inline-error
 * toggles, a full error layout, cart visibility by a visibility value, the product list, and a
 * Context.
 */
package co.tallato.torontotransitcommision.View.BuyTickets;

import android.content.Context;

import co.tallato.sdk.Product;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess") public interface BuyTicketsScreen extends MvpView
{
    void showLoading();

    void hideLoading();

    void showErrorMessage(String message);

    void hideErrorMessage();

    void handleCartVisibility(int visibility);

    void showErrorLayout(String message);

    void hideErrorLayout();

    void showContent(ArrayList<Product> products);

    void handleVisibility();

    Context getContext();
}
