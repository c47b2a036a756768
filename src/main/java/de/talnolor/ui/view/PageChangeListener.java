/*
 * Public interface that adds nothing beyond ViewPager.OnPageChangeListener itself.
 */
package de.talnolor.ui.view;

import android.support.v4.view.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {

}
