/*
 * Callbacks a photo upload screen receives: the bitmap to show, the fetched user photo, loading on
 * and off, and upload success or failure with a code and message.
 */
package co.tallato.MVP.View.photo_upload;

import android.graphics.Bitmap;

import co.tallato.sdk.UserPhoto;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface PhotoUploadView extends MvpView {
    void setImageBitmap(Bitmap bitmap);

    void handleGetUserPhotoSuccess(UserPhoto userPhoto);

    void showLoading();

    void hideLoading();

    void onPhotoUploadSuccess();

    void onPhotoUploadFailure(int code, String message);

}
