package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parcelable tile read from JSON or cache rows; equality and hash use only tile_type, so tiles
 * with different data but the same type count as equal.
 */
public class Tile implements Parcelable {

	private final static String TAG = Tile.class.getSimpleName();

	private String tile_type;
	private boolean online_only;
	private String tile_data;

	/**
	 * Missing tile_type, online_only or tile_data throws JSONException; tile_data is kept as its
	 * JSON text.
	 */
	protected Tile(JSONObject json_object) throws JSONException {
		this(json_object.getString("tile_type"),
				json_object.getBoolean("online_only"),
				json_object.getJSONObject("tile_data").toString());
	}

    public Tile(String tile_type, boolean online_only, String tile_data) {
        this.tile_type = tile_type;
        this.online_only = online_only;
        this.tile_data = tile_data;
    }

	public String getTileType() {
		return tile_type;
	}

	public boolean isOnlineOnly() {
		return online_only;
	}

	public String getTileData() {
		return tile_data;
	}

	/**
	 * The title a home tile shows; the app's own tiles answer with their texts, others have none.
	 */
	public String getTitle() {
		return null;
	}

	/* start - parcelable interface methods */

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(tile_type);
		// Stored as one byte, 1 or 0, read back with == 1; writes must stay in the order the
		// Parcel constructor reads.
		out.writeByte((byte) (online_only ? 1 : 0));
		out.writeString(tile_data);
	}

    // this is used to regenerate your object. All Parcelables must have a CREATOR that implements these two methods
    public static final Parcelable.Creator<Tile> CREATOR = new Parcelable.Creator<Tile>() {
        public Tile createFromParcel(Parcel in) {
            return new Tile(in);
        }

        public Tile[] newArray(int size) {
            return new Tile[size];
        }
    };

    private Tile(Parcel in) {
        this(in.readString(),
                in.readByte() == 1,
                in.readString());
    }
	/* end - parcelable interface methods */

	@Override
	public int hashCode() {
			// Hashes only the type to stay consistent with equals; a null tile_type throws
			// NullPointerException.
			return this.getTileType().hashCode()
					+ 21;
	}

	@Override
	public boolean equals(Object object) {
		boolean result = false;
		if (object == null || object.getClass() != getClass()) {
			result = false;
		} else {
			Tile tiger = (Tile) object;
			if (this.getTileType().equals(tiger.getTileType())) {
				result = true;
			}
		}
		return result;
	}

}
