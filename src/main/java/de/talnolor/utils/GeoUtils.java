package de.talnolor.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;

import java.util.List;

/**
 * Utility-Klasse mit allen wichtigen Eigenschaften für Umrechnungen zwischen Koordinaten und Distanz.
 */
public class GeoUtils {
    /** Umfang der Erde am Äquator gemessen => 40075.01668557849 km */
    public static double EARTH_CIRCUMFERENCE = 40075016.68557849;

    /**
     * Berechnet die Distanz zwischen zwei geographischen Punkten
     * @return Distanz in Metern
     */
    public static int getDistance(@NonNull GeoPoint p1, @NonNull GeoPoint p2) {
        // Equal points return 0 without any trigonometry.
        if (p1.equals(p2))
            return 0;
        final float PIBOGEN = 0.017453292F;  // Pi geteilt durch 180 (WinkelMaß -> Bogenmaß )

        // Coordinates are stored as degrees times 10^6. Multiplying by PIBOGEN and dividing by 1E6
        // gives radians.
        double Radlat1 = p1.getLatitudeE6() * PIBOGEN / 1E6;
        double Radlat2 = p2.getLatitudeE6() * PIBOGEN / 1E6;
        double RadlongDiff = (p1.getLongitudeE6() - p2.getLongitudeE6()) * PIBOGEN / 1E6;

        // Spherical law of cosines, where d is the central angle in radians. Example: 1 degree of
        // latitude gives 0.017453 rad times 6378137 m, about 111319 m. The result is truncated to
        // whole metres.
        double d = Math.acos(Math.cos(Radlat1) * Math.cos(Radlat2) * Math.cos(RadlongDiff)
                + Math.sin(Radlat1) * Math.sin(Radlat2));

        return (int) (d * 6378137.0); // Meter, Radius der Erde am Äquator
    }

    public static double getBearing(GeoPoint start, GeoPoint end) {
        double startLat = Math.toRadians((start.getLatitudeE6() / 1E6));
        double startLng = Math.toRadians((start.getLongitudeE6() / 1E6));
        double endLat = Math.toRadians((end.getLatitudeE6() / 1E6));
        double endLng = Math.toRadians((end.getLongitudeE6() / 1E6));
        double dLng = endLng - startLng;
        double y = Math.sin(dLng) * Math.cos(endLat);
        double x = Math.cos(startLat) * Math.sin(endLat) - Math.sin(startLat) * Math.cos(endLat) *
                Math.cos(dLng);

        // atan2 yields -180..180 degrees. Adding 360 and taking the remainder maps this to 0..360,
        // so -90 becomes 270. 0 is north and 90 is east.
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /**
     * Berechnet den Endpunkt auf der Erde des Bogens auf dem Halbkreis
     * @param origin der Startpunkt
     * @param distance die Distanz in Metern
     * @param bearing der Winkel
     * @return der berechnete Endpunkt des Bogens in der Erde
     */
    public static GeoPoint getDestinationPoint(GeoPoint origin, double distance, float bearing) {
        double R = 6378137.0;  // Radius der Erde am Äquator in Meter
        final float PIBOGEN = 0.017453292F;  // Pi geteilt durch 180 (WinkelMaß -> Bogenmaß )

        // Distance divided by the equatorial radius gives the arc angle in radians. The bearing is
        // in degrees, measured as in getBearing.
        double radarc = distance / R;
        double bearingrad = PIBOGEN * bearing;
        double origLat = PIBOGEN * origin.getLatitudeE6() / 1E6;
        double origLong = PIBOGEN * origin.getLongitudeE6() / 1E6;
        double newLatD = Math.asin(Math.sin(origLat) * Math.cos(radarc) +
                Math.cos(origLat) * Math.sin(radarc) * Math.cos(bearingrad));
        double newLongD = origLong + Math.atan2(Math.sin(bearingrad) * Math.sin(radarc) * Math.cos(origLat),
                Math.cos(radarc) - Math.sin(origLat) * Math.sin(newLatD));
        // Dividing by this factor converts radians back to degrees.
        return new GeoPoint(newLatD / (0.01745329238474369d), newLongD / (0.01745329238474369d));
    }

    /**
     * Berechnet die Quadrat-Distanz zwischen der Strecke p1-p2 und dem Punkt p3,
     * wobei die Kurvatur der Erde nicht berücksichtigt wird.
     * @param p1 Startpunkt der Strecke
     * @param p2 Endpunkt der Strecke
     * @param p3 der Punkt
     * @return Distanz in Quadrat-Metern
     */
    public static double getSquaredDistanceToLine(GeoPoint p1, GeoPoint p2, GeoPoint p3) {
        // Planar approximation in metres relative to p1. p1_p2 lies on p1's latitude and p2's
        // longitude, so nk2 is p2's east-west offset and nk1 its north-south offset. nl2 and nl1
        // hold the same offsets for p3. Distances are unsigned, so the signs come from the
        // coordinate differences below.
        GeoPoint p1_p2 = new GeoPoint(p1.getLatitudeE6(),p2.getLongitudeE6());
        GeoPoint p3_p4 = new GeoPoint(p1.getLatitudeE6(),p3.getLongitudeE6());

        int nk2=getDistance(p1_p2, p1);
        int nk1=getDistance(p1_p2, p2);

        int nl2=getDistance(p3_p4, p1);
        int nl1=getDistance(p3_p4, p3);

        if(p2.getLongitudeE6()-p1.getLongitudeE6()<0) nk2=-1*nk2;
        if(p2.getLatitudeE6()-p1.getLatitudeE6()<0) nk1=-1*nk1;

        if(p3.getLongitudeE6()-p1.getLongitudeE6()<0) nl2=-1*nl2;
        if(p3.getLatitudeE6()-p1.getLatitudeE6()<0) nl1=-1*nl1;

        // Dot product of p1->p3 and p1->p2. A value of zero or less means p3 projects onto or
        // before p1, and the result becomes the squared distance to p1. If p1 equals p2, all nk
        // are 0, so this branch is taken and nothing is divided by zero.
        double distnl1nk1qu = (double) nl2*nk2+(double) nl1*nk1;
        double distnl1qu;
        if (distnl1nk1qu <= 0.0) {
            distnl1qu = 0.0;
        } else {
           // The vectors now point from p3 to p2. A non-positive product means p3 lies at or
           // beyond p2, giving the squared distance to p2. Otherwise the squared projected length
           // is subtracted. Example: segment 100 m east, p3 40 m east and 30 m north: 60*100=6000,
           // 6000^2/100^2=3600, 60^2+30^2-3600=900, i.e. 30 m.
           nl2 = nk2 - (nl2);
           nl1 = nk1 - (nl1);
           distnl1nk1qu = (double) nl2 * nk2 + (double) nl1 * nk1;
           if (distnl1nk1qu <= 0.0) {
              distnl1qu = 0.0;
           } else {
              distnl1qu = distnl1nk1qu * distnl1nk1qu / ((double) nk2 * nk2 + (double) nk1 * nk1);
           }
        }
        double p3_p4qu = (double) nl1*nl1+(double) nl2*nl2 - distnl1qu;

        // Sicherheit Abrunden
        if (p3_p4qu < 0.0) return 0.0;

        return p3_p4qu;
    }

    /**
     * @param p GeoPoint
     * @return Distance from <code>p</code> to the line <code>p0</code>-<code>p1</code>.
     * @see {@link GeoUtils#getSquaredDistanceToLine(GeoPoint, GeoPoint, GeoPoint)}.
     */
    public static int getDistanceToLine(GeoPoint p0, GeoPoint p1, GeoPoint p) {
        // Rounded to whole metres and clamped to Integer.MAX_VALUE.
        long dist = Math.round(Math.sqrt(getSquaredDistanceToLine(p0, p1, p)));
        return (int) (dist > Integer.MAX_VALUE ? Integer.MAX_VALUE : dist);
    }

    /**
     * Liefert einen Prozentwert zurück, zu dem Punkt p3 (GeoPoint) auf der Linie p1->p2 liegt.
     * 0 bedeutet: Punkt liegt auf Station p1, 100 bedeutet: Punkt liegt auf Station p2.
     *
     * @param p1 Geo-Point1
     * @param p2 Geo-Point2
     * @param p3 Geo-Point3
     * @return 0 .. 100 oder -1 (nicht mögliche Projektion)
     */
    public static int getProjectionPercent(GeoPoint p1, GeoPoint p2, GeoPoint p3) {
        // Uses the same planar offsets as getSquaredDistanceToLine. distnl1m ends up as the
        // distance from the projection foot to p2.
        GeoPoint p1_p2 = new GeoPoint(p1.getLatitudeE6(),p2.getLongitudeE6());
        GeoPoint p3_p4 = new GeoPoint(p1.getLatitudeE6(),p3.getLongitudeE6());

        int nk2=getDistance(p1_p2, p1);
        int nk1=getDistance(p1_p2, p2);

        int nl2=getDistance(p3_p4, p1);
        int nl1=getDistance(p3_p4, p3);

        if(p2.getLongitudeE6()-p1.getLongitudeE6()<0) nk2=-1*nk2;
        if(p2.getLatitudeE6()-p1.getLatitudeE6()<0) nk1=-1*nk1;

        if(p3.getLongitudeE6()-p1.getLongitudeE6()<0) nl2=-1*nl2;
        if(p3.getLatitudeE6()-p1.getLatitudeE6()<0) nl1=-1*nl1;

        double distnl1qu = (double) nl2*nk2+(double) nl1*nk1;
        int distnl1m;
        // A point projecting exactly onto p1 or p2, or outside the segment, gives -1. Identical p1
        // and p2 also give -1 before any division.
        if (distnl1qu <= 0.0) {
            distnl1m = -1;
        } else {
            distnl1qu = (double) (nk2-nl2)*nk2 + (double) (nk1-nl1)*nk1;
            if (distnl1qu <= 0.0) {
                distnl1m = -1;
            } else {
                distnl1qu = distnl1qu * distnl1qu / ((double) nk2 * nk2 + (double) nk1 * nk1);
                long distnl1 = Math.round(Math.sqrt(distnl1qu));
                distnl1m = (int) (distnl1 > Integer.MAX_VALUE ? Integer.MAX_VALUE : distnl1);
            }
        }

        if(distnl1m >= 0) {
            int distStation = getDistance(p1, p2);
            // Integer percent measured from p1. Example: length 100 m with the foot 60 m from p2
            // gives (100-60)*100/100 = 40. The result is truncated.
            return (distStation - distnl1m) * 100 / distStation;
        }

        // Fehler: Projektion auf Linie nicht möglich
        return -1;
    }

    public static String getAddressString(Context context, @NonNull GeoPoint gp) {
        // The coordinate text is returned when geocoding throws, finds no address (get(0) on an
        // empty list throws and is caught), or yields no text.
        String fallback = context.getString(R.string.haf_locating_default, gp.getLatitude(), gp.getLongitude());
        String result = fallback;
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(gp.getLatitude(), gp.getLongitude(), 1);

            Address a = addresses.get(0);
            StringBuilder builder = new StringBuilder();

            // Builds "thoroughfare subThoroughfare, locality" and skips empty parts.
            if (!TextUtils.isEmpty(a.getThoroughfare())) {
                builder.append(a.getThoroughfare());
            }
            if (!TextUtils.isEmpty(a.getSubThoroughfare())) {
                if (builder.length() > 0) {
                    builder.append(" ");
                }
                builder.append(a.getSubThoroughfare());
            }
            if (!TextUtils.isEmpty(a.getLocality())) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(a.getLocality());
            }

            if (builder.length() == 0) {
                // Runs only when none of those parts exist. It joins address lines from index
                // getMaxAddressLineIndex()-1 down to 0 with ", ".
                for (int i = a.getMaxAddressLineIndex() - 1; i >= 0; i--) {
                    builder.append(a.getAddressLine(i));
                    if (i > 0) {
                        builder.append(", ");
                    }
                }
            }
            if (builder.length() > 0) {
                result = builder.toString();
            }
        } catch (Exception e) {
            Log.d("GeoUtils", "Reverse-Geocoding failed", e);
        }

        return result;
    }
}
