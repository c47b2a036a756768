/*
 * Gson fills it through the exposed fields; callers reach the installation through
 * getData().getDeviceAppInstallation() and read the API's errors from getErrors, which starts as
 * an empty list.
 */
package co.tallato.sdk;

import co.tallato.sdk.Pojo.DeviceAppInstallation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the "/device_app_installations" response: the registered installation under "data".
 */
public final class DaiuResponseObject {

    @Expose
    @SerializedName("data")
    private Data data;
    @Expose
    @SerializedName("errors")
    private List<BMError> errors = new ArrayList<>();

    public Data getData() {
        return data;
    }

    public List<BMError> getErrors() {
        return errors;
    }

    public static final class Data {
        @Expose
        @SerializedName("device_app_installation")
        private DeviceAppInstallation deviceAppInstallation;

        public DeviceAppInstallation getDeviceAppInstallation() {
            return deviceAppInstallation;
        }
    }
}
