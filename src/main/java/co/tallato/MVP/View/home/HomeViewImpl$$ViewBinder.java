/*
 * Binds the four view fields of a HomeViewImpl to views looked up by id in the given source, and
 * clears them again on unbind. bind finds each required view, casts it to the field's declared
 * type and assigns it. unbind nulls the same four fields, so the fields hold views only between
 * the two calls.
 */
package co.tallato.MVP.View.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import co.tallato.R;

public class HomeViewImpl$$ViewBinder<T extends HomeViewImpl> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if no view with this id exists in the source; the quoted field name
    // is there for that failure's message.
    view = finder.findRequiredView(source, R.id.homeRecyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.homeRecyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.bottomLogo, "field 'bottomLogo'");
    target.bottomLogo = finder.castView(view, R.id.bottomLogo, "field 'bottomLogo'");
    view = finder.findRequiredView(source, R.id.homeLoadingView, "field 'homeLoadingView'");
    target.homeLoadingView = finder.castView(view, R.id.homeLoadingView, "field 'homeLoadingView'");
    view = finder.findRequiredView(source, R.id.homeOfflineView, "field 'homeOfflineView'");
    target.homeOfflineView = finder.castView(view, R.id.homeOfflineView, "field 'homeOfflineView'");
  }

  /**
   * After this the fields read as null, which the null-guarded show and hide methods of
   * HomeViewImpl tolerate.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.bottomLogo = null;
    target.homeLoadingView = null;
    target.homeOfflineView = null;
  }
}
