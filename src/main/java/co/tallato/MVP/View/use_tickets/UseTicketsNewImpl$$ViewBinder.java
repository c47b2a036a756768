/*
 * Wires the fragment's views for ButterKnife. bind looks up nine views in the given source by
 * resource id and casts each into the matching target field. It then gives five more views
 * debouncing click listeners that call the target's handler methods. unbind clears the nine fields
 * only; the click listeners stay attached to their views. bind must run before any code reads
 * those fields.
 */
package co.tallato.MVP.View.use_tickets;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.tallato.R;

public class UseTicketsNewImpl$$ViewBinder<T extends UseTicketsNewImpl> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout that lacks any of these ids fails here,
   * with the quoted field or method text in the message, instead of leaving a null field. One view
   * variable is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.useTicketsLoadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.useTicketsLoadingView, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.availableTicketsRecView, "field 'availableTicketsList'");
    target.availableTicketsList = finder.castView(view, R.id.availableTicketsRecView, "field 'availableTicketsList'");
    view = finder.findRequiredView(source, R.id.activationCartRecView, "field 'activationTicketList'");
    target.activationTicketList = finder.castView(view, R.id.activationCartRecView, "field 'activationTicketList'");
    view = finder.findRequiredView(source, R.id.useTicketsOfflineView, "field 'useTicketsOfflineView'");
    target.useTicketsOfflineView = finder.castView(view, R.id.useTicketsOfflineView, "field 'useTicketsOfflineView'");
    view = finder.findRequiredView(source, R.id.useTicketsNoTicketsLL, "field 'noTicketsLayout'");
    target.noTicketsLayout = finder.castView(view, R.id.useTicketsNoTicketsLL, "field 'noTicketsLayout'");
    view = finder.findRequiredView(source, R.id.mainUseTicketsView, "field 'mainContent'");
    target.mainContent = finder.castView(view, R.id.mainUseTicketsView, "field 'mainContent'");
    view = finder.findRequiredView(source, R.id.useTicketsLoginView, "field 'loginLayout'");
    target.loginLayout = finder.castView(view, R.id.useTicketsLoginView, "field 'loginLayout'");
    view = finder.findRequiredView(source, R.id.trip_direction, "field 'tripDirection'");
    target.tripDirection = finder.castView(view, R.id.trip_direction, "field 'tripDirection'");
    view = finder.findRequiredView(source, R.id.activationCart, "field 'activationCart'");
    target.activationCart = finder.castView(view, R.id.activationCart, "field 'activationCart'");
    view = finder.findRequiredView(source, R.id.useTicketsLoginButton, "method 'useTicketsLogin'");
    // The listener captures the final target, so each tap calls that fragment's useTicketsLogin.
    // The debouncing base class swallows rapid repeat taps, and the same pattern holds for the
    // four listeners below.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.useTicketsLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.refreshOfflineImg, "method 'refreshOfflineView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.refreshOfflineView();
        }
      });
    view = finder.findRequiredView(source, R.id.buyTicketsBtn, "method 'onBuyTicketsClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBuyTicketsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.whyOfflineImg, "method 'showWhyOfflineDialog'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.showWhyOfflineDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.activateTicketsBtn, "method 'activateTickets'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.activateTickets();
        }
      });
  }

  /**
   * Drops the references to the nine bound views so the target no longer points into the old view
   * tree. The listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.loadingView = null;
    target.availableTicketsList = null;
    target.activationTicketList = null;
    target.useTicketsOfflineView = null;
    target.noTicketsLayout = null;
    target.mainContent = null;
    target.loginLayout = null;
    target.tripDirection = null;
    target.activationCart = null;
  }
}
