/*
 * Contract for the account-photo screen: checking for a stored photo, Base64 encoding and decoding
 * of images, uploading a photo by file path, cancelling pending work, and analytics.
 */
package co.tallato.MVP.Presenter.photo_upload;

import android.graphics.Bitmap;

import co.tallato.MVP.View.photo_upload.PhotoUploadView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public interface PhotoUploadPresenter extends MvpPresenter<PhotoUploadView>{
    void checkForSubmittedAccountPhoto();

    Bitmap decodePhotoData(String data);

    String enCodePhoto(String pathName);

    void uploadUserPhoto(String pathName);

    void unsubscribe();

    void registerAnalytics();
}
