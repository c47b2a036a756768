/*
 * Binds the notification list's RecyclerView and its empty-state layout into a
 * NotificationsViewImpl's fields by resource id, and nulls them on unbind. findRequiredView makes
 * binding fail at once if either id is missing from the layout.
 */
package co.tallato.MVP.View.notifications;

import android.view.View;

import butterknife.ButterKnife;

import co.tallato.R;

public class NotificationsViewImpl$$ViewBinder<T extends NotificationsViewImpl> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notificationsRecyclerView, "field 'notificationsRecyclerView'");
    target.notificationsRecyclerView = finder.castView(view, R.id.notificationsRecyclerView, "field 'notificationsRecyclerView'");
    view = finder.findRequiredView(source, R.id.noNotificationsView, "field 'noNotificationsView'");
    target.noNotificationsView = finder.castView(view, R.id.noNotificationsView, "field 'noNotificationsView'");
  }

  /**
   * Clears both fields so the fragment keeps no references to the views it was bound to.
   */
  @Override public void unbind(T target) {
    target.notificationsRecyclerView = null;
    target.noNotificationsView = null;
  }
}
