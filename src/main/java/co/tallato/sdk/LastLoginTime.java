/*
 * Holds one timestamp string that Gson reads from and writes to the JSON key "S", exposed through
 * getS and setS.
 */
package co.tallato.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LastLoginTime {

	@Expose
	@SerializedName("S")
	private String timestamp;

	public String getS() {
		return timestamp;
	}

	public void setS( String timestamp ) {
		this.timestamp = timestamp;
	}

}
