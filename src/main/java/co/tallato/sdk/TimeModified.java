/*
 * Gson model for a JSON object whose single string value sits under the key S.
 */
package co.tallato.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeModified {

    @SerializedName("S")
    @Expose
    private String S;

    public String getS() {
        return S;
    }

    public void setS(String S) {
        this.S = S;
    }

}
