/*
 * Wires an AddCard fragment to its inflated layout. bind finds each required view by id in the
 * source, casts it to the target field's type and stores it, and gives the save button a click
 * listener that calls saveCard. unbind clears the same seven fields so the fragment no longer
 * holds the views.
 */
package co.tallato.MVP.View.settings.payment_methods;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.tallato.R;

public class AddCard$$ViewBinder<T extends co.tallato.MVP.View.settings.payment_methods.AddCard> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so a layout missing
    // any of these views breaks binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.creditCardImageView, "field 'creditCardImageView'");
    target.creditCardImageView = finder.castView(view, R.id.creditCardImageView, "field 'creditCardImageView'");
    view = finder.findRequiredView(source, R.id.creditCardNumberField, "field 'creditCardNumberField'");
    target.creditCardNumberField = finder.castView(view, R.id.creditCardNumberField, "field 'creditCardNumberField'");
    view = finder.findRequiredView(source, R.id.expirationField, "field 'expirationField'");
    target.expirationField = finder.castView(view, R.id.expirationField, "field 'expirationField'");
    view = finder.findRequiredView(source, R.id.cvvField, "field 'cvvField'");
    target.cvvField = finder.castView(view, R.id.cvvField, "field 'cvvField'");
    view = finder.findRequiredView(source, R.id.zipCodeField, "field 'zipCodeField'");
    target.zipCodeField = finder.castView(view, R.id.zipCodeField, "field 'zipCodeField'");
    view = finder.findRequiredView(source, R.id.cardNickname, "field 'cardNickname'");
    target.cardNickname = finder.castView(view, R.id.cardNickname, "field 'cardNickname'");
    // One lookup serves both the saveCardButton field and the saveCard click handler, which is why
    // the description names both.
    view = finder.findRequiredView(source, R.id.saveCard, "field 'saveCardButton' and method 'saveCard'");
    target.saveCardButton = finder.castView(view, R.id.saveCard, "field 'saveCardButton'");
    // The debouncing listener drops clicks that arrive before it re-enables on the next
    // main-thread pass, so a quick double tap starts one save, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.saveCard();
      }
    });
  }

  @Override public void unbind(T target) {
    target.creditCardImageView = null;
    target.creditCardNumberField = null;
    target.expirationField = null;
    target.cvvField = null;
    target.zipCodeField = null;
    target.cardNickname = null;
    target.saveCardButton = null;
  }
}
