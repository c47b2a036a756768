/*
 * A Mosby MVP fragment for the account photo screen. It creates a PhotoUploadPresenterImpl, binds
 * its views once the view exists, and then asks the presenter to register analytics. On each
 * resume, the action bar title follows whichever of the select or save buttons is visible. Upload
 * failures reported back are logged. Views are unbound in onDestroyView, so the bound fields are
 * null from then until the next onViewCreated.
 */
package co.tallato.MVP.View.photo_upload;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.tallato.MVP.Presenter.photo_upload.PhotoUploadPresenter;
import co.tallato.MVP.Presenter.photo_upload.PhotoUploadPresenterImpl;
import co.tallato.R;
import co.tallato.sdk.UserPhoto;

import com.hannesdorfmann.mosby.mvp.MvpFragment;

public class PhotoUploadViewImpl extends MvpFragment<PhotoUploadPresenter> implements
        PhotoUploadView {

    private static final String TAG = "PhotoUploadViewImpl";
    @Bind(R.id.profileImage)
    protected ImageView profileImage;
    @Bind(R.id.smallCameraIcon)
    protected ImageView smallCameraIcon;
    @Bind(R.id.selectPhotoBtn)
    protected Button selectPhotoBtn;
    @Bind(R.id.savePhotoBtn)
    protected Button savePhotoBtn;
    @Bind(R.id.imageStatus)
    protected TextView imageStatus;
    @Bind(R.id.uploadPhotoTv)
    protected TextView uploadPhotoTV;
    @Bind(R.id.messageStatusTv)
    protected TextView messageStatusTv;
    private String titleString;


    /**
     * Mosby calls this to obtain the presenter it attaches to this view, which is then reachable
     * through the presenter field.
     */
    @Override
    protected PhotoUploadPresenter createPresenter() {
        return new PhotoUploadPresenterImpl();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_upload_account_photo;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after super.onViewCreated has the created view, so the @Bind fields are set
        // before onResume reads the button visibilities.
        ButterKnife.bind(this, view);
        presenter.registerAnalytics();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The select button is checked first, so if both buttons were visible the title would be
        // the upload prompt. With neither button visible, the account photo title is used.
        if (selectPhotoBtn.getVisibility() == View.VISIBLE) {
            Log.d(TAG, "onResume: select photo");
            titleString = getString(R.string.upload_a_photo);
            ((AppCompatActivity) getActivity()).getSupportActionBar()
                    .setTitle(titleString);
        } else if (savePhotoBtn.getVisibility() == View.VISIBLE) {
            Log.d(TAG, "onResume: save photo");
            titleString = getString(R.string.adjust_photo);
            ((AppCompatActivity) getActivity()).getSupportActionBar()
                    .setTitle(titleString);
        } else {
            Log.d(TAG, "onResume: account photo");
            titleString = getString(R.string.acc_photo);
            ((AppCompatActivity) getActivity()).getSupportActionBar()
                    .setTitle(titleString);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {

    }

    @Override
    public void handleGetUserPhotoSuccess(UserPhoto response) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onPhotoUploadSuccess() {

    }

    @Override
    public void onPhotoUploadFailure(int code, String message) {
        Log.e(TAG, "onPhotoUploadFailure() called with: " + "code = [" + code + "], message = [" + message + "]");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears all seven view fields, so nothing may touch them after this point until
        // the next onViewCreated binds them again.
        ButterKnife.unbind(this);
    }
}
