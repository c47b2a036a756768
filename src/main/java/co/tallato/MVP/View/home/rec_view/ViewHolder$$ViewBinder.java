/*
 * Fills a ViewHolder's five view fields from the views with matching ids in the given source, and
 * clears them again on unbind. findRequiredView throws an exception naming the field when an id is
 * absent, so the layout must contain all five views.
 */
package co.tallato.MVP.View.home.rec_view;

import android.view.View;

import butterknife.ButterKnife;

import co.tallato.R;

public class ViewHolder$$ViewBinder<T extends co.tallato.MVP.View.home.rec_view.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tileTitle, "field 'tileTitle'");
    target.tileTitle = finder.castView(view, R.id.tileTitle, "field 'tileTitle'");
    view = finder.findRequiredView(source, R.id.tileInfo, "field 'tileInfo'");
    target.tileInfo = finder.castView(view, R.id.tileInfo, "field 'tileInfo'");
    view = finder.findRequiredView(source, R.id.tileTravelArea, "field 'tileTravelArea'");
    target.tileTravelArea = finder.castView(view, R.id.tileTravelArea, "field 'tileTravelArea'");
    view = finder.findRequiredView(source, R.id.tileImage, "field 'tileImage'");
    target.tileImage = finder.castView(view, R.id.tileImage, "field 'tileImage'");
    view = finder.findRequiredView(source, R.id.tileImageBg, "field 'tileImageBg'");
    target.tileImageBg = finder.castView(view, R.id.tileImageBg, "field 'tileImageBg'");
  }

  /**
   * Nulls every field that bind set, so the holder no longer refers to those views.
   */
  @Override public void unbind(T target) {
    target.tileTitle = null;
    target.tileInfo = null;
    target.tileTravelArea = null;
    target.tileImage = null;
    target.tileImageBg = null;
  }
}
