package co.tallato.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the "user_photos" responses (upload and fetch).
 */
public class UploadUserPhotoResponse {

    @Expose
    @SerializedName("data")
    private PhotoUploadData data;

    public PhotoUploadData getData() {
        return data;
    }
}
