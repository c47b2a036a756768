/*
 * Looks up each of the seven item views by resource id in the source view, casts it to the
 * matching field's type and assigns it to that field of a ViewHolder. unbind later nulls those
 * same fields. bind must run before the holder's fields are read, and unbind clears exactly the
 * fields that bind set.
 */
package co.tallato.MVP.View.use_tickets.rec_view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.tallato.R;

public class ViewHolder$$ViewBinder<T extends ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout, and its error message
    // reports the quoted field name, so each name must match the field being filled.
    view = finder.findRequiredView(source, R.id.ticketTitle, "field 'ticketTitle'");
    target.ticketTitle = finder.castView(view, R.id.ticketTitle, "field 'ticketTitle'");
    view = finder.findRequiredView(source, R.id.ticketDirection, "field 'ticketDirection'");
    target.ticketDirection = finder.castView(view, R.id.ticketDirection, "field 'ticketDirection'");
    view = finder.findRequiredView(source, R.id.ticketUseByDate, "field 'ticketuseByDate'");
    target.ticketuseByDate = finder.castView(view, R.id.ticketUseByDate, "field 'ticketuseByDate'");
    view = finder.findRequiredView(source, R.id.ticketCount, "field 'ticketCount'");
    target.ticketCount = finder.castView(view, R.id.ticketCount, "field 'ticketCount'");
    view = finder.findRequiredView(source, R.id.ticketImgViewHolder, "field 'ticketImgViewHolder'");
    target.ticketImgViewHolder = finder.castView(view, R.id.ticketImgViewHolder, "field 'ticketImgViewHolder'");
    view = finder.findRequiredView(source, R.id.ticketImgView, "field 'ticketImgView'");
    target.ticketImgView = finder.castView(view, R.id.ticketImgView, "field 'ticketImgView'");
    view = finder.findRequiredView(source, R.id.llUseTicketItem, "field 'linearLayoutUseTicketItem'");
    target.linearLayoutUseTicketItem = finder.castView(view, R.id.llUseTicketItem, "field 'linearLayoutUseTicketItem'");
  }

  /**
   * Nulls every field set in bind so the holder stops referencing the row's views.
   */
  @Override public void unbind(T target) {
    target.ticketTitle = null;
    target.ticketDirection = null;
    target.ticketuseByDate = null;
    target.ticketCount = null;
    target.ticketImgViewHolder = null;
    target.ticketImgView = null;
    target.linearLayoutUseTicketItem = null;
  }
}
