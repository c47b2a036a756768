/*
 * Looks up each of the six row widgets in the row view by its resource id and stores it on the
 * holder, cast to the type of the matching field. unbind later clears those same six fields, so
 * the two methods must stay in step when a widget is added or removed.
 */
package co.tallato.MVP.View.split_payment.rec_view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.tallato.R;

public class ViewHolder$$ViewBinder<T extends ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines first finds the view for one id in source and then casts it to the target
   * field's type. The quoted text names the field being filled.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_split_payment_row_card, "field 'cardIcon'");
    target.cardIcon = finder.castView(view, R.id.iv_split_payment_row_card, "field 'cardIcon'");
    view = finder.findRequiredView(source, R.id.sb_payment_on_card, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.sb_payment_on_card, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.tv_split_payment_row_card_type, "field 'cardType'");
    target.cardType = finder.castView(view, R.id.tv_split_payment_row_card_type, "field 'cardType'");
    // rowTotal is declared as an EditText on the holder, so this cast gives the editable amount
    // box that the adapter attaches its text watcher to.
    view = finder.findRequiredView(source, R.id.tv_split_payment_row_total, "field 'rowTotal'");
    target.rowTotal = finder.castView(view, R.id.tv_split_payment_row_total, "field 'rowTotal'");
    view = finder.findRequiredView(source, R.id.tv_split_payment_row_card_last4, "field 'lastFourOfCard'");
    target.lastFourOfCard = finder.castView(view, R.id.tv_split_payment_row_card_last4, "field 'lastFourOfCard'");
    view = finder.findRequiredView(source, R.id.tv_currency_symbol, "field 'tv_currency_symbol'");
    target.tv_currency_symbol = finder.castView(view, R.id.tv_currency_symbol, "field 'tv_currency_symbol'");
  }

  /**
   * Nulls every field that bind set, so the holder keeps no references to the row's views
   * afterwards.
   */
  @Override public void unbind(T target) {
    target.cardIcon = null;
    target.seekBar = null;
    target.cardType = null;
    target.rowTotal = null;
    target.lastFourOfCard = null;
    target.tv_currency_symbol = null;
  }
}
