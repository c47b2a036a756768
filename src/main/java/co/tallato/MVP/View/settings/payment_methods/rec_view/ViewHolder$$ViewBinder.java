/*
 * Links ViewHolder fields to the views in a row. bind looks up each id in the inflated layout
 * through the ButterKnife finder and casts the result into the matching field. unbind sets the
 * four fields to null so the holder keeps no reference to those views.
 */
package co.tallato.MVP.View.settings.payment_methods.rec_view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.tallato.R;

public class ViewHolder$$ViewBinder<T extends ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field in the given text, when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.cardImage, "field 'cardImage'");
    target.cardImage = finder.castView(view, R.id.cardImage, "field 'cardImage'");
    view = finder.findRequiredView(source, R.id.cardTitle, "field 'cardTitle'");
    target.cardTitle = finder.castView(view, R.id.cardTitle, "field 'cardTitle'");
    view = finder.findRequiredView(source, R.id.cardBody, "field 'cardBody'");
    target.cardBody = finder.castView(view, R.id.cardBody, "field 'cardBody'");
    view = finder.findRequiredView(source, R.id.ll_swipe_del, "field 'linearLayoutSwipeDel'");
    target.linearLayoutSwipeDel = finder.castView(view, R.id.ll_swipe_del, "field 'linearLayoutSwipeDel'");
  }

  @Override public void unbind(T target) {
    target.cardImage = null;
    target.cardTitle = null;
    target.cardBody = null;
    target.linearLayoutSwipeDel = null;
  }
}
