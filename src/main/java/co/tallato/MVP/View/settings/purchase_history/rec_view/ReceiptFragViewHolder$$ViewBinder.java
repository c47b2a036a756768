/*
 * Assigns the nine views of a receipt ticket row to ReceiptFragViewHolder's fields: title,
 * direction, use-by date, price, more icon, sub-type, discount, discount label and date row. Each
 * view is required. The finder looks it up by id in the source and casts it to the declared field
 * type, ImageView for the more icon and LinearLayout for the date row. The quoted field name
 * appears in the error when a lookup or cast fails. unbind resets all nine fields to null, so the
 * holder stops referencing the row's views.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.tallato.R;

public class ReceiptFragViewHolder$$ViewBinder<T extends ReceiptFragViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ticketTitle, "field 'ticketTitle'");
    target.ticketTitle = finder.castView(view, R.id.ticketTitle, "field 'ticketTitle'");
    view = finder.findRequiredView(source, R.id.ticketDirection, "field 'ticketDirection'");
    target.ticketDirection = finder.castView(view, R.id.ticketDirection, "field 'ticketDirection'");
    view = finder.findRequiredView(source, R.id.ticketUseByDate, "field 'ticketUseByDate'");
    target.ticketUseByDate = finder.castView(view, R.id.ticketUseByDate, "field 'ticketUseByDate'");
    view = finder.findRequiredView(source, R.id.ticketPrice, "field 'ticketPrice'");
    target.ticketPrice = finder.castView(view, R.id.ticketPrice, "field 'ticketPrice'");
    view = finder.findRequiredView(source, R.id.ticketMoreImg, "field 'ticketMoreImg'");
    target.ticketMoreImg = finder.castView(view, R.id.ticketMoreImg, "field 'ticketMoreImg'");
    view = finder.findRequiredView(source, R.id.ticketSubType, "field 'ticketSubType'");
    target.ticketSubType = finder.castView(view, R.id.ticketSubType, "field 'ticketSubType'");
    view = finder.findRequiredView(source, R.id.discount, "field 'discount'");
    target.discount = finder.castView(view, R.id.discount, "field 'discount'");
    view = finder.findRequiredView(source, R.id.discountlabel, "field 'discountlabel'");
    target.discountlabel = finder.castView(view, R.id.discountlabel, "field 'discountlabel'");
    // date_ll is looked up and cast like the text fields, even though ReceiptFragmentAdapter hides
    // it on every bind.
    view = finder.findRequiredView(source, R.id.date_ll, "field 'date_ll'");
    target.date_ll = finder.castView(view, R.id.date_ll, "field 'date_ll'");
  }

  @Override public void unbind(T target) {
    target.ticketTitle = null;
    target.ticketDirection = null;
    target.ticketUseByDate = null;
    target.ticketPrice = null;
    target.ticketMoreImg = null;
    target.ticketSubType = null;
    target.discount = null;
    target.discountlabel = null;
    target.date_ll = null;
  }
}
