/*
 * Binds PhotoUploadViewImpl's seven view fields to its layout. bind looks up each view by id,
 * requiring it to exist, casts it to the field's type and assigns it; a missing id makes bind fail
 * with the description naming that field. unbind sets all seven fields back to null.
 */
package co.tallato.MVP.View.photo_upload;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.tallato.R;

public class PhotoUploadViewImpl$$ViewBinder<T extends co.tallato.MVP.View.photo_upload.PhotoUploadViewImpl> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profileImage, "field 'profileImage'");
    target.profileImage = finder.castView(view, R.id.profileImage, "field 'profileImage'");
    view = finder.findRequiredView(source, R.id.smallCameraIcon, "field 'smallCameraIcon'");
    target.smallCameraIcon = finder.castView(view, R.id.smallCameraIcon, "field 'smallCameraIcon'");
    view = finder.findRequiredView(source, R.id.selectPhotoBtn, "field 'selectPhotoBtn'");
    target.selectPhotoBtn = finder.castView(view, R.id.selectPhotoBtn, "field 'selectPhotoBtn'");
    view = finder.findRequiredView(source, R.id.savePhotoBtn, "field 'savePhotoBtn'");
    target.savePhotoBtn = finder.castView(view, R.id.savePhotoBtn, "field 'savePhotoBtn'");
    view = finder.findRequiredView(source, R.id.imageStatus, "field 'imageStatus'");
    target.imageStatus = finder.castView(view, R.id.imageStatus, "field 'imageStatus'");
    // The layout id is spelled uploadPhotoTv while the field is spelled uploadPhotoTV, and each
    // spelling must match its own side.
    view = finder.findRequiredView(source, R.id.uploadPhotoTv, "field 'uploadPhotoTV'");
    target.uploadPhotoTV = finder.castView(view, R.id.uploadPhotoTv, "field 'uploadPhotoTV'");
    view = finder.findRequiredView(source, R.id.messageStatusTv, "field 'messageStatusTv'");
    target.messageStatusTv = finder.castView(view, R.id.messageStatusTv, "field 'messageStatusTv'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView, so the fragment keeps no
   * references to the views of a destroyed layout.
   */
  @Override public void unbind(T target) {
    target.profileImage = null;
    target.smallCameraIcon = null;
    target.selectPhotoBtn = null;
    target.savePhotoBtn = null;
    target.imageStatus = null;
    target.uploadPhotoTV = null;
    target.messageStatusTv = null;
  }
}
