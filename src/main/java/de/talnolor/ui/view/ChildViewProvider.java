/*
 * Supplies the views placed above and below a container, and the container itself, each given a
 * parent ViewGroup.
 */
package de.talnolor.ui.view;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface ChildViewProvider {

    List<View> getTopViews(ViewGroup container);

    List<View> getBottomViews(ViewGroup container);

    ViewGroup getContainer(ViewGroup container);
}
