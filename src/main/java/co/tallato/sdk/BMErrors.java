/*
 * Collects BMError entries, either from an SDK-side failure or from a server error response, and
 * hands them to request listeners, including across Android components as a Parcelable. Errors are
 * split by code range into SDK and API groups.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.JsonResponse;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BMErrors implements Parcelable
{
    private ArrayList<BMError> errors;

    public BMErrors()
    {
        errors = new ArrayList<BMError>();
    }

    public BMErrors(ArrayList<BMError> errors)
    {
        // Keeps the given list itself rather than a copy, so later changes on either side are
        // shared.
        this.errors = errors;
    }

    protected BMErrors(JsonResponse jsonResponse)
    {
        JSONArray jsonErrors = jsonResponse.getErrors();

        errors = new ArrayList<BMError>();
        // Each entry needs an int code and a string message. A malformed entry is logged and
        // skipped, and the rest are kept.
        for(int i = 0; i < jsonErrors.length(); i++) {
            try {
                JSONObject errorObj = jsonErrors.getJSONObject(i);
                int errorCode = errorObj.getInt("code");
                String errorMessage = errorObj.getString("message");

                BMError error = new BMError(errorCode, errorMessage);
                errors.add(error);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void add(BMError error)
    {
        errors.add(error);
    }

    public final ArrayList<BMError> getErrors()
    {
        return errors;
    }

    public final ArrayList<BMError> getSdkErrors()
    {
        ArrayList<BMError> sdkErrors  = new ArrayList<BMError>();

        // Codes below 1000 count as SDK errors and codes of 10000 and up as API errors, so codes
        // from 1000 to 9999 appear in neither. For codes 5, 2500 and 10001, this gives [5] and
        // [10001].
        for(BMError error : errors)
            if(error.getCode() < 1000)
                sdkErrors.add(error);

        return sdkErrors;
    }

    public String toString() {
        // Each message is followed by one space, so messages A and B give "A B ", and no errors
        // give an empty string.
        String errorString = "";
        for (BMError error: getErrors()) {
            errorString += error.getMessage() + " ";
        }
        return errorString;
    }

    public final ArrayList<BMError> getApiErrors()
    {
        ArrayList<BMError> apiErrors  = new ArrayList<BMError>();

        for(BMError error : errors)
            if(error.getCode() >= 10000)
                apiErrors.add(error);

        return apiErrors;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Written as a typed array and read back with BMError.CREATOR, so order is kept.
        out.writeTypedArray(errors.toArray(new BMError[errors.size()]), 0);
    }

    public static final Parcelable.Creator<BMErrors> CREATOR = new Parcelable.Creator<BMErrors>() {
        public BMErrors createFromParcel(Parcel in) {
            return new BMErrors(in);
        }

        public BMErrors[] newArray(int size) {
            return new BMErrors[size];
        }
    };

    private BMErrors(Parcel in) {
        errors = new ArrayList<BMError>(Arrays.asList(in.createTypedArray(BMError.CREATOR)));
    }
}
