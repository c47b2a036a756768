package de.talnolor.ui.feedback;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Starts the camera to take a photo for the feedback, where the device has a camera app.
 */
class PhotoClickListener implements View.OnClickListener {

    /**
     * The request code the feedback screen's photo result comes back with.
     */
    static final int REQUEST_PHOTO = 4711;

    final FeedbackConnectionScreen screen;
    final View view;

    PhotoClickListener(FeedbackConnectionScreen screen, View view) {
        this.screen = screen;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
            screen.startActivityForResult(intent, REQUEST_PHOTO);
        }
    }
}
