/*
 * Connects a UseTicketsViewImpl fragment to its layout. bind looks up eight required views by id,
 * casts each to the field's type and stores it on the target, then attaches click listeners to
 * five more views that forward to the target's handler methods. unbind clears the eight view
 * fields so the fragment stops holding views once its hierarchy is gone. The click listeners stay
 * on the views, and no reference to them is kept. The text passed with each lookup names the field
 * or method, so a missing view fails with a message that says what it was needed for.
 */
package co.tallato.MVP.View.use_tickets;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.tallato.R;

public class UseTicketsViewImpl$$ViewBinder<T extends co.tallato.MVP.View.use_tickets.UseTicketsViewImpl>
    implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root to search and finder decides how the search is done. Lookups run top to
   * bottom, and the first missing id throws, so any fields before it are already set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.useTicketsLoadingView, "field 'useTicketsLoadingView'");
    target.useTicketsLoadingView = (LinearLayout) finder.castView(view, R.id.useTicketsLoadingView, "field 'useTicketsLoadingView'");
    view = finder.findRequiredView(source, R.id.availableTicketsRecView, "field 'availableTicketsRecView'");
    target.availableTicketsRecView = (RecyclerView) finder.castView(view, R.id.availableTicketsRecView, "field 'availableTicketsRecView'");
    view = finder.findRequiredView(source, R.id.activationCartRecView, "field 'activationCartRecView'");
    target.activationCartRecView = (RecyclerView) finder.castView(view, R.id.activationCartRecView, "field 'activationCartRecView'");
    view = finder.findRequiredView(source, R.id.useTicketsOfflineView, "field 'useTicketsOfflineView'");
    target.useTicketsOfflineView = (LinearLayout) finder.castView(view, R.id.useTicketsOfflineView, "field 'useTicketsOfflineView'");
    view = finder.findRequiredView(source, R.id.useTicketsNoTicketsLL, "field 'useTicketsNoTicketsLL'");
    target.useTicketsNoTicketsLL = (LinearLayout) finder.castView(view, R.id.useTicketsNoTicketsLL, "field 'useTicketsNoTicketsLL'");
    view = finder.findRequiredView(source, R.id.mainUseTicketsView, "field 'mainUseTicketsView'");
    target.mainUseTicketsView = (LinearLayout) finder.castView(view, R.id.mainUseTicketsView, "field 'mainUseTicketsView'");
    view = finder.findRequiredView(source, R.id.useTicketsLoginView, "field 'useTicketsLoginView'");
    target.useTicketsLoginView = (LinearLayout) finder.castView(view, R.id.useTicketsLoginView, "field 'useTicketsLoginView'");
    view = finder.findRequiredView(source, R.id.trip_direction, "field 'tripDirection'");
    target.tripDirection = (TextView) finder.castView(view, R.id.trip_direction, "field 'tripDirection'");
    view = finder.findRequiredView(source, R.id.useTicketsLoginButton, "method 'useTicketsLogin'");
    // The debouncing listener ignores clicks that arrive before it re-enables itself, so a fast
    // double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.useTicketsLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.activateTicketsBtn, "method 'activateTickets'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.activateTickets();
      }
    });
    view = finder.findRequiredView(source, R.id.refreshOfflineImg, "method 'refreshOfflineView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.refreshOfflineView();
      }
    });
    view = finder.findRequiredView(source, R.id.whyOfflineImg, "method 'showWhyOfflineDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showWhyOfflineDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.buyTicketsBtn, "method 'buyTicketsBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buyTicketsBtn();
      }
    });
  }

  /**
   * Only the eight view fields are cleared here. The five click targets were never stored in
   * fields, so there is nothing of theirs to reset.
   */
  @Override public void unbind(T target) {
    target.useTicketsLoadingView = null;
    target.availableTicketsRecView = null;
    target.activationCartRecView = null;
    target.useTicketsOfflineView = null;
    target.useTicketsNoTicketsLL = null;
    target.mainUseTicketsView = null;
    target.useTicketsLoginView = null;
    target.tripDirection = null;
  }
}
