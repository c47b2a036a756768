/*
 * Connects the PhotoStandards next-screen button to goToUploadPhotoScreen, and that button must
 * exist in the layout. unbind has nothing to clear, because no field holds a view.
 */
package co.tallato.MVP.View.photo_upload;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.tallato.R;

public class PhotoStandards$$ViewBinder<T extends co.tallato.MVP.View.photo_upload.PhotoStandards> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goToNextScreenBtn, "method 'goToUploadPhotoScreen'");
    // A debouncing listener, so rapid repeated taps do not run the method several times in a row.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goToUploadPhotoScreen();
        }
      });
  }

  @Override public void unbind(T target) {
  }
}
