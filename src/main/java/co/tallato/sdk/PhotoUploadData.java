package co.tallato.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "data" of a user photo response: the photo stored for the user.
 */
public class PhotoUploadData {

    @Expose
    @SerializedName("user_photo")
    private UserPhoto userPhoto;

    public UserPhoto getUserPhoto() {
        return userPhoto;
    }
}
