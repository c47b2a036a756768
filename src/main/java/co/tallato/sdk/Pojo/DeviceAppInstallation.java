package co.tallato.sdk.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The installation of the app on this device, as the API registers it ("device_app_installation").
 */
public class DeviceAppInstallation {

    @Expose
    @SerializedName("uuid")
    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
