/*
 * Handles results of the camera request (771) and the gallery request (77). Either one deregisters
 * the listener, turns the returned image into a bitmap and hands it to applyPickedImage. That
 * method composes the bitmap with the placeholder drawable into an avatar and stores it in the
 * model. Results with other request codes are ignored and leave the listener registered.
 */
package de.talnolor.ui.takemethere.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import de.talnolor.android.ActivityResultListener;
import de.talnolor.android.R;
import de.talnolor.utils.BitmapUtils;

/**
 * Listens for result of image setting operation
 * and sets the image to model if successful
 */
class ImagePickResultListener implements ActivityResultListener {

    final MapTakeMeThereItemEditModel model;

    ImagePickResultListener(final MapTakeMeThereItemEditModel model) {
        this.model = model;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        //camera request
        if(requestCode == 771) {
            model.host.getScreenNavigation().removeActivityResultListener(this);
            if (resultCode == Activity.RESULT_OK) {
                if(data!=null && data.getExtras()!=null) {
                    // The camera result carries its image as the "data" extra; a missing extra
                    // gives null, which applyPickedImage ignores.
                    final Bitmap photo_taken = (Bitmap) data.getExtras().get("data");
                    applyPickedImage(photo_taken);

                }
            }
        //gallery request
        } else if (requestCode == 77) {
            model.host.getScreenNavigation().removeActivityResultListener(this);
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    Uri imageUri = data.getData();
                    if (imageUri != null) {
                        // Loading through the content resolver may throw for an unreadable URI;
                        // the catch below drops the result, so the model keeps its previous photo.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(model.host.getContext().getContentResolver(), imageUri);
                        applyPickedImage(bitmap);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    private void applyPickedImage(@Nullable Bitmap bitmap) {
        if (bitmap != null) {
            bitmap = BitmapUtils.composeAvatar(model.host.getContext(), bitmap,
                    BitmapFactory.decodeResource(model.host.getContext().getResources(),
                            R.drawable.haf_emoji_placeholder, null), null);
        }

        if (bitmap != null) {
            model.setPhoto(bitmap);
        }
    }
}
