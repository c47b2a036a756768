/*
 * A fragment showing the photo guidelines layout. It binds its next-screen button when the view is
 * created and sets the action bar title each time it resumes.
 */
package co.tallato.MVP.View.photo_upload;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.R;

public class PhotoStandards extends Fragment {
    private String titleString;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v =
                inflater.inflate(R.layout.fragment_photo_standards, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set in onResume so it is restored whenever the fragment returns to the
        // front. The host must be an AppCompatActivity with a support action bar for the cast and
        // setTitle to succeed.
        titleString = getString(R.string.guidelines);
        ((AppCompatActivity) getActivity()).getSupportActionBar()
                .setTitle(titleString);
    }

    @OnClick(R.id.goToNextScreenBtn)
    public void goToUploadPhotoScreen(){
    }
}
