/*
 * Holds one GTFS shape point: its shape id, latitude, longitude, sequence number and distance
 * travelled. It builds lists of these points from a database cursor, passes them between
 * components as a Parcelable, and serves as a Comparator that orders them by sequence number. Only
 * the constructors set the fields.
 */
package co.tallato.gtfs;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Comparator;

public class Shape implements Parcelable, Comparator<Shape> {
    private static final String TAG = "Shape";

    private String shape_id;
    private double shape_pt_lat;
    private double shape_pt_lon;
    private int shape_pt_sequence;
    private float shape_dist_traveled;

    public Shape(String shape_id, double shape_pt_lat, double shape_pt_lon, int shape_pt_sequence, float shape_dist_traveled) {
        this.shape_id = shape_id;
        this.shape_pt_lat = shape_pt_lat;
        this.shape_pt_lon = shape_pt_lon;
        this.shape_pt_sequence = shape_pt_sequence;
        this.shape_dist_traveled = shape_dist_traveled;
    }

    /**
     * Copies field by field; the copied id refers to the same immutable String.
     */
    public Shape(Shape src) {
        shape_id = src.getShapeId();
        shape_pt_lat = src.getShapePtLat();
        shape_pt_lon = src.getShapePtLon();
        shape_pt_sequence = src.getShapePtSequence();
        shape_dist_traveled = src.getShapeDistTraveled();
    }

    public final String getShapeId() {
        return shape_id;
    }

    public final double getShapePtLat() {
        return shape_pt_lat;
    }

    public final double getShapePtLon() {
        return shape_pt_lon;
    }

    public final int getShapePtSequence() {
        return shape_pt_sequence;
    }

    public final float getShapeDistTraveled() {
        return shape_dist_traveled;
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor, which reads the same five values back in
     * the same order; swapping two writes would mix up, for example, latitude and longitude.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(shape_id);
        out.writeDouble(shape_pt_lat);
        out.writeDouble(shape_pt_lon);
        out.writeInt(shape_pt_sequence);
        out.writeFloat(shape_dist_traveled);
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild Shape objects and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<Shape> CREATOR = new Parcelable.Creator<Shape>() {
        public Shape createFromParcel(Parcel in) {
            return new Shape(in);
        }

        public Shape[] newArray(int size) {
            return new Shape[size];
        }
    };

    private Shape(Parcel in) {
        shape_id = in.readString();
        shape_pt_lat = in.readDouble();
        shape_pt_lon = in.readDouble();
        shape_pt_sequence = in.readInt();
        shape_dist_traveled = in.readFloat();
    }

    /**
     * Reads every row, from the cursor's first position on, into a new Shape, and closes any
     * non-null cursor it is given. A null or empty cursor yields an empty list. Column indices are
     * looked up by name once, before the loop.
     */
    public static ArrayList<Shape> parseShapes(Cursor cursor) {
        ArrayList<Shape> shapes = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int shape_id_index = cursor.getColumnIndex("shape_id");
                int shape_pt_lat_index = cursor.getColumnIndex("shape_pt_lat");
                int shape_pt_lon_index = cursor.getColumnIndex("shape_pt_lon");
                int shape_pt_sequence_index = cursor.getColumnIndex("shape_pt_sequence");
                int shape_dist_traveled_index = cursor.getColumnIndex("shape_dist_traveled");
                while (!cursor.isAfterLast()) {
                    String shape_id                   = cursor.getString(shape_id_index);
                    // Latitude and longitude are read through getFloat and widened to double.
                    double shape_pt_lat               = cursor.getFloat(shape_pt_lat_index);
                    double shape_pt_lon               = cursor.getFloat(shape_pt_lon_index);
                    int shape_pt_sequence             = cursor.getInt(shape_pt_sequence_index);
                    // The distance is read as a float, keeping any fractional part.
                    float shape_dist_traveled         = cursor.getFloat(shape_dist_traveled_index);
                    Shape shape = new Shape(shape_id, shape_pt_lat, shape_pt_lon, shape_pt_sequence, shape_dist_traveled);
                    shapes.add(shape);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return shapes;
    }

    @Override
    public String toString() {
        return "Shape{" +
                "shape_id='" + shape_id + '\'' +
                ", shape_pt_lat=" + shape_pt_lat +
                ", shape_pt_lon=" + shape_pt_lon +
                ", shape_pt_sequence=" + shape_pt_sequence +
                ", shape_dist_traveled=" + shape_dist_traveled +
                '}';
    }

    /**
     * Orders by shape_pt_sequence alone, so points of different shapes with equal sequence compare
     * as 0. Sequences 3 and 7 compare negative, which puts 3 first when sorting. Integer.compare
     * avoids the overflow a subtraction could hit at extreme values.
     */
    @Override
    public int compare(Shape lhs, Shape rhs) {
        return Integer.compare(lhs.shape_pt_sequence,rhs.shape_pt_sequence);
    }
}
