/*
 * Connects CardsViewHolder's four TextView fields to views found by id in the inflated row, and
 * later clears them. bind looks up each id as a required view and casts it to the field's type,
 * naming the quoted field in the error when the view is missing or of the wrong type. unbind sets
 * every field to null, so the holder no longer references the row's views.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.tallato.R;

public class CardsViewHolder$$ViewBinder<T extends CardsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.receiptLastFourOfCard, "field 'receiptLastFourOfCard'");
    target.receiptLastFourOfCard = finder.castView(view, R.id.receiptLastFourOfCard, "field 'receiptLastFourOfCard'");
    view = finder.findRequiredView(source, R.id.cardTypeUsed, "field 'cardTypeUsed'");
    target.cardTypeUsed = finder.castView(view, R.id.cardTypeUsed, "field 'cardTypeUsed'");
    view = finder.findRequiredView(source, R.id.cardTotal, "field 'cardTotal'");
    target.cardTotal = finder.castView(view, R.id.cardTotal, "field 'cardTotal'");
    view = finder.findRequiredView(source, R.id.stars, "field 'stars'");
    target.stars = finder.castView(view, R.id.stars, "field 'stars'");
  }

  @Override public void unbind(T target) {
    target.receiptLastFourOfCard = null;
    target.cardTypeUsed = null;
    target.cardTotal = null;
    target.stars = null;
  }
}
