/*
 * Connects PinViewImpl's two widget fields to views in the inflated layout and routes taps on the
 * reset row to resetPIN; unbind nulls both fields so the fragment stops holding the views.
 */
package co.tallato.MVP.View.settings.pin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.tallato.R;

public class PinViewImpl$$ViewBinder<T extends co.tallato.MVP.View.settings.pin.PinViewImpl> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, so both views must exist.
    view = finder.findRequiredView(source, R.id.pinCodeSwitch, "field 'pinCodeSwitch'");
    target.pinCodeSwitch = finder.castView(view, R.id.pinCodeSwitch, "field 'pinCodeSwitch'");
    view = finder.findRequiredView(source, R.id.resetPinLL, "field 'resetPinLL' and method 'resetPIN'");
    target.resetPinLL = finder.castView(view, R.id.resetPinLL, "field 'resetPinLL'");
    // Taps arriving before the previous tap's handling has re-enabled clicks are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.resetPIN();
      }
    });
  }

  @Override public void unbind(T target) {
    target.pinCodeSwitch = null;
    target.resetPinLL = null;
  }
}
