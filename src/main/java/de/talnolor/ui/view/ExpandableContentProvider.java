package de.talnolor.ui.view;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A {@link ChildViewProvider} that names its parts as an expandable row does: the header view is
 * the container, the leading views show while collapsed and the trailing views while expanded.
 */
public interface ExpandableContentProvider extends ChildViewProvider {

    ViewGroup createHeaderView(ViewGroup parent);

    List<View> createLeadingViews(ViewGroup parent);

    List<View> createTrailingViews(ViewGroup parent);

    @Override
    default ViewGroup getContainer(ViewGroup container) {
        return createHeaderView(container);
    }

    @Override
    default List<View> getTopViews(ViewGroup container) {
        return createLeadingViews(container);
    }

    @Override
    default List<View> getBottomViews(ViewGroup container) {
        return createTrailingViews(container);
    }
}
