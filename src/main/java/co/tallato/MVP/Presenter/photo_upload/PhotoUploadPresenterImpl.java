/*
 * Drives the account-photo screen over a Retrofit API from RestClient.
 * checkForSubmittedAccountPhoto fetches the stored photo with the auth token and hands it to the
 * view. uploadUserPhoto encodes the file as Base64 JPEG on the io scheduler, builds a JSON body
 * with the token and the image data, then posts it. On success the returned photo is saved in
 * TallatoSDK.SDKUtility and decoded back to a Bitmap for the view. Every view call goes through an
 * isViewAttached guard, so callbacks after detach change nothing on screen.
 */
package co.tallato.MVP.Presenter.photo_upload;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import co.tallato.MVP.View.photo_upload.PhotoUploadView;
import co.tallato.sdk.API;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.PhotoUploadData;
import co.tallato.sdk.RestClient;
import co.tallato.sdk.UploadUserPhotoResponse;
import co.tallato.sdk.UserPhoto;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.gson.JsonObject;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.io.ByteArrayOutputStream;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

@SuppressLint("LongLogTag")
public class PhotoUploadPresenterImpl extends MvpBasePresenter<PhotoUploadView> implements PhotoUploadPresenter{

    private static final String TAG = "PhotoUploadPresenterImpl";
    /**
     * Obtained once in the constructor and shared by the photo fetch and the upload calls.
     */
    private API restClientAPI;

    /**
     * Held only so unsubscribe can cancel an encoding still in progress; the Retrofit calls it
     * leads to are not tracked here.
     */
    private Subscription encodePhotoSubscription;

    public PhotoUploadPresenterImpl(){
        restClientAPI = RestClient.get();
    }

    @Override
    public void checkForSubmittedAccountPhoto() {
        showLoading();
        restClientAPI.getUserPhotos(TallatoSDK.SDKUtility.getAuthToken()).enqueue(new Callback<UploadUserPhotoResponse>() {
            @Override
            public void onResponse(Response<UploadUserPhotoResponse> response, Retrofit retrofit) {
                // Only a success response reads the body. Any other status goes to
                // handleResponseFailure, which logs the code and message and hides the loading
                // indicator.
                if (response.isSuccess()) {
                    PhotoUploadData data = response.body().getData();
                    // The view receives the photo first, then the loading indicator is hidden.
                    handleGetUserPhotoSuccess(data.getUserPhoto());
                    hideLoading();
                } else {
                    handleResponseFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                handleThrowableFailure(t);
            }
        });
    }

    @Override
    public void uploadUserPhoto(String pathName) {
        showLoading();
        // Final so the subscriber can fill it in onNext and send it in onCompleted.
        // Observable.just emits one value, so the properties are added once before completion.
        final JsonObject uploadPhotoJsonBody = new JsonObject();

        // Encoding reads and compresses the whole file, so it runs on io; results come back on the
        // main thread, where the upload starts and the view is touched.
        encodePhotoSubscription = getEncodePhotoObservable(pathName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // The body holds the auth token, so it is not logged
                        Log.d(TAG, "createJsonBodyForPhotoUpload.onCompleted() called");
                        // For a single-value stream onCompleted follows onNext, so the body
                        // already holds both properties here.
                        uploadPhotoToServer(uploadPhotoJsonBody);
                        Log.e(TAG, "onCompleted: this is success and send to server");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "createJsonBodyForPhotoUpload.onError() called with: " + "e.getMessage() = [" + e.getMessage() + "]", e);
                        // An encoding failure ends the flow here: nothing is sent and only the
                        // loading indicator is hidden.
                        hideLoading();
                    }

                    @Override
                    public void onNext(String data) {
                        uploadPhotoJsonBody.addProperty("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
                        uploadPhotoJsonBody.addProperty("data", data);
                    }
                });
    }

    private void uploadPhotoToServer(JsonObject uploadPhotoJsonBody) {
        restClientAPI.uploadUserPhoto(uploadPhotoJsonBody).enqueue(new Callback<UploadUserPhotoResponse>() {
            @Override
            public void onResponse(Response<UploadUserPhotoResponse> response, Retrofit retrofit) {
                Log.d(TAG, "uploadUserPhoto.onResponse() called with: " + "response success = [" + response.isSuccess() + "], retrofit = [" + retrofit + "]");
                if (response.isSuccess()){
                    final PhotoUploadData data = response.body().getData();
                    final UserPhoto userPhoto = data.getUserPhoto();
                    // The new photo is saved in SDKUtility before it is decoded for the view.
                    TallatoSDK.SDKUtility.setUserPhoto(userPhoto);
                    setImageBitmap(userPhoto);

                    // Loading is hidden before the success callback, so the view's success handler
                    // runs with the indicator already gone.
                    hideLoading();
                    handlePhotoUploadSuccess();
                } else {
                    handlePhotoUploadFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                handleThrowableFailure(t);
            }
        });
    }

    private void handlePhotoUploadSuccess() {
        if (isViewAttached()) {
            getView().onPhotoUploadSuccess();
        }
    }

    private void handlePhotoUploadFailure(int responseCode, String message) {
        if (isViewAttached()) {
            getView().onPhotoUploadFailure(responseCode, message);
        }
    }

    @Override
    public Bitmap decodePhotoData(String data) {
        // Base64.DEFAULT, matching the encoding in enCodePhoto.
        byte[] decodedByte = Base64.decode(data, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not a decodable image, so callers can
        // receive a null Bitmap.
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    @Override
    public String enCodePhoto(String pathName) {
        Log.d(TAG, "enCodePhoto() called with: " + "pathName = [" + pathName + "]");
        // Decodes the full-size image from disk, then re-encodes it as JPEG at quality 100, the
        // highest setting.
        final Bitmap bitmap = BitmapFactory.decodeFile(pathName);
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        // Base64.DEFAULT wraps the output with line breaks, and decodePhotoData decodes with the
        // same flag.
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    private Observable<String> getEncodePhotoObservable(final String pathName) {
        Log.d(TAG, "getEncodePhotoObservable() called with: " + "pathName = [" + pathName + "]");
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                // Runs on subscription, on the io scheduler; defer turns a throw here into onError.
                return Observable.just(enCodePhoto(pathName));
            }
        });
    }

    /**
     * A null photo or a detached view skips decoding entirely.
     */
    private void setImageBitmap(UserPhoto userPhoto) {
        if (isViewAttached() && userPhoto != null) {
            getView().setImageBitmap(decodePhotoData(userPhoto.getData()));
        }
    }

    private void handleGetUserPhotoSuccess(UserPhoto userPhoto) {
        if (isViewAttached()) {
            getView().handleGetUserPhotoSuccess(userPhoto);
        }
    }

    /**
     * Used for non-success responses of the photo fetch. It only logs and hides loading; the view
     * gets no failure callback.
     */
    private void handleResponseFailure(int responseCode, String message) {
        Log.e(TAG, "handleResponseFailure() called with: " + "response code = [" + responseCode + "], message = [" + message + "]");
        hideLoading();
    }

    /**
     * Shared network-failure path for both the fetch and the upload: logs the throwable and hides
     * loading.
     */
    private void handleThrowableFailure(Throwable throwable) {
        Log.e(TAG, "onFailure() called with: " + "throwable = [" + throwable.getMessage() + "]", throwable);
        hideLoading();
    }

    private void showLoading() {
        if (isViewAttached()) {
            getView().showLoading();
        }
    }

    private void hideLoading() {
        if (isViewAttached()) {
            getView().hideLoading();
        }
    }

    @Override
    public void unsubscribe() {
        Log.d(TAG, "unsubscribe()");
        // Does nothing before the first upload, or once the stream has finished or been cancelled.
        if (encodePhotoSubscription != null && !encodePhotoSubscription.isUnsubscribed()) {
            encodePhotoSubscription.unsubscribe();
        }
    }

    @Override
    public void registerAnalytics() {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Photo Upload Screen Entered")
                .putContentType("Account Photo Screen")
                .putContentId("ACCOUNT_PHOTO")
        );
    }

}
