/*
 * Binds the four row widgets of a TicketStorageViewHolder. bind looks up each id in the source,
 * casts the view to the field's widget type and stores it on the target. unbind sets those same
 * fields back to null.
 */
package co.tallato.MVP.View.ticket_storage.rec_view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.tallato.R;

public class TicketStorageViewHolder$$ViewBinder<T extends TicketStorageViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids makes findRequiredView fail.
   * The quoted field text names the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ticketStorageItem_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.ticketStorageItem_title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.ticketStorageItem_description, "field 'description'");
    target.description = (TextView) finder.castView(view, R.id.ticketStorageItem_description, "field 'description'");
    view = (View) finder.findRequiredView(source, R.id.ticketStorageItem_expiration, "field 'expiration'");
    target.expiration = (TextView) finder.castView(view, R.id.ticketStorageItem_expiration, "field 'expiration'");
    view = (View) finder.findRequiredView(source, R.id.ticketStorageItem_icon, "field 'icon'");
    target.icon = (ImageView) finder.castView(view, R.id.ticketStorageItem_icon, "field 'icon'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.description = null;
    target.expiration = null;
    target.icon = null;
  }
}
