/*
 * Binds MoreInfoScreen's single RecyclerView field by id under ButterKnife's contract and nulls it
 * on unbind; findRequiredView fails with the quoted description if the layout lacks the id.
 */
package co.tallato.torontotransitcommision.View;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import co.tallato.torontotransitcommision.R;

public class MoreInfoScreen$$ViewBinder<T extends co.tallato.torontotransitcommision.View.MoreInfoScreen> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.moreInfoRecView, "field 'moreInfoRecView'");
        target.moreInfoRecView = (RecyclerView) finder.castView(view, R.id.moreInfoRecView, "field 'moreInfoRecView'");
    }

    @Override public void unbind(T target) {
        target.moreInfoRecView = null;
    }
}
