/*
 * Binds the views of a FullNotificationActivity, looked up by resource id, into its
 * package-visible fields, and clears them again on unbind. Each lookup uses findRequiredView, so a
 * layout without one of these ids fails at bind time rather than later. The link view gets both a
 * field and a click handler.
 */
package co.tallato.MVP.View.notifications;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.tallato.R;

public class FullNotificationActivity$$ViewBinder<T extends FullNotificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fullNotificationTitle, "field 'fullNotificationTitle'");
    target.fullNotificationTitle = finder.castView(view, R.id.fullNotificationTitle, "field 'fullNotificationTitle'");
    view = finder.findRequiredView(source, R.id.fullNotificationBody, "field 'fullNotificationBody'");
    target.fullNotificationBody = finder.castView(view, R.id.fullNotificationBody, "field 'fullNotificationBody'");
    // The same view serves as the fullNotificationLink field and as the gotoWeb click target.
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not start two web
    // activities.
    view = finder.findRequiredView(source, R.id.Notificationlink, "field 'fullNotificationLink' and method 'gotoWeb'");
    target.fullNotificationLink = finder.castView(view, R.id.Notificationlink, "field 'fullNotificationLink'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.gotoWeb();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.notificationLinkTV, "field 'nofoticationlinkTV'");
    target.nofoticationlinkTV = finder.castView(view, R.id.notificationLinkTV, "field 'nofoticationlinkTV'");
  }

  /**
   * Nulls every bound field so the target keeps no references to its views. The click listener set
   * in bind stays on the link view.
   */
  @Override public void unbind(T target) {
    target.fullNotificationTitle = null;
    target.fullNotificationBody = null;
    target.fullNotificationLink = null;
    target.toolbar = null;
    target.nofoticationlinkTV = null;
  }
}
